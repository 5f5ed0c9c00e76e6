package com.p2p.core.P2PSpecial;

import com.cydara.entity.AppUpdateResult;
import com.cydara.entity.DeviceBindMasterResult;
import com.cydara.entity.DeviceSync;
import com.cydara.entity.DeviceVersionUpdateInfoResult;
import com.cydara.entity.FeedbackInfoResult;
import com.cydara.entity.GetCountryCodeListResult;
import com.cydara.entity.GetDevicePwdResult;
import com.cydara.entity.GetGuestListResult;
import com.cydara.entity.GetInviteCodeResult;
import com.cydara.entity.GetSharedDeviceInfoResult;
import com.cydara.entity.HttpResult;
import com.cydara.entity.LoadDeviceResult;
import com.cydara.entity.LockDeviceBindMasterResult;
import com.cydara.entity.ModifyVisitorPermissionResult;
import com.cydara.entity.OptionDeviceResult;
import com.cydara.entity.UploadPictureResult;
import com.cydara.http.HttpMethods;
import com.cydara.http.HttpRegistrant;
import com.cydara.request.MasterDeviceSync;
import com.cydara.subscribers.SubscriberListener;
import com.p2p.core.utils.MyUtils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Thin facade over HttpMethods. Every method forwards its arguments to the HttpMethods request of
 * the same or a similar name, and results arrive only through the listener. Nothing here validates
 * input, so null or empty arguments reach the request layer as given, except where a method below
 * transforms them first.
 */
public class HttpSend {

    private HttpSend(){}


    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE on first use of HttpSendHolder and
     * guarantees it is built exactly once across threads, with no locking here.
     */
    public static final HttpSend getInstance(){

        return HttpSend.HttpSendHolder.INSTANCE;

    }

    private static class HttpSendHolder{

        private static final HttpSend INSTANCE = new HttpSend();

    }

    public void getAlarmRecordList( String deviceId ,int page , int limit  , SubscriberListener listener){

        HttpMethods.getInstance().getAlarmRecordList( deviceId ,page , limit , listener );

    }



    public void checkAccountExist( String email , SubscriberListener listener) {

        HttpMethods.getInstance().getAccountExist( email , listener );
    }

    public void setStoreId(String storeId , SubscriberListener listener){

        HttpMethods.getInstance().setStoreId( storeId , listener );

    }

    public void login(String email , String pwd , SubscriberListener listener ) {

        HttpMethods.getInstance().login( email ,pwd  , listener );

    }

    public  void register(String email , String nike , String pwd , String phoneTel , String code ,String codeId ,String findEmail ,String appId , SubscriberListener listener){

        HttpMethods.getInstance().register( email , nike , pwd ,  phoneTel ,code , codeId , findEmail , appId , listener );

    }

    public void  setAccountInfo(String token , String sex ,String address , String birthday ,String signature , String extra ,SubscriberListener listener){

        HttpMethods.getInstance().setAccountInfo( token ,sex , address , birthday , signature , extra , listener );

    }

    public void  resetPwd(String email , String pwd ,String phoneTel , String code , SubscriberListener listener){

        HttpMethods.getInstance().resetPwd( email , pwd ,phoneTel , code , listener );

    }

    public void  modifyLoginPassword(String token, String oldPassword , String newPassword , SubscriberListener listener){

        HttpMethods.getInstance().modifyLoginPassword( token ,oldPassword , newPassword , listener );

    }

    public void  getAccountInfo( SubscriberListener listener){

        HttpMethods.getInstance().getAccountInfo( listener );

    }


    public void  getDeviceList( String token , SubscriberListener listener){

        HttpMethods.getInstance().getDeviceList( token , listener );

    }


    /**
     * The listener receives an OptionDeviceResult, the same type used by modifyDevice and
     * deleteDevice.
     */
    public void addDevice( DeviceSync deviceSync , SubscriberListener<OptionDeviceResult> listener){

        HttpMethods.getInstance().addDevice( deviceSync , listener );

    }


    /**
     * Sends one independent request per element, in list order, and the same listener is called
     * once per device. Completion order is not tied to list order. An empty list sends nothing,
     * and a null list throws NullPointerException.
     */
    public void addDevices( List<DeviceSync> deviceSyncList , SubscriberListener<OptionDeviceResult> listener){

        for (DeviceSync deviceSync : deviceSyncList) {

            addDevice(deviceSync , listener );
        }
    }


    public void getGuestList( String deviceId , SubscriberListener<GetGuestListResult> listener ){

        HttpMethods.getInstance().getGuestList( deviceId , listener );

    }


    public void deleteGuestInfo( String deviceId , String guestId   , SubscriberListener<HttpResult> listener ){

         HttpMethods.getInstance().deleteGuestInfo( deviceId ,  guestId , listener );

    }


    /**
     * Routed to loadDeviceInfo. page and limit are passed through without range checks.
     */
    public void readDevice( String token , int page , int limit  , String deviceId , SubscriberListener<LoadDeviceResult> listener ){

        HttpMethods.getInstance().loadDeviceInfo( token ,page , limit , deviceId , listener );

    }

