package com.lanmenix.g100.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view that shows the items of an adapter and keeps one of them selected; the listener hears of
 * each change of the selection.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	private OnItemSelectedListener mOnItemSelectedListener;
	/**
	 * Starts at 0. WheelView sets it back to 0 whenever its adapter changes.
	 */
	protected int mSelectedPosition;

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getAdapter();

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	/** Selects the item at position (if the adapter has it) and tells the listener when it changed. */
	public void setSelection(int position) {
		T adapter = getAdapter();
		// Without an adapter, for an out-of-range position or for the current one, this returns
		// quietly, so the listener hears only real changes.
		if (adapter == null || position < 0 || position >= adapter.getCount() || position == mSelectedPosition) {
			return;
		}
		mSelectedPosition = position;
		requestLayout();
		invalidate();
		if (mOnItemSelectedListener != null) {
			// Layout has only been requested here. The view passed is whatever getSelectedView
			// returns now, which in WheelView is the previous layout's middle row, or null.
			mOnItemSelectedListener.onItemSelected(this, getSelectedView(), position, adapter.getItemId(position));
		}
	}

	/** The view of the selected item, null before it is laid out. */
	public abstract View getSelectedView();
}
