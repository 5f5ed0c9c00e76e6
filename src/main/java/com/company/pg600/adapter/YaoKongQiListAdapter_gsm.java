/*
 * Fills a list view with one row per remote-control entry from a list the caller supplies, each
 * row showing a fixed label and the entry's mNum. The list is empty until setYaoKongQiList is
 * called. Each delete icon stores its row position as a tag, and a tap turns that position into
 * the entry's mId for the listener set through setOnDeleteClickListener.
 */
package com.company.pg600.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.pg600.YaoKongQiInfo;
import com.company.pg600.cn.R;

import java.util.ArrayList;
import java.util.List;

public class YaoKongQiListAdapter_gsm extends BaseAdapter {

	private Context context;
	private List<YaoKongQiInfo> yaokongqilist = new ArrayList<YaoKongQiInfo>();

	public interface OnDeleteClickListener {
		void onDeleteClickListener(int id);
	}

	private OnDeleteClickListener onDeleteClickListener = null;

	public void setOnDeleteClickListener(OnDeleteClickListener listener) {
		onDeleteClickListener = listener;
	}

	public YaoKongQiListAdapter_gsm(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list itself rather than a copy, and does not notify the view, so the caller
	 * must trigger a refresh to see the new rows.
	 */
	public void setYaoKongQiList(List<YaoKongQiInfo> list) {
		yaokongqilist = list;
	}

	@Override
	public int getCount() {
		return yaokongqilist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	private static class ViewHolder {
		private TextView tv_yaokongqi_name;// 红外遥控器名字
		private TextView tv_yaokongqi_type;// 红外遥控器编号
		private ImageView iv_delete;// 删除按钮

	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A new row is inflated and its views are looked up once, with the holder kept as the
		// row's tag. A recycled row gets its holder back from that tag, so each row view gets the
		// click listener only once.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_yaokongqi, null);
			holder.tv_yaokongqi_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_yaokongqi_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			holder.iv_delete = (ImageView) convertView
					.findViewById(R.id.iv_delete);
			holder.iv_delete.setOnClickListener(btnDelImgClickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (postion >= 0 && postion < yaokongqilist.size()) {
			// Rewritten on every bind, so a recycled view reports the row it now shows: a view
			// first bound at 2 and reused for row 7 then holds 7.
			holder.iv_delete.setTag(postion);
			holder.tv_yaokongqi_type.setText("" + yaokongqilist.get(postion).mNum);
			holder.tv_yaokongqi_name.setText(context.getResources().getString(
					R.string.remote_controller));
		}
		return convertView;
	}

	// 删除按钮
	private android.view.View.OnClickListener btnDelImgClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Reads the position from this row's most recent bind and looks up the mId of the
			// entry now at that index in the current list.
			int index = (Integer) v.getTag();
			if (onDeleteClickListener != null) {
				onDeleteClickListener.onDeleteClickListener(
						yaokongqilist.get(index).mId);
			}
		}
	};

}
