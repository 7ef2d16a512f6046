/*
 * Converts arbitrary objects into loose JSON-shaped maps and turns a Throwable's stack trace into
 * one short string. The converters serialize with JsonUtils, then parse back with a Gson TypeToken
 * that carries the generic target type. Any failure is handed to CrashUtils.logError and null is
 * returned. The stack-trace path prints into an in-memory stream and reads it back through the
 * nested stream's readLine.
 */
package com.ixlenia.app.utils;

import com.google.gson.reflect.TypeToken;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

public class Conver2Utils {


    /**
     * Returns null for null input or any conversion failure, so callers must check the result
     * before iterating.
     */
    public static Collection<Map<String, Object>> converObj2Collection(Collection object) {
        if (object == null) {
            return null;
        }
        try {
            // The JSON round trip turns each element into a Map, so nested beans also come back as
            // maps and lists.
            String json = JsonUtils.write(object);
            return JsonUtils.read(json, new TypeToken<Collection<Map<String, Object>>>() {
            }.getType());
        } catch (Exception e) {
            CrashUtils.logError(e);
        }
        return null;
    }

    /**
     * Same round trip as converObj2Collection; an object whose JSON is not an object fails the
     * parse and yields null.
     */
    public static Map<String, Object> converObj2Map(Object object) {
        if (object == null) {
            return null;
        }
        try {
            String json = JsonUtils.write(object);
            return JsonUtils.read(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            CrashUtils.logError(e);
        }
        return null;
    }

    private static class SingleLineOutStream extends ByteArrayOutputStream {
        /**
         * Decodes the bytes written so far as UTF-8 and joins lines with no separator; empty
         * output gives null.
         */
        public String readLine() {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(
                        new ByteArrayInputStream(this.buf, 0, this.count), StandardCharsets.UTF_8));
                StringBuilder build = new StringBuilder();
                String point;
                // count is bumped after every read and the loop runs while count <= 5, so at most
                // six lines are read and joined.
                int count = 0;
                do {
                    point = bufferedReader.readLine();
                    if (point != null) {
                        build.append(point);
                    }
                    count++;
                } while (point != null && count <= 5);
                if (build.length() != 0) {
                    return build.toString();
                }
                return null;
            } catch (Exception e) {
                // Any read failure returns this fixed text, so callers never get an exception from
                // here.
                return "read error failed.";
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    public static String converThrowable2String(Throwable throwable) {
        SingleLineOutStream outStream = new SingleLineOutStream();
        // A null throwable throws NullPointerException here, before anything is written.
        throwable.printStackTrace(new PrintStream(outStream));
        return outStream.readLine();
    }

}
