/*
 * Shows SMS-based alerts in a RecyclerView: a header with the current day, hour and weekday for
 * type 1 rows, and one event row per message for type 2 rows. The list starts empty and is swapped
 * whole by setListData, which the activity calls on the main thread just before
 * notifyDataSetChanged. Event rows take their icon from keywords in the text and their colours
 * from the alert type.
 */
package com.company.pg600.ui.alarm;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.pg600.cn.MyApp;
import com.company.pg600.cn.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetAlertAdapterGSM extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String Tag = NetAlertAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Empty until setListData runs, so getItemCount is zero and nothing is drawn before the first
     * list arrives.
     */
    private List<NetAlertInfoGSM> datas = Collections.synchronizedList(new ArrayList<NetAlertInfoGSM>());

    public NetAlertAdapterGSM(Context mConetxt) {
        mContext = mConetxt;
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
            // Event rows with a null createTime are returned from without binding.
            if (datas.get(position).getCreateTime() == null) {
                System.out.println("------add---data--------6----:");
                return;
            }
        }
        StaggeredGridLayoutManager.LayoutParams layoutParams = null;
        // The LayoutParams are cached in the view's tag, so each item view makes one object and
        // reuses it on every rebind.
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
                tv_day.setText(MyApp.getInstance().getAlertCore().getAlertDay());
                TextView tv_time = (TextView) holder.itemView.findViewById(R.id.tv_alert_time);
                tv_time.setText(MyApp.getInstance().getAlertCore().getAlertHour());
                TextView tv_week = (TextView) holder.itemView.findViewById(R.id.tv_alert_week);
                tv_week.setText(MyApp.getInstance().getAlertCore().getAlertWeek(mContext));
                break;
            //接下来的行type=2,报警事件
            case 2:
                ImageView iv_type = (ImageView) holder.itemView.findViewById(R.id.iv_alert_type);
                TextView tv_name = (TextView) holder.itemView.findViewById(R.id.tv_alert_name);
                String nameTxt = datas.get(position).getAlertContext();
                // Text that contains any of the four keywords gets alert_type2, and other text
                // gets alert_type1; for example, a body holding Help gets alert_type2.
                if (!(nameTxt.contains("报警") || nameTxt.contains("Alarm") || nameTxt.contains("Help") || nameTxt.contains("求救"))) {
                    iv_type.setImageResource(R.drawable.alert_type1);
                } else {
                    iv_type.setImageResource(R.drawable.alert_type2);
                }
                tv_name.setText(nameTxt);

                TextView tv_full_time = (TextView) holder.itemView.findViewById(R.id.tv_time);
                // Date and time are shown exactly as stored, with no slicing, unlike the substring
                // cutting in NetAlertAdapter.
                tv_full_time.setText(datas.get(position).getCreateDate());
                TextView tv_hour = (TextView) holder.itemView.findViewById(R.id.tv_day);
                tv_hour.setText(datas.get(position).getCreateTime());


                // Type 1 rows are black and keep the keyword icon; any other type turns all three
                // texts gray and replaces the icon with alert_type3, so an Alarm message of type 2
                // shows alert_type3. Both branches set every colour, so a recycled view never
                // keeps the last row's colours.
                if (datas.get(position).getAlertType() == 1) {
                    tv_full_time.setTextColor(Color.BLACK);
                    tv_hour.setTextColor(Color.BLACK);
                    tv_name.setTextColor(Color.BLACK);
                } else {
                    tv_full_time.setTextColor(Color.GRAY);
                    tv_hour.setTextColor(Color.GRAY);
                    tv_name.setTextColor(Color.GRAY);
                    iv_type.setImageResource(R.drawable.alert_type3);

                }

                break;
            default:
                break;
        }
    }

    /**
     * Adopts the caller's list as is, also when it is the list already held. The caller must
     * trigger the redraw itself.
     */
    public void setListData(List<NetAlertInfoGSM> data) {
        datas = data;
    }
}