    /**
     * The second argument is always "0" from this entry point. Callers cannot choose it.
     */
    public void deleteMasterInfo(  String deviceId  , SubscriberListener<HttpResult> listener ){

        HttpMethods.getInstance().deleteMasterInfo( deviceId , "0" ,listener );

    }


    public void  getAccountByPhoneNO (String phoneId , String phoneType , SubscriberListener listener){

        HttpMethods.getInstance().getAccountByPhoneNO( phoneId ,phoneType  ,listener );

    }

    public void  getCheckPhoneVKey (String phoneNo , String vKey , String phoneCode , String phoneType , String extra , SubscriberListener listener){

        HttpMethods.getInstance().getCheckPhoneVKey( phoneNo ,vKey ,phoneCode , phoneType , extra ,listener );

    }

    public void  getPhoneCode (String phoneNo , String phoneType , SubscriberListener listener){

        HttpMethods.getInstance().getPhoneCode( phoneNo ,phoneType   ,listener );

    }

    public void verifyPhoneCode (String phoneNo , String phoneType , String code , SubscriberListener listener){

        HttpMethods.getInstance().verifyPhoneCode( phoneNo , phoneType , code , listener );

    }

    public void getBindDeviceAccountList(String token , String deviceId , SubscriberListener listener ){

        HttpMethods.getInstance().getBindDeviceAccountList( token , deviceId , listener );
    }

    public void deleteBindDeviceAccount ( String token  , String bindId , String deviceId , SubscriberListener listener){

        HttpMethods.getInstance().deleteBindDeviceAccount( token  , bindId , deviceId   ,listener );

    }


    public void setBindDeviceAccount (String token ,  String deviceId , String phoneNo , String bindId , String remarks , SubscriberListener listener){

        HttpMethods.getInstance().setBindDeviceAccount( token  , deviceId , phoneNo , bindId  ,remarks ,listener );

    }

    public void appUpdate(SubscriberListener<AppUpdateResult> listener){

        HttpMethods.getInstance().appUpdate(  listener );

    }

    public void exit_application(SubscriberListener  listener){

        HttpMethods.getInstance().exit_application(   listener );

    }

    public void sendEmail(String email , SubscriberListener  listener){

        HttpMethods.getInstance().sendEmail(email  ,listener );

    }

    public void getLogoStartInfo(String versionStr , SubscriberListener  listener){

        HttpMethods.getInstance().getLogoStartInfo( versionStr ,listener );

    }


    /**
     * The path is passed on as given. Whether the file exists is not checked here.
     */
    public void uploadImage(String filePath , SubscriberListener<UploadPictureResult> listener  ){

        HttpMethods.getInstance().uploadImage(   filePath ,listener );
    }

    public void modifyNikeName(String email , String nickName ,  String token  , SubscriberListener listener  ){

        HttpMethods.getInstance().modifyNikeName(  email ,nickName , token ,listener );

    }

    public void getSystemMessage(String token , int page , int limit  , SubscriberListener listener ){

        HttpMethods.getInstance().getSystemMessage( token ,page , limit , listener );
    }

    public void getCountryCodeList( SubscriberListener<GetCountryCodeListResult> listener){

        HttpMethods.getInstance().getCountryCodeList(  listener );
    }

    public void getDevicePwd(String deviceId , SubscriberListener<GetDevicePwdResult> listener ){

        HttpMethods.getInstance().getDevicePwd( deviceId , listener );
    }

    public void getInviteCode(String email , String deviceId , SubscriberListener<GetInviteCodeResult> listener ){

        HttpMethods.getInstance().getInviteCode(  email , deviceId, listener );
    }


    /**
     * 终端用户位置上传
     * @param deviceId
     * @param listener
     */
    public void uploadLocation(String deviceId , SubscriberListener<HttpResult> listener ){

        HttpMethods.getInstance().uploadLocation( deviceId , listener );

    }

    public void addFeedback(String email , String content , String userLinkWay, String deviceInfo, String appInfo
        , String phoneInfo , String accountInfo , SubscriberListener<FeedbackInfoResult> listener){

        HttpMethods.getInstance().addFeedback( email ,   content ,  userLinkWay, deviceInfo,  appInfo
            ,  phoneInfo ,  accountInfo , listener );

    }

    public void deleteDevice( String token ,  String deviceId , SubscriberListener<OptionDeviceResult> listener ){

        HttpMethods.getInstance().deleteDevice( token , deviceId  ,listener );

    }

    public void getSharedDeviceInfo( String token ,    SubscriberListener<GetSharedDeviceInfoResult> listener ){

        HttpMethods.getInstance().getSharedDeviceInfo( token  ,listener );

    }

    public void modifyDevice( DeviceSync deviceSync , SubscriberListener<OptionDeviceResult> listener){

        HttpMethods.getInstance().modifyDevice( deviceSync , listener );

    }

