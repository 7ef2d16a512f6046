/*
 * Routes screen and event tracking through one static Tracker set by init, which must run before
 * any other call. Tracking failures are logged through CrashUtils rather than thrown.
 * TrackProperty is a builder: its first put asks the tracker for a WrapProperty, each put converts
 * a value by its runtime type, and track or screen sends the collected property, then clears it.
 */
package com.ixlenia.app.utils;

import com.cyvirel.quick.base_library.exception.runtime.IllegalParamException;
import com.cyvirel.quick.base_library.exception.runtime.ImplementsException;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class TrackUtils {

    /**
     * Shared by every static method and every TrackProperty; it holds whatever init last stored.
     */
    private static Tracker<?> mTracker;

    public static void init(Tracker<?> tracker) {
        mTracker = tracker;
    }

    public static void screen(String page) {
        screen(page, null);
    }

    /**
     * A null property, as passed by screen(page), sends the page with no extra data.
     */
    public static void screen(String page, WrapProperty property) {
        try {
            mTracker.screen(page, property);
        } catch (Exception e) {
            CrashUtils.logError(e);
        }
    }

    public static void track(String event) {
        track(event, null);
    }

    public static void track(String event, WrapProperty property) {
        try {
            mTracker.track(event, property);
        } catch (Exception e) {
            CrashUtils.logError(e);
        }
    }

    public static TrackProperty put(String key, Object value) {
        return TrackProperty.create().put(key, value);
    }

    public static TrackProperty put(Object obj) {
        return TrackProperty.create().put(obj);
    }

//******** 装饰类 ********
    public static class TrackProperty {
        /**
         * Stays null until a put with a non-null value succeeds, and is reset to null after each
         * send.
         */
        WrapProperty<?> property;

        private TrackProperty() {}

        private static TrackProperty create() {
            return new TrackProperty();
        }

        /**
         * Reflection lets this handle primitive arrays too, boxing each element, so an int[] {1,
         * 2} becomes a list of two Integer objects.
         */
        private static List<Object> arrayToList(Object array) {
            int len = Array.getLength(array);
            List<Object> list = new ArrayList<>(len);
            for (int i = 0; i < len; i++)
                list.add(Array.get(array, i));
            return list;
        }

        public TrackProperty put(String key, Object value) {
            // A null value is skipped, so the key is never added.
            if (value == null)
                return this;
            if (property == null) {
                // The property is created lazily, so a builder that only received nulls sends
                // null.
                property = mTracker.createProperty();
                if (property == null) {
                    CrashUtils.logError(new ImplementsException("must be implement face Tracker & createProperty() must no be null"));
                    return this;
                }
            }
            Class<?> type = value.getClass();
            // Strings, numbers, booleans and characters are stored as they are.
            if (String.class.isAssignableFrom(type)
                    || Number.class.isAssignableFrom(type)
                    || Boolean.class.isAssignableFrom(type)
                    || Character.class.isAssignableFrom(type)) {
                property.put(key, value);
            }
            else if (type.isArray()) {
                // non-String arrays fall back to a converted collection
                try {
                    // The cast succeeds only for String[]; an int[] {1, 2} throws here and goes
                    // through arrayToList and converObj2Collection instead.
                    String[] arr = (String[]) value;
                    property.put(key, arr);
                }
                catch (Exception e) {
                    property.put(key, Conver2Utils.converObj2Collection(arrayToList(value)));
                }
            }
            else if (Collection.class.isAssignableFrom(type)) {
                try {
                    Collection list = (Collection) value;
                    property.put(key, list);
                }
                catch (Exception e) {
                    property.put(key, Conver2Utils.converObj2Collection((Collection<?>) value));
                }
            }
            else if (Map.class.isAssignableFrom(type)) {
                try {
                    Map map = (Map) value;
                    property.put(key, map);
                }
                catch (Exception e) {
                    property.put(key, Conver2Utils.converObj2Map(value));
                }
            }
            else if (Throwable.class.isAssignableFrom(type)) {
                // Exceptions are stored as text rather than as objects.
                property.put(key, Conver2Utils.converThrowable2String((Throwable) value));
            }
            else {
                // Any other object is flattened with converObj2Map and stored under the single
                // key.
                property.put(key, Conver2Utils.converObj2Map(value));
            }
            return this;
        }

        /**
         * Merges an object's fields into the property instead of nesting them under a key; a
         * Throwable is stored as text under "err".
         */
        public TrackProperty put(Object obj) {
            if (obj == null)
                return this;
            if (property == null) {
                property = mTracker.createProperty();
                if (property == null) {
                    CrashUtils.logError(new ImplementsException("must be implement face Tracker & createProperty() must no be null"));
                    return this;
                }
            }
            Class type = obj.getClass();
            if (Throwable.class.isAssignableFrom(type)) {
                property.put("err", Conver2Utils.converThrowable2String((Throwable) obj));
            } else if (Map.class.isAssignableFrom(type)) {
                try {
                    Map map = (Map) obj;
                    property.putAll(map);
                } catch (Exception e) {
                    property.putAll(Conver2Utils.converObj2Map(obj));
                }
            } else if (String.class.isAssignableFrom(type)
                    || Number.class.isAssignableFrom(type)
                    || Boolean.class.isAssignableFrom(type)
                    || Character.class.isAssignableFrom(type)) {
                // Scalars and arrays or collections have no field names to merge, so they are
                // logged and dropped.
                CrashUtils.logError(new IllegalParamException("obj is primitive type"));
            } else if (type.isArray() || Collection.class.isAssignableFrom(type)) {
                CrashUtils.logError(new IllegalParamException("obj is Collection"));
            } else {
                property.putAll(Conver2Utils.converObj2Map(obj));
            }
            return this;
        }

        public void track(String event) {
            TrackUtils.track(event, property);
            // Clearing makes the next put start a fresh property, so one builder can send several
            // events without leaking keys.
            property = null;
        }

        public void screen(String page) {
            TrackUtils.screen(page, property);
            property = null;
        }
    }

//******** 接口 ********
    public interface Tracker<T> {
        /**
         * Called once per builder on the first stored value; returning null makes every put log an
         * error and store nothing.
         */
        WrapProperty<T> createProperty();
        void track(String event, WrapProperty<T> property);
        void screen(String page, WrapProperty<T> property);
    }

    public interface WrapProperty<P> {
        /**
         * Gives the tracker the underlying property object it created.
         */
        P getSource();
        void put(String key, Object value);
        void putAll(Map<String, ?> map);
    }

}
