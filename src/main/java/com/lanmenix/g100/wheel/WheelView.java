/*
 * Lays out rows fetched from an Adapter around mSelectedPosition, shifted by the finger offset
 * mOffset, and draws two lines around the middle row. Touch goes first to a GestureDetector for
 * taps and flings. Otherwise a drag adds to mOffset and steps the selection through setSelection,
 * which requests a layout. Each layout drops all rows and asks the adapter for them again, so an
 * adapter such as WheelAdapter can style the selected row.
 */
package com.lanmenix.g100.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

/**
 * A vertical wheel: the selected item sits on the middle row between two lines, with two items
 * above and below it. Dragging moves the selection one item per row height, a fling moves it
 * further, and a tap on a row selects that row's item.
 */
public class WheelView extends TosAdapterView<Adapter> {
	private static final int VISIBLE_ITEMS = 5;
	private Adapter mAdapter;
	private final int mItemHeight;
	private final Paint mLinePaint = new Paint();
	/** How far the finger has moved the rows since the selection last changed. */
	private float mOffset;
	private float mLastY;
	private final GestureDetector mGestureDetector;
	private View mSelectedView;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each row is 40dp; at density 2.0 that is 80 pixels, used for measuring, layout, drag
		// steps and tap rounding.
		mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		mLinePaint.setColor(Color.rgb(0x3F, 0xA4, 0xCF));
		mLinePaint.setStrokeWidth(2);
		setWillNotDraw(false);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Counts rows from the centre: with height 400 and rows of 80, a tap at y 380
				// gives (380-200)/80 = 2.25, rounded to 2, so the item two below is chosen;
				// setSelection ignores a position past either end.
				setSelection(mSelectedPosition + Math.round((e.getY() - getHeight() / 2f) / mItemHeight));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A downward fling has a positive velocity and moves toward earlier items: 3200
				// px/s with 80px rows gives 3200/4/80 = 10 items back, clamped to the first.
				setSelection(clamp(mSelectedPosition - (int) (velocityY / 4 / mItemHeight)));
				return true;
			}
		});
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		// Set directly, so the listener hears nothing about the new adapter's first item.
		mSelectedPosition = 0;
		mOffset = 0;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return mSelectedView;
	}

	private int clamp(int position) {
		return Math.max(0, Math.min(position, mAdapter.getCount() - 1));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five rows plus padding, for example 5*80 = 400 pixels, unless the parent's spec
		// fixes or caps the height.
		int height = resolveSize(VISIBLE_ITEMS * mItemHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	/** Asks the adapter again for the rows around the selection and puts them in place. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		removeAllViewsInLayout();
		mSelectedView = null;
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		int width = r - l;
		// Top of the middle row: a view height of 400 with rows of 80 gives 160, then moved by the
		// drag offset.
		int centerTop = (b - t - mItemHeight) / 2 + (int) mOffset;
		// Three rows are made on each side, one more than the visible two, so a row sliding in
		// during a drag already exists: positions from selection-3 to selection+3.
		int rows = VISIBLE_ITEMS / 2 + 1;
		for (int position = mSelectedPosition - rows; position <= mSelectedPosition + rows; position++) {
			if (position < 0 || position >= mAdapter.getCount()) {
				continue;
			}
			View child = mAdapter.getView(position, null, this);
			addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
			int top = centerTop + (position - mSelectedPosition) * mItemHeight;
			child.layout(0, top, width, top + mItemHeight);
			if (position == mSelectedPosition) {
				mSelectedView = child;
			}
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The lines are drawn after the children, on top of them, at the fixed middle row; they
		// don't move with mOffset.
		float top = (getHeight() - mItemHeight) / 2f;
		canvas.drawLine(0, top, getWidth(), top, mLinePaint);
		canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return false;
		}
		// Keeps a scrolling parent from taking over the drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		// When the detector handled a tap or fling, the selection is already set, so the drag
		// offset is dropped.
		if (mGestureDetector.onTouchEvent(event)) {
			mOffset = 0;
			requestLayout();
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// A row's height of movement moves the selection by one item; at the ends the rows stop.
			while (mOffset > mItemHeight / 2f && mSelectedPosition > 0) {
				mOffset -= mItemHeight;
				setSelection(mSelectedPosition - 1);
			}
			while (mOffset < -mItemHeight / 2f && mSelectedPosition < mAdapter.getCount() - 1) {
				mOffset += mItemHeight;
				setSelection(mSelectedPosition + 1);
			}
			// At either end the loops can't step, so the offset is held within half a row of the
			// centre.
			mOffset = Math.max(-mItemHeight / 2f, Math.min(mOffset, mItemHeight / 2f));
			requestLayout();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the rows snap back, so the selected one sits between the lines.
			mOffset = 0;
			requestLayout();
			break;
		}
		return true;
	}
}
