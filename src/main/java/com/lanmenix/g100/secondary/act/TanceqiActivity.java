/*
 * Lists learned detectors from the app's shared detector core through TanCeQiListAdapter, whose
 * rows call back here when their delete icon is tapped. Add starts SettingtanceqiActivity, and the
 * list is redrawn on every resume, so a detector learned there shows on return. A confirmed delete
 * edits the core's list and redraws at once. The layout is the same learn_list_activity the remote
 * list uses; only the title and the adapter differ.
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

import com.company.pg600.TanCeQiInfo;
import com.company.pg600.adapter.TanCeQiListAdapter;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;
import com.company.pg600.ui.scondact.SettingtanceqiActivity;

import java.util.List;

/**
 * The learned detectors, one row per zone name with their count: Add opens detector learning (a
 * learned one is counted there), the delete icon removes a row after a confirm.
 */
public class TanceqiActivity extends Activity implements View.OnClickListener,
		TanCeQiListAdapter.OnDeleteClickListener {
	private TanCeQiListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_list_activity);
		((TextView) findViewById(R.id.title_app)).setText(R.string.detector_list_title);
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		adapter = new TanCeQiListAdapter(this);
		adapter.setOnDeleteClickListener(this);
		((ListView) findViewById(R.id.learn_list)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from the core each time the screen comes back to the front, including after the
		// learning screen closes.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// "id": the zone name the learning screen starts with (0, other).
			Intent intent = new Intent(this, SettingtanceqiActivity.class);
			intent.putExtra("id", 0);
			startActivity(intent);
			break;
		case R.id.cancel:
			finish();
			break;
		}
	}

	@Override
	public void onDeleteClickListener(final int type, String typename) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.learn_list_delete, typename));
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Runs only on Yes, and reads the list fresh at that moment; if no entry's mId
				// equals type, nothing is removed but the list still redraws.
				List<TanCeQiInfo> list = MyApp.getInstance().getTanCeQiCore().getTanCeQiInfoList();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).mId == type) {
						// Only the first entry whose mId matches is removed, and the core is given
						// its position i in the list; the break stops the loop before the
						// remaining indices shift.
						MyApp.getInstance().getTanCeQiCore().removeTanCeQiByDBID(i);
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		// No has a null listener, so it only closes the dialog.
		builder.setNegativeButton(R.string.no, null);
		builder.show();
	}
}
