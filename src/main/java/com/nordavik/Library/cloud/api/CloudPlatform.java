/*
 * Sends two kinds of cloud request, a GET for the platform version and a POST of a feedback record
 * with base64 file attachments, and relays each reply to an optional ICloudServiceResponseListen.
 * Both requests share one ICloudRequestListener. That listener forwards only the request ID
 * (FLAG_PLATFORM_VERSION or FLAG_CUSTOMER_FEEDBACK) and the response code, and drops the response
 * body. Replies arrive through the services' onPostExecute, so forwarding happens after the
 * background request has finished.
 */
package com.nordavik.Library.cloud.api;

import android.util.Base64;

import com.nordavik.Library.cloud.callback.ICloudRequestListener;
import com.nordavik.Library.cloud.callback.ICloudServiceResponseListen;
import com.nordavik.Library.cloud.request.CloudRequest;
import com.nordavik.Library.cloud.request.CloudServiceConfig;
import com.nordavik.Library.cloud.request.CloudUploadService;
import com.nordavik.Library.model.MediaFileInfo;
import com.nordavik.Library.util.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudPlatform {
    // customer feedback session
    public static final int FLAG_CUSTOMER_FEEDBACK = 1;
    // Platform version
    public static final int FLAG_PLATFORM_VERSION = 2;

    /**
     * Null when the no-argument constructor is used; replies are then dropped by the forwarding
     * listener.
     */
    private ICloudServiceResponseListen cloudServiceResponseListen;

    private ICloudRequestListener listener = new CloudRequestListenerImpl();
    private class CloudRequestListenerImpl implements ICloudRequestListener{
        @Override
        public void onRequestResponse(String uid, Object obj, int nCode, int seq) {
            if(cloudServiceResponseListen != null){
                // Only seq and code are passed on, and uid and the parsed response object are not,
                // so a receiver can tell the version reply from the feedback reply only by seq.
                cloudServiceResponseListen.onResponse(seq, nCode);
            }
        }
    }

    /**
     * Builds a GET on the version path of the tenant endpoint and starts it at once; the result
     * comes back through the listener with seq FLAG_PLATFORM_VERSION.
     */
    public void CheckPlatformVersion(){
        String server = CloudServiceConfig.ENDPOINT_TENANT_YSX();
        CloudRequest.get(listener).setCloudServer(server).setCloudAPI("/uid-identity/version")
                .setRequestID(FLAG_PLATFORM_VERSION)
                .execute();
    }

    /**
     * Builds {subject, body, attachments:[{filename, payload}]} and POSTs it. The attachments
     * array is put into tenant before it is filled, so the entries added in the loop still appear
     * in the sent JSON. If a file cannot be read, or the list is null, the exception ends the loop
     * and the request still goes out with the attachments built so far. An empty list sends an
     * empty attachments array.
     */
    public void RunFeedback(String subject, String body, List<MediaFileInfo> filePaths){

        JSONObject tenant = new JSONObject();
        JSONArray attachments = new JSONArray();

        try {
            tenant.put("subject", subject);
            tenant.put("body", body);
            tenant.put("attachments", attachments);
            JSONObject attachment = null;

            for(int i = 0 ; i < filePaths.size(); i++){
                attachment = new JSONObject();
                attachment.put("filename", filePaths.get(i).mediaName);
                attachment.put("payload", encodeBase64File(filePaths.get(i).mediaFile));
                attachments.put(i, attachment);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String server = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC_UNIDIRECTIONAL();
        CloudUploadService cloudUploadService = new CloudUploadService();
        cloudUploadService.setMethod("POST");
        cloudUploadService.setOnResponseListen(listener);
        cloudUploadService.setCloudServer(server);
        cloudUploadService.setCloudAPI("/custommgr/feedbacks");
        cloudUploadService.setSessionID(FLAG_CUSTOMER_FEEDBACK);
        // Each call creates a new thread pool sized at twice the best thread count, shut down once
        // the upload is handed over, so its thread ends with the upload.
        ExecutorService pool = Executors.newFixedThreadPool(ThreadUtils.calculateBestThreadCount() * 2);
        cloudUploadService.executeOnExecutor(pool, tenant);
        pool.shutdown();
    }

    /**
     * Reads the file into a buffer sized from File.length() and returns it as base64 with
     * Base64.DEFAULT, which inserts line breaks into the output.
     */
    private String encodeBase64File(File file) throws Exception {
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int)file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    public CloudPlatform() {
    }

    public CloudPlatform(ICloudServiceResponseListen cloudServiceResponseListen) {
        this.cloudServiceResponseListen = cloudServiceResponseListen;
    }

}
