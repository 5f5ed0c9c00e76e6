/*
 * Adapts one RxJava request to a DHSubscriberListener: results and errors go to the listener after
 * the subscription is disposed, and when progress is wanted, the start is relayed through a
 * DHProgressHandler. The Disposable stored by onSubscribe is what closeSubscriber later disposes,
 * so onSubscribe must run before any result arrives.
 */
package com.callavex.http;

import android.support.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DHProgressSubscriber<T>  implements Observer<T> {

    private Disposable disposable;
    private DHProgressHandler handler;
    private DHSubscriberListener subscriberListener;
    private static final String TAG = "ProgressSubscriber";

    public DHProgressSubscriber(@NonNull DHSubscriberListener subscriberListener, boolean showProgress) {
        this.subscriberListener = subscriberListener;
        if (showProgress) {

            if (handler == null) {

                // new Handler() binds to the current thread's Looper, so with showProgress true
                // this must run on a thread that has one, and onStart later runs there; with
                // false, onSubscriberStart does nothing.
                handler = new DHProgressHandler(subscriberListener);
            }
        }
    }

    public void closeSubscriber() {

        if (disposable != null && !disposable.isDisposed()) {

            disposable.dispose();
            // Pending start messages are removed so onStart cannot be delivered after the result.
            if (handler != null) {

                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
        System.gc();
    }

    @Override
    public void onComplete() {

        closeSubscriber();
    }

    @Override
    public void onError(Throwable e) {

        closeSubscriber();
        if (subscriberListener != null) subscriberListener.onError(e);
    }

    @Override
    public void onNext(T t) {

        // Disposing before delivery means the first item ends the subscription, so each request
        // yields one onNext.
        closeSubscriber();
        if (subscriberListener != null) subscriberListener.onNext(t);
    }

    @Override
    public void onSubscribe(Disposable d) {

        this.disposable = d;
    }

    public void onSubscriberStart() {

        if (handler != null) {

            handler.obtainMessage(DHProgressHandler.SUBSCRIBER_ON_START).sendToTarget();
        }

    }
}
