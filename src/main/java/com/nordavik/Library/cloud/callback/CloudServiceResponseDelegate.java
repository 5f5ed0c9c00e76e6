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
 * No-op base for ICloudServiceResponseListen so callers override only the callbacks they need.
 */
public abstract class CloudServiceResponseDelegate implements ICloudServiceResponseListen {

    /**
     * CloudPlatform calls this with the request ID as the first argument and the HTTP code as the
     * second.
     */
    @Override
    public void onResponse(int code, int seq) {

    }

    @Override
    public void onResponse(int code, int seq, String msg) {

    }

    /**
     * Parameter names here are swapped relative to the interface; positional values are what
     * count.
     */
    @Override
    public void cloudBindInfoOnResponse(int code, int seq, CloudDeviceBindInfo cloudDeviceBindInfo) {

    }

    /**
     * The second and third parameter names are swapped against the interface declaration.
     */
    @Override
    public void cloudServiceAccessOnResponse(CloudDeviceAction cloudDeviceAction, int seq, int code) {

    }

    @Override
    public void cloudEventOnResponse(CloudEventBean cloudEventBean, int code, int seq) {

    }

    @Override
    public void cloudEventOnResponse(CloudGroupEvent cloudGroupEvent, int code, int seq) {

    }

    @Override
    public void cloudEventResourceOnResponse(CloudResourceInfo cloudResourceInfo, int code, int seq) {

    }

    @Override
    public void cloudResourceOnResponse(File file, int code, int seq) {

    }

    /**
     * The interface names the second argument code and the third seq; here they are named the
     * other way round.
     */
    @Override
    public void onResponse(List<CloudDeviceInfo> list, int seq, int code) {

    }


}
