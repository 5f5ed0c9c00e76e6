package com.cydara.subscribers;

/**
 * What a caller of HttpMethods hears: onStart when the request is sent, then onNext with the
 * reply or onError with an error code ("30401002" no server left, "30401003" local failure, else
 * the server's code).
 */
public abstract class SubscriberListener<T> {

    /**
     * Optional hook that does nothing unless overridden.
     */
    public void onStart() {
    }

    public abstract void onNext(T t);

    public abstract void onError(String error_code, Throwable throwable);
}
