/*
 * Gives the app one shared entry point for its server requests. Every public method hands its
 * arguments, almost always unchanged, to the matching method on HttpMethods.getInstance() along
 * with the caller's SubscriberListener, and nothing is returned to the caller directly. The single
 * instance lives in a nested holder class, so callers go through getInstance(), and the class
 * keeps no state of its own. A few methods do work before forwarding: addDevices splits a list
 * into single addDevice calls, deviceBindMaster looks up a per-device long from MyUtils,
 * getDeviceVersionUpdateInfo rewrites each version in a pipe-separated list, and the WeChat and
 * special-email logins fill in fixed values for the shared ThirdLogin request.
 */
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

public class HttpSend {

    /**
     * Private so that the holder's INSTANCE is the only object of this class; other code must call
     * getInstance().
     */
    private HttpSend(){}


    /**
     * Returns the same object on every call. Reading HttpSendHolder.INSTANCE starts the holder's
     * class initialization on first use, and the JVM runs that only once even under concurrent
     * calls, so no locking is needed here.
     */
    public static final HttpSend getInstance(){

        return HttpSend.HttpSendHolder.INSTANCE;

    }

    /**
     * Initialization-on-demand holder: this class is not loaded until getInstance() first touches
     * it, so the instance is created only when it is first needed.
     */
    private static class HttpSendHolder{

        private static final HttpSend INSTANCE = new HttpSend();

    }

