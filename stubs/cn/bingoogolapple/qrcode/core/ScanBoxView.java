/*
 * Draws a green outlined rectangle, 200 by 200 dp and 90 dp from the top by default, centred
 * across the view; each setter redraws it.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** Stand-in for BGAQRCode's scan box (the library is not served): a frame of the given size and top offset, centred across. */
public class ScanBoxView extends View {

    private int mRectWidth;
    private int mRectHeight;
    private int mTopOffset;
    private final Paint mPaint = new Paint();

    public ScanBoxView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mRectWidth = (int) (200 * density);
        mRectHeight = (int) (200 * density);
        mTopOffset = (int) (90 * density);
        mPaint.setColor(Color.GREEN);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * density);
    }

    public void setRectWidth(int rectWidth) {
        mRectWidth = rectWidth;
        invalidate();
    }

    public void setRectHeight(int rectHeight) {
        mRectHeight = rectHeight;
        invalidate();
    }

    public void setTopOffset(int topOffset) {
        mTopOffset = topOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = (getWidth() - mRectWidth) / 2;
        canvas.drawRect(left, mTopOffset, left + mRectWidth, mTopOffset + mRectHeight, mPaint);
    }
}
