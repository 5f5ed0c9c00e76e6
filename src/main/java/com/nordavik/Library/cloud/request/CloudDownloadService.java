package com.nordavik.Library.cloud.request;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;

import javax.net.ssl.HttpsURLConnection;

/**
 * Writes the response body to the set file and hands the File itself (not JSON) to the listener,
 * or null when the download failed.
 */
public class CloudDownloadService extends CloudService {
    private static final String TAG = "CloudService";

    private File file;

    @Override
    protected Object getResponse(Object obj) {
        // Skips JSON parsing, so the listener receives the File or null.
        return obj;
    }

    @Override
    protected Object responseData(HttpsURLConnection ulrConn) {
        try {
            ulrConn.getContentType();
            ulrConn.getURL().getFile();

            mResponseCode = ulrConn.getResponseCode();
            // Is -1 when the server sends no length, which makes the progress figure below
            // negative.
            int file_size = ulrConn.getContentLength();
            InputStream inStr = ulrConn.getInputStream();

            if (file != null) {
                Log.i(TAG, "path = " + file.toString());
                BufferedInputStream bis = new BufferedInputStream(inStr);
                OutputStream fos = new FileOutputStream(file);

                int len = -1;
                byte[] buffer = new byte[1024];
                int  loadNum = 0;
                while((len = bis.read(buffer)) != -1){
                    loadNum+=len;
                    fos.write(buffer, 0, len);
                    // Example: 512000 of 1024000 bytes gives 50%; a content length of 0 throws
                    // ArithmeticException, which is not caught here.
                    Log.i(TAG, "size = "+len+", 下载了= "+(loadNum*100/file_size)+"%\n");
                }

                bis.close();
                fos.close();
            }

            inStr.close();

            // without a target file nothing is written and no result is returned
            if (file == null) {
                // Returns null when no target file is set; after an IOException (an error status or
                // a broken download) null is returned too, as the file is missing or partly written.
                return null;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Log.i(TAG, "GameOver");
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
