/*
 * Builds the settings home menu from the settings_home_array strings, pairing each entry by
 * position with an icon from a fixed array. Rows reuse convertView and cache their two child views
 * in a ViewHolder stored as the view's tag.
 */
package com.company.pg600.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.pg600.cn.R;

public class SettingsHomeAdapter extends BaseAdapter
{

	private Context mContext;

	private LayoutInflater inflater;

	private String[] textStrings;
	/**
	 * Nine icons matched to the string array by index; the array may hold at most nine entries,
	 * since getView reads icons[position] for every row.
	 */
	private int[] icons = { R.drawable.setting_remotecontrol, R.drawable.setting_detector,
			R.drawable.setting_funtion_on_off, R.drawable.setting_siren, R.drawable.phonesetting,
			R.drawable.setting_delaytime, R.drawable.setting_language, R.drawable.zone_name, R.drawable.seting_about};

	public SettingsHomeAdapter( Context c )
	{
		mContext = c;
		inflater = LayoutInflater.from(c);
		Resources res = c.getResources();
		textStrings = res.getStringArray(R.array.settings_home_array);
	}

	@Override
	public int getCount()
	{
		// The row count comes from the string array, not from icons.
		return textStrings.length;
	}

	@Override
	public Object getItem(int position)
	{
		return textStrings[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	private static class ViewHolder
	{
		private ImageView imageView;
		private TextView textView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// This fresh holder is discarded when a recycled view supplies its own from getTag().
		ViewHolder holder = new ViewHolder();
		if( convertView == null )
		{
			convertView = inflater.inflate(R.layout.smarthome_list_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.smartHomeItemImage);
			holder.textView = (TextView) convertView.findViewById(R.id.smartHomeItemText);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(textStrings[position]);
		holder.imageView.setImageResource(icons[position]);
		return convertView;
	}
}
