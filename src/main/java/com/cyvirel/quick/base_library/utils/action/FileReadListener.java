package com.cyvirel.quick.base_library.utils.action;

/**
 * Callbacks of FileUtils' blocking reads: start with the expected size, progress after each
 * chunk, parseResult turns the bytes (null when there is nothing to read) into the result that
 * finish gets; error reports a failed read.
 */
public interface FileReadListener<T> {

    void start(int total);

    void progress(int total, int current);

    T parseResult(byte[] bytes);

    void finish(T result);

    void error(Exception e);
}
