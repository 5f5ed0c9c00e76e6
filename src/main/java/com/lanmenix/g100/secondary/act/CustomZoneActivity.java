/*
 * Lists zone names stored for the current host address (MyApp.MAC) and lets the user rename one
 * entry in a dialog. initListData fills CustomZoneName.mylist for that address and points this
 * activity's list at it, and a SimpleAdapter maps each entry's "zoneNumber" and "zoneName" keys
 * onto two views of a row. Tapping a row opens a dialog prefilled from that entry; confirming
 * writes the trimmed text into the same map, refreshes the list and saves through
 * CustomZoneName.updateCZName. Both buttons just close the screen, since each rename is stored
 * when its dialog is confirmed.
 */
package com.lanmenix.g100.secondary.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.company.pg600.utils.CustomZoneName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
@Description:ModifyName
*/
public class CustomZoneActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView list = null;
	/**
	 * list每一项的数据
	 */
	List<HashMap<String, String>> mylist;
	SimpleAdapter adapter;

	private TextView page_title;
	private Button cancleBt;
	private Button okBt;
	private void initListData() {
		// Replaces the empty list made in onCreate with the shared CustomZoneName.mylist, filled
		// for this host, so the adapter and the edits below work on that shared list.
		new CustomZoneName(this).initCZName(MyApp.MAC);
		mylist = CustomZoneName.mylist;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancleBt:
			finish();
			break;
		case R.id.okBt:
			finish();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_zone_activity);
		okBt=(Button) findViewById(R.id.okBt);
		okBt.setOnClickListener(this);
		page_title=(TextView) findViewById(R.id.page_title);
		cancleBt=(Button) findViewById(R.id.cancleBt);
		cancleBt.setOnClickListener(this);
		page_title.setText(R.string.custom_zone_name);
		TextView tvMAC = (TextView) findViewById(R.id.tv_mac);
		// Shows which host address the names belong to; the same MAC is used to load and to save
		// them.
		tvMAC.setText(MyApp.MAC);
		tvMAC.setVisibility(View.VISIBLE);
		mylist = new ArrayList<HashMap<String, String>>();
		initListData();
		list = (ListView) findViewById(R.id.customZoneListView);
		// Created after initListData so it wraps the shared list; built earlier it would keep the
		// empty list made above, because initListData reassigns the field rather than filling that
		// list.
		adapter = new SimpleAdapter(this, mylist, R.layout.custom_zone_item,
				new String[] { "zoneNumber", "zoneName" }, new int[] {
						R.id.zoneNumber, R.id.zoneName });
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	/**
	 * Function:列表项选中事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialog);
		builder.setTitle(getString(R.string.custom_zone_name));
		LayoutInflater inflater = LayoutInflater.from(this);
		View setView = inflater.inflate(R.layout.zone_nane_dialog, null);
		builder.setView(setView);
		// position indexes the list the adapter shows, so the tapped row and the edited entry
		// match; fqMsg is that map itself, so the puts below change the row in place.
		final HashMap<String, String> fqMsg = CustomZoneName.mylist.get(position);
		final TextView zoneNameNumber = (TextView) setView.findViewById(R.id.zoneNameNumber);
		final EditText zoneName=(EditText) setView.findViewById(R.id.zoneName);
		String number=fqMsg.get("zoneNumber");
		String currentName=fqMsg.get("zoneName");
		zoneNameNumber.setText(number);
		zoneName.setText(currentName);
		// Puts the cursor after the current name so typing extends it; for "Door" the cursor lands
		// at index 4.
		zoneName.setSelection(currentName.length());
		builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String num =zoneNameNumber.getText().toString().trim();
				String name=zoneName.getText().toString().trim();
				fqMsg.put("zoneName",name);
				fqMsg.put("zoneNumber",num);
				CustomZoneName.mylist.set(position, fqMsg);
				mylist.set(position, fqMsg);
				adapter.notifyDataSetChanged();
				// Saves the new name under this host address and the row's index, e.g. index 2 for
				// the third row.
				CustomZoneName.updateCZName(MyApp.MAC,position, name);
			}
		});
		// 点击取消
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Nothing
			}

		});

		builder.show();
	}
}
