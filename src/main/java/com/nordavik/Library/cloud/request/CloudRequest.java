package com.nordavik.Library.cloud.request;

import com.nordavik.Library.cloud.callback.ICloudRequestListener;
import com.nordavik.Library.util.ThreadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Fluent builder for a JSON request; call execute() only once, because the service is an
 * AsyncTask.
 */
public class CloudRequest {

    private CloudService cloudService = new CloudService();
    private JSONObject object;

    /**
     * 获取GET DELETE PUT POST请求
     */
    public static CloudRequest get(ICloudRequestListener listen) {
        // All factories differ only in the HTTP method string.
        return new CloudRequest(listen, "GET");
    }

    public static CloudRequest delete(ICloudRequestListener listen) {
        return new CloudRequest(listen, "DELETE");
    }

    public static CloudRequest post(ICloudRequestListener listen) {
        return new CloudRequest(listen, "POST");
    }

    public static CloudRequest put(ICloudRequestListener listen) {
        return new CloudRequest(listen, "PUT");
    }

    /**
     * 设置请求类型
     */
    private CloudRequest(ICloudRequestListener listen, String type) {
        cloudService.setOnResponseListen(listen);
        cloudService.setMethod(type);
    }

    /**
     * 设置请求接口
     */
    public CloudRequest setCloudAPI(String api) {
        cloudService.setCloudAPI(api);
        return this;
    }

    /**
     * 设置请求参数
     */
    public CloudRequest setRequestParam(JSONObject param) {
        // Null means no body is written.
        this.object = param;
        return this;
    }

    /**
     * 设置请求会话ID
     */
    public CloudRequest setRequestID(int seq) {
        cloudService.setSessionID(seq);
        return this;
    }

    /**
     * 设置请求云端服务器
     */
    public CloudRequest setCloudServer(String server) {
        cloudService.setCloudServer(server);
        return this;
    }

    /**
     * The UID is passed back unchanged in onRequestResponse.
     */
    public CloudRequest setDeviceUID(String uid){
        cloudService.setDeviceUID(uid);
        return this;
    }

    /**
     * 执行请求
     */
    public CloudRequest execute() {
        // A fresh thread pool of twice the best thread count is created on every execute; it is
        // shut down once the request is handed over, so its thread ends with the request.
        ExecutorService pool = Executors.newFixedThreadPool(ThreadUtils.calculateBestThreadCount() * 2);
        cloudService.executeOnExecutor(pool, object);
        pool.shutdown();
        return this;
    }

}
