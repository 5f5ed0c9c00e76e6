/*
 * Implements every ICloudServiceResponseListen callback with an empty body, so a subclass
 * overrides only the callbacks it needs. It is declared abstract, so it must be subclassed even
 * though it has no abstract methods.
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

public abstract class CloudServiceResponseDelegate implements ICloudServiceResponseListen {

    /**
     * CloudPlatform's forwarding listener calls only this two-argument form, so overriding it is
     * how version and feedback results are received.
     */
    @Override
    public void onResponse(int seq, int code) {

    }

    @Override
    public void onResponse(int seq, int code, String msg) {

    }

    @Override
    public void cloudBindInfoOnResponse(int seq, int code, CloudDeviceBindInfo cloudDeviceBindInfo) {

    }

    @Override
    public void cloudServiceAccessOnResponse(CloudDeviceAction cloudDeviceAction, int seq, int code) {

    }

    @Override
    public void cloudEventOnResponse(CloudEventBean cloudEventBean, int seq, int code) {

    }

    /**
     * The two cloudEventOnResponse overloads differ only in their first parameter, so an override
     * must name CloudGroupEvent or CloudEventBean exactly.
     */
    @Override
    public void cloudEventOnResponse(CloudGroupEvent cloudGroupEvent, int seq, int code) {

    }

    @Override
    public void cloudEventResourceOnResponse(CloudResourceInfo cloudResourceInfo, int seq, int code) {

    }

    @Override
    public void cloudResourceOnResponse(File file, int seq, int code) {

    }

    @Override
    public void onResponse(List<CloudDeviceInfo> list, int seq, int code) {

    }


}
