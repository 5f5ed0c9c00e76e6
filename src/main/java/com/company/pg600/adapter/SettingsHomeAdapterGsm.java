/*
 * Builds the GSM settings menu from settings_home_array_gsm, pairing each string by position with
 * an icon. Recycled rows keep their ImageView and TextView in a ViewHolder tag, so findViewById
 * runs only when a row is first inflated.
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

/**
 * The GSM settings menu. The icons must line up with settings_home_array_gsm, one for each of its
 * eight entries.
 */
public class SettingsHomeAdapterGsm extends BaseAdapter
{

	private Context mContext;

	private LayoutInflater inflater;

	private String[] textStrings;
	/**
	 * Positions 1 to 3 share setting_delaytime, and positions 0 and 4 share
	 * setting_funtion_on_off, so equal icons do not mean equal actions.
	 */
	private int[] icons = { 
			               R.drawable.setting_funtion_on_off, 		               
			               R.drawable.setting_delaytime,
			               R.drawable.setting_delaytime, 
			               R.drawable.setting_delaytime, 
			               R.drawable.setting_funtion_on_off,
			               R.drawable.phonesetting,
			               R.drawable.setting_language,
			               R.drawable.seting_about
			               };

	public SettingsHomeAdapterGsm( Context c )
	{
		mContext = c;
		inflater = LayoutInflater.from(c);
		Resources res = c.getResources();
		textStrings = res.getStringArray(R.array.settings_home_array_gsm);
	}

	@Override
	public int getCount()
	{
		// The count follows the string array; an array longer than icons would throw in getView.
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
		// Allocated on every call but replaced by the tagged holder when convertView is reused.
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
		// Text and icon are set on every call because a recycled view still shows its previous
		// row.
		holder.imageView.setImageResource(icons[position]);
		return convertView;
	}
}
