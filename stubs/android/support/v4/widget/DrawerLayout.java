package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's DrawerLayout: the framework's FrameLayout lays the children
 * out; a child with a horizontal layout_gravity is a drawer, hidden until opened.
 */
public class DrawerLayout extends FrameLayout {

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		closeDrawers();
	}

	private int side(View child) {
		int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
		return gravity == -1 ? 0 : Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
				& Gravity.HORIZONTAL_GRAVITY_MASK;
	}

	/** Opens the drawer on the side gravity names (Gravity.LEFT, RIGHT, START or END). */
	public void openDrawer(int gravity) {
		int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if ((side == Gravity.LEFT || side == Gravity.RIGHT) && side(child) == side) {
				child.setVisibility(View.VISIBLE);
				child.bringToFront();
				return;
			}
		}
		throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
	}

	public void closeDrawers() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int side = side(child);
			if (side == Gravity.LEFT || side == Gravity.RIGHT) {
				// Hidden with GONE, unlike the library, which slides drawers off-screen.
				child.setVisibility(View.GONE);
			}
		}
	}
}
