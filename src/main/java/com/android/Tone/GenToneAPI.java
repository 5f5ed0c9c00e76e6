/*
 * Declares three static native entry points backed by the GenTone library, which is loaded when
 * the class initializes; a load failure is only printed, so later native calls throw
 * UnsatisfiedLinkError.
 */
package com.android.Tone;

public class GenToneAPI {
    public static native int mTest(byte[] cmd);

    public static native void GenInit(String path, String ipOrdomain);

    public static native long GenTone(byte[] data, short[] tone, int length, int mOptCode);
    static {
        try {
            System.loadLibrary("GenTone");
        } catch (UnsatisfiedLinkError e) {
            System.out.println("loadLibrary(GenTone),"+e.getMessage());
        }
    }
}
