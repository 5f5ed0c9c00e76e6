/*
 * Shows the settings home list and opens a separate screen for each row. onCreateView inflates the
 * layout, then initView looks up the ListView, and setAttribute attaches a SettingsHomeAdapter and
 * registers this fragment as the click listener. That order is required because setAttribute uses
 * the list that initView found. onItemClick maps positions 0 to 8 to activity classes and ignores
 * any other position. The device callbacks inherited from BaseFragment only log or do nothing
 * here.
 */
package com.company.pg600.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.company.pg600.adapter.SettingsHomeAdapter;
import com.company.pg600.cn.R;
import com.company.pg600.ui.JingmingDetail;
import com.company.pg600.ui.setting.AboutActivity;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.lanmenix.g100.secondary.act.CallNumberAct;
import com.lanmenix.g100.secondary.act.ChangeLanguageAct;
import com.lanmenix.g100.secondary.act.CustomZoneActivity;
import com.lanmenix.g100.secondary.act.DelayedAct;
import com.lanmenix.g100.secondary.act.FuntionActivity;
import com.lanmenix.g100.secondary.act.TanceqiActivity;
import com.lanmenix.g100.secondary.act.YaokongqiActivity;

import java.util.concurrent.ConcurrentHashMap;

public class SettingsFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	public static final String FRAGMENT_TAG = SettingsFragment.class
			.getSimpleName();
	GizWifiDevice GizWifiDevice;
	
	SettingsHomeAdapter settingsAdapter;
	ListView settingsList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	private void initData() {
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null parent means the inflated root is not attached to the container, and the fragment
        // framework adds it later.
        View view = inflater.inflate(R.layout.settings_fragment_layout, null);
        initView(view);
        setAttribute();
        return view;
    }
    private void initView(View view) {
    	settingsList = (ListView)view.findViewById(R.id.settingshomeList);
	}
    private void setAttribute() {
    	// A new adapter is built each time the view is created, so a recreated view gets a fresh
    	// adapter instead of reusing the old one.
    	settingsAdapter = new SettingsHomeAdapter(getActivity());
    	settingsList.setAdapter(settingsAdapter);
    	settingsList.setOnItemClickListener(this);
	}
    @Override
    public void onPause() {
    	super.onPause();
    	System.out.println("--------------isclick =----onPause------------------------");
    }
    @Override
    public void onResume() {
    	super.onResume();
    	System.out.println("--------------isclick =----onResume------------------------");
    }
    
    @Override
    protected void lazyLoad() {}
	@Override
	protected void didUnbindDevice(int result, String rawData, String mac) {
	}

	/**
	 * Logs a line and returns false without reading the device or dataMap.
	 */
	@Override
	protected boolean didReceiveData(GizWifiDevice device,
			ConcurrentHashMap<String, Object> dataMap, int sn) {
		System.out.println("settingfragment-------recei---------");
		return false;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The positions must match the row order produced by SettingsHomeAdapter. If a row is
		// inserted or removed there, every case after it must shift by one, or taps will open the
		// wrong screen.
		switch (position) {
		case 0:
			startActivity(new Intent(getActivity(),YaokongqiActivity.class));
			break;
		case 1:
			startActivity(new Intent(getActivity(),TanceqiActivity.class));
			break;
		case 2:
			startActivity(new Intent(getActivity(),FuntionActivity.class));
			break;
		case 3:
			startActivity(new Intent(getActivity(),JingmingDetail.class));
			break;
		case 4:
			startActivity(new Intent(getActivity(),CallNumberAct.class));//进入拨打电话号码完机
			break;
		case 5:
			startActivity(new Intent(getActivity(), DelayedAct.class));//链接延时
			break;
		case 6:
			startActivity(new Intent(getActivity(), ChangeLanguageAct.class));
			break;
		case 7:
			startActivity(new Intent(getActivity(), CustomZoneActivity.class));//自定义分区
			break;
		case 8:
			startActivity(new Intent(getActivity(),AboutActivity.class));
			break;
		// Positions above 8, if the adapter ever supplies them, start no activity.
		default:
			break;
		}
	}
}
