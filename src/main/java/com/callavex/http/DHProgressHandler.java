/*
 * Runs a DHSubscriberListener's onStart on this Handler's Looper thread when a SUBSCRIBER_ON_START
 * message arrives, so a request's start can be reported from a background thread.
 */
package com.callavex.http;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

public class DHProgressHandler extends Handler {

    public static final int SUBSCRIBER_ON_START = 0x01;

    private DHSubscriberListener subscriberListener;

    public DHProgressHandler(@NonNull DHSubscriberListener subscriberListener) {
        this.subscriberListener = subscriberListener;
    }

    @Override
    public void handleMessage(Message msg) {

        // Any other what value is dropped without effect.
        switch (msg.what) {
            case SUBSCRIBER_ON_START:
                if (subscriberListener != null) subscriberListener.onStart();
                break;
        }
    }
}
