/*
 * Control page of the first tab: most buttons send a fixed command string to the selected host
 * through Util.send, while others open a message, place a phone call to the host number or open
 * the video list. The speaker button alternates between two commands using on_off_speaker and
 * swaps its background with each press.
 */
package com.lanmenix.g100;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.company.pg600.cn.R;
import com.company.pg600.ysx_video.YsxVideoListActivity;

/**
 * 底部标签控件的第一个选项卡的操作功能页面
 * 
 */
public class TabMenuActivity extends Activity implements View.OnClickListener {
	private Button btnDeployment, btnAbandon;
	private RadioButton btnHome, btnSOS, btnMsg, btnQuery, btnSpeaker, btnTakeMsg, btnMonitor, btnTalk, camera;
	private boolean on_off_relay;
	private boolean on_off_speaker;// false表示当前警报开启，点击后关闭；true表示当前已关闭，点击后开启

/**
 * 功能：改变功能显示状态，并且发送功能相应的命令数据加以控制
 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_menu_deployment:
			Util.send(this, "1");
			break;
		case R.id.tab_menu_abandon:
			Util.send(this, "2");
			break;
		case R.id.tab_menu_take_msg:
			Util.send(this, "3");
			break;
		case R.id.tab_menu_home:
			Util.send(this, "0");
			break;
		case R.id.tab_menu_sos:
			Util.send(this, "62");
			break;
		case R.id.tab_menu_msg:
			Util.sendMsgIntent(this,"");
			break;
		case R.id.tab_menu_qurey:
			Util.send(this, "9");
			break;
		case R.id.tab_menu_speaker:
			// on_off_speaker starts false, so the first press sends "5" and the next "6"; the flag
			// flips after the send and lives only in this instance, so a recreated activity starts
			// again from "5".
			if (!on_off_speaker) {//on_off_speaker=false,表示当前报警的继电器状态是弹开，此时要执行关闭报警
				Util.send(this, "5");
				v.setBackgroundResource(R.drawable.tab_menu_speaker_off_sel);
			} else {
				Util.send(this, "6");
				v.setBackgroundResource(R.drawable.tab_menu_speaker_on_sel);
			}
			on_off_speaker = !on_off_speaker;
			break;
		case R.id.tab_menu_monitor:
			Intent intent = new Intent();
			// ACTION_CALL places the call directly and needs the CALL_PHONE permission;
			// Util.getHOST() is the number stored when a host was picked on the login list.
			intent.setAction("android.intent.action.CALL");
			intent.setData(Uri.parse("tel:" + Util.getHOST()));
			startActivity(intent);
			break;
		case R.id.tab_menu_talk:
			Util.send(this, "4");
			break;
		case R.id.tab_menu_camera:
			// Opens the video list screen; the intent carries no host data.
			Intent intent2 = new Intent(this, YsxVideoListActivity.class);
			startActivity(intent2);
			break;
		}
	}

	@Override
	// 加载出页面
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_menu);

		btnDeployment = (Button) findViewById(R.id.tab_menu_deployment);
		btnAbandon = (Button) findViewById(R.id.tab_menu_abandon);
		btnTakeMsg = (RadioButton) findViewById(R.id.tab_menu_take_msg);
		btnHome = (RadioButton) findViewById(R.id.tab_menu_home);
		btnSOS = (RadioButton) findViewById(R.id.tab_menu_sos);
		btnMsg = (RadioButton) findViewById(R.id.tab_menu_msg);
		btnQuery = (RadioButton) findViewById(R.id.tab_menu_qurey);
		btnSpeaker = (RadioButton) findViewById(R.id.tab_menu_speaker);
		btnTalk = (RadioButton) findViewById(R.id.tab_menu_talk);
		btnMonitor = (RadioButton) findViewById(R.id.tab_menu_monitor);
		camera = (RadioButton) findViewById(R.id.tab_menu_camera);

		btnDeployment.setOnClickListener(this);
		btnAbandon.setOnClickListener(this);
		btnTakeMsg.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		btnSOS.setOnClickListener(this);
		btnMsg.setOnClickListener(this);
		btnQuery.setOnClickListener(this);
		btnSpeaker.setOnClickListener(this);
		btnTalk.setOnClickListener(this);
		btnMonitor.setOnClickListener(this);
		camera.setOnClickListener(this);
	}
}
