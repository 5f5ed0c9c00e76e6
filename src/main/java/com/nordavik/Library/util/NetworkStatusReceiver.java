/*
 * Turns each connectivity broadcast into one listener call, with a status code read fresh at that
 * moment.
 */
package com.nordavik.Library.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Tells its listener the network status (NetUtils.getNetworkStatus) each time connectivity changes.
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

    public interface OnNetworkChangeListener {
        void onNetworkChange(int status);
    }

    private OnNetworkChangeListener mListener;

    public NetworkStatusReceiver(OnNetworkChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The status comes from the ConnectivityManager when the broadcast arrives, not from the
        // intent's extras; with no listener the broadcast is ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && mListener != null) {
            mListener.onNetworkChange(NetUtils.getNetworkStatus(context));
        }
    }
}
