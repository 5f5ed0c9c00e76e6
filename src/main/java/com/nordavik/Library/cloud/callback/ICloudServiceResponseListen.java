/*
 * Declares the callbacks through which cloud results reach the app, with a separate method or
 * overload for each payload type. CloudServiceResponseDelegate gives empty defaults for all of
 * them.
 */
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
 * Callback set for cloud service results; each callback gets the request's flag as seq and the
 * HTTP status as code.
 */
public interface ICloudServiceResponseListen {

    void onResponse(int seq, int code);

    void onResponse(int seq, int code, String msg);

    void cloudBindInfoOnResponse(int seq, int code, CloudDeviceBindInfo cloudDeviceBindInfo);

    void cloudServiceAccessOnResponse(CloudDeviceAction cloudDeviceAction, int seq, int code);

    /**
     * Two overloads share this name, so a call passing a literal null first argument needs a cast
     * to pick one.
     */
    void cloudEventOnResponse(CloudEventBean cloudEventBean, int seq, int code);

    void cloudEventOnResponse(CloudGroupEvent cloudGroupEvent, int seq, int code);

    void cloudEventResourceOnResponse(CloudResourceInfo cloudResourceInfo, int seq, int code);

    void cloudResourceOnResponse(File file, int seq, int code);

    void onResponse(List<CloudDeviceInfo> lstCloudDeviceInfo, int seq, int code);
}
