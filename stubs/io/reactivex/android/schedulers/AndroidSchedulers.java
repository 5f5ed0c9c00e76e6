// Stand-in for RxAndroid's AndroidSchedulers (io.reactivex.rxjava2:rxandroid is served only as an
// .aar, which the compile classpath can't take): mainThread() hands work on to the main Looper.
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

public final class AndroidSchedulers {
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    private AndroidSchedulers() {
    }

    /**
     * Unlike RxAndroid, no RxAndroidPlugins hook can replace this scheduler; every caller gets
     * this same main-thread one.
     */
    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }
}
