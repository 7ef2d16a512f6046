/*
 * Abstract base for checked exceptions. Their stack trace is printed only while
 * ContextHolder.DEBUG is true, and they append one line to a log file through FileUtils once
 * setLog2File(true) has been called.
 */
package com.cyvirel.quick.base_library.exception;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.java.FileUtils;

import java.io.PrintStream;
import java.io.PrintWriter;

public abstract class BaseCheckException extends Exception implements PrintInterface {

    protected String msg;
    private boolean isLog;

    public BaseCheckException(String message) {
        super(message);
        this.msg = message;
    }

    @Override
    public void printStackTrace(PrintWriter pw) {
        // Throwable.printStackTrace() with no argument goes to the PrintStream overload, so both
        // overloads carry the same gating.
        if (ContextHolder.DEBUG)
            super.printStackTrace(pw);
        // For BreakActionException("x") with file logging on, the written line is
        // "BreakActionException-->x". getMessage is used only if msg was set to null.
        if (isLog2File())
            FileUtils.writeLogToFile(getTag() + "-->" + (getMsg() == null ? getMessage() : getMsg()));
    }

    @Override
    public void printStackTrace(PrintStream s) {
        if (ContextHolder.DEBUG)
            super.printStackTrace(s);
        if (isLog2File())
            FileUtils.writeLogToFile(getTag() + "-->" + (getMsg() == null ? getMessage() : getMsg()));
    }

    /**
     * 日志写到文件
     */
    public BaseCheckException setLog2File(boolean is) {
        isLog = is;
        return this;
    }

    @Override
    public String getTag() {
        return getClass().getSimpleName();
    }

    @Override
    public final String getMsg() {
        return msg;
    }

    @Override
    public boolean isLog2File() {
        return isLog;
    }
}