    /**
     * The page index is a String while the page size and option are ints; all three go to
     * HttpMethods.getAlarmRecordList without range checks.
     */
    public void getAlarmRecordList( String pageIndex ,int pageSize , int option  , SubscriberListener listener){

        HttpMethods.getInstance().getAlarmRecordList( pageIndex ,pageSize , option , listener );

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

    /**
     * Arguments are forwarded in the order they are declared, so a caller that swaps two of the
     * eight String parameters gets no compile error and sends the wrong field; ignoreSafeWarning
     * is also a String, not a boolean.
     */
    public  void register(String versionFlag , String email , String countryCode , String phoneNo , String password ,String rePassword ,String phoneVerifyCode ,String ignoreSafeWarning , SubscriberListener listener){

        HttpMethods.getInstance().register( versionFlag , email , countryCode ,  phoneNo ,password , rePassword , phoneVerifyCode , ignoreSafeWarning , listener );

    }

    public void  setAccountInfo(String phoneNO , String email ,String countryCode , String password ,String flag , String phoneVerifyCode ,SubscriberListener listener){

        HttpMethods.getInstance().setAccountInfo( phoneNO ,email , countryCode , password , flag , phoneVerifyCode , listener );

    }

    /**
     * Takes both the new password and its confirmation and forwards them together; the two are not
     * compared here.
     */
    public void  resetPwd(String cellID , String phone ,String newPassword , String confirmPassword , SubscriberListener listener){

        HttpMethods.getInstance().resetPwd( cellID , phone ,newPassword , confirmPassword , listener );

    }

    public void  modifyLoginPassword(String oldPassword, String newPassword , String confirmPassword , SubscriberListener listener){

        HttpMethods.getInstance().modifyLoginPassword( oldPassword ,newPassword , confirmPassword , listener );

    }

    public void  getAccountInfo( SubscriberListener listener){

        HttpMethods.getInstance().getAccountInfo( listener );

    }


    public void  getDeviceList( String deviceInfoVersion , SubscriberListener listener){

        HttpMethods.getInstance().getDeviceList( deviceInfoVersion , listener );

    }


    /**
     * Forwards one DeviceSync per call; addDevices reuses this method for each element of a list.
     */
    public void addDevice( DeviceSync deviceSync , SubscriberListener<OptionDeviceResult> listener){

        HttpMethods.getInstance().addDevice( deviceSync , listener );

    }


    /**
     * Issues one separate addDevice request per element, in list order, and the same listener is
     * passed to every one of them. An empty list sends nothing, and a null list throws
     * NullPointerException from the loop.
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
     * Routed to loadDeviceInfo. requestCount and myUpgradeFlag are passed through without range checks.
     */
    public void readDevice( String preDeviceID , int requestCount , int myUpgradeFlag  , String upgCheckList , SubscriberListener<LoadDeviceResult> listener ){

        HttpMethods.getInstance().loadDeviceInfo( preDeviceID ,requestCount , myUpgradeFlag , upgCheckList , listener );

    }

    /**
     * Always passes the fixed string "0" as the second argument of HttpMethods.deleteMasterInfo,
     * so callers of this method cannot choose that value.
     */
    public void deleteMasterInfo(  String deviceId  , SubscriberListener<HttpResult> listener ){

        HttpMethods.getInstance().deleteMasterInfo( deviceId , "0" ,listener );

    }


    public void  getAccountByPhoneNO (String countryCode , String phoneNO , SubscriberListener listener){

        HttpMethods.getInstance().getAccountByPhoneNO( countryCode ,phoneNO  ,listener );

    }

    public void  getCheckPhoneVKey (String cellID , String vKey , String countryCode , String phone , String verifyCode , SubscriberListener listener){

        HttpMethods.getInstance().getCheckPhoneVKey( cellID ,vKey ,countryCode , phone , verifyCode ,listener );

    }

    public void  getPhoneCode (String countryCode , String phoneNO , SubscriberListener listener){

        HttpMethods.getInstance().getPhoneCode( countryCode ,phoneNO   ,listener );

    }

    public void verifyPhoneCode (String countryCode , String phoneNO , String verifyCode , SubscriberListener listener){

        HttpMethods.getInstance().verifyPhoneCode( countryCode , phoneNO , verifyCode , listener );

    }

    public void getBindDeviceAccountList(String countryCode , String phoneNO , SubscriberListener listener ){

        HttpMethods.getInstance().getBindDeviceAccountList( countryCode , phoneNO , listener );
    }

    public void deleteBindDeviceAccount ( String countryCode  , String phoneNO , String bindPhoneNo , SubscriberListener listener){

        HttpMethods.getInstance().deleteBindDeviceAccount( countryCode  , phoneNO , bindPhoneNo   ,listener );

    }


    public void setBindDeviceAccount (String countryCode ,  String phoneNO , String bindCountryCode , String bindPhoneNo , String remarkName , SubscriberListener listener){

        HttpMethods.getInstance().setBindDeviceAccount( countryCode  , phoneNO , bindCountryCode , bindPhoneNo  ,remarkName ,listener );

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

    public void getLogoStartInfo(String sellerID , SubscriberListener  listener){

        HttpMethods.getInstance().getLogoStartInfo( sellerID ,listener );

    }


    /**
     * Only the path string is handed on; this method neither opens nor checks the file.
     */
    public void uploadImage(String filePath , SubscriberListener<UploadPictureResult> listener  ){

        HttpMethods.getInstance().uploadImage(   filePath ,listener );
    }

    public void modifyNikeName(String countryCode , String phoneNo ,  String nickName  , SubscriberListener listener  ){

        HttpMethods.getInstance().modifyNikeName(  countryCode ,phoneNo , nickName ,listener );

    }

    /**
     * Pages by sellerID with a size and an option; getSystemMessageByMsgId below also takes a
     * msgIndex.
     */
    public void getSystemMessage(String sellerID , int pageSize , int option  , SubscriberListener listener ){

        HttpMethods.getInstance().getSystemMessage( sellerID ,pageSize , option , listener );
    }

    public void getCountryCodeList( SubscriberListener<GetCountryCodeListResult> listener){

        HttpMethods.getInstance().getCountryCodeList(  listener );
    }

    public void getDevicePwd(String deviceId , SubscriberListener<GetDevicePwdResult> listener ){

        HttpMethods.getInstance().getDevicePwd( deviceId , listener );
    }

    public void getInviteCode(String deviceId , String permission , SubscriberListener<GetInviteCodeResult> listener ){

        HttpMethods.getInstance().getInviteCode(  deviceId , permission, listener );
    }


    /**
     * 终端用户位置上传
     * @param positionInfo
     * @param listener
     */
    public void uploadLocation(String positionInfo , SubscriberListener<HttpResult> listener ){

        HttpMethods.getInstance().uploadLocation( positionInfo , listener );

    }

    public void addFeedback(String ftel , String fmsg , String furl, String ftype, String fappversion
        , String fappuserid , String fteltype , SubscriberListener<FeedbackInfoResult> listener){

        HttpMethods.getInstance().addFeedback( ftel ,   fmsg ,  furl, ftype,  fappversion
            ,  fappuserid ,  fteltype , listener );

    }

    public void deleteDevice( String deviceId ,  String modifyTime , SubscriberListener<OptionDeviceResult> listener ){

        HttpMethods.getInstance().deleteDevice( deviceId , modifyTime  ,listener );

    }

    public void getSharedDeviceInfo( String inviteCode ,    SubscriberListener<GetSharedDeviceInfoResult> listener ){

        HttpMethods.getInstance().getSharedDeviceInfo( inviteCode  ,listener );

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
     * Resolves a long for the device from MyUtils.getDeviceEntryInfo before binding, so the device
     * ID inside masterDeviceSync must be set and numeric.
     */
    public void deviceBindMaster( MasterDeviceSync masterDeviceSync, SubscriberListener<DeviceBindMasterResult> listener){

        // Integer.parseInt throws NumberFormatException for an ID that is not a decimal int, for
        // example "12a" or any value above 2147483647, and the bind request is then never sent. A
        // null ID also gives NumberFormatException, and a null getDeviceSync() throws
        // NullPointerException.
        long deviceEntryTs = MyUtils.getDeviceEntryInfo(Integer.parseInt(
            masterDeviceSync.getDeviceSync().getDeviceID()));

        // The looked-up value travels as a separate argument next to the unchanged
        // masterDeviceSync.
        HttpMethods.getInstance().deviceBindMaster( masterDeviceSync ,deviceEntryTs , listener );

    }


    public void initPassword( String masterPassword, SubscriberListener<HttpResult> listener ){

        HttpMethods.getInstance().initPassword(  masterPassword , listener );

    }


    public void modifyVisitorPermission(String deviceId , String guestId , String permission , SubscriberListener<ModifyVisitorPermissionResult> listener){

        HttpMethods.getInstance().modifyVisitorPermission( deviceId ,guestId ,permission , listener );

    }


    /**
     * 获取报警历史记录
     * @param pageSize
     * @param option
     * @param listener
     */
    public void getAlarmMessage( int pageSize , int option, SubscriberListener listener){

        // Unlike getAlarmRecordList, this request takes no page index, only a page size and an
        // option.
        HttpMethods.getInstance().getAlarmMessage( pageSize , option, listener );

    }


    /**
     * 设备版本更新检测
     * @param versions 需要检测更新的版本
     * @param listener
     */
    public void getDeviceVersionUpdateInfo( String versions,SubscriberListener<DeviceVersionUpdateInfoResult> listener){

        // The pipe is escaped because String.split takes a regex, in which a bare '|' matches the
        // empty string. Split also drops trailing empty strings, so "a|b|" yields two entries
        // while "|a" keeps a leading empty one. A null versions throws NullPointerException here.
        String[] versionTemp = versions.split("\\|");
        StringBuilder versionBuilder = new StringBuilder();

        for( int i = 0 ;i<versionTemp.length;i++ ){

            // Appending the separator only after entries other than the last avoids a trailing
            // '|': for "v1|v2|v3" the loop builds f(v1)|f(v2)|f(v3), with f standing for
            // getBitProcessingVersion.
            if( i != versionTemp.length-1 ){

                versionBuilder.append(MyUtils.getBitProcessingVersion( versionTemp[i]));

                versionBuilder.append("|");

            }else{

                versionBuilder.append(MyUtils.getBitProcessingVersion( versionTemp[i]));

            }

        }

        HttpMethods.getInstance().getDeviceVersionUpdateInfo(  versionBuilder.toString(),listener );

    }



    /**
     * 通过商家ID和消息序号，获取消息详情内容
     */
    public void getSystemMessageByMsgId(String sellerID, String msgIndex,int pageSize, int option, SubscriberListener listener){
        HttpMethods.getInstance().getSystemMessageByMsgId(sellerID, msgIndex, pageSize, option, listener );
    }


    /**
     * 获取商品链接地址
     */
    public void getMallUrl(String url, SubscriberListener listener){
        HttpMethods.getInstance().getMallUrl(url, listener );
    }



    /**
     * Forwards all six strings unchanged and declares the two checked exceptions that the
     * HttpMethods call declares. WeChatLogin and SpecialEmailLogin below call
     * HttpMethods.ThirdLogin directly and declare the same two.
     */
    public void ThirdLogin( String option  , String unionID , String account , String pwd , String storeID , String thirdType , SubscriberListener  listener) throws UnsupportedEncodingException, NoSuchAlgorithmException {

        HttpMethods.getInstance().ThirdLogin( option , unionID , account , pwd  , storeID , thirdType , listener );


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


    /**
     * Logs in through the shared ThirdLogin request with "3" as both the login option and the
     * third-party type, sending the prefixed email in the union-ID position and blank account,
     * password and store ID.
     */
    public void  SpecialEmailLogin(String email , SubscriberListener listener)
        throws UnsupportedEncodingException, NoSuchAlgorithmException{

        email = HttpRegistrant.getInstance().getAPPID() + email;

        //login_type

        HttpMethods.getInstance().ThirdLogin( "3" , email , "" , ""  , ""  , "3" , listener );

    }

}
