/*
 * Turns certificate data returned by functions in the "native-lib" native library into
 * InputStreams for key and certificate loading. Client data arrives Base64-encoded and is decoded
 * to raw bytes, which AcceptAllTrustManager reads as a PKCS12 store. CA data is passed on as the
 * string's bytes for CertificateFactory. Each getter returns a new stream.
 */
package com.peltanix.utils.request;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class SSLKey {
    private static InputStream bytesToStream(byte[] array){
        return new ByteArrayInputStream(array);
    }

    private static InputStream stringToStream(String str){
        return new ByteArrayInputStream(str.getBytes());
    }

    private static native String getClientCerData();
    private static native String getCACerData();
    private static native String getProdClientCerData();
    private static native String getProdCACerData();
    private static native String getDevClientCerData();
    private static native String getDevCACerData();

    public static InputStream getClientCer(){
        // getBytes uses the default charset, which is enough for Base64 text; Base64.decode throws
        // IllegalArgumentException on malformed input.
        byte[] data = Base64.decode(getClientCerData().getBytes(),Base64.NO_WRAP);
        return bytesToStream(data);
    }

    public static InputStream getCACer(){
        return stringToStream(getCACerData());
    }

    public static InputStream getProdClientCer(){
        byte[] data = Base64.decode(getProdClientCerData().getBytes(),Base64.NO_WRAP);
        return bytesToStream(data);
    }

    public static InputStream getProdCACer(){
        return stringToStream(getProdCACerData());
    }

    public static InputStream getDevClientCer(){
        byte[] data = Base64.decode(getDevClientCerData().getBytes(),Base64.NO_WRAP);
        return bytesToStream(data);
    }

    public static InputStream getDevCACer(){
        return stringToStream(getDevCACerData());
    }

    static {
        // Runs when the class initialises, so the library is loaded before any native method can
        // be called.
        System.loadLibrary("native-lib");
    }
}
