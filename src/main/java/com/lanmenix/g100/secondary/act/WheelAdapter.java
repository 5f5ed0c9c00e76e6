/*
 * Supplies a WheelView with one new centred TextView per string, styled by whether its position is
 * the wheel's selection at the moment the view is built.
 */
package com.lanmenix.g100.secondary.act;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmenix.g100.wheel.WheelView;

/**
 * The values of a wheel, one text row each; the wheel's selected value is shown bold and black,
 * the others grey.
 */
public class WheelAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mData;
	private WheelView mWheelView;

	public WheelAdapter(Context context, String[] data, WheelView wheelView) {
		mContext = context;
		mData = data;
		mWheelView = wheelView;
	}

	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view on every call; the wheel asks again on every layout, so the bold or grey
		// style follows the selection as soon as the wheel lays out again.
		TextView text = new TextView(mContext);
		text.setGravity(Gravity.CENTER);
		// 20 is in scaled pixels, the default unit of setTextSize(float).
		text.setTextSize(20);
		text.setText(mData[position]);
		boolean selected = position == mWheelView.getSelectedItemPosition();
		text.setTextColor(selected ? Color.BLACK : Color.GRAY);
		text.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		return text;
	}
}
