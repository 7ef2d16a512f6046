/*
 * MD5 variant of SignatureUtils: the one-argument signature hashes the UTF-8 bytes of the input
 * and returns 32 lowercase hex characters via byte2Hex, while the password variant always throws
 * SignatureException.
 */
package com.cyvirel.quick.base_library.utils.java.signature;

import com.cyvirel.quick.base_library.exception.runtime.SignatureException;
import com.cyvirel.quick.base_library.utils.java.SignatureUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Signature extends SignatureUtils {

    @Override
    public String signature(String sinatureStr) {
        byte[] digesta = null;
        try {
            MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            digesta = md5.digest(sinatureStr.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new SignatureException("signature type MD5,sinature str fail :"+sinatureStr);
        } catch (UnsupportedEncodingException e) {
            throw new SignatureException("signature type MD5,sinature str fail :"+sinatureStr);
        }

        return byte2Hex(digesta);
    }

    @Override
    public String signature(String sinatureStr, String password) {
        throw new SignatureException("signature type MD5  not support signature white password,sinature str fail :"+sinatureStr);
    }
}
