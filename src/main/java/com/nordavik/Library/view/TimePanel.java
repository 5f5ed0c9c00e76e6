/*
 * Draws a horizontal minute-by-minute timeline with ticks mStep pixels apart, shades minutes that
 * have recordings and marks event minutes with red lines, and lets the user drag it sideways.
 * Touches come from the background ImageView given to intentParameter, which must be called before
 * dragging. The view is moved with setX, and the minute under the screen centre is the selected
 * one. setTimeMillisList supplies the data and, from its first timestamp, the date used to turn
 * the selected minute back into epoch milliseconds. A watcher thread posts the selection to the
 * handler once dragging has paused for more than a second.
 */
package com.nordavik.Library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavik.Library.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 时间面板
 */

public class TimePanel extends View implements View.OnTouchListener {
	private int mPanelWidth;
	private int mPanelHeight;
	private int mScreenWidth;
	/**
	 * Pixel length of the timeline: ticks are drawn while x is below it, and movePanel clamps
	 * dragging against it.
	 */
	private int mMaxX = 0;
	/**
	 * Pixels per minute, with one tick drawn for each minute.
	 */
	private int mStep = 0;
	/**
	 * Minutes of the day that have recordings, shaded by drawColor.
	 */
	private List<Integer> minuteCountsList = new ArrayList<>();
	private List<Integer> mEventListNew = new ArrayList<>();
	private ImageView mImgBg;
	private int mTextColor = Color.WHITE;
	private int mLineColor = 0x66ffffff;
	private int mRectColor = 0x590251de;
	private int mRedLineColor = Color.RED;
	private Context mContext;
	private Handler mHandler;
	private TextView timeLabel;
	private float downX;
	private int mWhatInt;
	private float moveX;
	/**
	 * Date of the first timestamp in year-month-day form without zero padding, joined with the
	 * selected time on ACTION_UP.
	 */
	private String dateStr = "";
	private boolean isGetDate = false;
	/**
	 * Non-null while the watcher from startCheckMove runs; the watcher clears it after posting, so
	 * the next drag starts a new one.
	 */
	private Thread thread;
	/**
	 * Time of the last touch event, read by the watcher thread to detect a pause.
	 */
	private long timemove = 0;
	private String hourAndMinute;
	private int minutes;
	private long timeMillis;
	private OnActionListen mOnActionListen;
	private String timezone;

	public TimePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public void setHandler(Handler handler, int what) {
		this.mHandler = handler;
		this.mWhatInt = what;
	}

	public void intentParameter(int screenWidth, int max, int step, ImageView imgBg) {
		mScreenWidth = screenWidth;
		mMaxX = max;
		mStep = step;
		this.mImgBg = imgBg;
		this.mImgBg.setOnTouchListener(this);
	}

	public void setTextLabel(TextView textView) {
		this.timeLabel = textView;
	}

	public void setColor(int textColor, int lineColor, int rectColor) {
		mTextColor = textColor;
		mLineColor = lineColor;
		mRectColor = rectColor;
	}

	public void setOnActionListen(OnActionListen l) {
		mOnActionListen = l;
	}

	/**
	 * 绘制背景颜色
	 */
	private void drawColor(int sx, int sy, int ty, Canvas canvas) {
		// The stroke is mStep wide and centred half a step right of sx, so it fills the whole
		// minute from sx to sx + mStep.
		Paint paint = new Paint();
		paint.setColor(mRectColor);
		paint.setStrokeWidth(mStep);
		canvas.drawLine((sx + (mStep / 2)), sy, (sx + (mStep / 2)), ty, paint);
	}

	/**
	 * 绘制红线
	 */
	private void drawEventLine(int sx, int sy, int ty, Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(mRedLineColor);
		paint.setStrokeWidth(1);
		canvas.drawLine(sx, sy, sx, ty, paint);
	}

	/**
	 * 绘制分割线
	 */
	private void drawLine(int sx, int sy, int ty, int cy, int hy, Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(mLineColor);
		paint.setStrokeWidth(1);
		paint.setTextSize(ScreenUtils.sp2px(mContext, 10));

		// Two segments at the same x, one hanging from the top edge and one rising from the bottom
		// edge, each of the tick length.
		canvas.drawLine(sx, sy, sx, ty, paint);
		canvas.drawLine(sx, cy, sx, hy, paint);
	}

