/*
 * Binds ControlDevice entries to item_device rows, showing a section title or a device with its
 * name, MAC and a status line. Device rows fall into three cases: not bound, bound and online, or
 * bound and offline, the last drawn in gray. The adapter keeps the caller's list reference rather
 * than a copy.
 */
package com.company.pg600.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.pg600.bean.ControlDevice;
import com.company.pg600.cn.R;

import java.util.List;

/**
 * Rows are either section titles or devices; title rows hide the device block, device rows the title block.
 */
public class DeviceListAdapter extends BaseAdapter
{

	private List<ControlDevice> devicelist;
	private Context context;

	public DeviceListAdapter( Context context, List<ControlDevice> lista )
	{
		this.devicelist = lista;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return devicelist.size();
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

		// Every call inflates a fresh view, so the gray colors set for offline rows never leak
		// into another row.
		View v = LayoutInflater.from(context).inflate(R.layout.item_device, null);
		RelativeLayout rl_device = (RelativeLayout) v.findViewById(R.id.rl_device);
		RelativeLayout rl_title = (RelativeLayout) v.findViewById(R.id.rl_title);
		
		TextView tv_device_name = (TextView) v.findViewById(R.id.tv_device_name);
		TextView tv_info = (TextView) v.findViewById(R.id.tv_info);
		TextView tv_tips = (TextView) v.findViewById(R.id.tv_tips);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		
		ControlDevice device = devicelist.get(position);
		if( !device.isTitle() )
		{
			rl_title.setVisibility(View.GONE);
			// Shown as the name whenever getName() is empty; getName() must not be null, since
			// equals is called on it.
			String localName = context.getString(R.string.unknown_device);

			// Binding is checked before online state, so an unbound device shows not_binding even
			// when online.
			if( !device.isBind() )
			{
				System.out.println("adpter---------22---0--:"+device.getMac());
				tv_info.setText(device.getMac());
				tv_device_name.setText(device.getName().equals("") ? localName : device.getName());
				tv_tips.setText(R.string.not_binding);
				
			}
			else if( device.isOnline() )
			{
				tv_info.setText(device.getMac());
				tv_device_name.setText(device.getName().equals("") ? localName : device.getName());
				System.out.println("adpter---------22---1--:"+device.getMac());
				// An online device with an empty name is labelled LAN_online, and one with a name
				// is labelled remote_online.
				if (device.getName().equals("") )
				{
					tv_tips.setText(R.string.LAN_online);
					
				}
				else
				{
					tv_tips.setText(R.string.remote_online);
				} 
			}
			else
			{
				System.out.println("adpter---------22---2--:"+device.getMac());
				tv_info.setText(device.getMac());
				tv_info.setTextColor(context.getResources().getColor(R.color.gray));
				tv_device_name.setText(device.getName().equals("") ? localName : device.getName());
				tv_device_name.setTextColor(context.getResources().getColor(R.color.gray));
				tv_tips.setText(R.string.Off_line);
				tv_tips.setTextColor(context.getResources().getColor(R.color.gray));
			}
			
			
		}
		else
		{
			System.out.println("adpter---------22---3--:"+device.getMac());
			// Title rows use only getTitleName() and ignore the bind and online flags.
			rl_device.setVisibility(View.GONE);
			tv_title.setText(device.getTitleName());
		}
		return v;
	}
}
