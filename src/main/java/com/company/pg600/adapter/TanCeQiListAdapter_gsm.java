/*
 * Shows detector rows, each with the fixed detector label, its count, and a delete icon that
 * reports the row's type and name to a registered listener. The list starts empty and is replaced
 * as a whole by setTanCeQiList. Views are recycled through a ViewHolder tag.
 */
package com.company.pg600.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.pg600.TanCeQiInfo;
import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;

import java.util.ArrayList;
import java.util.List;

public class TanCeQiListAdapter_gsm extends BaseAdapter
{
	/**
	 * Empty until setTanCeQiList is called, so getCount is 0 for an adapter used before that.
	 */
	private List<TanCeQiInfo> tanceqilist = new ArrayList<TanCeQiInfo>();

	private Context context;

	private OnDeleteClickListener onDeleteClickListener = null;
	
	private View.OnClickListener btnDelImgClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			// Position tag written in getView for the row being bound.
			int pos = (Integer) v.getTag();

			if( onDeleteClickListener != null )
			{
				// The name is looked up in initStringArrays by mId, though rows here display only
				// the detector label.
				onDeleteClickListener.onDeleteClickListener(tanceqilist.get(pos).mId, MyApp.app.initStringArrays()[tanceqilist.get(pos).mId]);
			}
			
		}
	};
	
	public TanCeQiListAdapter_gsm( Context context )
	{
		this.context = context;
	}
	
	@Override
	public int getCount()
	{
		return tanceqilist.size();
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
	
	private static class ViewHolder
	{
		private ImageView iv_delete;
		private TextView  tv_tanceqi_name;
		private TextView  tv_tanceqi_type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = new ViewHolder();
		if( convertView == null )
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tanceqi, null);
			holder.tv_tanceqi_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_tanceqi_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			holder.iv_delete.setOnClickListener(btnDelImgClickListener);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(position >= 0 && position < tanceqilist.size())
		{
			holder.iv_delete.setTag(position);
			// Every row gets the same label; only the count below tells rows apart.
			holder.tv_tanceqi_name.setText(R.string.detector);
			holder.tv_tanceqi_type.setText("" + tanceqilist.get(position).mNum);
		}

		return convertView;
	}


	public interface OnDeleteClickListener
	{
		void onDeleteClickListener( int type, String typename);
	}

	public void setOnDeleteClickListener( OnDeleteClickListener onDeleteClickListener )
	{
		this.onDeleteClickListener = onDeleteClickListener;
	}
	
	public void setTanCeQiList(List<TanCeQiInfo> tanceqilist)
    {
        // The caller's list itself is kept, so later changes to it show when the adapter next
        // redraws.
        this.tanceqilist = tanceqilist;
    }
}