	/**
	 * 绘制时间线
	 */
	private void drawPanelLine(Canvas canvas) {
		Log.i("WL", "drawPanelLine start");
		int currentShortFlag = 0;
		int sy = 0;
		int hy = mPanelHeight;
		int startX = 0;
		int len = 0;
		while (startX < mMaxX) {
			// Tick length is a third of the height on hour minutes, a fifth on other multiples of
			// ten and a seventh otherwise; a 210-pixel panel gives 70, 42 and 30.
			len = mPanelHeight / 7;
			if ((currentShortFlag % 60) != 0) {
				if ((currentShortFlag % 10) == 0) {
					len = mPanelHeight / 5;
				}
			} else {
				len = mPanelHeight / 3;
			}

			// 绘制录像时间块
			int mDvrListIndex = minuteCountsList.indexOf(currentShortFlag);
			// Shade this minute when it appears in the recording list; a minute listed twice is
			// still drawn once.
			if (mDvrListIndex > -1 && mDvrListIndex < minuteCountsList.size()) {
				drawColor(startX, sy, hy, canvas);
			}

			// 绘制事件线
			int mEventListIndex = mEventListNew.indexOf(currentShortFlag);
			if (mEventListIndex > -1 && mEventListIndex < mEventListNew.size()) {
				drawEventLine(startX, sy, hy, canvas);
			}

			drawLine(startX, sy, sy + len, hy - len, hy, canvas);
			// Hour labels sit just below the top tick, 5 pixels to its right.
			if ((currentShortFlag % 60) == 0) {
				String time = int2TimeStr(currentShortFlag);
				drawTime(startX, sy + len, time, canvas);
			}
			// currentShortFlag is the minute index and startX is its pixel position, advancing
			// together.
			currentShortFlag++;
			startX += mStep;
		}
		Log.i("WL", "drawPanelLine stop");
	}

	private void drawTime(int x, int y, String string, Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(mTextColor);
		paint.setTextSize(ScreenUtils.sp2px(mContext, 10));
		canvas.drawText(string, x + 5, y, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		drawPanelLine(canvas);
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Panel size is captured here and read by drawPanelLine for tick lengths.
		mPanelWidth = getWidth();
		mPanelHeight = getHeight();
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Every event refreshes timemove, which keeps the watcher waiting. ACTION_DOWN and ACTION_MOVE
	 * remove any queued selection message, so a message posted during a pause but not yet handled
	 * is dropped when dragging resumes. Returning true consumes the gesture so MOVE and UP keep
	 * arriving.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		timemove = System.currentTimeMillis();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				// 移除handler的消息
				if (mHandler != null) {
					mHandler.removeMessages(mWhatInt);
				}
				// 停留时间显示
				if (timeLabel != null) {
					timeLabel.setText("");
					timeLabel.setVisibility(View.VISIBLE);
				}
				break;
			case MotionEvent.ACTION_UP:
				downX = 0;
				moveX = 0;
				// These values are ready before the watcher posts, because the watcher waits more
				// than a second after this last event.
				hourAndMinute = minutes2Time(minutes);
				timeMillis = date2TimeMillis(dateStr + " " + hourAndMinute);
				break;
			case MotionEvent.ACTION_MOVE:
				// 移除handler的消息
				if (mHandler != null) {
					mHandler.removeMessages(mWhatInt);
				}
				moveX = event.getX();
				// The drag is incremental: only the delta since the previous event moves the view,
				// and downX is then reset to this position.
				movePanel(moveX - downX);
				// The minute under the screen centre is (centre - x) / mStep, rounded. With a
				// 1080-pixel screen, x = -660 and mStep 10: (660 + 540) / 10 = 120, which is
				// 02:00.
				minutes = Math.round((-(int) getX() + (mScreenWidth / 2)) / (mStep * 1.0f));
				updateTimeLabel(minutes);
				downX = moveX;
				if (thread == null) {
					startCheckMove();
				}
				if (mOnActionListen != null) {
					mOnActionListen.onMoving();
				}
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * 移动面板
	 */
	private void movePanel(float moveStepX) {
		// Keeps x between centre - mMaxX + mStep and centre, so minute 0 reaches the centre at one
		// end and the last tick at the other. With centre 540, mMaxX 14400 and mStep 10, the range
		// is -13850 to 540.
		int centerX = mScreenWidth / 2;
		int currentX = (int) getX();
		int targetX = (int) (getX() + moveStepX);
		if (targetX > centerX) {
			targetX = centerX;
		}
		if (targetX < centerX - mMaxX + mStep) {
			targetX = centerX - mMaxX + mStep;
		}
		if (targetX != currentX) {
			setX(targetX);
		}
	}

	/**
	 * Polls every 600 ms while the last touch is at most 1000 ms old. Once it is older, the thread
	 * posts one message and exits, so the post lands between about 1 and 1.6 seconds after the
	 * last touch.
	 */
	private void startCheckMove() {

		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (thread != null) {
					boolean isTrue = (System.currentTimeMillis() - timemove) > 1000 ? false : true;
					if (isTrue) {
						try {
							Thread.sleep(600);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						if (mHandler != null) {
							Message message = mHandler.obtainMessage();
							message.what = mWhatInt;
							// The payload is the time of day, the minute count and the epoch
							// milliseconds joined by @, for example 02:00:00@120 followed by the
							// milliseconds.
							message.obj = hourAndMinute + "@" + minutes + "@" + timeMillis;
							mHandler.sendMessage(message);
						}
						thread = null;
						break;
					}
				}

			}
		});

		thread.start();
	}

