package com.cyvirel.quick.base_library.utils.android.permission_other;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reads Android system properties through android.os.SystemProperties.get(String), which is looked
 * up once by reflection when this class loads.
 */
public class SystemProperties {
    /**
     * Stays null if the class or the method cannot be found. Both get methods then return their
     * defaults and never throw.
     */
    private static final Method getStringProperty = getMethod(getClass("android.os.SystemProperties"));
    private static Class<?> getClass(String name) {
        try {
            Class<?> result = Class.forName(name);
            if (result == null)
                throw new ClassNotFoundException();
            return result;
        } catch (ClassNotFoundException cfe) {
            try {
                // Falls back to the system class loader. Null is returned if that lookup also
                // fails.
                return ClassLoader.getSystemClassLoader().loadClass(name);
            } catch (ClassNotFoundException ce) {
                return null;
            }
        }
    }
    private static Method getMethod(Class<?> cls){
        if(cls == null){
            return null;
        }
        try {
            return cls.getMethod("get", String.class);
        }catch (Exception e){
            return null;
        }
    }
    public static String get(String key){
        if(getStringProperty != null){
            try {
                Object obj = getStringProperty.invoke(null, key);
                // A null result, or one that trims to nothing, gives "". Any exception from invoke
                // falls through to the same "".
                return obj == null ? "" : trimToEmpty(obj.toString());
            }catch (Exception e){
            }
        }
        return "";
    }
    public static String get(String key, String defaultValue){
        if(getStringProperty != null){
            String value = null;
            try {
                value = (String)getStringProperty.invoke(null,key);
                // Whitespace-only values count as absent, so they are replaced by defaultValue. A
                // null defaultValue can therefore come back.
                value = trimToNull(value);
                return defaultString(value,defaultValue);
            }catch (Exception e){
            }
        }
        return defaultValue;
    }
    /**
     * 去掉字符串两端的控制符(control characters, char <= 32)，如果变成空串(""或null)，则置为null.
     */
    private static String trimToNull(String str) {
        String ts = trim(str);
        return TextUtils.isEmpty(ts) ? null : ts;
    }
    /**
     * 去掉字符串两端的控制符(control characters, char <= 32)，如果是null，则置为""，否则返回自身的trim()。
     */
    private static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }
    /**
     * 去掉字符串两端的控制符(control characters, char <= 32)，空串("")不作处理，null仍然返回null.
     */
    private static String trim(String str) {
        return str == null ? null : str.trim();
    }
    /**
     * <p>
     * Returns either the passed in String, or if the String is <code>null</code>, the
     * value of <code>defaultStr</code>.
     * </p>
     *
     * <pre>
     * defaultString(null, &quot;NULL&quot;) = &quot;NULL&quot;
     * defaultString(&quot;&quot;, &quot;NULL&quot;)   = &quot;&quot;
     * defaultString(&quot;bat&quot;, &quot;NULL&quot;) = &quot;bat&quot;
     * </pre>
     *
     * @param str        the String to check, may be null
     * @param defaultStr the default String to return if the input is
     *                   <code>null</code>, may be null
     * @return the passed in String, or the default if it was <code>null</code>
     */
    private static String defaultString(String str, String defaultStr) {
        return str == null ? defaultStr : str;
    }
}
