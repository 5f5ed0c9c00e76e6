package com.nordavik.Library.util;

public class ThreadUtils {

    /**
     * One thread a processor core, at most 4.
     */
    public static int calculateBestThreadCount() {
        // 8 cores give 4 and 2 give 2. Never below 1.
        return Math.max(1, Math.min(4, Runtime.getRuntime().availableProcessors()));
    }
}
