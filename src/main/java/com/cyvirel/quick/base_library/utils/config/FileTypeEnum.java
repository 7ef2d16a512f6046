/*
 * Maps image file types to their extension strings; toString returns the extension itself.
 */
package com.cyvirel.quick.base_library.utils.config;

/**
 * 所有文件类型
 */
public enum  FileTypeEnum {
    FILE_TYPE_IMAGE_DEFAULT(".png"),
    FILE_TYPE_JPG(".jpg"),
    FILE_TYPE_JPEG(".jpeg"),
    FILE_TYPE_PNG(".png"),
    FILE_TYPE_WEBP(".webp"),
    FILE_TYPE_UNKNOW(".unknow");

    String value;
    FileTypeEnum(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }
    /**
     * Exact, case-sensitive match: ".png" matches both FILE_TYPE_IMAGE_DEFAULT and FILE_TYPE_PNG,
     * ".PNG" matches neither, and null gives false.
     */
    public boolean equalsValue(String value){
        if(this.value.equals(value)){
            return true;
        }
        return false;
    }
    @Override
    public String toString() {
        return this.value;
    }
}
