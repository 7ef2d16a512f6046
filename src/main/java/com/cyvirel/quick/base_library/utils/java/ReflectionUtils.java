package com.cyvirel.quick.base_library.utils.java;

import com.cyvirel.quick.base_library.utils.android.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 注意：反射时请注意不要过度混淆，例如方法名字过度混淆，反射拿出来的是a而不是直接方法名字
 */
public final class ReflectionUtils {
    private ReflectionUtils() {}

    /**
     * getFiledValue
     * @param clazz 类名
     * @param fieldName 字段名
     * @param obj 要访问的实例
     * @return
     */
    public static Object getFieldValue(Class<?> clazz, String fieldName, Object obj) {

        try {
            // getDeclaredField sees only fields declared on clazz itself, not inherited ones. Pass
            // null as obj for a static field.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            Log.logException("ReflectionUtils", e);
        }
        // Null is returned both on failure and when the field holds null.
        return null;
    }

    /**
     * setFiledValue
     * @param clazz 类名
     * @param fieldName 变量名
     * @param obj 要设置字段的实例
     * @param value 设置的值
     */
    public static void setFieldValue(Class<?> clazz, String fieldName, Object obj,
                                     Object value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(obj, value);
        } catch (Exception e) {
            Log.logException("ReflectionUtils", e);
        }
    }

    /**
     * Same as setFieldValue, with the value before the instance, and lookup and access errors
     * reach the caller.
     */
    public static void setFieldValueThrowException(Class<?> clazz, String fieldName, Object value,
                                                   Object obj) throws NoSuchFieldException,IllegalAccessException
    {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(obj, value);
    }

    /**
     * 调用方法
     * @param clazz 类名
     * @param methodName 方法名
     * @param parameterTypes 参数类型
     * @param obj 要调用方法的实例
     * @param parameters {@link Method#invoke(Object, Object...)}
     * @return
     */
    public static Object invokeMethod(Class<?> clazz, String methodName,
                                      Class<?>[] parameterTypes,
                                      Object obj, Object... parameters) {
        try {
            // parameterTypes must match the declaration exactly. An exception thrown by the method
            // itself arrives wrapped, is logged, and null is returned.
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(obj, parameters);
        } catch (Exception e) {
            Log.logException("ReflectionUtils", e);
        }
        return null;
    }

}
