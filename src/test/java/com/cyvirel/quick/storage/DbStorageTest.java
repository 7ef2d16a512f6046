/*
 * Checks the library's SQLite storage inside the booted app under Robolectric. The Car model maps
 * its fields to TestTable columns through DbField and keys itself to that table's URI, so it can
 * save, restore and clean itself. Other tests go straight through the app's ContentResolver to
 * TestContentProvider. Each of those tests starts from resolver(), which boots the app and deletes
 * every row. The last test builds the provider after the application's attach, without its
 * onCreate.
 */
package com.cyvirel.quick.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.storage.db.config.DbField;
import com.cyvirel.quick.storage.persist.db.DbManager;
import com.cyvirel.quick.storage.persist.db.DbObjectKey;
import com.cyvirel.quick.storage.test.db.TestContentProvider;
import com.cyvirel.quick.storage.test.db.TestDataBase;
import com.cyvirel.quick.storage.test.db.TestTable;
import com.cyvirel.quick.storage.test.storage_model.TestDBObjModel;
import com.ixlenia.app.AppHost;
import com.ixlenia.app.HwApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The SQLite storage of the library in the app: TestContentProvider, registered in the manifest,
 * serves its table through a ContentResolver, and DbManager stores and restores a model there.
 */
@RunWith(RobolectricTestRunner.class)
public class DbStorageTest {

    /**
     * The provider's authority followed by the database path and table name. Table names the
     * provider does not know are refused.
     */
    static final Uri CARS = Uri.parse("content://com.ixlenia.app.TestContentProvider/test/carinfo_table");

    /** TestDBObjModel with the columns it keeps and the key of TestTable's rows. */
    public static class Car extends TestDBObjModel {
        @DbField(TestTable.CAR_NAME)
        String name;
        @DbField(TestTable.PRICE)
        String price;
        @DbField(TestTable.MSG_ID)
        long msgId;

        /**
         * The key carries only the table URI and the model class; no row id is set.
         */
        @Override
        public DbObjectKey<TestDBObjModel> getKey() {
            DbObjectKey key = new DbObjectKey<>();
            key.setTableUri(new TestTable(new TestDataBase(TestContentProvider.class)).getTableUri());
            key.setObjClazz(Car.class);
            return key;
        }
    }

    private static ContentValues car(String name, String price) {
        ContentValues values = new ContentValues();
        values.put(TestTable.CAR_NAME, name);
        values.put(TestTable.PRICE, price);
        return values;
    }

    private static String names(Cursor cursor) {
        StringBuilder names = new StringBuilder();
        while (cursor.moveToNext()) names.append(cursor.getString(0)).append(';');
        cursor.close();
        return names.toString();
    }

    /**
     * The booted app's resolver over an empty table (the provider's database helper is kept for
     * the process, so rows of an earlier test would still be there).
     */
    private static ContentResolver resolver() {
        AppHost.boot();
        ContentResolver resolver = AppHost.app().getContentResolver();
        // A delete with no selection clears every row.
        resolver.delete(CARS, null, null);
        return resolver;
    }

    @Test
    public void theProviderInsertsQueriesUpdatesAndDeletesRowsThroughAContentResolver() {
        ContentResolver resolver = resolver();
        // The type of the whole table is the dir MIME type followed by the table name.
        assertEquals("vnd.android.cursor.dir/carinfo_table", resolver.getType(CARS));

        Uri first = resolver.insert(CARS, car("Civic", "120000"));
        // insert returns the table URI with the new row id appended.
        assertEquals(CARS, ContentUris.removeId(first));
        // bulkInsert returns the number of rows stored, here both.
        assertEquals(2, resolver.bulkInsert(CARS, new ContentValues[]{car("Golf", "150000"), car("Polo", "90000")}));
        // Ordering by _id gives insertion order.
        assertEquals("Civic;Golf;Polo;", names(resolver.query(CARS, new String[]{TestTable.CAR_NAME}, null, null, "_id")));

        // A row's own URI adds its id to the selection.
        assertEquals(1, resolver.update(first, car("Civic Type R", "260000"), null, null));
        // Selection by the old name matches exactly one row.
        assertEquals(1, resolver.update(CARS, car("Golf GTI", "210000"), TestTable.CAR_NAME + " = ?", new String[]{"Golf"}));
        // The LIKE pattern keeps prices starting with 2, which are just the two updated rows.
        assertEquals("Civic Type R;Golf GTI;", names(resolver.query(CARS, new String[]{TestTable.CAR_NAME},
                TestTable.PRICE + " LIKE ?", new String[]{"2%"}, "_id")));

        // delete returns the number of rows removed.
        assertEquals(1, resolver.delete(CARS, TestTable.CAR_NAME + " = ?", new String[]{"Polo"}));
        assertEquals("Civic Type R;Golf GTI;", names(resolver.query(CARS, new String[]{TestTable.CAR_NAME}, null, null, "_id")));
    }

