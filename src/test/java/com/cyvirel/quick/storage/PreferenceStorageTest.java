package com.cyvirel.quick.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.storage.persist.spf.PreferenceKey;
import com.cyvirel.quick.storage.spf.BaseSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The library's preference store: values outlive the instance, clean drops only its group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceStorageTest {
    static final PreferenceKey<String> NAME = new PreferenceKey<>("user.name", String.class);
    static final PreferenceKey<Integer> COUNT = new PreferenceKey<>("cart.count", Integer.class, 3);
    static final PreferenceKey<Boolean> FIRST = new PreferenceKey<>("first.start", Boolean.class, true);

    static class Store extends BaseSharedPreference {
        @Override
        protected PreferenceKey<?>[] getAllkeyWhenClean() {
            return new PreferenceKey<?>[]{NAME, COUNT};
        }

        @Override
        protected String getName() {
            return "test_store";
        }
    }

    @Before
    public void setUp() {
        ContextHolder.getInstance().initContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedValuesAreReadBackByANewInstanceAndCleanDropsOnlyItsGroup() {
        Store store = new Store();
        assertEquals(Integer.valueOf(3), store.getValue(COUNT));
        assertTrue(store.setValue(NAME, "Lin"));
        assertTrue(store.setValue(COUNT, 7));
        assertTrue(store.setValue(FIRST, false));

        Store again = new Store();
        assertEquals("Lin", again.getValue(NAME));
        assertEquals(Integer.valueOf(7), again.getValue(COUNT));

        assertTrue(again.clean());
        assertNull(again.getValue(NAME));
        assertEquals(Integer.valueOf(3), again.getValue(COUNT));
        assertFalse(again.getValue(FIRST));
    }
}
