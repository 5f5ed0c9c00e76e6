/*
 * Asks UpdateManager on a background thread whether a version newer than the given digit string
 * exists, then reports to the supplied Handler. It posts code 18 with the release notes
 * ("scrips_cn" for a Chinese locale, otherwise "scrips_es"), or code 17 when no update is needed.
 * Any exception is printed and nothing is posted.
 */
package com.company.pg600.ui.login;

import android.os.Handler;
import android.os.Message;

import com.company.pg600.cn.MyApp;
import com.jwkj.utils.Utils;

//线程,用于检查版本更新
public class UpdateCheckVersionThread extends Thread{

    boolean isNeedUpdate = false;
    Handler handler = null;
    String localVersion=null;
    
    public UpdateCheckVersionThread(Handler handler,String localVerStr){
        this.handler=handler;
        this.localVersion=localVerStr;
    }
    
    public void run() {
        try{
        	isNeedUpdate =UpdateManager.getInstance().checkUpdate(localVersion);
            if (isNeedUpdate) {            	
                Message msg = new Message();
                msg.what = 18;
                if (Utils.isZh(MyApp.app)) {
                	msg.obj=UpdateManager.getInstance().getHashMap().get("scrips_cn");
				}else {
					msg.obj=UpdateManager.getInstance().getHashMap().get("scrips_es");
				}
                this.handler.sendMessage(msg);
            }else{
                Message msg = new Message();
                msg.what = 17;
                this.handler.sendMessage(msg);
            }
        }catch(Exception e){
        	 e.printStackTrace();
        }
    }
    
    
}
