package com.cyvirel.quick.base_library.utils.config;

/**
 * The digest SignatureUtils signs with.
 */
public enum SignatureEnum {
    MD5,
    SHA256
}