	public interface OnActionListen {
		void onMoving();
	}

	/**
	 * 把分钟转成时间 01:02:00
	 */
	public String minutes2Time(int minutes) {
		// Example: 125 minutes gives 02:05:00. Hours are not wrapped at 24.
		String minute = String.valueOf((minutes % 60));
		String hour = String.valueOf((minutes / 60));
		if (Integer.parseInt(minute) < 10) {
			minute = "0" + minute;
		}
		if (Integer.parseInt(hour) < 10) {
			hour = "0" + hour;
		}
		return hour + ":" + minute + ":" + "00";
	}

	public String int2TimeStr(int nt) {
		// Label for an hour tick: 60 gives 01:00 and 600 gives 10:00. An hour of three or more
		// digits gives an empty label.
		int hour_int = nt / 60;
		int hour_len = String.valueOf(hour_int).length();
		switch (hour_len) {
			case 1:
				return "0" + hour_int + ":00";
			case 2:
				return hour_int + ":00";
			default:
				return "";
		}
	}

	/**
	 * Parses in the panel's timezone when one is set, otherwise in the device default. Any parse
	 * failure returns 0, as happens while dateStr is still empty.
	 */
	public long date2TimeMillis(String date) {
		long millis = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		if (timezone != null) {
			format.setTimeZone(TimeZone.getTimeZone(timezone));
		}

		try {
			millis = format.parse(date).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return millis;
	}

	private void updateTimeLabel(int minutes) {
		if (timeLabel != null) {
			int m = minutes % 60;
			int h = minutes / 60;
			String timeStr = String.format("%02d:%02d", h, m);
			timeLabel.setText(timeStr);
		}
	}

	/**
	 * The timezone must be stored before the conversions, which read it. Resetting isGetDate makes
	 * dateStr come from the first timestamp of numList, or of eventTimes when numList is empty;
	 * invalidate then redraws.
	 */
	public void setTimeMillisList(List<Long> numList, List<Long> eventTimes, String timezone) {
		this.timezone = timezone;
		isGetDate = false;
		minuteCountsList = timeMillis2MinutesList(numList);
		mEventListNew = timeMillis2MinutesList(eventTimes);
		invalidate();
	}

	/**
	 * Turns each epoch millisecond value into its minute of the day in the panel's timezone, or
	 * the device default when none is set, keeping order and duplicates. As a side effect it may
	 * record dateStr.
	 */
	public List<Integer> timeMillis2MinutesList(List<Long> numList) {
		Calendar calendar;
		if (timezone == null) {
			calendar = Calendar.getInstance();
		} else {
			calendar = Calendar.getInstance(TimeZone.getTimeZone(timezone));
		}
		List<Integer> newList = new ArrayList<Integer>();
		newList.clear();
		for (Long time : numList) {
			calendar.setTimeInMillis(time);
			// 记录第一个时间的日期
			if (!isGetDate) {
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				int month = calendar.get(Calendar.MONTH);

				// Calendar months start at 0.
				month = month + 1;
				dateStr = calendar.get(Calendar.YEAR) + "-" + month + "-" + day;
				isGetDate = true;
			}

			int m = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
			newList.add(m);
		}
		return newList;
	}

	public int timeMillis2Minutes(long timeMillis) {
		Calendar calendar;
		// Same minute-of-day conversion as timeMillis2MinutesList, for a single value and without
		// touching dateStr.
		calendar = Calendar.getInstance(TimeZone.getTimeZone(timezone));
		calendar.setTimeInMillis(timeMillis);
		int m = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
		return m;
	}

	public void toTargetPosition(int minutes) {
		// Puts the given minute under the screen centre: minute 120 with mStep 10 and centre 540
		// gives -660. The move is animated over 700 ms through translation rather than setX.
		int targetX = (mScreenWidth / 2) - (mStep * minutes);
		animate().setDuration(700).translationX(targetX);
		if (timeLabel != null) {
			timeLabel.setText("");
			timeLabel.setVisibility(View.GONE);
		}
	}
}
