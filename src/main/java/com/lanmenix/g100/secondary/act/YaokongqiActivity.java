/*
 * Lists learned remote controls from the app's shared remote core through YaoKongQiListAdapter,
 * which calls back here with a remote's id when its delete icon is tapped. Add starts
 * SettingyaokongActivity with no extras, and the list is redrawn on each resume, so a newly
 * learned remote appears on return. The layout is the same learn_list_activity as the detector
 * list; only the title, the adapter and the core differ.
 */
package com.lanmenix.g100.secondary.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.company.pg600.YaoKongQiInfo;
import com.company.pg600.adapter.YaoKongQiListAdapter;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.company.pg600.ui.scondact.SettingyaokongActivity;

import java.util.List;

/**
 * The learned remote controls: Add opens remote learning (a learned one joins the list there), the
 * delete icon removes one after a confirm.
 */
public class YaokongqiActivity extends Activity implements View.OnClickListener,
		YaoKongQiListAdapter.OnDeleteClickListener {
	private YaoKongQiListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_list_activity);
		((TextView) findViewById(R.id.title_app)).setText(R.string.remote_list_title);
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		adapter = new YaoKongQiListAdapter(this);
		adapter.setOnDeleteClickListener(this);
		((ListView) findViewById(R.id.learn_list)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The remote core may have gained an entry while the learning screen was open; notifying
		// makes the adapter draw its rows again.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			startActivity(new Intent(this, SettingyaokongActivity.class));
			break;
		case R.id.cancel:
			finish();
			break;
		}
	}

	@Override
	public void onDeleteClickListener(final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The confirm text names the remote as the remote_controller string, a space and its id;
		// id 3 gives that word followed by " 3".
		builder.setMessage(getString(R.string.learn_list_delete, getString(R.string.remote_controller) + " " + id));
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				List<YaoKongQiInfo> list = MyApp.getInstance().getYaoKongQiCore().getYaoKongQiInfoList();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).mId == id) {
						// Removes the first entry whose mId equals id, passing its list position i
						// to the core; breaking right after keeps the loop off the shortened list.
						MyApp.getInstance().getYaoKongQiCore().removeYaoKongQiByDBID(i);
						break;
					}
				}
				// Redraws even when no entry matched, which leaves the rows as they were.
				adapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton(R.string.no, null);
		builder.show();
	}
}
