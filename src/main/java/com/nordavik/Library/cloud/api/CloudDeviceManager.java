/*
 * Talks to the cloud device service. Each public method builds a REST path from the stored account
 * ID and access token, optionally adds a JSON body, and sends it through CloudRequest tagged with
 * one FLAG_ request ID. Every request shares one CloudRequestListenerImpl, which switches on that
 * ID to pick a parser and passes the parsed reply to the optional ICloudServiceResponseListen. The
 * credentials are read only in the constructor, so a manager keeps whatever values
 * CloudLoginRegister returned at that moment. No public method returns data; results arrive only
 * through the listener.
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
import com.nordavik.Library.cloud.bean.CloudDeviceAction;
import com.nordavik.Library.cloud.bean.CloudDeviceBindInfo;
import com.nordavik.Library.cloud.bean.CloudDeviceInfo;
import com.nordavik.Library.cloud.callback.ICloudRequestListener;
import com.nordavik.Library.cloud.callback.ICloudServiceResponseListen;
import com.nordavik.Library.cloud.request.CloudRequest;
import com.nordavik.Library.cloud.request.CloudServiceConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理云平台的设备
 *
 */
public class CloudDeviceManager {

    /** 添加设备 */
    public static final int FLAG_ASSOCIATE_DEVICE = 1;
    /** 批量添加设备 */
    public static final int FLAG_ASSOCIATE_DEVICES = 2;
    /** 获取设备列表 */
    public static final int FLAG_GET_ASSOCIATE_LIST = 3;
    /** 删除设备 */
    public static final int FLAG_DEL_ASSOCIATE_DATA = 4;
    /** 从云端查询设备关联的账号 */
    public static final int FLAG_SELECT_ASSOCIATE_DATA = 5;
    /** 设备获取云服务 */
    public static final int FLAG_GET_CLOUD_SERVICE = 6;
    /** 手机推送开启云服务 */
    public static final int FLAG_CLOUD_SERVICE_PUSH = 7;
    /** 获取云服务接入信息 */
    public static final int FLAG_CLOUD_SERVICE_ACCESS = 8;
    /** 设备获取推送属性 */
    public static final int FLAG_CLOUD_DEVICE_ATTRIBUTE = 9;
    /** 设备获取绑定信息 */
    public static final int FLAG_DEVICE_BIND_INFO = 10;

    /**
     * Set only by the constructors and spliced into request paths: accountID fills the /accounts/
     * segment and accessToken fills the access_token query parameter.
     */
    private String accountID,accessToken;

    /**
     * Optional receiver of parsed results; it stays null with the one-argument constructor, and
     * then every handler skips delivery.
     */
    private ICloudServiceResponseListen cloudServiceResponseListen;
    /**
     * One instance is handed to every request this manager sends; requests are tagged through
     * setRequestID, and the apiFlag the listener receives selects the parser.
     */
    private CloudRequestListenerImpl listener = new CloudRequestListenerImpl();

    /**
     * Loads the saved access token and account ID through CloudLoginRegister; without a listener,
     * requests still go out but no result reaches the caller.
     */
    public CloudDeviceManager(Context context) {
        accessToken = CloudLoginRegister.getAccountInfo(context, CloudLoginRegister.ACCESS_TOKEN);
        accountID = CloudLoginRegister.getAccountInfo(context, CloudLoginRegister.ACCOUNT_ID);
    }

    /**
     * Runs the credential-loading constructor first, then registers the listener that receives
     * parsed results.
     */
    public CloudDeviceManager(Context context, ICloudServiceResponseListen listener) {
        this(context);
        cloudServiceResponseListen = listener;
    }

