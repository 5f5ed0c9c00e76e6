/*
 * Feeds a RecyclerView from the alert list that AlertCore returns, with one layout per row type:
 * type 1 is a header with the current day, hour and weekday, and type 2 is an alert event.
 * getItemViewType reads each row's type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it in. The list is fetched once in the constructor and is never replaced
 * by this class, so new rows appear only when notifyDataSetChanged is called after that same list
 * has changed.
 */
package com.company.pg600.ui.alarm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;

import java.util.List;

public class NetAlertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String Tag = NetAlertAdapter.class.getSimpleName();
    private Context mContext;
    private List<NetAlertInfo> datas;

    public NetAlertAdapter(Context mConetxt) {
        mContext = mConetxt;
        // The adapter keeps this reference, and reads the size and the rows from it on every call.
        datas = MyApp.getInstance().getAlertCore().getAlertInfoList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            //第一行type=1,当天时间
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alert_day, parent, false);
                break;
            //接下来的行type=2,报警事件
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alert_event, parent, false);
                break;
            default:
                break;
        }
        // An anonymous ViewHolder is enough, because binding looks up each view by id on itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type picks the layout, so each row is bound into the layout built for its
        // type.
        return datas.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        System.out.println("------add---data--------4----:" + datas.size());
        if (datas.get(position).getType() == 2) {
            System.out.println("------add---data--------5----:");
            // Event rows with a null createTime or one shorter than 14 characters are left
            // unbound, because the substrings below need at least 12 characters; a recycled
            // row is cleared first, so it shows nothing of the event it showed before.
            ((ImageView) holder.itemView.findViewById(R.id.iv_alert_type)).setImageDrawable(null);
            ((TextView) holder.itemView.findViewById(R.id.tv_alert_name)).setText("");
            ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText("");
            ((TextView) holder.itemView.findViewById(R.id.tv_day)).setText("");
            if (datas.get(position).getCreateTime() == null) {
                System.out.println("------add---data--------6----:");
                return;
            }
            if (datas.get(position).getCreateTime().length() < 14) {
                System.out.println("------add---data--------7----:");
                return;
            }
        }
        StaggeredGridLayoutManager.LayoutParams layoutParams = null;
        // The LayoutParams are cached in the view's tag, so each item view makes one object and
        // reuses it on every rebind; MATCH_PARENT fills the single column.
        if (holder.itemView.getTag() == null) {
            layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.itemView.setTag(layoutParams);
        } else {
            layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getTag();
        }
        holder.itemView.setLayoutParams(layoutParams);
        switch (datas.get(position).getType()) {
            //第一行type=1,当天时间
            case 1:
                TextView tv_day = (TextView) holder.itemView.findViewById(R.id.tv_alert_day);
                // The header texts are read from AlertCore at bind time, so they change whenever
                // the header row is rebound.
                tv_day.setText(MyApp.getInstance().getAlertCore().getAlertDay());
                TextView tv_time = (TextView) holder.itemView.findViewById(R.id.tv_alert_time);
                tv_time.setText(MyApp.getInstance().getAlertCore().getAlertHour());
                TextView tv_week = (TextView) holder.itemView.findViewById(R.id.tv_alert_week);
                tv_week.setText(MyApp.getInstance().getAlertCore().getAlertWeek(mContext));
                break;
            //接下来的行type=2,报警事件
            case 2:
                ImageView iv_type = (ImageView) holder.itemView.findViewById(R.id.iv_alert_type);
                int id = Integer.valueOf(datas.get(position).getAlertId());
                // Ids 0 to 16 and 100 to 103 get alert_type2, and every other id gets alert_type1;
                // for example, 16 and 100 give alert_type2, while 17 and 99 give alert_type1.
                if ((id >= 0 && id <= 16) || (id >= 100 && id <= 103)) {
                    iv_type.setImageResource(R.drawable.alert_type2);
                } else {
                    iv_type.setImageResource(R.drawable.alert_type1);
                }
                TextView tv_name = (TextView) holder.itemView.findViewById(R.id.tv_alert_name);
                tv_name.setText(datas.get(position).getAlertType());

                TextView tv_full_time = (TextView) holder.itemView.findViewById(R.id.tv_time);
                // createTime is read as yyyyMMddHHmmss, with characters 4 to 7 giving month/day
                // and 8 to 11 giving hour:minute; characters 4 to 11 of 03051405 give 03/05 and
                // 14:05, and the seconds are not shown.
                tv_full_time.setText(datas.get(position).getCreateTime().substring(4, 6) + "/" + datas.get(position).getCreateTime().substring(6, 8));
                TextView tv_hour = (TextView) holder.itemView.findViewById(R.id.tv_day);
                tv_hour.setText(datas.get(position).getCreateTime().substring(8, 10) + ":" + datas.get(position).getCreateTime().substring(10, 12));
                break;
            default:
                break;
        }
    }
}
