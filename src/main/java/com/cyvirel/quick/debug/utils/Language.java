package com.cyvirel.quick.debug.utils;

/**
 * Languages the app can be set to; the nation code is what the language setting stores.
 */
public enum Language {
    China("CN");

    private final String mNationCode;

    Language(String nationCode) {
        mNationCode = nationCode;
    }

    public String getNationCode() {
        return mNationCode;
    }
}