    /**
     * 云平台，添加或者更新设备
     * @param deviceInfo 设备信息
     */
    public void addOrUpdateDevice(CloudDeviceInfo deviceInfo) {
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC();

        // PUT to .../devices/{uid} puts the UID in the path, so the body carries only attributes
        // and type; e.g. account a1 and uid U1 give
        // /device-app/accounts/a1/devices/U1?access_token=....
        String cloudAPI = "/device-app/accounts/" + accountID + "/devices/" + deviceInfo.uid + "?access_token=" + accessToken;

        JSONObject object = new JSONObject();
        JSONArray jsonArrayAttr = new JSONArray();
        try {
            // Each attribute becomes a {name, type, value} object at the same index, which keeps
            // the list order; a null attributes list throws NullPointerException before any
            // request is sent.
            for(int i = 0 ; i < deviceInfo.attributes.size() ; i++){
                JSONObject jsonObjectAttr = new JSONObject();
                jsonObjectAttr.put("name",deviceInfo.attributes.get(i).name);
                jsonObjectAttr.put("type",deviceInfo.attributes.get(i).type);
                jsonObjectAttr.put("value",deviceInfo.attributes.get(i).value);

                jsonArrayAttr.put(i,jsonObjectAttr);
            }
            object.put("attributes", jsonArrayAttr);
            object.put("type", deviceInfo.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("CloudDeviceManager",object.toString());
        // Tagged FLAG_ASSOCIATE_DEVICE, so analysisCloudDevice parses the reply as a single
        // device.
        CloudRequest
                .put(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(FLAG_ASSOCIATE_DEVICE)
                .setRequestParam(object)
                .execute();
    }

    /**
     * 云平台，批量添加或者更新设备
     * @param deviceInfoList 设备信息列表
     */
    public void addOrUpdateDevice(List<CloudDeviceInfo> deviceInfoList) {
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC();

        // The batch form uses the collection path without a UID, so each device object in the body
        // carries its own uid.
        String cloudAPI = "/device-app/accounts/" + accountID+"/devices?access_token=" + accessToken;

        JSONObject object = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // Builds {devices:[{attributes:[...], type, uid}, ...]}; an empty list still sends
            // {devices:[]}.
            for(int i = 0 ; i < deviceInfoList.size() ; i++){
                JSONArray jsonArrayAttr = new JSONArray();

                for(int j = 0 ; j < deviceInfoList.get(i).attributes.size() ; j++){
                    JSONObject jsonObjectAttr = new JSONObject();
                    jsonObjectAttr.put("name",deviceInfoList.get(i).attributes.get(j).name);
                    jsonObjectAttr.put("type",deviceInfoList.get(i).attributes.get(j).type);
                    jsonObjectAttr.put("value",deviceInfoList.get(i).attributes.get(j).value);

                    jsonArrayAttr.put(j,jsonObjectAttr);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("attributes", jsonArrayAttr);
                jsonObject.put("type", deviceInfoList.get(i).type);
                jsonObject.put("uid", deviceInfoList.get(i).uid);
                jsonArray.put(i,jsonObject);
            }
            object.put("devices", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("CloudDeviceManager",object.toString());
        // FLAG_ASSOCIATE_DEVICES sends the reply to analysisCloudDevices, the same parser the list
        // query uses.
        CloudRequest
                .put(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(FLAG_ASSOCIATE_DEVICES)
                .setRequestParam(object)
                .execute();
    }

    /**
     * 开启关闭云服务
     * @param isClouPush 是否开启关闭云服务
     * @param uid 设备uid
     */
    public void cloudServicePushControl(boolean isClouPush,String uid) {

        // The on/off switch is written as a single attribute named motion_event, of type bool,
        // whose value is isClouPush.
        JSONObject object = new JSONObject();
        try {
            object.put("name", "motion_event");
            object.put("type", "bool");
            object.put("value", isClouPush);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC();

        // PUT to the device's attributes path; analysisCloudPush parses the reply into a
        // CloudDeviceAction only on HTTP 200.
        String cloudAPI = "/device-app/accounts/" + accountID+"/devices/"+uid+"/attributes?access_token=" + accessToken;

        CloudRequest
                .put(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(FLAG_CLOUD_SERVICE_PUSH)
                .setRequestParam(object)
                .execute();
    }

    /**
     * 设备开启云服务
     * @param uid 设备uid
     */
    public void deviceGetCloudService(String uid) {
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC();

        String cloudAPI = "/device-app/accounts/" + accountID+"/devices/"+uid+"/actions?access_token=" + accessToken;

        // The body holds the fixed strings token and cloudstorage_beta as its token and type
        // fields.
        JSONObject object = new JSONObject();
        try {
            object.put("token", "token");
            object.put("type", "cloudstorage_beta");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as POST to the actions collection; the reply is reduced to a status code by
        // analysisGetCloudService.
        CloudRequest
                .post(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(FLAG_GET_CLOUD_SERVICE)
                .setRequestParam(object)
                .execute();
    }

    /**
     * 设备接入云平台
     * @param uid 设备uid
     */
    public void getCloudDeviceAccess(String uid) {
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC();

        // GET on the cloudstorage_beta action path, the same type the POST in
        // deviceGetCloudService sends; on 200 the reply becomes a CloudDeviceAction, otherwise the
        // listener gets null with the status code.
        String cloudAPI = "/device-app/accounts/" + accountID+"/devices/"+uid+"/actions/cloudstorage_beta?access_token=" + accessToken;

        CloudRequest
                .get(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(FLAG_CLOUD_SERVICE_ACCESS)
                .execute();
    }

    /**
     * 查看开启推送服务的云服务列表
     * @param uid 设备uid
     */
    public void getCloudDeviceAttribute(String uid , String type) {
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC();

        // This path has no account segment, only /device-app/{uid}/attributes/{type}, and still
        // carries the access token.
        String cloudAPI = "/device-app/"+uid+"/attributes/"+type+"?access_token=" + accessToken;

        CloudRequest
                .get(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(FLAG_CLOUD_DEVICE_ATTRIBUTE)
                .execute();
    }

    /**
     * 查看设备列表
     */
    public void getCloudDeviceList() {
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC();

        // Same path as the batch add but sent as GET; both replies go to analysisCloudDevices,
        // which reads the devices array.
        String cloudAPI = "/device-app/accounts/" + accountID+"/devices?access_token=" + accessToken;

        CloudRequest
                .get(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(FLAG_GET_ASSOCIATE_LIST)
                .execute();
    }

    /**
     * 云平台，查询uid绑定信息
     * @param uid 设备uid
     */
    public void getUIDBindInfo(String uid) {
        // Uses the second endpoint and puts no access token in the path; the UID is sent both in
        // the path and through setDeviceUID.
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC2();

        String cloudAPI = "/device-app/" + uid + "/binding_info";

        CloudRequest
                .get(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setDeviceUID(uid)
                .setRequestID(FLAG_DEVICE_BIND_INFO)
                .execute();
    }

    /**
     * 云平台，删除uid绑定信息
     * @param uid 设备uid
     */
    public void removeCloudDevice(String uid) {
        // DELETE on the same path the single-device add uses; analysisDelAssociateData reads the
        // Response field only on 200.
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC();

        String cloudAPI = "/device-app/accounts/" + accountID + "/devices/" + uid + "?access_token=" + accessToken;

        CloudRequest
                .delete(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(FLAG_DEL_ASSOCIATE_DATA)
                .execute();
    }

    /**
     * 云平台，查询uid关联的账号
     * @param uid 设备uid
     */
    public void selectDeviceAssociate(String uid) {
        String cloudServer = CloudServiceConfig.ENDPOINT_TENANT_YSX_IPC();

        // No account segment and no token; analysisAssociateData stamps the uid it receives onto
        // the CloudDeviceBindInfo result.
        String cloudAPI = "/device-app/" + uid + "/accounts";

        CloudRequest
                .get(listener)
                .setCloudServer(cloudServer)
                .setCloudAPI(cloudAPI)
                .setRequestID(FLAG_SELECT_ASSOCIATE_DATA)
                .setDeviceUID(uid)
                .execute();
    }

    /**
     * Receives every reply from this manager's requests, logs it, then hands it to the parser that
     * matches apiFlag.
     */
    private class CloudRequestListenerImpl implements ICloudRequestListener{

        @Override
        public void onRequestResponse(String uid, Object o, int respondCode, int apiFlag) {
            Log.i("CloudService", "o = " + o.toString() + " : apiFlag = " + apiFlag + " : respondCode = " + respondCode);
            switch (apiFlag){
                case FLAG_ASSOCIATE_DEVICE:
                    // 解析数据
                    analysisCloudDevice(o,respondCode,apiFlag);
                    break;
                // The batch add and the list query both reply with a devices array, so they share
                // one parser.
                case FLAG_ASSOCIATE_DEVICES:
                case FLAG_GET_ASSOCIATE_LIST:
                    // 解析数据
                    analysisCloudDevices(o,respondCode,apiFlag);
                    break;
                case FLAG_DEL_ASSOCIATE_DATA:
                    // 解析数据
                    analysisDelAssociateData(o,respondCode,apiFlag);
                    break;
                case FLAG_SELECT_ASSOCIATE_DATA:
                    // 解析数据
                    analysisAssociateData(uid,o,respondCode,apiFlag);
                    break;
                case FLAG_GET_CLOUD_SERVICE:
                    analysisGetCloudService(uid, o, respondCode, apiFlag);
                    break;
                case FLAG_CLOUD_SERVICE_PUSH:
                    analysisCloudPush(o, respondCode, apiFlag);
                    break;
                case FLAG_CLOUD_SERVICE_ACCESS:
                    analysisCloudAccess(o, respondCode, apiFlag);
                    break;
                case FLAG_DEVICE_BIND_INFO:
                    analysisDeviceBindInfo(uid,o,respondCode,apiFlag);
                    break;
            }

        }
        // 处理添加或更新设备返回数据
        private void analysisCloudDevice(Object o, int respondCode,int apiFlag) {
            List<CloudDeviceInfo> deviceInfos = new ArrayList<>();
            CloudDeviceInfo resultBean = new Gson().fromJson(o.toString(), CloudDeviceInfo.class);
            // Gson fills the bean from the reply, and it is kept only when both uid and attributes
            // came back, so an error body yields an empty list rather than a half-filled device.
            if(!TextUtils.isEmpty(resultBean.uid) && resultBean.attributes != null){
                deviceInfos.add(resultBean);
            }
            // The listener gets a list of zero or one device plus the raw status code, and must
            // check the code itself.
            if(cloudServiceResponseListen != null){
                cloudServiceResponseListen.onResponse(deviceInfos, apiFlag, respondCode);
            }
            Log.i("CloudService","resultBean = " + resultBean.toString());
        }
        // 处理获取设备列表返回数据
        private void analysisCloudDevices(Object o, int respondCode,int apiFlag) {
            List<CloudDeviceInfo> deviceInfos = new ArrayList<>();
            JsonParser parser = new JsonParser();
            // A reply that is not a JSON object, such as a bare array, makes getAsJsonObject throw
            // IllegalStateException.
            JsonObject jsonObject = parser.parse( o.toString()).getAsJsonObject();
            if(null == jsonObject){
                Log.i("CloudService","jsonObject == null");
            }
            Log.i("CloudService","jsonObject = " + jsonObject.toString());
            // Gson returns null when the devices key is absent, which leads to the empty-list
            // branch below.
            JsonArray jsonArray = jsonObject.getAsJsonArray("devices");
            if(jsonArray != null){
                // Every element is mapped without filtering, unlike analysisCloudDevice, so
                // entries that lack a uid are still delivered.
                for (JsonElement element : jsonArray ){
                    Log.i("CloudService","JsonElement = " + element.toString());
                    CloudDeviceInfo resultBean = new Gson().fromJson(element.toString(), CloudDeviceInfo.class);
                    Log.i("CloudService","resultBean = " + resultBean.toString());
                    deviceInfos.add(resultBean);
                }
                if(cloudServiceResponseListen != null){
                    cloudServiceResponseListen.onResponse(deviceInfos, apiFlag, respondCode);
                }
                if(!deviceInfos.isEmpty()){
                    Log.i("CloudService", "device[0] = " + deviceInfos.get(0).toString());
                }
            }else{
                // A missing devices array still notifies the listener, with an empty list and the
                // status code.
                if(cloudServiceResponseListen != null){
                    cloudServiceResponseListen.onResponse(deviceInfos, apiFlag, respondCode);
                }
            }
        }
        // 处理删除设备返回数据
        private void analysisDelAssociateData(Object o, int respondCode, int apiFlag) {
            if(cloudServiceResponseListen != null){
                // Response stays empty unless the status is 200 and the body has a Response
                // string; a parse failure is swallowed and also leaves it empty.
                String Response = "";
                if(respondCode == 200){
                    try {
                        JSONObject object = new JSONObject(o.toString());
                        Response = object.getString("Response");
                    } catch (JSONException e) {}
                }
                cloudServiceResponseListen.onResponse(apiFlag, respondCode, Response);
            }
        }
        // 处理查询绑定信息
        private void analysisAssociateData(String uid, Object o, int respondCode, int apiFlag) {
            if(cloudServiceResponseListen != null){
                CloudDeviceBindInfo resultBean = new CloudDeviceBindInfo();
                // On a non-200 status only code is filled, from the body's code field when it can
                // be read, otherwise from the HTTP status itself.
                if(respondCode != 200){
                    try {
                        JSONObject object = (JSONObject)o;
                        resultBean.code = object.getInt("code");
                    } catch (JSONException e) {
                        resultBean.code = respondCode;
                    }
                }else{
                    // On 200, Gson builds the whole bean from the body, and code is then
                    // overwritten with 200.
                    resultBean = new Gson().fromJson(o.toString(), CloudDeviceBindInfo.class);
                    resultBean.code = respondCode;
                }
                // uid is set after either branch, so the listener always learns which device the
                // answer is for, even on failure.
                resultBean.uid = uid;
                if(cloudServiceResponseListen != null)
                {
                    cloudServiceResponseListen.cloudBindInfoOnResponse(apiFlag, respondCode, resultBean);
                }
            }
        }
        // 设备开启多个云服务，返回结果判断
        private void analysisGetCloudService(String uid, Object o, int respondCode, int apiFlag){
            int code;
            // For statuses of 400 and above, the body's code field, with any quote characters
            // stripped, replaces the HTTP status; e.g. a 403 reply whose code is 4001 reports
            // 4001, and if the body cannot be parsed, 403 stays.
            if(respondCode >= 400){
                code = respondCode;
                try {
                    JSONObject object = new JSONObject(o.toString());
                    String codes = object.getString("code");
                    codes = codes.replace("\"", "");
                    code = Integer.valueOf(codes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                code = respondCode;
            }
            if(cloudServiceResponseListen != null)
            {
                // Only the code reaches the listener; the response body is not passed on.
                cloudServiceResponseListen.onResponse(apiFlag, code);
            }
        }

        // 处理开启关闭云服务，返回数据
        private void analysisCloudPush(Object o, int respondCode,int apiFlag) {
            if(cloudServiceResponseListen != null){
                CloudDeviceAction resultBean = null;
                // The bean is built only for 200, and any other status delivers null, so the
                // listener must check respondCode before using it.
                if(respondCode == 200){
                    resultBean = new Gson().fromJson(o.toString(), CloudDeviceAction.class);
                }
                // Push replies and access replies share cloudServiceAccessOnResponse and differ
                // only in apiFlag.
                cloudServiceResponseListen.cloudServiceAccessOnResponse(resultBean, apiFlag, respondCode);
            }
        }

        // 处理云服务接入信息
        private void analysisCloudAccess(Object o, int respondCode,int apiFlag) {
            if(cloudServiceResponseListen != null){
                CloudDeviceAction resultBean = null;
                // Same handling as analysisCloudPush; a non-200 reply delivers a null bean.
                if(respondCode == 200){
                    resultBean = new Gson().fromJson(o.toString(), CloudDeviceAction.class);
                }
                cloudServiceResponseListen.cloudServiceAccessOnResponse(resultBean, apiFlag, respondCode);
            }
        }

        // 处理uid绑定信息
        private void analysisDeviceBindInfo(String uid,Object o, int respondCode, int apiFlag) {
            // Only the status code and the uid are forwarded; the binding body in o is not parsed
            // here.
            if(cloudServiceResponseListen != null){
                cloudServiceResponseListen.onResponse(apiFlag, respondCode, uid);
            }
        }
    }
}
