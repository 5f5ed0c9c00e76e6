/*
 * Builds a CloudEventManager with a delegate that records each callback as text. It pulls the
 * private listener field out by reflection and calls its onRequestResponse directly with a reply
 * body, HTTP status 200 and a request flag. The recorded list shows which delegate method each
 * flag reaches, and that the flag and status pass through.
 */
package com.nordavik.Library.cloud.api;

import static org.junit.Assert.assertEquals;

import com.nordavik.Library.cloud.bean.CloudEventBean;
import com.nordavik.Library.cloud.bean.CloudGroupEvent;
import com.nordavik.Library.cloud.callback.CloudServiceResponseDelegate;
import com.nordavik.Library.cloud.callback.ICloudRequestListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cloud's requests end at the hidden certificate (CloudCertificateTest), so the replies are
 * handed to the manager's request listener as the request would hand them on.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudEventManagerTest {

    @Test
    public void repliesReachTheListenerWithTheirFlagAndStatus() throws Exception {
        // Each entry records the callback kind, flag and status, plus, for group replies, whether
        // an object was passed.
        List<String> heard = new ArrayList<>();
        CloudEventManager manager = new CloudEventManager(RuntimeEnvironment.getApplication(), new CloudServiceResponseDelegate() {
            @Override
            public void cloudEventOnResponse(CloudEventBean events, int flag, int status) {
                heard.add("events " + flag + " " + status);
            }

            @Override
            public void cloudEventOnResponse(CloudGroupEvent group, int flag, int status) {
                heard.add("group " + flag + " " + status + " " + (group != null));
            }

            @Override
            public void onResponse(int flag, int status) {
                heard.add("deleted " + flag + " " + status);
            }
        });
        // This field holds the ICloudRequestListener the manager's requests report to; reading it
        // lets replies be injected with no network.
        Field field = CloudEventManager.class.getDeclaredField("listener");
        field.setAccessible(true);
        ICloudRequestListener replies = (ICloudRequestListener) field.get(manager);

        // An empty body with FLAG_DEVICE_EVENTS still reaches the events callback.
        replies.onRequestResponse(null, new JSONObject(), 200, CloudEventManager.FLAG_DEVICE_EVENTS);
        replies.onRequestResponse(null, new JSONObject(), 200, CloudEventManager.FLAG_DEL_DEVICE_EVENTS);
        // A body that is a JSON array reaches the manager as {"Response": body}.
        replies.onRequestResponse(null, new JSONObject().put("Response", "[{\"event_id\":\"e1\",\"type\":\"motion_event\"}]"),
                200, CloudEventManager.FLAG_DEVICE_GROUP_EVENTS);

        // The expected 1, 7 and 8 are the three flags passed above, so each reply is routed by its
        // flag; group is non-null because the array body was parsed.
        assertEquals(Arrays.asList("events 1 200", "deleted 7 200", "group 8 200 true"), heard);
    }
}
