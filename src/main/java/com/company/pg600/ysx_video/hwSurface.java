/*
 * A video surface that receives camera frames through IFrameDataListen, hands them to the
 * inherited decoder, and posts status messages to the Handler given by setHandler. The same view
 * can be pinch-zoomed and dragged inside its parent by calling layout with new bounds. The first
 * onLayout after allowAssignment is set (by setParentView or a configuration change) captures the
 * default bounds and works out the minimum and maximum sizes from mParentView, so setParentView
 * must come before that layout. onTouchEvent sets the mode: one finger drags, a second finger
 * switches to zoom. Every event is also passed to a ScaleGestureDetector, whose listener does the
 * resizing.
 */
package com.company.pg600.ysx_video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.ISurfaceView;
import com.tutk.IOTC.Camera;
import com.nordavik.Library.callback.IFrameDataListen;
import com.nordavik.Library.config.Constants;

public class hwSurface extends ISurfaceView implements IFrameDataListen {
	public static final String TAG = "SurfaceMonitor";
	/**
	 * Static, so all instances share the last value set in init.
	 */
	private static int touchSlop = 0;
	private int currentX;
	private int currentY;
	private Handler mHandler;
	private hwSurface mSurfaceView;
	private View mParentView;
	private ScaleGestureDetector scaleGestureDetector = null;
	/**
	 * ctrlMode decides whether a move drags the view, the scale listener zooms it, or neither
	 * happens.
	 */
	private final int MODE_DEFAULT = 0, MODE_DRAG = 1, MODE_ZOOM = 2;
	private int ctrlMode = MODE_DEFAULT;
	/**
	 * The bounds from the captured layout; drag clamping uses them so that an enlarged view always
	 * covers this area.
	 */
	private int defaultTop = -1, defaultRight = -1, defaultLeft = -1, defaultBottom = -1;
	private int mSurfaceWidth = 0,
			mSurfaceHeight = 0, minSurfaceWidth = 0,
			minSurfaceHeight = 0, maxSurfaceWidth = 0,
			maxSurfaceHeight = 0, distanceX = 0,
			distanceY = 0, newOrientation;
	/**
	 * When allowAssignment is true, the next onLayout captures the defaults again; the two flags
	 * tell whether the view is larger than its parent on that axis.
	 */
	private boolean isControl_Vertical = false, isControl_Horizontal = false, allowAssignment = true;
	private boolean isPlay = true;
	private int parentWidth, parentHeight;
	/**
	 * PFrame counts frames since the last I-frame; lockPFrame keeps the first such count after a
	 * resolution change and is only logged here.
	 */
	private int PFrame = 0, lockPFrame = -1;
	/**
	 * Play types 37 and 40 get the same doubled zoom limit and centred clamping as landscape.
	 */
	private int mPlayType = 0;

	public hwSurface(Context context) {
		super(context);
		init(context);
	}

