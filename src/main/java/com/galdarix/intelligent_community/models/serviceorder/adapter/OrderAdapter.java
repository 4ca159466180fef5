/*
 * Turns a list of ServiceResult.DataBean records into order cards for a RecyclerView and reports
 * taps back through OnItemClickListener. Rows whose module id is "BX" or "KD" show a status, an
 * optional action button, a worker name and a placeholder image chosen per module id. Every other
 * row shows a reply status and content text instead. onBindViewHolder sets every view's visibility
 * from the record on each bind, because holders are recycled and would otherwise keep the previous
 * row's state. Taps on the card, the button and the phone text are forwarded with a type string
 * and the bound position.
 */
package com.galdarix.intelligent_community.models.serviceorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.serviceorder.result.ServiceResult;
import com.galdarix.intelligent_community.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {

    /**
     * Starts empty, but the constructor replaces it with the caller's list itself, not a copy, so
     * later changes the caller makes to that list are what this adapter reads.
     */
    private List<ServiceResult.DataBean> mCommunityMsgList = new ArrayList<>();
    private Context mContext;

    public OrderAdapter(Context context, List<ServiceResult.DataBean> communityMsgList) {
        this.mContext = context;
        this.mCommunityMsgList = communityMsgList;
    }

    /**
     * Optional: every click handler checks it for null, so rows work without a listener and taps
     * are then ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent so layout params resolve, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_item_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ServiceResult.DataBean dataBean = mCommunityMsgList.get(position);
        // Set first from getModule; the branch for other module ids replaces it with getType
        // further down.
        holder.numTv.setText(dataBean.getModule());

        if (dataBean.getModuleid().equals("BX") || dataBean.getModuleid().equals("KD")) {
            // For these modules, status 1 shows the waiting text with no button, 2 shows the
            // processing text with the confirm button, and 3 shows the finished text with the
            // evaluate button. Any other value shows a fixed literal with no button, so a "btn"
            // tap can only come from a status 2 or 3 row.
            if (dataBean.getOrder_status() == 1) {
                holder.statusTv.setText(R.string.service_order_wait);
                holder.btn.setVisibility(View.GONE);
            } else if (dataBean.getOrder_status() == 2) {
                holder.statusTv.setText(R.string.service_order_process);
                holder.btn.setVisibility(View.VISIBLE);
                holder.btn.setText(R.string.service_sure);
            } else if (dataBean.getOrder_status() == 3) {
                holder.statusTv.setText(R.string.service_order_finish);
                holder.btn.setVisibility(View.VISIBLE);
                holder.btn.setText(R.string.service_evaluate);
            } else {
                holder.btn.setVisibility(View.GONE);
                holder.statusTv.setText("已评价");
            }
            // Both drawable arguments are the same within each module id, so a "BX" row and a "KD"
            // row fall back to different images.
            if (dataBean.getModuleid().equals("BX")) {
                ImageUtil.bind(holder.picIv, dataBean.getPhoto_path(), R.drawable.default_repair, R.drawable.default_repair);
            } else {
                ImageUtil.bind(holder.picIv, dataBean.getPhoto_path(), R.drawable.default_expressage, R.drawable.default_expressage);
            }
            // The content views belong only to the other branch, so they are hidden here and the
            // worker name views are shown.
            holder.content1.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.nameTv.setText(dataBean.getWorker());
            holder.nameTv1.setVisibility(View.VISIBLE);
        } else {
            // Other modules use status 0 or 1 with fixed literals; any other value clears the text
            // so a recycled holder does not keep an old status.
            if (dataBean.getOrder_status() == 0) {
                holder.statusTv.setText("未回复");
            } else if (dataBean.getOrder_status() == 1) {
                holder.statusTv.setText("已回复");
            } else {
                holder.statusTv.setText("");
            }
            holder.content1.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(dataBean.getContent());
            holder.nameTv1.setVisibility(View.GONE);
            // Hidden here, but the service-time check below runs afterwards and shows these views
            // again when the record has a service time.
            holder.timeTv1.setVisibility(View.GONE);
            holder.nameTv.setVisibility(View.GONE);
            holder.timeTv.setVisibility(View.GONE);
            holder.btn.setVisibility(View.GONE);
            holder.numTv.setText(dataBean.getType());
            ImageUtil.bind(holder.picIv, dataBean.getPhoto_path(), R.drawable.default_opinion, R.drawable.default_opinion);
        }
        holder.descTv.setText(dataBean.getDescription());

        // Runs for every row after the branch, so a non-empty service time shows the time views
        // whatever the module id.
        if (TextUtils.isEmpty(dataBean.getServicetime())) {
            holder.timeTv1.setVisibility(View.GONE);
            holder.timeTv.setVisibility(View.GONE);
        } else {
            holder.timeTv1.setVisibility(View.VISIBLE);
            holder.timeTv.setVisibility(View.VISIBLE);
            holder.timeTv.setText(dataBean.getServicetime());
        }

        // The phone text appears only when a mobile number exists and the status is exactly 2.
        // INVISIBLE rather than GONE keeps its space in the layout. Example: status 3 with a
        // number stays invisible.
        if (TextUtils.isEmpty(dataBean.getMobile()) || dataBean.getOrder_status() != 2) {
            holder.phoneTv.setVisibility(View.INVISIBLE);
        } else {
            holder.phoneTv.setVisibility(View.VISIBLE);
            holder.phoneTv.setText(mContext.getString(R.string.service_connect));
        }
        // Each listener captures the position passed to this bind and is replaced when the holder
        // is bound again.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClickListener("layout", position);
                }
            }
        });
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClickListener("btn", position);
                }
            }
        });
        holder.phoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rechecks visibility, so a tap reaches the listener only while the phone text is
                // shown.
                if (mOnItemClickListener != null && holder.phoneTv.getVisibility() == View.VISIBLE) {
                    mOnItemClickListener.onItemClickListener("phone", position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCommunityMsgList == null ? 0 : mCommunityMsgList.size();
    }

    /**
     * Looks up each row's views once at creation, so binds do no findViewById calls.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView picIv;
        private TextView numTv;
        private TextView descTv;
        private TextView timeTv;
        private TextView nameTv;
        private TextView phoneTv;
        private TextView statusTv;
        private Button btn;
        private LinearLayout rootView;
        private TextView timeTv1, nameTv1;
        private TextView content1, content;

        public MyViewHolder(View itemView) {
            super(itemView);
            picIv = (ImageView) itemView.findViewById(R.id.order_item_iv);
            numTv = (TextView) itemView.findViewById(R.id.order_item_name);
            descTv = (TextView) itemView.findViewById(R.id.order_item_desc);
            timeTv = (TextView) itemView.findViewById(R.id.order_item_time);
            nameTv = (TextView) itemView.findViewById(R.id.order_item_person);
            phoneTv = (TextView) itemView.findViewById(R.id.order_item_phone);
            statusTv = (TextView) itemView.findViewById(R.id.order_item_status);
            btn = (Button) itemView.findViewById(R.id.order_item_btn);
            rootView = (LinearLayout) itemView.findViewById(R.id.order_item_layout);
            timeTv1 = (TextView) itemView.findViewById(R.id.order_item_time1);
            nameTv1 = (TextView) itemView.findViewById(R.id.order_item_person1);
            content1 = (TextView) itemView.findViewById(R.id.order_item_content1);
            content = (TextView) itemView.findViewById(R.id.order_item_content);
        }
    }

    /**
     * Type is "layout", "btn" or "phone", and position is the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        public void onItemClickListener(String type, int position);
    }

}
