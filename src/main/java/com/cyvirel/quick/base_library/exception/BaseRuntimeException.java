/*
 * Abstract base for unchecked exceptions, with the same DEBUG-gated stack printing and opt-in file
 * logging as the checked base. Here getMsg is not final, so a subclass may change the logged text.
 */
package com.cyvirel.quick.base_library.exception;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.java.FileUtils;

import java.io.PrintStream;
import java.io.PrintWriter;

public abstract class BaseRuntimeException extends RuntimeException implements PrintInterface {

    protected String msg;
    private boolean isLog;

    public BaseRuntimeException(String message) {
        super(message);
        this.msg = message;
    }

    @Override
    public void printStackTrace(PrintWriter pw) {
        // The no-argument printStackTrace routes to the PrintStream overload, so both paths are
        // gated alike.
        if (ContextHolder.DEBUG)
            super.printStackTrace(pw);
        // File logging is off by default. For ConstructException("y") it writes
        // "ConstructException-->y" once enabled.
        if(isLog2File())
        FileUtils.writeLogToFile(getTag() + "-->" + (getMsg() == null ? getMessage() : getMsg()));
    }

    @Override
    public void printStackTrace(PrintStream s) {
        if (ContextHolder.DEBUG)
            super.printStackTrace(s);
        if(isLog2File())
            FileUtils.writeLogToFile(getTag() + "-->" + (getMsg() == null ? getMessage() : getMsg()));
    }

    /**
     * 日志写到文件
     */
    public BaseRuntimeException setLog2File(boolean is){
        isLog=is;
        return this;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public String getTag() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean isLog2File(){
        return this.isLog;
    }
}
