/*
 * Shows the detector tally as rows of name and count, each with a delete icon that reports the
 * row's type and name to a registered OnDeleteClickListener. The list comes from the core's
 * getTanCeQiInfoList, which returns that core's own list rather than a copy. It is read once when
 * the adapter is built, so counts changed through it appear on the next redraw. Views are recycled
 * through a ViewHolder tag.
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

import java.util.List;

public class TanCeQiListAdapter extends BaseAdapter
{
	private List<TanCeQiInfo> tanceqilist = MyApp.getInstance().getTanCeQiCore().getTanCeQiInfoList();

	private Context context;

	private OnDeleteClickListener onDeleteClickListener = null;
	
	private View.OnClickListener btnDelImgClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			// The tag is the row position stored in getView; reading it back identifies which
			// entry was tapped.
			int pos = (Integer) v.getTag();

			if( onDeleteClickListener != null )
			{
				// Passes the row's mId as the type and the string at that index of
				// initStringArrays as the name.
				onDeleteClickListener.onDeleteClickListener(tanceqilist.get(pos).mId, MyApp.app.initStringArrays()[tanceqilist.get(pos).mId]);
			}
			
		}
	};
	
	public TanCeQiListAdapter( Context context )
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
			// One click listener serves all rows and is set once per inflated view; rows are told
			// apart by the position tag set below.
			holder.iv_delete.setOnClickListener(btnDelImgClickListener);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The tag is rewritten each time a recycled view is bound, so a click reports the position
		// the row shows now.
		if(position >= 0 && position < tanceqilist.size())
		{
			holder.iv_delete.setTag(position);
			// Only ids below 12 have a name; other rows show no name, with their count.
			if(tanceqilist.get(position).mId < 12)
			{
				holder.tv_tanceqi_name.setText(MyApp.app.initStringArrays()[tanceqilist.get(position).mId]);
				holder.tv_tanceqi_type.setText("" + tanceqilist.get(position).mNum);
			}
			else
			{
				holder.tv_tanceqi_name.setText("");
				holder.tv_tanceqi_type.setText("" + tanceqilist.get(position).mNum);
			}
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
	
}
