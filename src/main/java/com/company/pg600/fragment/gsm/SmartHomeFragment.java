/*
 * Both lists come from the app-wide detector and remote cores reached through MyApp, and are bound
 * to adapters when the view is built. A delete click looks up the entry by mId, removes it through
 * its core and redraws the list. onResume redraws both lists.
 */
package com.company.pg600.fragment.gsm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.company.pg600.IPGSTTanCeQiCore;
import com.company.pg600.IPGSTYaoKongQiCore;
import com.company.pg600.adapter.TanCeQiListAdapter_gsm;
import com.company.pg600.adapter.YaoKongQiListAdapter_gsm;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;

/**
 * The smart-home tab of the GSM panel: the detector list and the remote list the app keeps, each
 * row with a delete icon that removes it.
 */
public class SmartHomeFragment extends BaseFragment {
	public static final String FRAGMENT_TAG = SmartHomeFragment.class.getSimpleName();
	private TanCeQiListAdapter_gsm tanCeQiAdapter;
	private YaoKongQiListAdapter_gsm yaoKongQiAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.smart_home_fragment_layout_gsm, null);
		final IPGSTTanCeQiCore tanCeQiCore = MyApp.getInstance().getTanCeQiCore();
		final IPGSTYaoKongQiCore yaoKongQiCore = MyApp.getInstance().getYaoKongQiCore();

		tanCeQiAdapter = new TanCeQiListAdapter_gsm(getActivity());
		tanCeQiAdapter.setTanCeQiList(tanCeQiCore.getTanCeQiInfoList());
		tanCeQiAdapter.setOnDeleteClickListener(new TanCeQiListAdapter_gsm.OnDeleteClickListener() {
			@Override
			public void onDeleteClickListener(int type, String typename) {
				// The list is searched by mId, but removeTanCeQiByDBID receives the position i of
				// the first match, not its mId. If no entry matches, nothing is removed and the
				// list is still redrawn.
				for (int i = 0; i < tanCeQiCore.getTanCeQiInfoList().size(); i++) {
					if (tanCeQiCore.getTanCeQiInfoList().get(i).mId == type) {
						tanCeQiCore.removeTanCeQiByDBID(i);
						break;
					}
				}
				tanCeQiAdapter.notifyDataSetChanged();
			}
		});
		((ListView) v.findViewById(R.id.gsm_detector_list)).setAdapter(tanCeQiAdapter);

		yaoKongQiAdapter = new YaoKongQiListAdapter_gsm(getActivity());
		yaoKongQiAdapter.setYaoKongQiList(yaoKongQiCore.getYaoKongQiInfoList());
		yaoKongQiAdapter.setOnDeleteClickListener(new YaoKongQiListAdapter_gsm.OnDeleteClickListener() {
			@Override
			public void onDeleteClickListener(int id) {
				// The remote list uses the same search: id is matched against mId, the position is
				// passed on, and the loop stops at the first match.
				for (int i = 0; i < yaoKongQiCore.getYaoKongQiInfoList().size(); i++) {
					if (yaoKongQiCore.getYaoKongQiInfoList().get(i).mId == id) {
						yaoKongQiCore.removeYaoKongQiByDBID(i);
						break;
					}
				}
				yaoKongQiAdapter.notifyDataSetChanged();
			}
		});
		((ListView) v.findViewById(R.id.gsm_remote_list)).setAdapter(yaoKongQiAdapter);
		return v;
	}

	/**
	 * Left empty because the lists are filled in onCreateView, not when the tab becomes visible.
	 */
	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// onCreateView runs before onResume, so both adapters are set by this point.
		tanCeQiAdapter.notifyDataSetChanged();
		yaoKongQiAdapter.notifyDataSetChanged();
	}
}
