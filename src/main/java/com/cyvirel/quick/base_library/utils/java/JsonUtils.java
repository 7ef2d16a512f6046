package com.cyvirel.quick.base_library.utils.java;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cyvirel.quick.base_library.exception.runtime.InitializationException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one shared Gson built by init. Every method that calls checkGson throws
 * InitializationException until init has run.
 */
public final class JsonUtils {

    private static Gson gson;

    private JsonUtils() {

    }

    /**
     * 初始化构建器，将初始化gson，必须调用方法，否则不可使用
     *
     * @param gsonBuilder
     */
    public static void init(GsonBuilder gsonBuilder) {
        if (gsonBuilder == null) {
            throw new InitializationException("gson builder must not be null");
        }
        // Calling init again replaces the shared instance for all later calls.
        gson = gsonBuilder.create();
    }

    private static void checkGson() {
        if (gson == null) {
            throw new InitializationException("gson is null");
        }
    }

    public static Gson getGson() {
        checkGson();
        return gson;
    }

    /*write*/
    public static String write(Object gsonObject) {
        String str = null;
        // Null input returns null before the Gson check, so this works even before init.
        if (gsonObject == null) {
            return str;
        }
        checkGson();
        try {
            // Any Throwable, Errors included, is swallowed and null is returned.
            str = gson.toJson(gsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return str;
    }

    /*read*/
    public static <T> T read(String jsonStr, Class<T> clazz) {
        T t = null;
        if (jsonStr == null) {
            return t;
        }
        checkGson();
        try {
            t = gson.fromJson(jsonStr, clazz);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 报错
     *
     * @param jsonStr
     * @param clazz
     * @param <T>
     * @return
     * @throws JsonSyntaxException
     * @throws JsonParseException
     */
    public static <T> T readThrowErr(String jsonStr, Class<T> clazz) {
        T t = null;
        if (jsonStr == null) {
            return t;
        }
        checkGson();
        // Unlike read, parse and type errors from Gson reach the caller.
        t = gson.fromJson(jsonStr, clazz);

        return t;
    }

    /**
     * 读取list
     *
     * @param jsonStr
     * @param clazz   构建一个数组返回
     * @param <T>
     * @return
     */
    public static <T> List<T> readList(String jsonStr, Class<T[]> clazz) {
        List<T> t = null;
        if (jsonStr == null) {
            return t;
        }
        checkGson();
        try {
            // Arrays.asList gives a fixed-size list backed by the parsed array, so add and remove
            // throw UnsupportedOperationException.
            t = Arrays.asList(gson.fromJson(jsonStr, clazz));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> List<T> readList2(String jsonStr, Class<T> clazz) {
        List<T> ts = null;
        if (jsonStr == null) {
            return ts;
        }
        checkGson();
        try {

            List<T> list = new ArrayList<>();
            JsonParser parser = new JsonParser();
            // Input that is not a JSON array throws here and is reported as null. Each element is
            // converted on its own, and the result is a modifiable ArrayList.
            JsonArray array = parser.parse(jsonStr).getAsJsonArray();
            for (JsonElement obj : array) {
                T t = gson.fromJson(obj, clazz);
                list.add(t);
            }
            ts = list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * 例如 readThrowErr(jsonStr, new TypeToken<List<T>>(){}.getType());
     *
     * @param jsonStr
     * @param type
     * @param <T>
     * @return
     */
    public static <T> T read(String jsonStr, Type type) {
        T t = null;
        if (jsonStr == null) {
            return t;
        }
        checkGson();
        try {
            t = gson.fromJson(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * content
     * for example use
     * type=
     * Type collectionType = new TypeToken<Collection<Person>>(){}.getType();
     * maybe you can read data by :
     * Collection<Person> eventList = gson.fromJson(jsonArry, collectionType);
     *
     * @param jsonStr
     * @param type
     * @param <T>
     * @return
     * @throws JsonSyntaxException
     * @throws JsonParseException
     */
    public static <T> T readThrowErr(String jsonStr, Type type) {
        T t = null;
        if (jsonStr == null) {
            return t;
        }
        checkGson();
        t = gson.fromJson(jsonStr, type);
        return t;
    }

    /**
     * Get the int value located in {@code name} if it exists; coerces
     * doubles, strings and booleans to integers when possible.
     * Returns -1 if the name doesn't exist or cannot be coerced to an int.
     */
    public static int getJSONInt(JSONObject jsonObject, String name) {
        // -1 also marks a missing or non-numeric value, so a stored -1 cannot be told apart. A
        // null jsonObject throws NullPointerException, which is not caught.
        int value = -1;
        try {
            value = jsonObject.getInt(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取对应字符
     * Returns the value mapped by {@code name} if it exists and is a string.
     * If the value is a non-string it will be coerced to a string.
     * Returns null if no such mapping exists.
     *
     * @param jsonObject
     * @param name
     * @return
     */
    public static String getJSONString(JSONObject jsonObject, String name) {
        String value = null;
        try {
            value = jsonObject.getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 将json字符串解析为对象
     * Returns null if the string cannot be parsed.
     *
     * @param jsonObject
     * @return
     */
    public static JSONObject getJSONObject(String jsonObject) {
        JSONObject value = null;
        try {
            value = new JSONObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取json  get 返回对象
     *
     * @param jsonObject
     * @param name
     * @return
     */
    public static Object getObject(JSONObject jsonObject, String name) {
        Object value = null;
        try {
            value = jsonObject.get(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 转化为漂亮格式的json字符串
     * @param jsonstr
     * @return
     */
    public static String toPrettyFormat(String jsonstr) {
        // This does not call checkGson. Before init, the NullPointerException is swallowed and the
        // text comes back unchanged. The layout follows the builder given to init, so the output
        // is only indented if that builder enabled pretty printing.
        if(jsonstr==null||jsonstr.length()==0){
            return null;
        }
        String str=jsonstr;
        try {
            JsonParser jsonParaser = new JsonParser();
            // Only a top-level object is reformatted. An array or invalid text comes back
            // unchanged.
            JsonObject jsonobj = jsonParaser.parse(jsonstr).getAsJsonObject();
            str=gson.toJson(jsonobj);
        }catch (Exception e){
        }
        return str;
    }


}
