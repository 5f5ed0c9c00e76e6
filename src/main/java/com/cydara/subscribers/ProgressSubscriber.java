/*
 * RxJava Observer that passes one result or error on to a SubscriberListener and keeps the service
 * hub's path record in step. onSubscribe stores the Disposable, and onNext, onError and onComplete
 * each dispose it. A value clears all recorded paths. Errors record the path and are sorted into
 * three kinds. Server codes are passed on as they are, network failures may be retried, and other
 * failures get fixed local codes. onSubscriberStart posts through a ProgressHandler, so the
 * listener's onStart runs on the thread that built this subscriber.
 */
package com.cydara.subscribers;

import android.support.annotation.NonNull;
import android.util.Log;

import com.cydara.http.HttpMethods;
import com.cydara.utils.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.NoSuchAlgorithmException;

public class ProgressSubscriber<T> implements Observer<T> {
    private static final String TAG = "ProgressSubscriber";
    private SubscriberListener subscriberListener;
    private ProgressHandler handler;

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    private OnRetryListener onRetryListener;

    private Disposable disposable;

    public ProgressSubscriber(@NonNull SubscriberListener subscriberListener) {
        this.subscriberListener = subscriberListener;
        handler = new ProgressHandler(subscriberListener);
    }

    /**
     * Disposes only once; calls after disposal, or before onSubscribe has run, do nothing.
     */
    public void closeSubscriber() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            Log.e("wxy", "is gc");
            System.gc();
        }
    }

    @Override
    public void onComplete() {
        closeSubscriber();
    }

    @Override
    public void onError(Throwable e) {
        closeSubscriber();
        try {
            // A non-ApiException whose message parses as an int, such as "404", is also passed on
            // with that message; a null or non-numeric message throws into the catch.
            String msg = e.getMessage();
            // The server's own code (an ApiException, e.g. "109013E9") goes to the listener as-is.
            // Anything else is handled in the catch block.
            if (!(e instanceof ApiException)) Integer.valueOf(msg);//服务器主动上报的错误码
            if (subscriberListener != null) {
                subscriberListener.onError(e.getMessage(), e);
            }
        } catch (Exception e1) {
            //服务器没有主动上报的错误码
            //本地的异常
            //自定义处理网络失败异常,当前遇到的有 java.net.SocketException,java.net.SocketTimeoutException,java.net.ConnectException,给暂时用这几个写吧
            if ((e instanceof SocketException) || (e instanceof SocketTimeoutException) || (e instanceof ConnectException)) {
                // For network failures a successful onRetry returns without telling the listener
                // about the error.
                HttpMethods.getInstance().getServiceHub().addRunedPath();
                if (onRetryListener != null) {
                    try {
                        onRetryListener.onRetry();
                        return;
                    } catch (Exception e2) {
                        // If onRetry throws, the failure is logged and falls through to the
                        // listener with code 30401002.
                        Log.e(TAG, "Throwable:__onRetry" + e.toString());

                    }
                }
                if (subscriberListener != null) {
                    subscriberListener.onError("30401002", e);
                }
            } else {//其他错误
                // Every other local failure records the path and is reported with code 30401003.
                Log.e(TAG, "Throwable:" + e.toString());
                HttpMethods.getInstance().getServiceHub().addRunedPath();
                if (subscriberListener != null) {
                    subscriberListener.onError("30401003", e);
                }
            }
        }
    }

    @Override
    public void onNext(T t) {
        closeSubscriber();
        // A successful value resets the path record that addRunedPath adds to on failures.
        HttpMethods.getInstance().getServiceHub().clearAllPath();
        if (subscriberListener != null) {
            subscriberListener.onNext(t);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    public void onSubscriberStart() {
        if (handler != null) {
            // Posting instead of calling onStart directly makes onStart run on the handler's
            // thread.
            handler.obtainMessage(ProgressHandler.SUBSCRIBER_ON_START).sendToTarget();
        }
    }

    /**
     * onError catches anything onRetry throws and falls back to reporting the network error.
     */
    public interface OnRetryListener {
        void onRetry() throws UnsupportedEncodingException, NoSuchAlgorithmException;
    }
}
