/*
 * Helpers for RxJava streams. One ends a stream when a chosen activity lifecycle event is
 * published. The other serves a value from the Hawk store before it falls back to a network
 * Observable, and can optionally save the network results.
 */
package com.cyvirel.quick.ui.rxjava;

import com.orhanobut.hawk.Hawk;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public final class RxHelper {


    /**
     * 控制observable生命周期
     *
     * 智能改变，不用再手动的unsubscribe()
     * @param event           当前的生命周期
     * @param lifeCylceObs    一个拥有生命周期信息的Observable
     * @param <T>             泛型
     * @return  对应的转化器
     */
    public static <T> Observable.Transformer<T, T> createTakeUntilTransformer(final ActivityLifeCycleEvent event,
                                                                              final PublishSubject<ActivityLifeCycleEvent> lifeCylceObs) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // 当Activity执行到对应event时，自动的终止掉当前的Observable
                return tObservable.takeUntil(lifeCylceObs.takeFirst(new Func1<ActivityLifeCycleEvent, Boolean>() {
                    @Override
                    public Boolean call(ActivityLifeCycleEvent activityLifeCycleEvent) {
                        return activityLifeCycleEvent.equals(event);
                    }
                }));
            }
        };
    }

    /**
     * 从缓存取数据
     *
     * @param key         将要取数据的KEY
     * @param fromNetwork 将要请求网络的Observable
     * @param save        网络上的数据将要写入缓存
     * @param networkOnly 只请求网络
     */
    public static <T> Observable<T> load(final String key,
                                         Observable<T> fromNetwork,
                                         boolean save,
                                         boolean networkOnly) {
        Observable<T> fromCache = Observable.unsafeCreate(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // For a missing key this emits nothing and completes, so concat moves on to the
                // network.
                T result = Hawk.get(key);
                if (result != null) {
                    subscriber.onNext(result);
                } else {
                    subscriber.onCompleted();
                }
            }
        });

        if (save) {
            // Each network item is written under key before it is passed on, so a later load with
            // the same key can serve it from the cache.
            fromNetwork = fromNetwork.map(new Func1<T, T>() {
                @Override
                public T call(T result) {
                    Hawk.put(key, result);
                    return result;
                }
            });
        }

        if (networkOnly) {
            return fromNetwork;
        }


        // concat subscribes to fromNetwork only after fromCache completes; when the cache emits a
        // value, takeFirst takes it and unsubscribes, so no network request is made.
        return Observable.concat(fromCache, fromNetwork)
                .takeFirst(new Func1<T, Boolean>() {
                    @Override
                    public Boolean call(T t) {
                        return t != null;
                    }
                });
    }


}
