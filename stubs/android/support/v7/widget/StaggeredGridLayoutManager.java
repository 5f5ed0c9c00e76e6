package android.support.v7.widget;

// Stand-in for the support library's StaggeredGridLayoutManager (recyclerview-v7, not served): the
// RecyclerView stand-in always shows one vertical column, so spans and gap handling change nothing.

import android.widget.AbsListView;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
	public static final int GAP_HANDLING_NONE = 0;

	public StaggeredGridLayoutManager(int spanCount, int orientation) {
	}

	public void setGapStrategy(int gapStrategy) {
	}

	public static class LayoutParams extends AbsListView.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
