/*
 * Wraps the adapter in a BaseAdapter whose count changes only on notifyDataSetChanged.
 */
package android.support.v7.widget;

// Stand-in for the support library's RecyclerView (recyclerview-v7, not served): a framework ListView
// shows the adapter's items in a plain vertical list, each made by onCreateViewHolder and onBindViewHolder.

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class RecyclerView extends ListView {

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This stub ignores the layout manager, unlike RecyclerView, where it places the items.
	 */
	public void setLayoutManager(LayoutManager layout) {
	}

	public void setAdapter(final Adapter adapter) {
		super.setAdapter(new BaseAdapter() {
			// The count the list knows, changed only when the adapter tells of a change.
			private int count = adapter.getItemCount();

			{
				adapter.observable.registerObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						count = adapter.getItemCount();
						notifyDataSetChanged();
					}
				});
			}

			@Override
			public int getCount() {
				return count;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public int getItemViewType(int position) {
				return ITEM_VIEW_TYPE_IGNORE;
			}

			@SuppressWarnings("unchecked")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh holder is made for every row; RecyclerView instead recycles holders.
				ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
				adapter.onBindViewHolder(holder, position);
				return holder.itemView;
			}
		});
	}

	public abstract static class Adapter<VH extends ViewHolder> {
		final DataSetObservable observable = new DataSetObservable();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position) {
			return 0;
		}

		public final void notifyDataSetChanged() {
			observable.notifyChanged();
		}
	}

	public abstract static class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	public abstract static class LayoutManager {
	}
}