	public hwSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public hwSurface(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private double getDistance(float x, float y) {
		return Math.sqrt(x * x + y * y);
	}

	private void init(Context context) {
		newOrientation = getResources().getConfiguration().orientation;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mSurfaceView = this;
		scaleGestureDetector = new ScaleGestureDetector(getContext(), new simpleScaleGestueListener());
	}

	/**
	 * The minimum size is the current size, and the maximum fits the parent height at the same
	 * aspect ratio: a 1080x608 surface in a parent 1520 high gets a maximum of 2700x1520.
	 * Landscape and play types 37 and 40 double this to 5400x3040.
	 */
	private void initSurfaceParameter() {
		parentWidth = mParentView.getWidth();
		parentHeight = mParentView.getHeight();
		minSurfaceWidth = mSurfaceView.getWidth();
		minSurfaceHeight = mSurfaceView.getHeight();
		maxSurfaceWidth = (minSurfaceWidth * parentHeight) / minSurfaceHeight;
		maxSurfaceHeight = parentHeight;

		if (newOrientation == Configuration.ORIENTATION_LANDSCAPE || mPlayType == 40 || mPlayType == 37) {
			maxSurfaceWidth = maxSurfaceWidth * 2;
			maxSurfaceHeight = maxSurfaceHeight * 2;
		}
	}

	private void setPosition(int left, int top, int right, int bottom) {
		layout(left, top, right, bottom);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		allowAssignment = true;
		newOrientation = newConfig.orientation;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Later layouts caused by dragging or zooming must not overwrite the defaults, or the
		// clamp edges would move with the view.
		if (allowAssignment) {
			allowAssignment = false;
			defaultTop = top;
			defaultLeft = left;
			defaultRight = right;
			defaultBottom = bottom;
			initSurfaceParameter();
		}
	}

	public void onPointerDown(MotionEvent event) {
		if (event.getPointerCount() == 2) {
			ctrlMode = MODE_ZOOM;
		}
	}

	private int frameHeight = 0;

	// Reports a changed frame height (capped at 1080) and restarts the 5 s frame timeout
	public void onReceiveIFrame(int frameWidth, int frameHeight, boolean isIFrame) {
		if (mHandler == null)
			return;
		if (frameWidth * frameHeight == 0)
			return;

		// The stored height is not capped, so a steady 2160 stream posts only once, and the
		// message carries 1080.
		boolean needEnableButton = this.frameHeight != frameHeight;
		if (needEnableButton) {
			this.frameHeight = frameHeight;
			if (frameHeight >= 1080) {
				frameHeight = 1080;
			}
			Message.obtain(mHandler, Constants.HANDLER_MESSAGE_RESOLUTION_UPDATE, Integer.valueOf(frameHeight)).sendToTarget();
			lockPFrame = -1;
		}
		// Works as a watchdog: each frame cancels the pending failure, posts a success and
		// schedules a new failure, so FRAME_FAIL fires only after 5 seconds without a decoded
		// frame.
		mHandler.removeMessages(Constants.HANDLER_MESSAGE_FRAME_FAIL);
		mHandler.sendEmptyMessage(Constants.HANDLER_MESSAGE_FRAME_SUCCESS);
		mHandler.sendEmptyMessageDelayed(Constants.HANDLER_MESSAGE_FRAME_FAIL, 5000);
	}

	public void onTouchDown(MotionEvent event) {
		ctrlMode = MODE_DRAG;
		currentX = (int) event.getRawX();
		currentY = (int) event.getRawY();
		mSurfaceWidth = this.getWidth();
		mSurfaceHeight = this.getHeight();
		// Each axis can be dragged only when the view is larger than its parent on that axis.
		if (mSurfaceHeight > parentHeight) {
			isControl_Vertical = true;
		} else {
			isControl_Vertical = false;
		}
		if (mSurfaceWidth > parentWidth) {
			isControl_Horizontal = true;
		} else {
			isControl_Horizontal = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking the action is needed to see ACTION_POINTER_DOWN and ACTION_POINTER_UP for the
		// second finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			onPointerDown(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			ctrlMode = MODE_DEFAULT;
			break;
		case MotionEvent.ACTION_DOWN:
			onTouchDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			onTouchMove(event);
			break;
		case MotionEvent.ACTION_UP:
			ctrlMode = MODE_DEFAULT;
			break;
		default:
			break;
		}
		// The detector sees every event so that it can follow the pinch; its result becomes this
		// method's result.
		return scaleGestureDetector.onTouchEvent(event);
	}

	public void onTouchMove(MotionEvent event) {
		if (ctrlMode == MODE_DRAG) {
			int l, t, r, b;
			int oldLeft = getLeft(), oldRight = getRight(), oldTop = getTop(), oldBottom = getBottom();
			// Measured from the last applied position; currentX and currentY move only after a
			// step passes touchSlop, so small moves add up until they pass it.
			distanceX = (int) (event.getRawX() - currentX);
			distanceY = (int) (event.getRawY() - currentY);

			if (touchSlop <= getDistance(distanceX, distanceY)) {
				l = oldLeft + distanceX;
				r = oldRight + distanceX;
				b = oldBottom + distanceY;
				t = oldTop + distanceY;
				if (isControl_Horizontal) {
					// With defaults 0..1080 and width 2000, a left of +50 becomes 0..2000, and a
					// left of -1000 leaves the right edge at 1000, so it is moved to 1080..-920.
					if (l >= defaultLeft) {
						l = defaultLeft;
						r = defaultLeft + getWidth();
					}
					if (r <= defaultRight) {
						r = defaultRight;
						l = defaultRight - getWidth();
					}
				} else {
					// An axis that cannot be dragged keeps its current edges.
					l = getLeft();
					r = getRight();
				}
				if (isControl_Vertical) {
					if (t >= defaultTop) {
						t = defaultTop;
						b = defaultTop + getHeight();
					}
					if (b <= defaultBottom) {
						b = defaultBottom;
						t = defaultBottom - getHeight();
					}
				} else {
					t = getTop();
					b = getBottom();
				}
				if (isControl_Horizontal || isControl_Vertical) {
					setPosition(l, t, r, b);
				}
				currentX = (int) event.getRawX();
				currentY = (int) event.getRawY();
			}
		}
	}

	@Override
	public void receiveData(byte[] data, int length, int frameInfoSize, byte[] frameInfo, boolean isIFrame, int codecId) {
		Log.d("hktest", "receiveData1");
		// Reports decode failure before touching the frame; mHandler must be set by
		// then or this throws.
		if (isFail()) {
			// mHandler must already be set when decoding fails, or this call throws.
			mHandler.sendEmptyMessage(Constants.HANDLER_MESSAGE_HW_DECODE_FAIL);
			Log.i("video", "decode fail.");
			return;
		}
		String mimeType = "video/avc";
		// Codec id 80 selects HEVC, and anything else is decoded as AVC.
		if (codecId == 80) {
			mimeType = "video/hevc";
		}
		// The decoder is set up once, with the type chosen here, while needsInit is true.
		if (needsInit) {
			Log.i("video", "decode init.");
			init(mimeType);
			needsInit = false;
		}
		
		
		if (isIFrame && PFrame != 0)// 开始统计P帧数量，
		{
			// For I P P P I P P I, the first count logged is 4, because the opening I-frame is
			// counted; later counts are 2, covering only the P-frames.
			if (lockPFrame < 0) {
				lockPFrame = PFrame;
			}
			Log.i("video", "PFrame count " + PFrame + ", lockPFrame " + lockPFrame + ", length " + length + " : " + isIFrame);
			PFrame = 0;
			Log.d("hktest", "receiveData2");
		} else {
			PFrame++;
		}

		decodeFrame(data);
		Log.d("hktest", "receiveData3");
		// videoWidth and videoHeight come from decodeFrame; a zero size makes onReceiveIFrame return early.
		onReceiveIFrame(videoWidth, videoHeight, isIFrame);
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] data, int length, int frameInfoSize, byte[] frameInfo, boolean isIFrame, int codecId) {

	}

