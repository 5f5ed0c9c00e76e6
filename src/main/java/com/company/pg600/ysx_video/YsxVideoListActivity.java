/*
 * Shows the camera device list with a back button and an add button. onCreate starts the
 * DeviceManager service and then builds the list, whose adapter is created without a data
 * argument. Both buttons share one listener that branches on their integer tags: 0 finishes, and 1
 * opens YsxBindDeviceActivity for a result. Any returned result refreshes the list.
 */
package com.company.pg600.ysx_video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.nordavik.Library.manager.DeviceManager;

public class YsxVideoListActivity extends Activity {


    YsxVideoListAdapter adapter;
    TextView tvEmptyView;
    ListView lvDevices;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes on every return, whatever the request code or result; adapter is null only
        // until onCreate has built it.
        if (adapter != null) {
            adapter.reFreshList();
            adapter.notifyDataSetChanged();
        }
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each view using this listener must carry a numeric tag. setTag stores an Integer,
            // which is read back here through its text, so a view without a tag would throw.
            int flag = Integer.parseInt(v.getTag().toString());
            switch (flag) {
                case 0:
                    finish();
                    break;
                case 1:
                    Intent intent = new Intent(YsxVideoListActivity.this, YsxBindDeviceActivity.class);
                    startActivityForResult(intent, 123);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ysx_video_list);

        // The service is set up before initListView creates the adapter.
        DeviceManager.initService(this);

        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initListView() {

        tvEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        adapter = new YsxVideoListAdapter(this);

        lvDevices = (ListView) findViewById(R.id.lv_devices);

        lvDevices.setAdapter(adapter);
        lvDevices.setEmptyView(tvEmptyView);
        Button mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setTag(0);
        mBtnBack.setOnClickListener(onClick);
        Button mBtnAdd = (Button) findViewById(R.id.btn_add);
        mBtnAdd.setVisibility(View.VISIBLE);
        mBtnAdd.setTag(1);
        mBtnAdd.setOnClickListener(onClick);
    }


}
