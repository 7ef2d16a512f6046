/*
 * Wraps RxJava Subscriber callbacks so subclasses receive either a successful value or a single
 * normalized ErrorResponse. onNext turns a failed ErrorResponse payload into an ApiException.
 * onError unwraps WrapException and maps the cause to an ErrorResponse by its type. Each final
 * callback first asks an overridable hook whether to stop. A 401 raised outside the login screen
 * opens login, logs out and reports through onCallbackFromParent(1, ...) instead of _onError.
 */
package com.ixlenia.app.http.subscriber;

import android.content.ComponentName;

import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.exception.ApiException;
import com.ixlenia.app.http.exception.WrapException;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.utils.TrackUtils;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.AppUtils;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {
    @Override
    public final void onNext(T t) {
        try {
            // hookNext returning true discards the item before the success check.
            if (hookNext()) {
                return;
            }
            // A payload that is an ErrorResponse with success false is thrown as an ApiException
            // carrying its code and message, instead of being passed to _onNext.
            if (t instanceof ErrorResponse && !((ErrorResponse) t).success) {
                ErrorResponse pesponse = (ErrorResponse) t;
                throw new ApiException(pesponse.code, pesponse.getErrorMsg());
            } else {
                this._onNext(t);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public final void onCompleted() {
        try {
            if (hookComplete()) {
                return;
            }
            this._onCompleted();
        } catch (Exception e) {
            // Failures inside _onCompleted are tracked under "_onCompletedError" and swallowed, so
            // they never reach onError.
            TrackUtils.put(e).track("_onCompletedError");
        }

    }

    @Override
    public final void onError(Throwable e) {
        Log.logException(e);
        ErrorResponse errorResponse = null;
        try {
            Throwable cause = e;
            // A WrapException carries the real cause, and for HTTP failures it also holds an
            // already-read body in response_body, which is used instead of reading errorBody.
            if (e instanceof WrapException)
                cause = e.getCause();

            if (cause instanceof HttpException) {
                HttpException exception = (HttpException) cause;
                String body = null;
                try {
                    body = e instanceof WrapException ? ((WrapException) e).response_body : exception.response().errorBody().string();
                    errorResponse = JsonUtils.readThrowErr(body, ErrorResponse.class);
                } catch (Exception exception1) {
                    TrackUtils.put(exception1).track("HttpExceptionBodyError");
                }
                // A missing or unparseable body falls back to ERROR_UNKNOW (code -4), and the real
                // status then overwrites the http code, e.g. 500.
                if (errorResponse == null) {
                    errorResponse = BaseSubscriber.ErrorConstant.ERROR_UNKNOW.toErrorResponse();
                }
                errorResponse.setHttpCode(exception.code());

                // If LoginActivity is already on top, nothing is done here and the 401 falls
                // through to hookError and _onError like any other HTTP error.
                if (errorResponse.http_code == 401) {
                    //401，跳转到登录界面
                    ComponentName activityName = AppUtils.getTopActivityName();
                    if (activityName != null && activityName.getClassName().equals(LoginActivity.class.getName())) {
                    } else {
                        // Server code 10010 passes the server's message to the login screen, while
                        // other 401s open it without a message.
                        if (errorResponse.code == 10010) {
                            LoginActivity.openFromApplication(ContextHolder.getInstance().getContext(), errorResponse.getErrorMsg());
                        } else {
                            LoginActivity.openFromApplication(ContextHolder.getInstance().getContext());
                        }
                        //登出操作
                        SessionManager.getInstance().logout();
                        this.onCallbackFromParent(1, errorResponse);
                        // Returning here skips hookError and _onError, so the subclass gets only
                        // onCallbackFromParent for this redirect.
                        return;
                    }
                }
            } else if (cause instanceof ApiException) {
                ApiException apiException = (ApiException) cause;
                // This is the path for the exception thrown from onNext, which turns the server's
                // error payload back into an ErrorResponse.
                errorResponse = apiException.toErrorResposne();
            } else if (cause instanceof ConnectException) {
                // Connect failure maps to -3, timeout to -2 and unknown host to -1, all sharing
                // one user message.
                errorResponse = ErrorConstant.ERROR_CONNECT.toErrorResponse();
            } else if (cause instanceof SocketTimeoutException) {
                errorResponse = ErrorConstant.ERROR_TIMEOUT.toErrorResponse();
            } else if (cause instanceof UnknownHostException) {
                errorResponse = ErrorConstant.ERROR_NETWORK.toErrorResponse();
            } else {
                errorResponse = ErrorConstant.ERROR_UNKNOW.toErrorResponse();
                TrackUtils.put(cause).track("CodeError");
            }
            // The original throwable e, not the unwrapped cause, is handed to the response.
            errorResponse.injectWrapException(e);
        } catch (Exception exception2) {
            exception2.printStackTrace();
            // Any failure while mapping still yields an ERROR_UNKNOW response, so _onError never
            // receives null from this path.
            errorResponse = BaseSubscriber.ErrorConstant.ERROR_UNKNOW.toErrorResponse();
            TrackUtils.put(exception2).track("CodeError");
        }

        try {
            if (hookError()) {
                return;
            }
            this._onError(errorResponse);
        } catch (Exception e1) {
            // Failures in _onError go to the app-wide handler, which gets the thrown e1.
            ContextHolder.getInstance().onThrowable(e1);
        }
    }

    /**
     * Unsubscribes only while still subscribed, so repeated calls are harmless.
     */
    public final void cancle() {
        if (!isUnsubscribed())
            unsubscribe();
    }

    private Object mTagObj;

    /**
     * This is an unchecked cast to the caller's expected type, and this method-level T shadows the
     * class's T. A wrong type fails with ClassCastException at the call site.
     */
    public <T> T getTagObj() {
        return (T) mTagObj;
    }

    public void setTagObj(Object mTagObj) {
        this.mTagObj = mTagObj;
    }

    /**
     * 在订阅开始时调用
     */
    public void _doOnStart() {

    }

    /**
     * 判断是否需要在onNext方法下拦截
     */
    protected boolean hookNext() {
        return false;
    }

    /**
     * 判断是否需要在onComplete方法下拦截
     */
    protected boolean hookComplete() {
        return false;
    }

    /**
     * 判断是否需要在_onError方法下拦截
     */
    protected boolean hookError() {
        return false;
    }

    /**
     * 接收来自父类的通知
     * type:1-本地捕获的异常通知，手动触发；
     */
    protected void onCallbackFromParent(int type, Object... objects) {

    }

    protected abstract void _onNext(T t);

    protected abstract void _onCompleted();

    protected abstract void _onError(ErrorResponse errorResponse);

    /**
     * Negative codes mark local failures with no server response, and toErrorResponse sets the
     * http code to 0.
     */
    public enum ErrorConstant {
        ERROR_UNKNOW(-4, "出现异常，已记录到异常中心，我们会尽快与您联系"),
        ERROR_CONNECT(-3, "网络无法连接~\n别慌，尝试刷新页面"),
        ERROR_TIMEOUT(-2, "网络无法连接~\n别慌，尝试刷新页面"),
        ERROR_NETWORK(-1, "网络无法连接~\n别慌，尝试刷新页面");
        private int error_code;
        private String error_message;

        private ErrorConstant(int error_code, String error_message) {
            this.error_code = error_code;
            this.error_message = error_message;
        }

        public ErrorResponse toErrorResponse() {
            // For example, ERROR_TIMEOUT yields http code 0, code -2 and the shared network
            // message.
            return new ErrorResponse().setHttpCode(0).setCode(error_code).setMessage(error_message);
        }
    }
}
