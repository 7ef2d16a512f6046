// Stands in for Umeng's class com.umeng.umcrash.UMCrash (com.umeng.umsdk:apm 1.8.0). The served
// class needs its Android-only native crash library and Umeng's common package, whose classes
// cannot be loaded on a JVM (see UMConfigure). Does nothing here.
package com.umeng.umcrash;

/**
 * Umeng's crash reports. Nothing is reported, so every call does nothing.
 */
public class UMCrash {

    public static void generateCustomLog(Throwable e, String type) {
    }

    public static void generateCustomLog(String e, String type) {
    }
}
