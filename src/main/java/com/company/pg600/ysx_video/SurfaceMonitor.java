/*
 * Shows a video feed on a SurfaceView: frames arriving through receiveBitmap are stored, and a
 * background thread redraws the latest one about every 66 ms over a blurred background image. The
 * part of each frame shown is the source rectangle mRectSrc. setRectSrcSize sizes it to the
 * surface's aspect ratio, setVideoSize centers it, and it is then stretched onto the full-surface
 * rectangle. Pinch gestures rescale that rectangle and one-finger drags shift it, while
 * setLimitPoint and controlLimit keep it inside bounds that depend on orientation and play type.
 * The frame and surface sizes and the three rectangles are static, so all instances share them.
 */
package com.company.pg600.ysx_video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tutk.IOTC.Camera;
import com.nordavik.Library.callback.IFrameDataListen;
import com.nordavik.Library.util.FastBlurUtil;
import com.nordavik.Library.util.ImageUtils;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 播放器显示
 */
public class SurfaceMonitor extends SurfaceView implements SurfaceHolder.Callback, IFrameDataListen {

    private Context mContext = null;
    private SurfaceHolder holder = null;
    private Canvas canvas = null;
    /**
     * Stays true until the source window has been fitted for the current frame size; setting it
     * again makes the next frame refit and recenter the window.
     */
    private boolean isFirstSet = true;
    /**
     * Compared against the Constants play types to decide which gestures may pan vertically or
     * zoom in portrait; it is 0 until setPlayType is called.
     */
    private int mPlayType = 0;

    /**
     * These sizes are static, so every instance of this view shares them. bitmapWidth and
     * bitmapHeight stay 0 until the first frame arrives, and that gates all source-window layout.
     */
    private static float surfaceViewWidth;
    private static float surfaceViewHeight;
    private static float bitmapWidth;
    private static float bitmapHeight;

    /**
     * mRectSrc is the visible window in frame pixel coordinates and may extend past the frame, for
     * example with a negative top, which leaves empty bands once it is stretched onto mRectDes,
     * the whole surface. mRectBg is the crop of the background image.
     */
    private static Rect mRectSrc = new Rect();
    private static Rect mRectDes = new Rect();
    private static Rect mRectBg = new Rect();
    private Bitmap bgBitmap = null;
    private Bitmap mBitmap = null;
    /**
     * Float sizes of the rectangles; zooming multiplies mRectSrcWidth and mRectSrcHeight rather
     * than the truncated int extents of the Rect.
     */
    private float mRectDesWidth;
    private float mRectSrcWidth;
    private float mRectDesHeight;
    private float mRectSrcHeight;
    private float mRectBgWidth;
    private float mRectBgHeight;
    /**
     * Window size and edges as first fitted by setVideoSize. They are the reset target for zooming
     * a letterboxed window and the pan limits while the window is larger than the frame.
     */
    private float initRectSrcWidth;
    private float initRectSrcHeight;
    private float initPointLeft;
    private float initPointTop;
    private float initPointRight;
    private float initPointBottom;
    /**
     * Bounds that controlLimit uses to clamp mRectSrc; setLimitPoint sets them before each pan or
     * zoom step.
     */
    private float limitPointLeft;
    private float limitPointTop;
    private float limitPointRight;
    private float limitPointBottom;

    /**
     * True while the window covers at least the whole frame, that is, while the view is not zoomed
     * in; it is read through getRectSize.
     */
    private boolean originalSize = true;
    /**
     * Volatile because it doubles as the display loop's run flag: the loop keeps running until
     * another thread sets this field to null.
     */
    private volatile Thread mDisplayThread = null;
    private float surfaceRatio;
    private float bitmapRatio;
    private static final int LEFT_AND_RIGHT = 1;
    private static final int TOP_AND_BOTTOM = 2;

    /**
     * Last coordinates of the two pinch pointers. moveLength is the previous distance between
     * them, and 0 means no baseline has been recorded yet.
     */
    private float moveX1;
    private float moveX2;
    private float moveY1;
    private float moveY2;
    private float moveLength;

    /**
     * Last single-finger position; a value of 0 on either axis counts as unset.
     */
    private float movePointX;
    private float movePointY;

