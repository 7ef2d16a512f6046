package com.cyvirel.quick.base_library.exception;

/**
 * What the exception base classes expose for printing: the message, a tag for the log line, and
 * whether the line also goes to the log file.
 */
public interface PrintInterface {

    String getMsg();

    String getTag();

    boolean isLog2File();
}