    /**
     * 锁定绑定
     * @param deviceId
     * @param listener
     */
    public void lockDeviceBindMaster(String deviceId , SubscriberListener<LockDeviceBindMasterResult> listener){

        HttpMethods.getInstance().lockDeviceBindMaster( deviceId , listener );

    }



    /**
     * The device ID must be a decimal string that fits in an int, because it is parsed before the
     * entry timestamp is looked up. For example, "12345" becomes 12345. A null, non-numeric or
     * out-of-range ID throws NumberFormatException, and no request is sent.
     */
    public void deviceBindMaster( MasterDeviceSync masterDeviceSync, SubscriberListener<DeviceBindMasterResult> listener){

        long deviceEntryTs = MyUtils.getDeviceEntryInfo(Integer.parseInt(
            masterDeviceSync.getDeviceSync().getDeviceID()));

        // The timestamp looked up for this device travels with the bind request.
        HttpMethods.getInstance().deviceBindMaster( masterDeviceSync ,deviceEntryTs , listener );

    }


    public void initPassword( String masterPassword, SubscriberListener<HttpResult> listener ){

        HttpMethods.getInstance().initPassword(  masterPassword , listener );

    }


    public void modifyVisitorPermission(String token , String userID , String visitorPassword , SubscriberListener<ModifyVisitorPermissionResult> listener){

        HttpMethods.getInstance().modifyVisitorPermission( token ,userID ,visitorPassword , listener );

    }


    /**
     * 获取报警历史记录
     * @param page
     * @param limit
     * @param listener
     */
    public void getAlarmMessage( int page , int limit, SubscriberListener listener){

        HttpMethods.getInstance().getAlarmMessage( page , limit, listener );

    }


    /**
     * 设备版本更新检测
     * @param versions 需要检测更新的版本
     * @param listener
     */
    public void getDeviceVersionUpdateInfo( String versions,SubscriberListener<DeviceVersionUpdateInfoResult> listener){

        // The regex is escaped so it splits on a literal '|'. A bare "|" would split between every
        // character. Trailing empty segments are dropped by split. An empty string yields one
        // empty segment, and null throws.
        String[] versionTemp = versions.split("\\|");
        StringBuilder versionBuilder = new StringBuilder();

        // Each segment is converted on its own and rejoined with '|' but with no trailing
        // separator. For example, "A|B" is sent as conv(A)|conv(B), so the server receives one
        // converted version per input version, in the same order.
        for( int i = 0 ;i<versionTemp.length;i++ ){

            if( i != versionTemp.length-1 ){

                versionBuilder.append(MyUtils.getBitProcessingVersion( versionTemp[i]));

                versionBuilder.append("|");

            }else{

                versionBuilder.append(MyUtils.getBitProcessingVersion( versionTemp[i]));

            }

        }

        // The converted, re-joined version list replaces the caller's string in the request.
        HttpMethods.getInstance().getDeviceVersionUpdateInfo(  versionBuilder.toString(),listener );

    }



    /**
     * 通过用户token，获取消息详情内容
     */
    public void getSystemMessageByMsgId(String token, String msgid,int page, int limit, SubscriberListener listener){
        HttpMethods.getInstance().getSystemMessageByMsgId(token, msgid, page, limit, listener );
    }


    /**
     * 获取商品链接地址
     */
    public void getMallUrl(String account, SubscriberListener listener){
        HttpMethods.getInstance().getMallUrl(account, listener );
    }



    /**
     * The checked encoding and digest exceptions come from HttpMethods.ThirdLogin and are passed
     * on to the caller, not handled here.
     */
    public void ThirdLogin( String login_type  , String openid , String accessToken , String nickname , String head_url , String from , SubscriberListener  listener) throws UnsupportedEncodingException, NoSuchAlgorithmException {

        HttpMethods.getInstance().ThirdLogin( login_type , openid , accessToken , nickname  , head_url , from , listener );


    }


    /**
     * Goes through the same ThirdLogin request as other third-party logins: the unionid is the
     * union ID, and the login type and the third-party type are both "1" (the request sends an
     * account, password and store id only with login type "2", so the token and nickname stay here).
     */
    public void WeChatLogin( String access_token , String openid , String nickname  , String unionid , SubscriberListener  listener)
        throws UnsupportedEncodingException, NoSuchAlgorithmException {

        HttpMethods.getInstance().ThirdLogin( "1" , unionid , "" , "" , ""  , "1" , listener );


    }


    public void  SpecialEmailLogin(String email , SubscriberListener listener)
        throws UnsupportedEncodingException, NoSuchAlgorithmException{

        // The app ID from HttpRegistrant is prepended to the email, and the combined string is
        // sent as the openid. The same email therefore maps to a different openid under a
        // different app ID.
        email = HttpRegistrant.getInstance().getAPPID() + email;

        //login_type

        HttpMethods.getInstance().ThirdLogin( "3" , email , "" , ""  , ""  , "3" , listener );

    }

}
