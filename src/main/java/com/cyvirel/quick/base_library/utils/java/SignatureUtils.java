/*
 * Hashes strings by picking a concrete subclass per SignatureEnum value and hex-encoding its
 * digest; the static encoding methods create a fresh MD5Signature or SHA256Signature on each call
 * and delegate to its signature method.
 */
package com.cyvirel.quick.base_library.utils.java;

import com.cyvirel.quick.base_library.utils.config.SignatureEnum;
import com.cyvirel.quick.base_library.utils.java.signature.MD5Signature;
import com.cyvirel.quick.base_library.utils.java.signature.SHA256Signature;

public abstract class SignatureUtils {

    /**
     * Any enum constant other than SHA256 falls back to MD5; a null sign throws
     * NullPointerException from the switch.
     */
    private static SignatureUtils produce(SignatureEnum sign) {
        switch (sign) {
            case SHA256:
                return new SHA256Signature();
            case MD5:
                return new MD5Signature();
            default:
                return new MD5Signature();
        }
    }

    public static String encoding(String msg, SignatureEnum sign) {
        return produce(sign).signature(msg);
    }

    public static String encoding(String msg, String password, SignatureEnum sign) {
        return produce(sign).signature(msg,password);
    }


    public static String byte2Hex(byte[] b) {
        if (b == null || b.length == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder(b.length * 2);


            // Example: byte -1 becomes 255 and appends "ff", byte 10 appends "0a", so the output
            // has two lowercase hex digits per byte.
            for (byte value : b) {
                // 转成无符号值，不足两位补0
                int number = value & 0xFF;

                if (number < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(number));
            }

            return sb.toString();
        }

    }

    public abstract String signature(String sinatureStr);

    public abstract String signature(String sinatureStr, String password);


}