	@Override
	public void receiveBitmap(Bitmap bitmap) {

	}

	@Override
	public void receiveImageInfo(long bitRate, int frameRate, int onlineNum, int frameCount) {
		// The reported frame rate is passed on to the inherited decoder pacing.
		applyFrameRate(frameRate);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setParentView(View parentView) {
		mParentView = parentView;
		// Setting a new parent means the next layout captures the defaults and sizes again.
		allowAssignment = true;
	}

	public void setPlayStatus(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public hwSurface setPlayType(int mPlayType) {
		this.mPlayType = mPlayType;
		// Returns this so the call can be chained.
		return this;
	}

	private class simpleScaleGestueListener implements ScaleGestureDetector.OnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Scaling only happens after a second finger has gone down; otherwise the factor is
			// consumed and nothing changes.
			if (ctrlMode == MODE_ZOOM) {
				float scale = detector.getScaleFactor();
				int left = getLeft(), top = getTop();
				int bottom = getBottom(), right = getRight();
				int offsetX, offsetY;
				if (scale >= 1) {

					// Growth stops only at exactly the maximum size; overshoot is clamped below.
					if (mSurfaceView.getWidth() == maxSurfaceWidth && mSurfaceView.getHeight() == maxSurfaceHeight) {
						return false;
					}

					// Scale 1.1 at width 1080 gives offsetX 54 and offsetY 30 for a 1080x608
					// minimum. When either offset is zero, returning false makes the detector keep
					// adding up the pinch until a step is large enough.
					offsetX = (int) ((scale - 1) * getWidth() / 2);
					offsetY = (int) (offsetX * ((minSurfaceHeight) / (minSurfaceWidth * 1.0f)));
					if (offsetX == 0 || offsetY == 0) {
						return false;
					}
					// The left edge that centres a maximum-width view over the original width:
					// with 1080 and 2700 it is -810, allowing -810..1890.
					int stand_left = (minSurfaceWidth - maxSurfaceWidth) / 2;

					left -= offsetX;
					top -= offsetY;
					right += offsetX;
					bottom += offsetY;

					// In portrait, the top and bottom only stay within 0 and the parent height,
					// while the width is clamped to the centred span.
					if (newOrientation == Configuration.ORIENTATION_PORTRAIT && mPlayType != 37 && mPlayType != 40) {
						if (left <= stand_left) {
							if (right >= (stand_left + maxSurfaceWidth)) {
								left = stand_left;
								right = stand_left + maxSurfaceWidth;
							} else {
								left = stand_left;
								right += offsetX;
							}
						}
						if (right >= (stand_left + maxSurfaceWidth)) {
							right = stand_left + maxSurfaceWidth;
							if (left <= stand_left) {
								left = stand_left;
							} else {
								left -= offsetX;
							}
						}
						top = top <= 0 ? 0 : top;
						bottom = bottom >= maxSurfaceHeight ? maxSurfaceHeight : bottom;
					} else {
						if (left <= stand_left) {
							if (right >= (stand_left + maxSurfaceWidth)) {
								left = stand_left;
								right = stand_left + maxSurfaceWidth;
							} else {
								left = stand_left;
								right += offsetX;
							}
						}
						if (right >= (stand_left + maxSurfaceWidth)) {
							right = stand_left + maxSurfaceWidth;
							if (left <= stand_left) {
								left = stand_left;
							} else {
								left -= offsetX;
							}
						}
						// The same centring applied vertically, so the view stays within the
						// maximum-height span around the original.
						int stand_top = (minSurfaceHeight - maxSurfaceHeight) / 2;
						if (top <= stand_top) {
							if (bottom >= (stand_top + maxSurfaceHeight)) {
								top = stand_top;
								bottom = stand_top + maxSurfaceHeight;
							} else {
								top = stand_top;
								bottom += offsetY;
							}
						}
						if (bottom >= (stand_top + maxSurfaceHeight)) {
							bottom = stand_top + maxSurfaceHeight;
							if (top <= stand_top) {
								top = stand_top;
							} else {
								top -= offsetY;
							}
						}
					}
					setPosition(left, top, right, bottom);
				} else {
					// Shrinking stops exactly at the original size.
					if (mSurfaceView.getWidth() == minSurfaceWidth && mSurfaceView.getHeight() == minSurfaceHeight) {
						return false;
					}
					offsetX = (int) ((1 - scale) * getWidth() / 2.0);
					offsetY = (int) (offsetX * ((minSurfaceHeight) / (minSurfaceWidth * 1.0)));
					if (offsetX == 0 || offsetY == 0) {
						return false;
					}
					left += offsetX;
					top += offsetY;
					right -= offsetX;
					bottom -= offsetY;
					// Keeps the left edge at or left of 0 and the right edge at or right of the
					// minimum width, so the view never uncovers its original horizontal span.
					if (left >= 0) {
						left = 0;
						if (right <= minSurfaceWidth) {
							right = minSurfaceWidth;
						} else {
							right -= offsetX;
						}
					}
					if (right <= minSurfaceWidth) {
						right = minSurfaceWidth;
						if (left >= 0) {
							left = 0;
						} else {
							left += offsetX;
						}
					}
					// Treats the unzoomed view as vertically centred in the parent and keeps the
					// shrinking view covering that band.
					int stand_top = (parentHeight - minSurfaceHeight) / 2;
					if (top >= stand_top) {
						if (bottom <= (minSurfaceHeight + stand_top)) {
							top = stand_top;
						} else {
							top = stand_top;
							bottom -= offsetY;
						}
					}
					if (bottom <= (minSurfaceHeight + stand_top)) {
						bottom = minSurfaceHeight + stand_top;
						if (top >= stand_top) {
							top = stand_top;
						} else {
							top += offsetY;
						}
					}
					setPosition(left, top, right, bottom);
				}
			}
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Returning true is required for the detector to deliver onScale calls for this
			// gesture.
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector gesture) {
		}
	}

}
