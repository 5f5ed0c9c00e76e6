/*
 * Android Handler that turns SUBSCRIBER_ON_START messages into a call to the listener's onStart on
 * the handler's thread; other message codes are ignored.
 */
package com.cydara.subscribers;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

public class ProgressHandler extends Handler {
    public static final int SUBSCRIBER_ON_START = 0x01;

    private SubscriberListener subscriberListener;

    /**
     * Handler's no-argument constructor binds to the Looper of the thread that builds this object,
     * and it throws on a thread without one.
     */
    public ProgressHandler(@NonNull SubscriberListener subscriberListener) {
        this.subscriberListener = subscriberListener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case SUBSCRIBER_ON_START:
                if (subscriberListener != null) {
                    subscriberListener.onStart();
                }
                break;
            default:
                break;
        }
    }
}
