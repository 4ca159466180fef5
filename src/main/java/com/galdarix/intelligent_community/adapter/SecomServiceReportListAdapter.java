/*
 * Adapter for the security service report list. setItemList copies and sorts the reports. Each
 * bind sets the title, time, title colour and unread marker from one ReportBean. A row click hands
 * the bound position and the bean to the listener given to the constructor.
 */
package com.galdarix.intelligent_community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.secom.bean.ServiceReportResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 安防服务报告列表：newest first; an unread report (readFlag "0") shows its dot and a dark title.
 */
public class SecomServiceReportListAdapter extends RecyclerView.Adapter<SecomServiceReportListAdapter.ViewHolder> {

    private Context mContext;
    private OnReportClickListener mListener;
    /**
     * Starts empty, so the list shows no rows until setItemList is called.
     */
    private List<ServiceReportResult.ReportBean> mItemList = new ArrayList<>();

    public SecomServiceReportListAdapter(Context context, OnReportClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void setItemList(List<ServiceReportResult.ReportBean> itemList) {
        // The list is copied before sorting so the caller's list keeps its order; the sort order
        // itself comes from ReportBean's compareTo.
        mItemList = new ArrayList<>(itemList);
        Collections.sort(mItemList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_secom_service_report, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ServiceReportResult.ReportBean report = mItemList.get(position);
        // Only the exact text "0" means unread; a null or any other flag is shown as read.
        boolean unread = "0".equals(report.getReadFlag());
        holder.titleTv.setText(report.getSendTitle());
        holder.titleTv.setTextColor(mContext.getResources().getColor(unread ? R.color.black2 : R.color.secom_report_read));
        holder.timeTv.setText(report.getUpdateTime());
        // INVISIBLE rather than GONE keeps the dot's space in the row.
        holder.unreadIv.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, and report is the bean bound to
                // that row.
                mListener.onReportClick(position, report);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView timeTv;
        View unreadIv;

        ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.report_title_tv);
            timeTv = (TextView) itemView.findViewById(R.id.report_time_tv);
            unreadIv = itemView.findViewById(R.id.report_unread_iv);
        }
    }

    public interface OnReportClickListener {
        void onReportClick(int position, ServiceReportResult.ReportBean report);
    }
}
