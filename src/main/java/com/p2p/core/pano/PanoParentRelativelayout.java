/*
 * Keeps a set of linked views in step with taps on a layout: every touch reaching the layout is
 * first passed to a gesture detector, and a single tap in landscape toggles those views between
 * shown and hidden. Callers register the views with setLinkedView and a listener that hears each
 * single tap and each toggle, and showVisible lets them force a state or reapply the current one.
 * The isShowLinks flag is the shared state that ShowControl, HindenControl and changeVisibly read
 * and write.
 */
package com.p2p.core.pano;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.p2p.core.GestureDetector;

public class PanoParentRelativelayout extends RelativeLayout
{
  private static final float HIGH_PERSENT = 1.1F;
  public static final int SHOWTYPE_MUST_NORMAL = 0;
  public static final int SHOWTYPE_MUST_SHOW = 1;
  public static final int SHOWTYPE_MUST_HIDEN = 2;
  private boolean isShowLinks = false;
  private PanoParentRelativeListner PanoParentListner;
  private View[] LinkedViews;
  protected GestureDetector mGestureDetector = null;
  private GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      // In landscape a single tap toggles the linked views
      if (PanoParentRelativelayout.this.getScreenOritation() == Configuration.ORIENTATION_LANDSCAPE)
        PanoParentRelativelayout.this.changeVisibly();
      // The listener hears every single tap in any orientation, after any toggle above has already
      // run.
      if (PanoParentRelativelayout.this.PanoParentListner != null) {
        PanoParentRelativelayout.this.PanoParentListner.onSingleTapUp(PanoParentRelativelayout.this, e);
      }
      return super.onSingleTapUp(e);
    }
  };

  public PanoParentRelativelayout(Context context)
  {
    this(context, null);
  }

  public PanoParentRelativelayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  /**
   * Both shorter constructors end here, so the gesture detector is built whichever constructor
   * inflation uses.
   */
  public PanoParentRelativelayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initUI(context);
  }

  private void initUI(Context context) {
    setWithAndHigh(context, null);
    this.mGestureDetector = new GestureDetector(context, this.listener);
  }

  private void setWithAndHigh(Context context, Configuration newConfig)
  {
    if (newConfig != null)
    {
      return;
    }
  }

  public void HindenControl()
  {
    this.isShowLinks = false;
    if (this.LinkedViews != null)
      for (int i = 0; i < this.LinkedViews.length; i++)
        this.LinkedViews[i].setVisibility(View.INVISIBLE);
  }

  public void ShowControl()
  {
    this.isShowLinks = true;
    if (this.LinkedViews != null)
      for (int i = 0; i < this.LinkedViews.length; i++) {
        this.LinkedViews[i].setVisibility(View.VISIBLE);
        // Moves each view to the top of its parent's drawing order, so shown controls are not
        // covered by other children.
        this.LinkedViews[i].bringToFront();
      }
  }

  public void changeVisibly()
  {
    if (!this.isShowLinks)
      ShowControl();
    else {
      HindenControl();
    }
    // The listener gets the state after the flip, so views that were hidden before this call
    // report true here.
    if (this.PanoParentListner != null)
      this.PanoParentListner.onLinkViewStateChange(this.isShowLinks);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    // Every event goes to the detector before normal dispatch, so taps are seen even when a child
    // consumes the touch.
    if (this.mGestureDetector != null) {
      this.mGestureDetector.onTouchEvent(event);
    }
    return super.dispatchTouchEvent(event);
  }

  public int getScreenOritation() {
    Context mContext = getContext();
    if (mContext != null) {
      Configuration mConfiguration = mContext.getResources().getConfiguration();
      return mConfiguration.orientation;
    }
    // Without a context the layout treats itself as portrait, so single taps will not toggle the
    // views.
    return Configuration.ORIENTATION_PORTRAIT;
  }

  public View[] getLinkedView() {
    return this.LinkedViews;
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    Context mContext = getContext();
    setWithAndHigh(mContext, null);
  }

  public void setLinkedView(View[] views) {
    this.LinkedViews = views;
  }
  public void setPanoParentRelativeListner(PanoParentRelativeListner panoParentRelativeListner) {
    this.PanoParentListner = panoParentRelativeListner;
  }

  public void showVisible(int showType) {
    switch (showType) {
    case SHOWTYPE_MUST_SHOW:
      ShowControl();
      break;
    case SHOWTYPE_MUST_HIDEN:
      HindenControl();
      break;
    default:
      // Any other type reapplies the current flag, which also updates views passed to
      // setLinkedView after the last toggle.
      if (!this.isShowLinks)
        HindenControl();
      else
        ShowControl();
    }
  }

  public static abstract interface PanoParentRelativeListner
  {
    /**
     * Called only from changeVisibly, not from showVisible or from direct ShowControl and
     * HindenControl calls.
     */
    public abstract void onLinkViewStateChange(boolean shown);

    public abstract void onSingleTapUp(View view, MotionEvent event);
  }
}
