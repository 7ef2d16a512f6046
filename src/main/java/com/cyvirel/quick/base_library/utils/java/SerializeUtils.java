/*
 * Turns a Serializable object into text and back: serialize writes it with Java object
 * serialization, maps each byte to one ISO-8859-1 character and URL-encodes the result as UTF-8,
 * and deSerialization undoes those steps in reverse order. Both methods log a warning and return
 * null instead of throwing.
 */
package com.cyvirel.quick.base_library.utils.java;

import com.cyvirel.quick.base_library.utils.android.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class SerializeUtils {

    /**
     * 获取序列化字符串
     *
     * @return
     * @parame Object
     */

    public static <T extends Serializable>  String serialize(T object) {
        if (object == null){
            return null;
        }
        String serStr = null;
        try {
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(object);
            // 将字节流按ISO-8859-1转成字符串后再URL编码
            serStr = baos.toString("ISO-8859-1");
            // ISO-8859-1 maps every byte value 0-255 to exactly one character, so the decode side
            // can recover the exact bytes; URL encoding then turns non-ASCII and reserved
            // characters into %XX escapes.
            serStr =URLEncoder.encode(serStr,"UTF-8");
            baos.close();
            oos.close();
        } catch (Exception e) {
            Log.w("SerializeUtils", "serialize %s object Fail:%s", object.getClass().getSimpleName(), e);
            return null;
        }
        return serStr;
    }

    /**
     * 把序列化字符串转换成对应对象
     *
     * @return
     * @parame 序列化字符串
     */

    public static <T extends Serializable> T deSerialization(String serStr) {
        try {
            if (serStr == null || serStr.length() == 0){
                return null;
            }
            // URL-decode first, then turn the characters back into bytes with ISO-8859-1,
            // mirroring serialize; input not produced by serialize usually fails in
            // ObjectInputStream and ends in the catch.
            String redStr = URLDecoder.decode(serStr, "UTF-8");
            ByteArrayInputStream bais = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
            ObjectInputStream ois = new ObjectInputStream(bais);
            // The cast is unchecked, so an object of another type is not rejected here; the
            // ClassCastException surfaces where the caller assigns the result.
            T object = (T) ois.readObject();
            bais.close();
            ois.close();
            return object;
        } catch (Exception e) {
            Log.w("SerializeUtils", "deSerialization fail:%s", e);
        }
        return null;
    }

}
