/*
 * Subscribes RxJava request observables with shared threading and token-refresh handling: work
 * runs on the io scheduler, results arrive on the Android main thread, and the subscriber's
 * _doOnStart runs at subscribe time. In the non-cache overloads, a wrapped HTTP 401 whose error
 * body carries code 10008 calls Api.refreshToken(); on success the original observable is
 * subscribed once more, and otherwise the original error is passed on. The lifecycle overloads
 * also cut the stream when the bound activity event fires. The cache overload hands loading to
 * RxHelper.load and has no token refresh.
 */
package com.ixlenia.app.http;

import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.exception.WrapException;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.BaseSubscriber;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.ui.rxjava.ActivityLifeCycleEvent;
import com.cyvirel.quick.ui.rxjava.RxHelper;

import retrofit2.HttpException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class HttpUtil {

    private HttpUtil() {
    }

    /**
     * Returns nothing, so the caller cannot unsubscribe or bind a lifecycle; a null observable or
     * subscriber makes the call a no-op.
     */
    public static <T> void request(Observable<T> observable, BaseSubscriber<T> baseSubscriber) {
        if (observable == null || baseSubscriber == null) {
            return;
        }
        //onErrorResumeNext 接续原本事件继续往下传递 onErrorReturn 返回数据继续往下传递
        observable.onErrorResumeNext(throwable -> {
            //WrapException 会包装原始异常
            Throwable lastThrowable = throwable instanceof WrapException ? throwable.getCause() : throwable;
            ErrorResponse errorResponse;
            // The non-short-circuit "| true" makes that clause always true, so it only assigns
            // errorResponse; the real null check comes two clauses later. Example: a 401 with body
            // code 10008 refreshes the token, a 401 with code 10001 passes through unchanged, and
            // a 500 never triggers a refresh.
            if (throwable instanceof WrapException
                    && lastThrowable instanceof HttpException
                    && ((errorResponse = JsonUtils.read(((WrapException) throwable).response_body, ErrorResponse.class)) != null | true)
                    && ((HttpException) lastThrowable).code() == 401
                    && errorResponse != null
                    && errorResponse.code == 10008) {
                //刷新 AccessToken
                return Api.refreshToken().flatMap(response -> {
                    // The original observable is used here, not the chain with error handling, so
                    // a second 401 after a refresh reaches the subscriber as an error instead of
                    // looping.
                    if (response.success && response.getData() != null) {
                        //刷新成功, 重新发起请求
                        return observable;
                    }
                    // A refresh that answers without success or without data forwards the original
                    // 401, not the refresh response; if refreshToken itself fails, its own error
                    // propagates.
                    return Observable.error(throwable);
                });
            }
            return Observable.error(throwable);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(baseSubscriber::_doOnStart)
                .subscribe(baseSubscriber);
    }

    /**
     * The subscription is bound to the DESTROY event by default.
     */
    public static <T> Subscription request(Observable<T> observable, BaseSubscriber<T> baseSubscriber, PublishSubject<ActivityLifeCycleEvent> lifeCycleSubject) {
        return request(observable, baseSubscriber, ActivityLifeCycleEvent.DESTROY, lifeCycleSubject);
    }

    public static <T> Subscription request(Observable<T> observable, BaseSubscriber<T> baseSubscriber, ActivityLifeCycleEvent bindEvent, PublishSubject<ActivityLifeCycleEvent> lifeCycleSubject) {
        // Builds a transformer that ends the stream once lifeCycleSubject emits bindEvent.
        Observable.Transformer<T, T> transformer = RxHelper.createTakeUntilTransformer(bindEvent, lifeCycleSubject);
        //onErrorResumeNext 接续原本事件继续往下传递 onErrorReturn 返回数据继续往下传递
        return observable.onErrorResumeNext(throwable -> {
            //WrapException 会包装原始异常
            Throwable lastThrowable = throwable instanceof WrapException ? throwable.getCause() : throwable;
            ErrorResponse errorResponse;
            if (throwable instanceof WrapException
                    && lastThrowable instanceof HttpException
                    && ((errorResponse = JsonUtils.read(((WrapException) throwable).response_body, ErrorResponse.class)) != null | true)
                    && ((HttpException) lastThrowable).code() == 401
                    && errorResponse != null
                    && errorResponse.code == 10008) {
                //刷新 AccessToken
                return Api.refreshToken().flatMap(response -> {
                    if (response.success && response.getData() != null) {
                        //刷新成功, 重新发起请求
                        return observable;
                    }
                    return Observable.error(throwable);
                });
            }
            return Observable.error(throwable);
        }).compose(transformer).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    // Logs the thread name, which shows that this callback runs on the subscribing
                    // thread.
                    Log.d("Rxjava", "HttpUtil doOnSubscribe: %s", Thread.currentThread().getName());
                    baseSubscriber._doOnStart();
                })
                .subscribe(baseSubscriber);
    }


    /**
     * 请求带本地缓存
     * @param observable             rx请求封装
     * @param baseSubscriber         subscriber
     * @param cacheKey               唯一键
     * @param bindEvent              解绑生命周期
     * @param lifeCycleSubject       生命周期
     * @param firstRequestNetwork    第一次请求是否直接取网络数据
     * @param immediatelyCrashIfLoadCacheError   本地缓存读取失败时是否立即执行崩溃处理
     * @param <T>                    泛型
     * @return 订阅
     */
    public static <T> Subscription request(Observable<T> observable, BaseSubscriber<T> baseSubscriber, String cacheKey, ActivityLifeCycleEvent bindEvent, PublishSubject<ActivityLifeCycleEvent> lifeCycleSubject, boolean firstRequestNetwork, boolean immediatelyCrashIfLoadCacheError) {
        // The lifecycle cut is applied to the network observable before it is passed to
        // RxHelper.load, which picks between cache and network using cacheKey and the two flags.
        Observable.Transformer<T, T> transformer = RxHelper.createTakeUntilTransformer(bindEvent, lifeCycleSubject);
        return RxHelper.load(cacheKey, observable.compose(transformer), firstRequestNetwork, immediatelyCrashIfLoadCacheError)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(baseSubscriber::_doOnStart)
                .subscribe(baseSubscriber);
    }
}
