/*
 * Static helpers that move DbModel objects to and from the ContentResolver of the context held by
 * ContextHolder. Writes turn the model class's own @DbField fields into ContentValues, with each
 * column name taken from the annotation and each value stored as text. Reads build their
 * projection from the same annotation map, create the model through its public no-argument
 * constructor and fill each field by reflection. A row is identified either by the model's _id
 * through get_Id and set_Id, or by the where clause and arguments the model supplies.
 */
package com.cyvirel.quick.storage.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.exception.check.ResolveException;
import com.cyvirel.quick.base_library.exception.runtime.ConstructException;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.TableUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.ReflectionUtils;
import com.cyvirel.quick.storage.db.config.DbField;
import com.cyvirel.quick.storage.persist.db.DbModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DbUtils {

    /**
     * Tag used with Log.logException when a model cannot be constructed or a column cannot be set
     * on its field.
     */
    private static final String LOG_TAG = "DbUtils";

    /**
     * Returns the new row id parsed from the last path segment of the Uri the provider returns, so
     * a segment of 42 gives 42, and hands that id to set_Id; a null Uri or a non-numeric segment
     * gives 0.
     */
    public static int insert(Uri uri, DbModel model){
        if(CheckUtils.checkParameterHasNull(model,uri)){
            return 0;
        }

        // Null when the model class declares no @DbField field, and it is passed to the provider
        // as it is.
        ContentValues contentValues = transDbModel2ContentValue(model);
        int size = 0;
        Uri returnUri =  ContextHolder.getInstance().getContext().getContentResolver().insert(uri,contentValues);
        if(returnUri!=null){
            try {
                // Integer.valueOf throws NumberFormatException on a null or non-numeric segment,
                // and the catch leaves size at 0.
                size = Integer.valueOf(returnUri.getLastPathSegment());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when the insert produced no id, so set_Id then receives 0.
        model.set_Id(size);
        return size;
    }


    /**
     * Returns the count bulkInsert reports; an empty list or a null uri returns 0 before any model
     * is converted.
     */
    public static int insert(Uri uri,List<? extends DbModel> dbModles){
        if(CheckUtils.checkCollectionIsEmpty(dbModles)){
            return 0;
        }
        if(CheckUtils.checkParameterHasNull(uri)){
            return 0;
        }
        // 由于bulkInsert方法插入的时候传递的是ContentValues[].
        // 因此批量数据也需要转化为数组.
        ContentValues[] bulkArray = new ContentValues[dbModles.size()];
        for(int i = 0 ;i<dbModles.size();i++){
            // Each element is converted on its own, so an element with no annotated fields leaves
            // a null entry in the array.
            bulkArray[i] = transDbModel2ContentValue(dbModles.get(i));
        }
        return ContextHolder.getInstance().getContext().getContentResolver().bulkInsert(uri,bulkArray);
    }


    /**
     * Updates the rows whose _id equals the model's id, passed as text, so an id of 7 gives the
     * argument "7"; returns the provider's row count.
     */
    public static int update(Uri uri,DbModel dbModel){
        if(CheckUtils.checkParameterHasNull(dbModel,uri)){
            return 0;
        }
        ContentValues contentValues = transDbModel2ContentValue(dbModel);
        return ContextHolder.getInstance().getContext().getContentResolver().update(uri,contentValues,"_id=?",new String[]{dbModel.get_Id()+""});
    }

    /**
     * dbModel must be non-null, because getWhere and getSelectionArgs run before update reaches
     * its null check.
     */
    public static int updateWtihSelections(Uri uri,DbModel dbModel){
       return update(uri, dbModel,dbModel.getWhere(),dbModel.getSelectionArgs());
    }

    public static int update(Uri uri, DbModel dbModel, String where, String[] selectionArgs){
        if(CheckUtils.checkParameterHasNull(dbModel,uri)){
            return 0;
        }
        ContentValues contentValues = transDbModel2ContentValue(dbModel);
        return ContextHolder.getInstance().getContext().getContentResolver().update(uri,contentValues,where,selectionArgs);
    }

    /**
     * Needs a non-null model for the same reason: getWhere runs before insertOrUpdate checks its
     * parameters.
     */
    public static boolean insertOrUpdateWithSelection(Uri uri,DbModel model){
        return insertOrUpdate(uri,model,model.getWhere(),model.getSelectionArgs());
    }
    /**
     * Asks for only the _id column under the given where clause to learn whether any row matches.
     * If one does, every row matching that clause is updated; otherwise the model is inserted. For
     * an insert the count is the parsed row id, so an id that cannot be parsed makes this return
     * false.
     */
    public static boolean insertOrUpdate(Uri uri, DbModel model,String where ,String[] selectArgs){
        if(CheckUtils.checkParameterHasNull(model,uri)){
            return false;
        }
        Cursor cursor = null;
        int line = 0 ;
        cursor = ContextHolder.getInstance().getContext().getContentResolver().query(
                uri,
                new String[]{"_id"},
                where,
                selectArgs,
                null);
        boolean isExist =false ;
        if(cursor!=null&&cursor.getCount()>0){
            isExist = true ;
        }
        // The existence cursor is closed before the write, so it is not held open during the
        // update or insert.
        TableUtils.closeCursor(cursor);

        line = isExist ? update(uri,model,where,selectArgs):insert(uri,model);
        return line>0 ? true : false;
    }


    /**
     * Deletes by the model's _id as text, the same selection that update(Uri, DbModel) uses.
     */
    public static int delete(Uri uri,DbModel model){
       if(CheckUtils.checkParameterHasNull(uri,model)){
           return 0 ;
       }
       return delete(uri,"_id=?",new String[]{model.get_Id()+""});
    }

    /**
     * Uses the model's own where clause and arguments, so model must be non-null here.
     */
    public static int deleteWithSelection(Uri uri,DbModel model){
        return delete(uri,model.getWhere(),model.getSelectionArgs());
    }

    /**
     * Only uri is checked; where and selectionArgs reach the provider unchanged, including null.
     */
    public static int delete(Uri uri, String where, String[] selectionArgs){
        if(uri == null){
            return  0 ;
        }
        return ContextHolder.getInstance().getContext().getContentResolver().delete(uri,where,selectionArgs);
    }

    /**
     * Returns one model per cursor row. The list is empty when uri or the class is null, when the
     * class has no annotated fields, or when the cursor is null or has no rows.
     */
    public static <T extends DbModel> ArrayList<T> query(Uri uri, Class<T> modleClazz, String where, String[] whereArgs, String orderBy){
        ArrayList<T> models = new ArrayList<>();
        if(CheckUtils.checkParameterHasNull(uri,modleClazz)){
            return models;
        }
        // Maps each column name to the Java field that receives it, and this also drives the
        // projection below.
        Map<String/**列名*/,String/**字段名*/> dbValueToNameMap = getDbModelDbFields(modleClazz);
        if(CheckUtils.checkMapIsEmpty(dbValueToNameMap)){
            return models ;
        }

        ContentResolver contentResolver =  ContextHolder.getInstance().getContext().getContentResolver();
        String[] projections = new String[dbValueToNameMap.size()];
        // Column order follows HashMap iteration, which is safe because each value is later read
        // by column name and not by position.
        dbValueToNameMap.keySet().toArray(projections);
        Cursor cursor = contentResolver.query(uri,projections,where,whereArgs,orderBy);
        int projectionLen = projections.length;
        if(cursor!=null&&cursor.getCount()>0){
            while (cursor.moveToNext()){
                T temp = null;
                try {
                    // Needs an accessible no-argument constructor; if it fails, break ends the row
                    // loop and the models read so far are returned.
                    temp = modleClazz.newInstance();
                }catch (Exception e){
                    Log.logException(LOG_TAG,new ConstructException(modleClazz.getSimpleName()+".class must have public constructor(){ }"));
                    break;
                }
                // Each column is tried as String, double, float, long, int and blob, then as a
                // boolean parsed from text; the first value the reflective setter accepts wins.
                // String comes first so text fields take the value unchanged, and other fields
                // fall through when the setter rejects a String.
                for(int i = 0;i<projectionLen;i++){
                    String dbField = projections[i];
                    String valueName = dbValueToNameMap.get(dbField);
                    try{
                        ReflectionUtils.setFieldValueThrowException(
                                modleClazz,valueName,cursor.getString(cursor.getColumnIndexOrThrow(dbField)),temp);
                    }catch (Exception e){
                        try{
                            ReflectionUtils.setFieldValueThrowException(
                                    modleClazz,valueName,cursor.getDouble(cursor.getColumnIndexOrThrow(dbField)),temp);
                        }catch (Exception e1){
                            try{
                                ReflectionUtils.setFieldValueThrowException(
                                        modleClazz,valueName,cursor.getFloat(cursor.getColumnIndexOrThrow(dbField)),temp);
                            }catch (Exception e2){
                                try{
                                    ReflectionUtils.setFieldValueThrowException(
                                            modleClazz,valueName,cursor.getLong(cursor.getColumnIndexOrThrow(dbField)),temp);
                                }catch (Exception e3){
                                    try{
                                        ReflectionUtils.setFieldValueThrowException(
                                                modleClazz,valueName,cursor.getInt(cursor.getColumnIndexOrThrow(dbField)),temp);
                                    }catch (Exception e5){
                                        try{
                                            ReflectionUtils.setFieldValueThrowException(
                                                    modleClazz,valueName,cursor.getBlob(cursor.getColumnIndexOrThrow(dbField)),temp);
                                        }catch (Exception e6){
                                            try{
                                                ReflectionUtils.setFieldValueThrowException(
                                                        modleClazz,valueName,Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(dbField))),temp);
                                            }catch (Exception e7){
                                                // When every getter and setter attempt fails, the
                                                // field keeps its default value, and the model is
                                                // still added below.
                                                Log.logException(LOG_TAG,new ResolveException("query database fill to List<DbModle>:"+modleClazz.getSimpleName()));
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                models.add(temp);
            }
        }
        // closeCursor also receives null when the provider's query returned null.
        TableUtils.closeCursor(cursor);
        return models;
    }
    /**
     * Same column-to-field mapping as query, but only the first row is read and any further rows
     * are ignored; returns null when the inputs are null, no field is annotated, no row exists or
     * construction fails.
     */
    public static <T extends DbModel> T queryItem(Uri uri, Class<T> clazz, String where, String[] selectArgs, String sortOrder){
        T model = null;
        if(CheckUtils.checkParameterHasNull(uri,clazz)){
            return model;
        }
        model = null;
        Map<String,String> map = getDbModelDbFields(clazz);
        if(CheckUtils.checkMapIsEmpty(map)){
            return model;
        }
        ContentResolver resolver = ContextHolder.getInstance().getContext().getContentResolver();
        String[] projections = new String[map.size()];
        map.keySet().toArray(projections);

        Cursor cursor = resolver.query(uri,projections,where,selectArgs,sortOrder);
        // The null test comes first so getCount is never called on a null cursor, and moveToNext
        // places the cursor on the first row.
        if(cursor==null||cursor.getCount()==0|| !cursor.moveToNext()){
            TableUtils.closeCursor(cursor);
            return null;
        }

        try {
            model = clazz.newInstance();
        }catch (Exception e){
            // The cursor is closed on this early return as well, because the method returns before
            // the close at the end.
            TableUtils.closeCursor(cursor);
            Log.logException(LOG_TAG,new ConstructException(clazz.getSimpleName()+".class must have public constructor(){ }"));
            return null;
        }
        int projectionLen = projections.length;
        for(int i = 0;i<projectionLen;i++){
            String dbField = projections[i];
            String valueName = map.get(dbField);
            try{
                ReflectionUtils.setFieldValueThrowException(
                        clazz,valueName,cursor.getString(cursor.getColumnIndexOrThrow(dbField)),model);
            }catch (Exception e){
                try{
                    ReflectionUtils.setFieldValueThrowException(
                            clazz,valueName,cursor.getDouble(cursor.getColumnIndexOrThrow(dbField)),model);
                }catch (Exception e1){
                    try{
                        ReflectionUtils.setFieldValueThrowException(
                                clazz,valueName,cursor.getFloat(cursor.getColumnIndexOrThrow(dbField)),model);
                    }catch (Exception e2){
                        try{
                            ReflectionUtils.setFieldValueThrowException(
                                    clazz,valueName,cursor.getLong(cursor.getColumnIndexOrThrow(dbField)),model);
                        }catch (Exception e3){
                            try{
                                ReflectionUtils.setFieldValueThrowException(
                                        clazz,valueName,cursor.getInt(cursor.getColumnIndexOrThrow(dbField)),model);
                            }catch (Exception e5){
                                try{
                                    ReflectionUtils.setFieldValueThrowException(
                                            clazz,valueName,cursor.getBlob(cursor.getColumnIndexOrThrow(dbField)),model);
                                }catch (Exception e6){
                                    try{
                                        ReflectionUtils.setFieldValueThrowException(
                                                clazz,valueName,Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(dbField))),model);
                                    }catch (Exception e7){
                                        // The field is left unset and the model is still returned
                                        // with its other columns filled.
                                        Log.logException(LOG_TAG,new ResolveException("query database fill to DbModle:"+clazz.getSimpleName()));
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
        TableUtils.closeCursor(cursor);
        return model;
    }

    /**
     * Uses getDeclaredFields, so annotated fields inherited from superclasses are not written.
     * Every non-null value is stored as its toString text, and a null as null. Returns null when no field is annotated.
     */
    private static ContentValues transDbModel2ContentValue(DbModel dbModel) {
       Class modleClazz = dbModel.getClass();
        if(modleClazz==null){
            return null ;
        }
        Field[] fields = modleClazz.getDeclaredFields();
        ContentValues contentValue = new ContentValues();
        for(int i = 0 ;i<fields.length;i++){
            Field field = fields[i];
            if(field.isAnnotationPresent(DbField.class)){
                String value = field.getAnnotation(DbField.class).value();
                // Reads the value by field name through ReflectionUtils on the model's runtime
                // class.
                Object fieldValue = ReflectionUtils.getFieldValue(dbModel.getClass(),field.getName(),dbModel);
                // An int field holding 5 is stored as "5" and a boolean true as "true".
                contentValue.put(value,fieldValue == null ? null : fieldValue.toString());
            }
        }

        if(contentValue.size()>0){
            return contentValue;
        }
        return null ;
    }

    private static <T extends DbModel> Map<String,String> getDbModelDbFields(Class<T> clazz){
        if(clazz==null){
            return null ;
        }
         Field[] fields = clazz.getDeclaredFields();
         HashMap<String /**列名*/,String/**字段名*/> dbValueToNameMap = new HashMap<>();
         boolean isDbModle = false ;
        for(int i = 0 ;i<fields.length;i++){
            Field field = fields[i];
            if(field.isAnnotationPresent(DbField.class)){
                isDbModle = true ;
                dbValueToNameMap.put(field.getAnnotation(DbField.class).value(),field.getName());
            }
        }
        // isDbModle is true exactly when the map has at least one entry.
        if(isDbModle==true){
            return dbValueToNameMap;
        }
        return null ;
    }
}
