package com.callavex.http;

/**
 * What a caller of DHSender hears: onStart when the request is sent (only when a progress was
 * asked for), then onNext with the reply or onError with the failure.
 */
public abstract class DHSubscriberListener<T> {

    /**
     * Empty by default. Override only to react to the request going out.
     */
    public void onStart() {
    }

    public abstract void onNext(T t);

    public abstract void onError(Throwable e);
}
