/*
 * Sends camera-event requests to the cloud service: listing, fetching, downloading and deleting a
 * device's events and their resources, plus the newest grouped event. Each public method builds a
 * path from the device and event IDs and the saved access token, then fires an asynchronous
 * CloudRequest tagged with one of the FLAG_ values. Every reply comes back through the single
 * inner listener, which switches on that flag, turns the reply into a bean, File or bare status
 * code, and passes it to the optional ICloudServiceResponseListen. The token is read from the
 * login preferences once, in the constructor.
 */
package com.nordavik.Library.cloud.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordavik.Library.cloud.bean.CloudEventBean;
import com.nordavik.Library.cloud.bean.CloudEventDetailInfo;
import com.nordavik.Library.cloud.bean.CloudGroupEvent;
import com.nordavik.Library.cloud.bean.CloudResourceInfo;
import com.nordavik.Library.cloud.callback.ICloudRequestListener;
import com.nordavik.Library.cloud.callback.ICloudServiceResponseListen;
import com.nordavik.Library.cloud.request.CloudDownloadRequest;
import com.nordavik.Library.cloud.request.CloudRequest;
import com.nordavik.Library.cloud.request.CloudServiceConfig;

import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudEventManager {

    /**
     * These values are passed to setRequestID and come back as apiFlag in the listener, where the
     * switch uses them to choose the parser, so each must stay distinct within this class.
     */
    public static final int FLAG_DEVICE_EVENTS = 1;                    //获取设备事件（事件列表）
    public static final int FLAG_DEVICE_EVENT = 2;                     //获取设备事件的详细信息
    public static final int FLAG_DEVICE_EVENTS_RESOURCES = 3;          //获取设备事件的所有资源
    public static final int FLAG_DEVICE_EVENT_RESOURCES = 4;           //下载设备某事件的某资源
    public static final int FLAG_DEL_DEVICE_EVENT = 5;                 //删除设备某事件
    public static final int FLAG_DEL_DEVICE_PART_EVENTS = 6;           //删除设备部分事件 events_ids
    public static final int FLAG_DEL_DEVICE_EVENTS = 7;                //删除设备的全部事件

    public static final int FLAG_DEVICE_GROUP_EVENTS = 8;                 //获取设备分组事件 (最新一个分组事件)



    /**
     * Stays null when the one-argument constructor is used, which is why every callback checks it
     * before calling.
     */
    private ICloudServiceResponseListen cloudServiceResponseListen;

    /**
     * One listener serves every request this manager sends; only the apiFlag tells the replies
     * apart, since they can arrive in any order.
     */
    private CloudRequestListenerImpl listener = new CloudRequestListenerImpl();

    /**
     * Assigned only in the constructor, so a token saved by a later login is seen only by a new
     * instance; if no token was saved it is null and the paths carry the text "access_token=null".
     */
    private String accessToken;

    /**
     * Reads ACCESS_TOKEN from the preferences that CloudLoginRegister writes after a successful
     * login.
     */
    public CloudEventManager(Context mContext) {
        accessToken = CloudLoginRegister.getAccountInfo(mContext, CloudLoginRegister.ACCESS_TOKEN);
    }

    /**
     * Chains to the one-argument constructor first so the token is loaded before the listener is
     * stored.
     */
    public CloudEventManager(Context mContext, ICloudServiceResponseListen responseListen) {
        this(mContext);
        cloudServiceResponseListen = responseListen;
    }



    /**
     * The reply reaches the caller only as onResponse(FLAG_DEL_DEVICE_EVENT, code), with no body
     * parsed.
     */
    public void deleteCloudDeviceEvent(String deviceID, String eventID) {
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC();
        String cloudAPI = "/device-app/" + deviceID + "/events/" + eventID + "?access_token=" + accessToken;

        CloudRequest.delete(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(FLAG_DEL_DEVICE_EVENT)
                .execute();
    }


    /**
     * Deletes all of the device's events; the flag is sent as keep_not_read twice, in the JSON
     * body and in the query, so for true the path ends "events?access_token=T&keep_not_read=true".
     */
    public void deleteCloudDeviceEvents(String deviceID, boolean isDelNotRead) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("keep_not_read", isDelNotRead);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both bulk deletes use the unidirectional endpoint, while the single-event delete and all
        // reads use ENDPOINT_TENANT_YSX_IPC.
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC_UNIDIRECTIONAL();
        String cloudAPI = "/device-app/" + deviceID + "/events?access_token=" + accessToken;

        cloudAPI = cloudAPI + "&keep_not_read=" + isDelNotRead;

        CloudRequest.delete(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestParam(jsonObject)
                .setRequestID(FLAG_DEL_DEVICE_EVENTS)
                .execute();
    }


    /**
     * Same path and DELETE verb as the full delete; only the events_id array in the body and the
     * request ID differ, so the body decides which events go.
     */
    public void deleteCloudDeviceEventsByEventIDs(String deviceID, JSONArray eventIDs) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("events_id", eventIDs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC_UNIDIRECTIONAL();
        String cloudAPI = "/device-app/" + deviceID + "/events?access_token=" + accessToken;

        CloudRequest.delete(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestParam(jsonObject)
                .setRequestID(FLAG_DEL_DEVICE_PART_EVENTS)
                .execute();
    }



    /**
     * The reply is routed by FLAG_DEVICE_EVENT to analysisDeviceEvent, which parses it into
     * CloudEventDetailInfo and logs it.
     */
    public void getCloudDeviceEvent(String deviceID, String eventID) {
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC();
        String cloudAPI = "/device-app/" + deviceID + "/events/" + eventID + "?access_token=" + accessToken;

        CloudRequest.get(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(FLAG_DEVICE_EVENT)
                .execute();
    }


    /**
     * startTime, endTime and count go into the query unchanged as begin, end and limit, so the
     * caller must give them in the server's units.
     */
    public void getCloudDeviceEventList(String deviceID, long startTime, long endTime, int count) {
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC();
        String cloudAPI = "/device-app/" + deviceID + "/events?access_token=" + accessToken + "&begin=" + startTime
                + "&end=" + endTime + "&limit=" + count;

        // Appended after the time range, so every list request asks only for motion events with
        // their details.
        cloudAPI = cloudAPI + "&type=motion_event&detail=true";//只检索移动事件

        CloudRequest.get(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(FLAG_DEVICE_EVENTS)
                .execute();
    }


    /**
     * The body is written into resourceFile, and the listener receives that File as the reply
     * object, which analysisResources casts back.
     */
    public void getCloudDeviceEventResource(String deviceID, String eventID, String resourceID, File resourceFile) {
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC();
        String cloudAPI = "/device-app/" + deviceID + "/events/" + eventID + "/resources/" + resourceID + "?access_token=" + accessToken;

        CloudDownloadRequest.getDownload(listener)
                .setFile(resourceFile)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(FLAG_DEVICE_EVENT_RESOURCES)
                .execute();
    }


    /**
     * The reply lists the event's resources; analysisDeviceEventResources keeps one image ID and
     * one video ID from it.
     */
    public void getCloudDeviceEventResourceList(String deviceID, String eventID) {
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC();
        String cloudAPI = "/device-app/" + deviceID + "/events/" + eventID + "/resources?access_token=" + accessToken;

        CloudRequest.get(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(FLAG_DEVICE_EVENTS_RESOURCES)
                .execute();
    }


    /**
     * timezone and tz_minute are sent as given so the server can group events by local time; the
     * listener gets at most the first group.
     */
    public void getCloudGroupEvents(String deviceID, int timezone, int tz_minute) {
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC();
        String cloudAPI = "/device-app/" + deviceID + "/events/group?access_token=" + accessToken
                + "&type=motion_event&timezone=" + timezone + "&tz_minute=" + tz_minute;

        CloudRequest.get(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(FLAG_DEVICE_GROUP_EVENTS)
                .execute();
    }




    /**
     * Turns raw replies into beans. A null reply object is dropped without notifying the listener.
     */
    private class CloudRequestListenerImpl implements ICloudRequestListener {

        /**
         * Logs before the null check, so a dropped reply still leaves its status code and flag in
         * the log.
         */
        @Override
        public void onRequestResponse(String uid, Object o, int respondCode, int apiFlag) {
            Log.i("CloudService", "respondCode = " + respondCode + " : apiFlag = " + apiFlag);
            if (o == null) {
                return;
            }
            Log.i("CloudService", "o = " + o.toString() + " : respondCode = " + respondCode + " : apiFlag = " + apiFlag);

            // A flag not listed here, such as one from another manager, falls through and is
            // ignored.
            switch (apiFlag) {
                case FLAG_DEVICE_EVENT:
                    analysisDeviceEvent(o.toString(), respondCode, apiFlag);
                    break;
                case FLAG_DEVICE_EVENTS:

                    analysisDeviceEvents(o.toString(), respondCode, apiFlag);
                    break;
                case FLAG_DEVICE_EVENTS_RESOURCES:
                    analysisDeviceEventResources(o.toString(), respondCode, apiFlag);
                    break;
                case FLAG_DEVICE_EVENT_RESOURCES:
                    // Passed as the raw object, not as a string, because a download reply is the
                    // File itself.
                    analysisResources(o, respondCode, apiFlag);
                    break;
                case FLAG_DEVICE_GROUP_EVENTS:
                    analysisDeviceGroupEventResources(o.toString(), respondCode, apiFlag);
                    break;
                case FLAG_DEL_DEVICE_EVENT:
                case FLAG_DEL_DEVICE_PART_EVENTS:
                case FLAG_DEL_DEVICE_EVENTS:
                    // Delete replies carry no data the caller needs, so only the flag and status
                    // code are forwarded.
                    if (cloudServiceResponseListen != null) {
                        cloudServiceResponseListen.onResponse(apiFlag, respondCode);
                    }
                    break;
            }
        }

        /**
         * Parses whatever text arrives, whatever the status code, and only logs the result; no
         * listener method is called for this flag.
         */
        private void analysisDeviceEvent(String response, int respondCode, int apiFlag) {
            Gson gson = new Gson();
            CloudEventDetailInfo resultBean = gson.fromJson(response, CloudEventDetailInfo.class);
            Log.i("CloudService", "resultBean = " + resultBean.toString());
        }


        /**
         * On any status other than 200, or an empty body, an empty CloudEventBean is sent instead
         * of null, so the listener always gets an object to read.
         */
        private void analysisDeviceEvents(String response, int respondCode, int apiFlag) {
            CloudEventBean cloudEvents;
            if (respondCode == 200 && !TextUtils.isEmpty(response)) {
                Gson gson = new Gson();
                cloudEvents = gson.fromJson(response, CloudEventBean.class);
            } else {
                cloudEvents = new CloudEventBean();
            }

            if (cloudServiceResponseListen != null) {
                cloudServiceResponseListen.cloudEventOnResponse(cloudEvents, apiFlag, respondCode);
            }
        }


        /**
         * The listener is called in both branches; without a "resource" array it gets an empty
         * CloudResourceInfo with no event ID set.
         */
        private void analysisDeviceEventResources(String response, int respondCode, int apiFlag) {
            CloudResourceInfo cloudResourceInfo = new CloudResourceInfo();
            JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(response).getAsJsonObject();
            JsonArray resources = json.getAsJsonArray("resource");

            if (resources != null) {
                // When several resources share a type, the last one in the array wins because each
                // match overwrites the field.
                Iterator it = resources.iterator();
                while (it.hasNext()) {
                    JsonElement e = (JsonElement) it.next();
                    JsonObject object = e.getAsJsonObject();
                    Log.i("CloudService", "object = " + object.toString());

                    // get(...).toString() returns JSON text with its quotes, so "image/jpeg"
                    // becomes "\"image/jpeg\"", which still contains "image"; the same quoting is
                    // why the IDs have their quotes stripped, turning "\"abc\"" into abc.
                    if (object.get("content-type").toString().contains("image")) {
                        cloudResourceInfo.imageResourceID = object.get("resource_id").toString().replace("\"", "");
                    }
                    if (object.get("content-type").toString().contains("video")) {
                        cloudResourceInfo.videoResourceID = object.get("resource_id").toString().replace("\"", "");
                    }
                }
                // Read only when the resource array exists; the else branch leaves eventID unset.
                cloudResourceInfo.eventID = json.get("event_id").toString().replace("\"", "");

                if (cloudServiceResponseListen != null) {
                    cloudServiceResponseListen.cloudEventResourceOnResponse(cloudResourceInfo, apiFlag, respondCode);
                }
                Log.i("CloudService", "cloudResourceInfo = " + cloudResourceInfo.toString());
            } else {
                if (cloudServiceResponseListen != null) {
                    cloudServiceResponseListen.cloudEventResourceOnResponse(cloudResourceInfo, apiFlag, respondCode);
                }
            }

        }


        /**
         * The reply is a JSON array held as an escaped string inside {"Response":"..."}. Stripping
         * the wrapper (its head and its closing quote and brace) and every backslash leaves the
         * bare array text.
         */
        private void analysisDeviceGroupEventResources(String response, int respondCode, int apiFlag) {
            CloudGroupEvent groupEvent = null;
            // 去掉外层的 Response 包装和转义字符，得到事件数组
            String eventArray = response.replace("{\"Response\":\"", "").replaceAll("\"}$", "").replace("\\", "");

            // For the reply {"Response":"[{\"id\":1}]"} the replacements above give [{"id":1}]; a
            // non-200 status, an empty result or the text null skips parsing and leaves groupEvent
            // null.
            if (respondCode == 200 && !TextUtils.isEmpty(eventArray) && !eventArray.equals("null")) {
                JsonArray jsonArray = new JsonParser().parse(eventArray).getAsJsonArray();
                // Only the first element is used; an empty array leaves groupEvent null.
                if (jsonArray.size() > 0) {
                    groupEvent = new Gson().fromJson(jsonArray.get(0), CloudGroupEvent.class);
                }
            }

            // groupEvent may be null here, so the listener must handle a null event on
            // FLAG_DEVICE_GROUP_EVENTS.
            if (cloudServiceResponseListen != null) {
                cloudServiceResponseListen.cloudEventOnResponse(groupEvent, apiFlag, respondCode);
            }

        }


        /**
         * Relies on the download request giving a File as the reply object; any other type would
         * throw ClassCastException at this cast.
         */
        private void analysisResources(Object o, int respondCode, int apiFlag) {
            if (cloudServiceResponseListen != null) {
                cloudServiceResponseListen.cloudResourceOnResponse((File) o, apiFlag, respondCode);
            }
        }

    }

}