    /**
     * Set by the first accepted frame; until then displayView draws only the background.
     */
    private boolean haveFrame = false;
    /**
     * Serializes displayView, so only one draw at a time holds the surface canvas.
     */
    Lock displayLock = new ReentrantLock();
    /**
     * When false, receiveBitmap drops incoming frames, while the display loop keeps redrawing the
     * last stored one.
     */
    private boolean isPlay = true;

    public SurfaceMonitor(Context context) {
        this(context, null);
    }

    public SurfaceMonitor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers this view for its own surface callbacks, which start and stop drawing. The
     * translucent format lets the transparent clear in displayView show what lies behind the
     * surface.
     */
    public SurfaceMonitor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * 设置背景图片
     *
     * @param deviceId
     * @param id
     */
    public SurfaceMonitor setBGImage(String deviceId, int id) {
        // Prefers a cached image named after the device id in the cache directory and falls back
        // to the given drawable resource. It then blurs the image and recomputes the background
        // crop, and it returns this so the call can be chained with setPlayType.
        Bitmap bitmap = ImageUtils.getBitmapFromPath(PathUtil.getSDCacheDir(mContext) +
                File.separator + deviceId + ".jpeg");

        //目录下图片没有才使用默认毛玻璃背景
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), id);
        }
        // The blurred image is drawn behind every frame, so its crop has to be recomputed as soon
        // as the image changes.
        bgBitmap = Bitmap.createBitmap(FastBlurUtil.fastBlur(mContext, bitmap));
        setRectBgSize();
        return this;
    }

    /**
     * 设置播放类型
     *
     * @param playType 播放类型
     * @return
     */
    public SurfaceMonitor setPlayType(int playType) {
        // Only stores the value; controlLimit, setMoveImage and setScaleImage read it later.
        mPlayType = playType;

        return this;
    }

    /**
     * 移动范围控制
     *
     * @param width
     * @param height
     */
    private void controlLimit(float width, float height) {
        // Shifts the window back inside the limits without changing its size. For example, with
        // limits 0 to 1280 and a width of 640, a left edge of -50 becomes 0 and the right edge
        // becomes 640. Left is checked before right, so if the width exceeds the limit range, the
        // right edge wins.
        if (mRectSrc.left < limitPointLeft) {
            mRectSrc.left = (int) limitPointLeft;
            mRectSrc.right = (int) (limitPointLeft + width);
        }

        if (mRectSrc.right > limitPointRight) {
            mRectSrc.left = (int) (limitPointRight - width);
            mRectSrc.right = (int) limitPointRight;
        }

        //如果是横屏状态
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Vertical clamping applies only in landscape or, in portrait, for the play types
            // allowed to pan vertically; for other portrait types top and bottom are left as they
            // are.
            if (mRectSrc.top < limitPointTop) {
                mRectSrc.top = (int) limitPointTop;
                mRectSrc.bottom = (int) (limitPointTop + height);
            }

            if (mRectSrc.bottom > limitPointBottom) {
                mRectSrc.top = (int) (limitPointBottom - height);
                mRectSrc.bottom = (int) limitPointBottom;
            }
        // 窗口鱼眼模式操作
        } else if (mPlayType == Constants.SD_CARD_VIDEO_PLAY || mPlayType == Constants.PAN_TILT_WIFI_IPC
                || mPlayType == Constants.MINI_BULLET_WIFI_IPC || mPlayType == Constants.ULTRA_WIDE_WIFI_IPC) {
            if (mRectSrc.top < limitPointTop) {
                mRectSrc.top = (int) limitPointTop;
                mRectSrc.bottom = (int) (limitPointTop + height);
            }

            if (mRectSrc.bottom > limitPointBottom) {
                mRectSrc.top = (int) (limitPointBottom - height);
                mRectSrc.bottom = (int) limitPointBottom;
            }
        }
    }

    /**
     * 计算触点的距离
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
    private float getPointLength(float x1, float y1, float x2, float y2) {
        // Euclidean distance between the two touch points, used as the pinch span.
        return (float) Math.sqrt(Math.abs((x1 - x2) * (x1 - x2)) + Math.abs((y1 - y2) * (y1 - y2)));
    }

    /**
     * 纹理大小(来源于播放器)
     *
     * @param bitmap
     */
    private void setBitmapSize(Bitmap bitmap) {
        // Ignores empty frames, so the ratio math in setRectSrcSize never runs on a zero frame
        // size.
        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }

        //如果当前缓存与需要设置的大小不匹配或者还是没有设置过大小
        if (bitmap.getWidth() != bitmapWidth || bitmap.getHeight() != bitmapHeight) {
            // A new frame resolution discards any zoom or pan: these flags force a refit below and
            // mark the view as not zoomed.
            originalSize = true;
            isFirstSet = true;
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }

        //如果没设置过，则设置Src仅仅设置一次
        if (isFirstSet && bitmapWidth != 0 && bitmapHeight != 0) {
            // Fits the window to the surface's aspect ratio and centers it once per resolution, so
            // later frames of the same size keep the user's zoom and pan.
            setRectSrcSize();
            setVideoSize();
            isFirstSet = false;
        }
    }

    /**
     * 设置滑动极限
     *
     * @param graphicDirection 方向
     * @param startPoint 开始点
     * @param endPoint 终点
     */
    private void setLimitPoint(int graphicDirection, float startPoint, float endPoint) {
        // Sets the bound pair for one axis only; the other axis keeps the limits that were last
        // set for it.
        if (graphicDirection == LEFT_AND_RIGHT) {
            limitPointLeft = startPoint;
            limitPointRight = endPoint;
        } else if (graphicDirection == TOP_AND_BOTTOM) {
            limitPointTop = startPoint;
            limitPointBottom = endPoint;
        }
    }

    /**
     * 图片移动
     * @param moveX1
     * @param moveY1
     */
    private void setMoveImage(float moveX1, float moveY1) {
        // 设置移动左极限和移动右极限
        setLimitPoint(LEFT_AND_RIGHT, 0, bitmapWidth);
        //left不能小于0,right不能大于bitmapWidth
        mRectSrc.left -= (int) moveX1;
        // The drag distance is subtracted, so dragging right moves the window left and the picture
        // follows the finger. The horizontal limit was set to the full frame width before this
        // shift.
        mRectSrc.right -= (int) moveX1;

        // In landscape, a window taller or wider than the frame, which is the letterboxed case, is
        // held to its fitted bounds on that axis; otherwise it may move across the whole frame.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //处于自由移动状态，设置移动极限
            if (mRectSrcHeight > bitmapHeight) {
                setLimitPoint(TOP_AND_BOTTOM, initPointTop, initPointBottom);
            } else if (mRectSrcHeight <= bitmapHeight) {
                setLimitPoint(TOP_AND_BOTTOM, 0, bitmapHeight);
            }
            if (mRectSrcWidth > bitmapWidth) {
                setLimitPoint(LEFT_AND_RIGHT, initPointLeft, initPointRight);
            } else if (mRectSrcWidth <= bitmapWidth) {
                setLimitPoint(LEFT_AND_RIGHT, 0, bitmapWidth);
            }

            // Vertical panning happens only when the window is shorter than the frame, meaning the
            // view is zoomed in past the frame height.
            if (mRectSrcHeight < bitmapHeight) {
                mRectSrc.top -= (int) moveY1;
                mRectSrc.bottom -= (int) moveY1;
            }
        } else if (mPlayType == Constants.SD_CARD_VIDEO_PLAY || mPlayType == Constants.PAN_TILT_WIFI_IPC
                || mPlayType == Constants.MINI_BULLET_WIFI_IPC || mPlayType == Constants.ULTRA_WIDE_WIFI_IPC) {
            // For these portrait play types, vertical panning is always applied and controlLimit
            // bounds it.
            mRectSrc.top -= (int) moveY1;
            mRectSrc.bottom -= (int) moveY1;
        }
        // Clamps after the shift using the stored window size, so the window stays within the
        // limits just set.
        controlLimit(mRectSrcWidth, mRectSrcHeight);
    }

    /**
     * 背景
     */
    private void setRectBgSize() {
        // Portrait crops the blurred image to the surface's aspect ratio using its full height.
        // For example, an 800x600 image on a 1080x1920 surface keeps a 337x600 strip starting at
        // x=231. Landscape uses the whole image. The crop is centered and stretched onto mRectDes
        // in displayView.
        if (bgBitmap != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mRectBgHeight = bgBitmap.getHeight();
                mRectBgWidth = bgBitmap.getHeight() * mRectDesWidth / mRectDesHeight;
            } else {
                mRectBgWidth = bgBitmap.getWidth();
                mRectBgHeight = bgBitmap.getHeight();
            }

            mRectBg.left = (int) ((bgBitmap.getWidth() - mRectBgWidth) / 2);
            mRectBg.top = (int) ((bgBitmap.getHeight() - mRectBgHeight) / 2);
            mRectBg.right = (int) (mRectBgWidth) + mRectBg.left;
            mRectBg.bottom = (int) (mRectBgHeight) + mRectBg.top;
        }
    }

    /**
     * SurfaceView显示区
     */
    private void setRectDesSize() {
        // The destination is always the whole surface; fitting is done by choosing the source
        // window instead.
        mRectDesWidth = surfaceViewWidth;
        mRectDesHeight = surfaceViewHeight;
        mRectDes.left = 0;
        mRectDes.top = 0;
        mRectDes.right = (int) mRectDesWidth;
        mRectDes.bottom = (int) mRectDesHeight;
    }

    /**
     * 图片缩放
     * @param graphicDirection 方向
     * @param isReset
     * @param newWidth
     * @param newHeight
     */
    private void setRectSrcPoint(int graphicDirection, boolean isReset, float newWidth, float newHeight) {
        // Resizes the window around its current center on the other axis. On the named axis,
        // isReset rebuilds the window around the initial fitted edges. For example, an initial top
        // of -40, bottom of 760 and height of 800 with a new height of 640 give a top of 40 and a
        // bottom of 680.
        if (graphicDirection == LEFT_AND_RIGHT) {//如果是左右   还有可能是单方向scale
            mRectSrc.top = (int) (mRectSrc.top - (newHeight - mRectSrcHeight) / 2);
            mRectSrc.bottom = (int) (mRectSrc.bottom + (newHeight - mRectSrcHeight) / 2);

            if (isReset) {
                mRectSrc.left = (int) (initPointLeft - (newWidth - initRectSrcWidth) / 2);
                mRectSrc.right = (int) (initPointRight + (newWidth - initRectSrcWidth) / 2);
            } else {
                mRectSrc.left = (int) (mRectSrc.left - (newWidth - mRectSrcWidth) / 2);
                mRectSrc.right = (int) (mRectSrc.left + newWidth);
            }
        } else if (graphicDirection == TOP_AND_BOTTOM) {
            mRectSrc.left = (int) (mRectSrc.left - (newWidth - mRectSrcWidth) / 2);
            mRectSrc.right = (int) (mRectSrc.left + newWidth);

            if (isReset) {
                mRectSrc.top = (int) (initPointTop - (newHeight - initRectSrcHeight) / 2);
                mRectSrc.bottom = (int) (initPointBottom + (newHeight - initRectSrcHeight) / 2);
            } else {
                mRectSrc.top = (int) (mRectSrc.top - (newHeight - mRectSrcHeight) / 2);
                mRectSrc.bottom = (int) (mRectSrc.bottom + (newHeight - mRectSrcHeight) / 2);
            }
        }
    }

    /**
     * 视频
     */
    private void setRectSrcSize() {
        // Computes a window size that matches the surface's aspect ratio, so mRectDes must be
        // sized first. Landscape keeps the full extent of whichever frame axis is relatively
        // larger. For example, a 1280x720 frame on a 1920x1200 surface (ratio 1.6 < 1.78) gives a
        // 1280x800 window, which leaves bands above and below.
        surfaceRatio = mRectDesWidth / mRectDesHeight;
        bitmapRatio = bitmapWidth / bitmapHeight;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait keeps the full frame width. For example, a 1280x720 frame on a 1080x1920
            // surface gives a 1280x2275 window, much taller than the frame.
            mRectSrcWidth = bitmapWidth;
            mRectSrcHeight = mRectSrcWidth * mRectDesHeight / mRectDesWidth;
        } else {
            if (surfaceRatio < bitmapRatio) {
                mRectSrcWidth = bitmapWidth;
                mRectSrcHeight = bitmapWidth / surfaceRatio;
            } else if (surfaceRatio > bitmapRatio) {
                mRectSrcHeight = bitmapHeight;
                mRectSrcWidth = bitmapHeight * surfaceRatio;
            } else {
                mRectSrcWidth = bitmapWidth;
                mRectSrcHeight = bitmapHeight;
            }
        }
    }

    /**
     * 图片缩放
     *
     * @param scaleIndex 缩放比例
     */
    private void setScaleImage(float scaleIndex) {
        // A scaleIndex below 1 shrinks the window and so zooms in; newRatio keeps the aspect ratio
        // whenever a clamp replaces one side.
        float newWidth = mRectSrcWidth * scaleIndex;
        float newHeight = mRectSrcHeight * scaleIndex;
        float newRatio = newWidth / newHeight;

        // Portrait zoom depends on the play type.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mPlayType == Constants.MINI_CUBE_WIFI_IPC) {
                // For the mini cube, the width is capped at the frame width and the height is
                // raised to at least the frame height. The window is then recentered vertically,
                // so only horizontal panning is left.
                if (newWidth > bitmapWidth) {
                    newWidth = bitmapWidth;
                    newHeight = newWidth / newRatio;
                }

                if (newHeight < bitmapHeight) {
                    newHeight = bitmapHeight;
                    newWidth = newHeight * newRatio;
                }
                mRectSrc.left = (int) (mRectSrc.left - (newWidth - mRectSrcWidth) / 2);
                mRectSrc.right = (int) (mRectSrc.left + newWidth);
                mRectSrc.top = (int) (-(newHeight - bitmapHeight) / 2);
                mRectSrc.bottom = (int) (mRectSrc.top + newHeight);
                setLimitPoint(LEFT_AND_RIGHT, 0, bitmapWidth);
            } else if (mPlayType == Constants.SD_CARD_VIDEO_PLAY || mPlayType == Constants.PAN_TILT_WIFI_IPC
                    || mPlayType == Constants.MINI_BULLET_WIFI_IPC || mPlayType == Constants.ULTRA_WIDE_WIFI_IPC) {

                // Clamps the window width between a quarter of the frame width and the full width,
                // so zoom ranges from the fitted view to 4x. For example, with a 1280-wide frame a
                // requested width of 200 becomes 320, and the height follows newRatio.
                if (newWidth > bitmapWidth) {
                    newWidth = bitmapWidth;
                    newHeight = newWidth / newRatio;
                }

                if (newWidth < bitmapWidth / 4) {
                    newWidth = bitmapWidth / 4;
                    newHeight = newWidth / newRatio;
                }

                // Resizes around the current center, then allows the window anywhere inside the
                // frame.
                mRectSrc.left = (int) (mRectSrc.left - (newWidth - mRectSrcWidth) / 2);
                mRectSrc.right = (int) (mRectSrc.left + newWidth);
                mRectSrc.top = (int) (mRectSrc.top - (newHeight - mRectSrcHeight) / 2);
                mRectSrc.bottom = (int) (mRectSrc.top + newHeight);
                setLimitPoint(LEFT_AND_RIGHT, 0, bitmapWidth);
                setLimitPoint(TOP_AND_BOTTOM, 0, bitmapHeight);
            } else {
                // Other play types don't zoom in portrait, so the rect and its stored size stay.
                return;
            }
        } else {
            // Uses the same width clamp as portrait: between a quarter of the frame width and the
            // full width.
            if (newWidth > bitmapWidth) {
                newWidth = bitmapWidth;
                newHeight = newWidth / newRatio;
            }

            if (newWidth < bitmapWidth / 4) {
                newWidth = bitmapWidth / 4;
                newHeight = newWidth / newRatio;
            }

            // The height test picks the axis. A letterboxed window taller than the frame is
            // rebuilt around its initial edges and bounded by them. A window within the frame
            // height is resized around its current center and may use the whole frame height.
            if (mRectSrcHeight > bitmapHeight) {
                setRectSrcPoint(TOP_AND_BOTTOM, true, newWidth, newHeight);
                setLimitPoint(TOP_AND_BOTTOM, initPointTop, initPointBottom);
            } else if (mRectSrcHeight <= bitmapHeight) {
                setRectSrcPoint(TOP_AND_BOTTOM, false, newWidth, newHeight);
                setLimitPoint(TOP_AND_BOTTOM, 0, bitmapHeight);
            } else if (mRectSrcWidth > bitmapWidth) {
                setRectSrcPoint(LEFT_AND_RIGHT, true, newWidth, newHeight);
                setLimitPoint(LEFT_AND_RIGHT, initPointLeft, initPointRight);
            } else if (mRectSrcWidth <= bitmapWidth) {
                setRectSrcPoint(LEFT_AND_RIGHT, false, newWidth, newHeight);
                setLimitPoint(LEFT_AND_RIGHT, 0, bitmapWidth);
            }
        }

        // Clamping and storing come after setRectSrcPoint, which reads the old mRectSrcWidth and
        // mRectSrcHeight to compute the shift; updating them earlier would change that result.
        controlLimit(newWidth, newHeight);
        mRectSrcWidth = newWidth;
        mRectSrcHeight = newHeight;
    }

    /**
     * 缩放
     *
     * @param width  屏幕宽
     * @param height 屏幕高
     */
    private void setScreenSize(int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }

        //如果当前缓存与需要设置的大小不匹配或者还是没有设置过大小
        if (width != bitmapWidth || height != bitmapHeight) {
            originalSize = true;
            isFirstSet = true;
            bitmapWidth = width;
            bitmapHeight = height;
        }

        if (isFirstSet && bitmapWidth != 0 && bitmapHeight != 0) {
            setRectDesSize();
            setRectSrcSize();
            setVideoSize();
            setRectBgSize();
            isFirstSet = false;
        }
    }

    /**
     * 图片填充
     */
    private void setVideoSize() {
        // Centers the window on the frame; for example, a 1280x720 frame and a 1280x800 window
        // give a top of -40 and a bottom of 760. It then records this as the initial rect and
        // makes it the starting pan limits.
        mRectSrc.left = (int) ((bitmapWidth - mRectSrcWidth) / 2);
        mRectSrc.top = (int) ((bitmapHeight - mRectSrcHeight) / 2);
        mRectSrc.right = (int) (mRectSrcWidth) + mRectSrc.left;
        mRectSrc.bottom = (int) (mRectSrcHeight) + mRectSrc.top;

        initRectSrcWidth = mRectSrcWidth;
        initRectSrcHeight = mRectSrcHeight;
        initPointLeft = mRectSrc.left;
        initPointTop = mRectSrc.top;
        initPointRight = mRectSrc.right;
        initPointBottom = mRectSrc.bottom;

        limitPointLeft = initPointLeft;
        limitPointTop = initPointTop;
        limitPointRight = initPointRight;
        limitPointBottom = initPointBottom;
    }

    /**
     * 显示播放画面
     *
     * @param mBitmap
     */
    public void displayView(Bitmap mBitmap) {
        // Clears the surface to transparent, draws the blurred background crop, then draws the
        // visible window of the latest frame, both stretched to the whole surface. The frame is
        // skipped until haveFrame is set, or if it has been recycled.
        displayLock.lock();
        try {
            // lockCanvas can return null when the surface is not ready; in that case nothing is
            // drawn or posted.
            canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                if (bgBitmap != null) {
                    canvas.drawBitmap(bgBitmap, mRectBg, mRectDes, null);
                }

                if (mBitmap != null && !mBitmap.isRecycled() && haveFrame) {
                    canvas.drawBitmap(mBitmap, mRectSrc, mRectDes, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posting in finally releases the surface canvas even if drawing throws.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
        displayLock.unlock();
    }

    /**
     * 是否为原始大小
     *
     * @return
     */
    public boolean getRectSize() {
        // True when the view is not zoomed in; pinch gestures and every refit update it.
        return originalSize;
    }

    /**
     * 处理双指缩放和单指移动
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_POINTER_2_UP is tested along with ACTION_UP and ACTION_POINTER_UP. Every release
        // resets the gesture state, so the next move starts a new baseline.
        if (event.getActionMasked() == MotionEvent.ACTION_UP ||
                event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ||
                event.getActionMasked() == MotionEvent.ACTION_POINTER_2_UP) {
            moveX1 = 0f;
            moveX2 = 0f;
            moveY1 = 0f;
            moveY2 = 0f;
            moveLength = 0f;
            movePointX = 0f;
            movePointY = 0f;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // With two pointers the gesture is a pinch. The first move only records the span, and
            // later moves scale by the previous span over the current one. For example, fingers
            // going from 200 to 250 apart give 0.8 and zoom in.
            if (event.getPointerCount() == 2) {
                float newX1 = event.getX(0);
                float newX2 = event.getX(1);
                moveX1 = newX1;
                moveX2 = newX2;

                float newY1 = event.getY(0);
                float newY2 = event.getY(1);
                moveY1 = newY1;
                moveY2 = newY2;

                float fingerLength = getPointLength(moveX1, moveY1, moveX2, moveY2);

                //防止两个手指抬起不同步而导致误触单击
                if (moveLength == 0) {
                    moveLength = fingerLength;
                    return true;
                }

                //滑动距离，放大或者缩小，控制动作，根据缩放动画记录每次缩放具体的数值
                setScaleImage(moveLength / fingerLength);

                //用来标记当前是不是单放状态
                if (mRectSrcWidth >= bitmapWidth && mRectSrcHeight >= bitmapHeight) {
                    // The view counts as not zoomed while the window still covers the whole frame
                    // in both directions.
                    originalSize = true;
                } else {
                    originalSize = false;
                }

                // The current span becomes the new baseline, so each move scales the window step
                // by step.
                moveLength = fingerLength;
            } else if (event.getPointerCount() == 1) {
                // With one pointer the gesture is a pan. The first move stores x and the second
                // stores y, each returning early, so panning starts on the third move.
                if (movePointX == 0) {
                    movePointX = event.getX();
                    return true;
                }
                if (movePointY == 0) {
                    movePointY = event.getY();
                    return true;
                }
                //移动距离=当前坐标-上一个坐标
                float distanceX = event.getX() - movePointX;
                float distanceY = event.getY() - movePointY;

                movePointX = event.getX();
                movePointY = event.getY();

                // The deltas are measured from the previous move, so setMoveImage shifts the
                // window step by step.
                setMoveImage(distanceX, distanceY);
            }
        }

        // Every event is consumed, so the rest of the gesture keeps reaching this view.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the draw loop only if none is running. After surfaceDestroyed clears the field, a
        // newly created surface gets a new thread.
        if (mDisplayThread == null) {
            mDisplayThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (mDisplayThread != null) {
                        // Each pass redraws whatever mBitmap holds, then sleeps to fill a 66 ms
                        // period, about 15 frames per second. The elapsed time comes from
                        // currentThreadTimeMillis, which counts the thread's own running time.
                        long start_time = SystemClock.currentThreadTimeMillis();
                        displayView(mBitmap);
                        long diff_time = 66 - (SystemClock.currentThreadTimeMillis() - start_time);
                        if (diff_time > 0) {
                            try {
                                // An interrupt from surfaceDestroyed lands here; the loop then
                                // finds the field null and exits.
                                Thread.sleep(diff_time);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            mDisplayThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Any size change refits the layout: the destination and background crop always, and the
        // source window once a frame size is known, which also discards zoom and pan.
        surfaceViewWidth = width;
        surfaceViewHeight = height;

        setRectDesSize();
        setRectBgSize();
        if (bitmapWidth != 0 && bitmapHeight != 0) {
            setRectSrcSize();
            setVideoSize();
        }
        originalSize = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Setting the field to null is what ends the loop. The bitmaps are recycled only after the
        // display thread has finished its last draw, so nothing draws them or the surface after.
        if (mDisplayThread != null) {
            // The local copy keeps a reference to the thread for the join after the field is
            // cleared.
            Thread displayThread = mDisplayThread;
            mDisplayThread = null;
            displayThread.interrupt();
            try {
                displayThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
        System.gc();
    }

    @Override
    public void receiveBitmap(Bitmap bm) {
        // Drops empty frames before they can reach the layout code.
        if (bm == null || bm.getWidth() == 0 || bm.getHeight() == 0) {
            return;
        }

        // When paused, the incoming frame is dropped and the display keeps showing the last stored
        // one.
        if (!isPlay) {
            return;
        }

        // Sizing runs first, so the rectangles already match a new resolution when the new frame
        // is stored.
        setBitmapSize(bm);
        mBitmap = Bitmap.createBitmap(bm);
        // Allows displayView to draw the frame.
        haveFrame = true;
    }

    /**
     * These three callbacks do nothing; this view draws only the bitmaps passed to receiveBitmap.
     */
    @Override
    public void receiveImageInfo(long bitRate, int frameRate, int onlineNum, int frameCount) {

    }

    @Override
    public void receiveData(byte[] buf, int length, int frameInfoSize, byte[] frameInfo, boolean isIFrame, int codecId) {

    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int channelIndex,
                                              byte[] buf, int length, int frameInfoSize, byte[] pFrmInfoBuf,
                                              boolean isIframe, int codecId) {

    }

    /**
     * Controls whether receiveBitmap accepts new frames.
     */
    public void setPlayStatus(boolean b) {
        this.isPlay = b;
    }
}
