package com.nordavik.Library.cloud.callback;

import com.nordavik.Library.cloud.bean.CloudDeviceAction;
import com.nordavik.Library.cloud.bean.CloudDeviceBindInfo;
import com.nordavik.Library.cloud.bean.CloudDeviceInfo;
import com.nordavik.Library.cloud.bean.CloudEventBean;
import com.nordavik.Library.cloud.bean.CloudGroupEvent;
import com.nordavik.Library.cloud.bean.CloudResourceInfo;

import java.io.File;
import java.util.List;

/**
 * Callback set for cloud service results; argument order of code and seq differs between methods,
 * so match by position.
 */
public interface ICloudServiceResponseListen {

    /**
     * CloudPlatform passes the request ID here first and the HTTP code second.
     */
    void onResponse(int code, int seq);

    void onResponse(int code, int seq, String msg);

    /**
     * Here seq comes before code, unlike the other callbacks.
     */
    void cloudBindInfoOnResponse(int seq, int code, CloudDeviceBindInfo cloudDeviceBindInfo);

    void cloudServiceAccessOnResponse(CloudDeviceAction cloudDeviceAction, int code, int seq);

    void cloudEventOnResponse(CloudEventBean cloudEventBean, int code, int seq);

    void cloudEventOnResponse(CloudGroupEvent cloudGroupEvent, int code, int seq);

    void cloudEventResourceOnResponse(CloudResourceInfo cloudResourceInfo, int code, int seq);

    void cloudResourceOnResponse(File file, int code, int seq);

    /**
     * Delivers the device list together with its result code and sequence.
     */
    void onResponse(List<CloudDeviceInfo> lstCloudDeviceInfo, int code, int seq);
}