    @Test
    public void aBatchWithAnEmptyRowStoresNothingAndUnknownTablesAreRefused() {
        ContentResolver resolver = resolver();
        // One empty row makes the batch return 0, and the valid row is not kept either.
        assertEquals(0, resolver.bulkInsert(CARS, new ContentValues[]{car("Golf", "150000"), new ContentValues()}));
        // A single empty row gives a null URI instead of a row.
        assertNull(resolver.insert(CARS, new ContentValues()));
        assertEquals("", names(resolver.query(CARS, new String[]{TestTable.CAR_NAME}, null, null, null)));

        Uri unknown = Uri.parse("content://com.ixlenia.app.TestContentProvider/test/boat_table");
        // An unknown table throws IllegalArgumentException for queries and inserts alike.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, car("Golf", "1")));
    }

    @Test
    public void aSavedModelIsRestoredUpdatedInPlaceAndCleaned() {
        resolver();
        Car car = new Car();
        car.name = "Civic";
        car.price = "120000";
        assertTrue(car.save());
        car.price = "99000";
        assertTrue("a second save updates the row", car.save());

        Car again = new Car();
        // restore fills a fresh Car from the stored row and marks it as restored.
        again.restore();
        assertTrue(again.isRestoreStae());
        assertEquals("Civic", again.name);
        assertEquals("99000", again.price);
        assertEquals(1, names(AppHost.app().getContentResolver().query(CARS, new String[]{TestTable.CAR_NAME}, null, null, null)).split(";").length);

        // clean deletes the row and clears the model's fields.
        assertTrue(again.clean());
        assertNull(again.name);
        // DbManager looking up the same key finds nothing.
        assertNull(new DbManager<Car>().get((DbObjectKey) car.getKey()));
        assertFalse("nothing left to delete", again.clean());
    }

    @Test
    public void aModelWithAnUnsetFieldIsSavedAndItsLongIdRestoredWhole() {
        resolver();
        Car car = new Car();
        car.name = "Civic";
        // A value beyond int range checks that the long is stored and read back without
        // truncation.
        car.msgId = 1734480000123L;
        assertTrue(car.save());

        Car again = new Car();
        again.restore();
        assertEquals("Civic", again.name);
        // A field never set stays null after restore.
        assertNull(again.price);
        assertEquals(1734480000123L, again.msgId);
    }

    /** On a phone the manifest's providers are made after the application's attach, before its onCreate. */
    @Test
    public void aProviderMadeBeforeTheApplicationsOnCreateServesTheAppsAuthority() {
        ContextHolder.APPLICATION_ID = "com.cyvirel.quick.base_library"; // a new process
        // attach is reached by reflection because it is not public. The application's onCreate is
        // never run here.
        ReflectionHelpers.callInstanceMethod(new HwApplication(), "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        TestContentProvider provider = Robolectric.buildContentProvider(TestContentProvider.class).create().get();
        // The freshly built provider answers a query on the app's authority, with no rows.
        assertEquals("", names(provider.query(CARS, new String[]{TestTable.CAR_NAME}, null, null, null)));
    }
}
