/*
 * Base for actions requested from page script. Gson fills the callback name from JSON, parseData
 * is a no-op hook for subclasses to read their own fields, and execute does the work, reporting
 * through mNativeCallJscript.
 */
package com.cyvirel.quick.ui.web.exector;

import com.google.gson.annotations.SerializedName;
import com.cyvirel.quick.ui.web.js.AndroidJSBridge;

/**
 * 定义统一的行为
 */

public abstract class JSActionExecutor {
    @SerializedName("callback")
    private String mCallBack;

    protected AndroidJSBridge.NativeCallJscript mNativeCallJscript;

    public void setNativeCallJscript(AndroidJSBridge.NativeCallJscript nativeCallJscript){
        this.mNativeCallJscript = nativeCallJscript;
    }

    /**
     * 初始化时需要解析Json数据,取出必要的参数
     */
    public void parseData(){

    }

    /**
     * 执行动作,根据回调参数进行回调结果处理
     */
    public abstract void execute();

    public String getCallBack() {
        return mCallBack;
    }

    public void setCallBack(String callBack) {
        mCallBack = callBack;
    }
}
