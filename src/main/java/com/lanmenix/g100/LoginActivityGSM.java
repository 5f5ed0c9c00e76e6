/*
 * Lists the saved hosts and lets the user pick one, add one or delete entries. HostsAdapter reads
 * parallel name and number arrays from Util and is rebuilt on every resume, edit toggle and
 * delete. EditFlag records whether delete buttons are shown, and each new adapter gets it as
 * showIcon. Picking a row splits its name + spliter + number string, passes the parts to Util and
 * opens MainActivityGSM.
 */
package com.lanmenix.g100;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.company.pg600.ui.gsm.MainActivityGSM;
import com.lanmenix.util.Constant;
import com.lanmenix.util.SetFont;

import java.util.Locale;

public class LoginActivityGSM extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView lv;
	private Button btnAdd; // 添加
	private Button btnEdit; // 编辑
	private HostsAdapter mHostsAdapter;
	private boolean EditFlag = false; // false：显示编辑，true：显示完成。
	private TextView host_id;
	String language;

	/**
	 * Replaces the locale in the current Resources configuration and applies it with
	 * updateConfiguration, so resources looked up afterwards use that locale.
	 */
	public void changeLanguage(Locale locale) {
		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		configuration.locale = locale;
		resources.updateConfiguration(configuration, dm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_login_btn_add:
			startActivity(new Intent(getBaseContext(), AddHostActivity.class));
			break;
		case R.id.act_login_btn_edit: // 点击后，编辑变成完成，显示删除图标。
			// The adapter gets the flipped value before EditFlag flips, so after the click both
			// agree: off to on shows delete buttons, on to off hides them.
			mHostsAdapter = new HostsAdapter(!EditFlag); // 取反
			lv.setAdapter(mHostsAdapter);
			EditFlag = !EditFlag;
			break;
		}
	}

	/**
	 * 根据布局，添加ListView列表，给列表指明适配器，一个点击监听事件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login101);
		// Country code of the current locale, such as "FR"; getView narrows the name column for
		// French and Spanish.
		language = this.getResources().getConfiguration().locale.getCountry();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Constant.displayWidth = dm.widthPixels;
		Constant.displayHeight = dm.heightPixels;
		Log.i("bbb", "" + Constant.displayWidth);
		SetFont.setFonts(this);
		host_id = (TextView) findViewById(R.id.host_id);
		btnAdd = (Button) findViewById(R.id.act_login_btn_add);
		btnEdit = (Button) findViewById(R.id.act_login_btn_edit);
		lv = (ListView) findViewById(R.id.activity_login_lv);

		host_id.setTypeface(SetFont.typeFace);
		host_id.setTextColor(Color.rgb(0x3F, 0xA4, 0xCF));
		btnAdd.setTypeface(SetFont.typeFace);
		btnEdit.setTypeface(SetFont.typeFace);
		btnAdd.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		lv.setOnItemClickListener(this);
	}

	/**
	 * 设置号码和hostId
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String strHostId = (String) parent.getAdapter().getItem(position);
		// The item is "name" + spliter + "number": HOST is the number the commands go to, NUMBER
		// the name they start with; a name or number containing the spliter would shift these.
		String[] tmpstr = strHostId.split(Util.getKeySpliter());

		Util.setHOST(tmpstr[1]);
		Util.setNUMBER(tmpstr[0]);
		System.out.println("---------nub---:" + strHostId);
		Intent intent = new Intent(getBaseContext(), MainActivityGSM.class);
		startActivity(intent);
	}

	/**
	 * 编辑和完成的显示状态设置
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on each resume so a host saved in AddHostActivity appears on return; the Edit
		// button is shown here when any host exists and is only hidden again by the delete path.
		mHostsAdapter = new HostsAdapter(EditFlag);
		lv.setAdapter(mHostsAdapter);
		if (mHostsAdapter.getCount() > 0) {
			btnEdit.setVisibility(View.VISIBLE);
		}
	}

	class HostsAdapter extends BaseAdapter implements View.OnClickListener {
		private String[] hostNames;// 把拆分好的数组赋给它
		private String[] hostNumbers;
		private boolean showIcon; // true：显示图标，false：不显示图标。

		public HostsAdapter(boolean showIcon) {
			this.hostNames = Util.getHostName(getApplicationContext());
			this.hostNumbers = Util.getHostNum(getApplicationContext());
			this.showIcon = showIcon;
		}

		public int getCount() {
			// Only the first name is checked, so storage yielding a single blank entry counts as
			// no hosts; getItem and getView index hostNumbers with the same positions.
			if (hostNames != null && !hostNames[0].trim().equals("")) // 获取该条目列表元素个数,不能全都是空的，都是空的话，返回0个
			{
				return hostNames.length;
			}
			return 0;
		}

		public String getItem(int position) {
			return hostNames[position] + Util.getKeySpliter() + hostNumbers[position];
		}

		public long getItemId(int position) {
			return 0l;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A row is inflated only when no recycled one is passed in; the ViewHolder in its tag
			// saves the findViewById calls on reuse.
			if (convertView == null) { // 第一次进入到（创建）这个页面，
				convertView = View.inflate(getApplicationContext(), R.layout.host_item, null);// 按照layout中的布局填充到该页面中
				holder = new ViewHolder();
				holder.txtHost = (TextView) convertView.findViewById(R.id.item_name);
				holder.btnDel = (Button) convertView.findViewById(R.id.item_delete);
				holder.txtHost.setTypeface(SetFont.typeFace);
				holder.btnDel.setTypeface(SetFont.typeFace);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtHost.setText(hostNames[position]);
			if (showIcon) { // false：显示编辑，true：显示完成。
				// Name width in pixels from screen width: up to 480 gives 300, above 720 gives
				// 520, otherwise 400; French and Spanish use langWidth minus 80, so 1080 px gives
				// 440 and 600 px gives 320.
				int width = 400;
				int langWidth = 400;
				if (Constant.displayWidth <= 480) {
					width = 300;
				}
				if (Constant.displayWidth > 720) {

					width = 520;
					langWidth = 520;
				}
				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
				if (language.equals("FR") || language.equals("ES")) {

					imageParams = new LinearLayout.LayoutParams(langWidth - 80, LinearLayout.LayoutParams.WRAP_CONTENT);
				}
				holder.txtHost.setLayoutParams(imageParams);
				holder.btnDel.setVisibility(View.VISIBLE);// 显示删除键
			} else {
				holder.btnDel.setVisibility(View.GONE);// 不显示则删除键也不显示
			}
			// 避免数组越界问题
			try {
				// If hostNumbers is shorter than hostNames the index throws and the exception is
				// swallowed, leaving the recycled view's tag as it was.
				holder.btnDel.setTag(hostNames[position] + Util.getKeySpliter() + hostNumbers[position]);
			} catch (Exception e) {
			}
			holder.btnDel.setOnClickListener(this);// 添加删除键的点击监听事件
			return convertView;
		}
		/**
		 *  删除某个主机
		 */
		public void onClick(View v) {
			String strHostId = v.getTag().toString();
			String[] tmpstr = strHostId.split(Util.getKeySpliter());
			Util.saveHosts(getApplicationContext(), tmpstr[0], tmpstr[1], true);
			// getCount is this old adapter's count from before the delete, so above one means a
			// host remains: with 2 hosts edit mode stays; with 1 it ends and Edit is hidden.
			if (getCount() > 1) // 将执行完删除操作后的列表显示出来
			{
				mHostsAdapter = new HostsAdapter(true); // 还是显示删除条目的界面。
			} else {
				mHostsAdapter = new HostsAdapter(false); // 不显示删除图标，隐藏编辑按钮
				btnEdit.setVisibility(View.INVISIBLE);
				EditFlag = false;
			}
			lv.setAdapter(mHostsAdapter);
			lv.invalidate();// 更新列表
		}
	}

	public static class ViewHolder { // 自定义数据结构体
		Button btnDel;
		TextView txtHost;
	}
}
