/*
 * Turns a Bitmap into Base64 JPEG text, and overrides requestData to send a request body over
 * HTTPS. requestData sets Content-Length, copies the body to the connection in 1024-byte chunks,
 * logs progress after each chunk, and returns false on an IOException.
 */
package com.nordavik.Library.cloud.request;

import android.graphics.Bitmap;
import android.util.Base64;

import com.nordavik.Library.util.L;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

public class CloudUploadService extends CloudService {

    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 40 on the 0–100 scale gives a smaller, lossy image, and Base64.DEFAULT wraps the
        // output with line breaks.
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    @Override
    protected boolean requestData(HttpsURLConnection con, String body) {
        // Content-Length counts the bytes in the platform's default charset, so multibyte
        // characters make it larger than body.length().
        byte[] out = body.getBytes();
        int length = out.length;
        con.setRequestProperty("Content-Length", String.valueOf(length));
        int len = 0;
        int sum = 0;
        byte[] buf = new byte[1024];
        InputStream in = null;
        try {
            in = new ByteArrayInputStream(body.getBytes());
            OutputStream outs = con.getOutputStream();
            while ((len = in.read(buf)) != -1) {
                outs.write(buf, 0, len);
                sum += len;
                // Integer progress: 1024 of 4096 bytes logs 25%. An empty body never enters the
                // loop, so no division by zero occurs.
                L.i("CloudUploadService", (sum * 100 / length) + "% " + ", len = " + len + " , sum = " + sum + " , total = " + length);
            }
            outs.flush();
            outs.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
