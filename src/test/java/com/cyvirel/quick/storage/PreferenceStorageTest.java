/*
 * Tests two stores. The first is Store, a preference group named "test_store"; values it saves are
 * read back by a new Store, and its clean resets only the keys it lists. The second is Basket, a
 * preference model whose fields are saved through StoreManager under the BASKET key, restored into
 * a new Basket and reset by its own clean. Before each test, setUp hands the Robolectric
 * application to ContextHolder, so it is in place before any Store or Basket is made.
 */
package com.cyvirel.quick.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.storage.persist.spf.PreferenceKey;
import com.cyvirel.quick.storage.persist.spf.PreferenceManager;
import com.cyvirel.quick.storage.persist.spf.PreferenceModel;
import com.cyvirel.quick.storage.spf.BaseSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Serializable;

/**
 * The library's preference store: values outlive the instance, clean drops only its group; a
 * preference model is kept whole under its key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceStorageTest {
    static final PreferenceKey<String> NAME = new PreferenceKey<>("user.name", String.class);
    /**
     * COUNT's default of 3 is what the tests read before anything is saved and again after clean;
     * FIRST defaults to true.
     */
    static final PreferenceKey<Integer> COUNT = new PreferenceKey<>("cart.count", Integer.class, 3);
    static final PreferenceKey<Boolean> FIRST = new PreferenceKey<>("first.start", Boolean.class, true);

    static class Store extends BaseSharedPreference {
        @Override
        protected PreferenceKey<?>[] getAllkeyWhenClean() {
            // This is the group that clean resets: NAME and COUNT only. FIRST is left out, so its
            // saved false is expected to survive clean.
            return new PreferenceKey<?>[]{NAME, COUNT};
        }

        @Override
        protected String getName() {
            // Every Store, including the ones StoreManager makes, opens this same name, so a new
            // instance reads what an earlier one wrote.
            return "test_store";
        }
    }

    static final PreferenceKey<String> BASKET = new PreferenceKey<>("basket.model", String.class);

    static class StoreManager extends PreferenceManager<Basket> {
        @Override
        public BaseSharedPreference getSharedPreference(PreferenceKey key) {
            // A new Store on each call puts the model's saved form in the same "test_store" group
            // the key tests use.
            return new Store();
        }
    }

    /** A model kept whole, serialized, under one key. */
    static class Basket extends PreferenceModel<Basket> implements Serializable {
        String owner;
        int gifts;

        @Override
        public StoreManager getStorageManager() {
            return new StoreManager();
        }

        @Override
        public PreferenceKey<String> getKey() {
            // BASKET is not in Store's clean group, yet the second test expects the model's own
            // clean to remove its stored value.
            return BASKET;
        }
    }

    @Before
    public void setUp() {
        ContextHolder.getInstance().initContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedValuesAreReadBackByANewInstanceAndCleanDropsOnlyItsGroup() {
        Store store = new Store();
        // Nothing has been saved yet, so the key's default of 3 comes back.
        assertEquals(Integer.valueOf(3), store.getValue(COUNT));
        assertTrue(store.setValue(NAME, "Lin"));
        assertTrue(store.setValue(COUNT, 7));
        assertTrue(store.setValue(FIRST, false));

        // A second instance shows the values went to storage rather than staying on the first
        // object.
        Store again = new Store();
        assertEquals("Lin", again.getValue(NAME));
        assertEquals(Integer.valueOf(7), again.getValue(COUNT));

        assertTrue(again.clean());
        // NAME has no default, so it reads null once cleaned; COUNT falls back to 3, and FIRST,
        // outside the group, still reads the false saved above.
        assertNull(again.getValue(NAME));
        assertEquals(Integer.valueOf(3), again.getValue(COUNT));
        assertFalse(again.getValue(FIRST));
    }

    @Test
    public void aPreferenceModelIsRestoredWholeByANewInstanceAndCleanResetsIt() {
        Basket basket = new Basket();
        basket.owner = "Lin";
        basket.gifts = 2;
        assertTrue(basket.save());

        // The test expects restore on a fresh Basket to fill owner and gifts from the saved copy
        // and to set its restore state.
        Basket again = new Basket().restore();
        assertTrue(again.isRestoreStae());
        assertEquals("Lin", again.owner);
        assertEquals(2, again.gifts);

        assertTrue(again.clean());
        // After clean, the instance's own field is cleared and the stored string under BASKET is
        // gone. A restore with nothing saved then leaves gifts at the int default of 0.
        assertNull(again.owner);
        assertNull(new Store().getValue(BASKET));
        Basket empty = new Basket().restore();
        assertEquals(0, empty.gifts);
    }
}
