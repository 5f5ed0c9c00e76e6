package com.company.pg600.ysx_video;

import static com.nordavik.Library.CameraSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The live view's two picture views: software (SurfaceMonitor) and hardware (hwSurface). */
@RunWith(RobolectricTestRunner.class)
public class VideoViewsTest {
    /**
     * A plain activity is enough to host the views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void surfaceDestroyedEndsDisplayThread() throws Exception {
        SurfaceMonitor monitor = new SurfaceMonitor(activity);
        SurfaceHolder holder = shadowOf(monitor).getFakeSurfaceHolder();
        monitor.surfaceCreated(holder);
        waitFor("display thread", () -> displayThreads() == 1);
        // The count is checked at once below, so the display thread must have ended by the time
        // this returns.
        monitor.surfaceDestroyed(holder);
        assertEquals(0, displayThreads());
    }

    /** Portrait, play type 0: a pinch doesn't zoom, and a drag after it leaves the picture's size. */
    @Test
    public void pinchThenDragInPortrait() {
        SurfaceMonitor monitor = monitor(1080, 600);
        // The fingers go from 200 px apart to 400 px apart: a spread.
        move(monitor, 100, 300, 300, 300);
        move(monitor, 0, 300, 400, 300);
        // Lifting the finger ends the pinch before the drag.
        touch(monitor, MotionEvent.ACTION_UP, 400, 300);
        drag(monitor, 10);
        // 1066 rows is 1920 × 600 / 1080 rounded down, so the source keeps the surface's shape;
        // the full 1920 width shows no zoom.
        assertEquals(new Rect(0, 6, 1920, 1072), source());
    }

    /** Landscape on a wider surface: the frame is letterboxed, and a drag keeps it in the middle. */
    @Test
    @Config(qualifiers = "land")
    public void dragLetterboxedInLandscape() {
        SurfaceMonitor monitor = monitor(2400, 1080);
        // A 2400 px wide source at height 1080 matches the surface; (2400 - 1920) / 2 = 240 spare
        // columns on each side.
        assertEquals(new Rect(-240, 0, 2160, 1080), source());
        drag(monitor, 30);
        // A letterboxed frame is not moved by a drag.
        assertEquals(new Rect(-240, 0, 2160, 1080), source());
    }

    /** A zoomed hardware view whose base is off the parent's corner keeps its size when dragged to its base. */
    @Test
    public void dragZoomedHwSurface() {
        FrameLayout parent = new FrameLayout(activity);
        parent.layout(0, 0, 1080, 1920);
        hwSurface surface = new hwSurface(activity);
        surface.setParentView(parent);
        // The first layout fixes the base (40, 100); the second is the zoomed 2100 × 2600 view.
        surface.layout(40, 100, 1040, 660);
        surface.layout(-500, -300, 1600, 2300);
        touch(surface, MotionEvent.ACTION_DOWN, 500, 500);
        touch(surface, MotionEvent.ACTION_MOVE, 1100, 1000);
        // Base corner plus zoomed size: 40 + 2100 = 2140 and 100 + 2600 = 2700.
        assertEquals(new Rect(40, 100, 2140, 2700),
                new Rect(surface.getLeft(), surface.getTop(), surface.getRight(), surface.getBottom()));
    }

    /** A software view on a surface of that size, showing a 1920x1080 frame. */
    private SurfaceMonitor monitor(int width, int height) {
        SurfaceMonitor monitor = new SurfaceMonitor(activity);
        monitor.surfaceChanged(shadowOf(monitor).getFakeSurfaceHolder(), 0, width, height);
        monitor.receiveBitmap(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));
        return monitor;
    }

    /** One finger moved dx to the right (the view takes x, then y, as the start). */
    private static void drag(View view, int dx) {
        touch(view, MotionEvent.ACTION_MOVE, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 100 + dx, 100);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Two fingers at (x1, y1) and (x2, y2). */
    private static void move(View view, float x1, float y1, float x2, float y2) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Both properties default to id 0, so the second pointer needs its own id.
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x1;
        at[0].y = y1;
        at[1].x = x2;
        at[1].y = y2;
        long now = SystemClock.uptimeMillis();
        // Two pointers in one MOVE, with meta and button state 0, precision 1, and device, edge
        // flags, source and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The part of the frame that is drawn. */
    private static Rect source() {
        // mRectSrc is static and shared by every monitor; a copy keeps the compared value from
        // changing under later drawing.
        return new Rect(ReflectionHelpers.<Rect>getStaticField(SurfaceMonitor.class, "mRectSrc"));
    }

    private static long displayThreads() {
        // Matches by name prefix, so frames of nested classes of SurfaceMonitor count too.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(SurfaceMonitor.class.getName()))).count();
    }
}
