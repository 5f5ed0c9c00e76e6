package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Stand-in for BGAQRCode's scanner view (the library is not served; a camera is a device): the
 * "camera" is the picture file set by setCameraPicture. From startSpot on it looks at it once a
 * frame interval (first after one interval) until a code is read or stopCamera; a missing or
 * unreadable picture is a camera error.
 */
public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private static final long FRAME_INTERVAL = 500;
    private static String sCameraPicture;

    protected ImageView mPreview;
    protected ScanBoxView mScanBoxView;
    protected Delegate mDelegate;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Names the picture file the "camera" sees (null: no camera). */
    public static void setCameraPicture(String path) {
        sCameraPicture = path;
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new ImageView(context);
        mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mPreview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(GONE);
        addView(mScanBoxView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public void showScanRect() {
        mScanBoxView.setVisibility(VISIBLE);
    }

    public void startSpot() {
        mHandler.removeCallbacks(mSpotTask);
        mHandler.postDelayed(mSpotTask, FRAME_INTERVAL);
    }

    public void stopCamera() {
        mHandler.removeCallbacks(mSpotTask);
        mPreview.setImageDrawable(null);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** Reads the code in a camera frame; null when there is none. */
    protected abstract String processBitmapData(Bitmap frame);

    private final Runnable mSpotTask = new Runnable() {
        @Override
        public void run() {
            Bitmap frame = sCameraPicture == null ? null : BitmapFactory.decodeFile(sCameraPicture);
            if (frame == null) {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeOpenCameraError();
                }
                return;
            }
            mPreview.setImageBitmap(frame);
            String result = processBitmapData(frame);
            if (result == null) {
                mHandler.postDelayed(this, FRAME_INTERVAL);
            } else if (mDelegate != null) {
                mDelegate.onScanQRCodeSuccess(result);
            }
        }
    };
}
