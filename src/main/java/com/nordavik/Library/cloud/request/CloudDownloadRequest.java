/*
 * Fluent builder around one CloudDownloadService. The factories fix the HTTP method and listener,
 * and the setters copy server, path, session ID and target file into the service. execute starts
 * the service on a background executor, with the stored JSON as its body. Each builder wraps a
 * single AsyncTask, and an AsyncTask can run only once, so execute belongs once per builder.
 */
package com.nordavik.Library.cloud.request;

import com.nordavik.Library.cloud.callback.ICloudRequestListener;
import com.nordavik.Library.util.ThreadUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class CloudDownloadRequest {

    private CloudDownloadService cloudDownloadService = new CloudDownloadService();
    private JSONObject object;

    /**
     * 获取GET请求
     */
    public static CloudDownloadRequest getDownload(ICloudRequestListener listen){
        return new CloudDownloadRequest(listen, "GET");
    }

    /**
     * 获取POST请求
     */
    public static CloudDownloadRequest postDownload(ICloudRequestListener listen){
        return new CloudDownloadRequest(listen, "POST");
    }

    /**
     * 设置请求类型
     */
    private CloudDownloadRequest(ICloudRequestListener listen, String type){
        cloudDownloadService.setOnResponseListen(listen);
        cloudDownloadService.setMethod(type);
    }

    /**
     * 设置请求接口
     */
    public CloudDownloadRequest setCloudAPI(String api){
        cloudDownloadService.setCloudAPI(api);
        return this;
    }

    /**
     * 设置请求参数
     */
    public CloudDownloadRequest setRequestParam(JSONObject param){
        // Kept here rather than in the service because it is passed as the task argument at
        // execute; with no param set, the service sends no body.
        this.object = param;
        return this;
    }

    /**
     * 设置请求会话ID
     */
    public CloudDownloadRequest setRequestID(int seq){
        cloudDownloadService.setSessionID(seq);
        return this;
    }

    /**
     * 设置请求云端服务器
     */
    public CloudDownloadRequest setCloudServer(String server){
        cloudDownloadService.setCloudServer(server);
        return this;
    }

    /**
     * 设置请求文件
     */
    public CloudDownloadRequest setFile(File f) {
        cloudDownloadService.setFile(f);
        return this;
    }

    /**
     * 执行请求
     */
    public CloudDownloadRequest execute(){
        // A fresh thread pool of twice the best thread count is created on every execute; it is
        // shut down once the request is handed over, so its thread ends with the request.
        ExecutorService pool = Executors.newFixedThreadPool(ThreadUtils.calculateBestThreadCount() * 2);
        cloudDownloadService.executeOnExecutor(pool, object);
        pool.shutdown();
        return this;
    }


}
