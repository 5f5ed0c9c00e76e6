/*
 * Binds a list of NetAlertInfo to rows of item_alert_event. Each row shows an icon chosen by the
 * numeric alert id, the alert type text, and a date and time cut from createTime. The adapter
 * keeps the caller's list reference, so the count follows that list.
 */
package com.company.pg600.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.pg600.cn.R;
import com.company.pg600.ui.alarm.AlarmListActivity;
import com.company.pg600.ui.alarm.NetAlertInfo;

import java.util.List;

public class AlertListAdapterWifi extends BaseAdapter
{

	private List<NetAlertInfo> datas;
	private Context context;

	public AlertListAdapterWifi( Context context, List<NetAlertInfo> lista )
	{
		this.datas = lista;
		this.context = context;
	}
	
	@Override
	public int getCount()
	{
		return datas.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		System.out.println("---------AlertListAdapterWifigetview------------------------");
		

		// A new view is inflated on every call and convertView is ignored, so nothing from an
		// earlier row carries over.
		View v = LayoutInflater.from(context).inflate(R.layout.item_alert_event, null);

		ImageView iv_alert_type = (ImageView) v.findViewById(R.id.iv_alert_type);

		// alertId must parse as an int, or NumberFormatException is thrown. Ids 0 to 16 (0x10) and
		// 100 to 103 (0x64 to 0x67) get alert_type2, all others alert_type1.
		int alarmType = Integer.valueOf(datas.get(position).getAlertId());
		if( ( alarmType >= 0 && alarmType <= 0x10 ) || (alarmType >= 0x64 && alarmType <= 0x67) )
		{
			iv_alert_type.setImageResource(R.drawable.alert_type2);
		}
		else
		{
			iv_alert_type.setImageResource(R.drawable.alert_type1);
		}

		TextView tv_alert_name = (TextView) v.findViewById(R.id.tv_alert_name);

		String show = datas.get(position).getAlertType();
		
		// createTime is yyyyMMddHHmmss
		((TextView) v.findViewById(R.id.tv_time)).setText(datas.get(position).getCreateTime().substring(4, 6) + "/"
				+ datas.get(position).getCreateTime().substring(6, 8));
		
		((TextView) v.findViewById(R.id.tv_day)).setText(show);
		// createTime needs at least 14 characters or substring throws. Characters 4 to 13 of
		// 0307142509 show 03/07 in tv_time and 14:25:09 here, while tv_day gets the alert type
		// text.
		tv_alert_name.setText(datas.get(position).getCreateTime().substring(8, 10) + ":"
				+ datas.get(position).getCreateTime().substring(10, 12) + ":"
				+ datas.get(position).getCreateTime().substring(12, 14));
		Log.d(AlarmListActivity.Tag, "alerttype:" + show + "\ntv_alert_name:" + datas.get(position).getCreateTime().substring(8, 10)
				+ ":" + datas.get(position).getCreateTime().substring(10, 12) + ":"
				+ datas.get(position).getCreateTime().substring(12, 14));

		return v;
	}

}
