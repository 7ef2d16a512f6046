/*
 * SHA-256 variant of SignatureUtils, hashing a password prefix followed by the message; only the
 * two-argument signature produces a digest.
 */
package com.cyvirel.quick.base_library.utils.java.signature;

import com.cyvirel.quick.base_library.utils.java.SignatureUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256Signature extends SignatureUtils {
    @Override
    public String signature(final String sinatureStr,final String password) {
        byte[] digesta = null;
        try {
            MessageDigest alga = MessageDigest.getInstance("SHA-256");

            alga.reset();
            alga.update(password.getBytes("utf-8"));
            // update then digest hashes the password bytes followed by the message bytes; if an
            // exception is caught, digesta stays null and byte2Hex returns an empty string.
            digesta = alga.digest(sinatureStr.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return byte2Hex(digesta);
    }

    @Override
    public String signature(String sinatureStr) {
        return null;
    }
}
