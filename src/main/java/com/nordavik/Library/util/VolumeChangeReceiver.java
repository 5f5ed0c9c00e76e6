/*
 * Forwards volume-change broadcasts to a listener given at construction. The static helpers
 * register the receiver on a Context for the "android.media.VOLUME_CHANGED_ACTION" action and
 * unregister it again. Each register call needs a matching unregister on the same Context.
 */
package com.nordavik.Library.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class VolumeChangeReceiver extends BroadcastReceiver {
    private OnVolumeListen mOnVolumeListen;

    public VolumeChangeReceiver(OnVolumeListen onVolumeListen) {
        mOnVolumeListen = onVolumeListen;
    }

    /**
     * 注册广播
     */
    public static void registerVolumeChangeReceiver(Context context,
                                                    VolumeChangeReceiver volumeChangeReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(volumeChangeReceiver, intentFilter);

    }

    /**
     * 解绑广播
     */
    public static void unRegisterVolumeChangeReceiver(Context context,
                                                      VolumeChangeReceiver volumeChangeReceiver) {
        // Android throws IllegalArgumentException if this receiver is not registered on the
        // context.
        context.unregisterReceiver(volumeChangeReceiver);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this action reaches the listener, whatever filter the receiver was registered with.
        // When the listener is null the event is dropped.
        if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) // 媒体音量改变才通知
            if (mOnVolumeListen !=null)
                mOnVolumeListen.onVolumeChange();


    }

    public interface OnVolumeListen {
        void onVolumeChange();
    }

}
