/*
 * Turns one PayBillBean into an expandable list of bills grouped by the month of their addTime.
 * groupList holds one label per month and childList holds one PayBillBean per group with that
 * month's bills. Both lists are built once in the constructor, in order of first appearance, and
 * there is no method to replace them afterwards. The current year and month are read at
 * construction and used to shorten labels.
 */
package com.galdarix.intelligent_community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.PayBillBean;

import java.util.ArrayList;
import java.util.Calendar;

public class PayBillListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<String> groupList;
    private ArrayList<PayBillBean> childList;
    /**
     * A shared field, reassigned on each getChildView call to the holder of the row being bound.
     */
    Holder holder = null;
    private String mYear;
    private String mMonth;

    public PayBillListAdapter(Context context, PayBillBean billBean) {

        this.mContext = context;
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR) + "";
        // Calendar.MONTH is zero-based, so one is added. The result has no leading zero (the
        // fourth month gives "4"), matching the stripped months below.
        mMonth = (c.get(Calendar.MONTH) + 1) + "";
        // Order matters: mYear and mMonth must be set first, and getChildListFromData reads
        // groupList, so groupList must already be assigned.
        groupList = getGroupListFromData(billBean);
        childList = getChildListFromData(billBean);
    }

    private ArrayList<String> getGroupListFromData(PayBillBean billBean) {
        ArrayList<String> dataList = new ArrayList<>();
        ArrayList<PayBillBean.DataBean> dataBeans = billBean.getData();
        for (int i = 0; i < dataBeans.size(); i++) {
            String time = dataBeans.get(i).getAddTime();

            // The year is taken from characters 0-3 and the month from characters 5-6, so a
            // yyyy-MM-... value gives yyyy and MM. Values under six characters are skipped.
            if (time.length() >= 6) {
                String timeYear = time.substring(0, 4);
                String timeMounth = time.substring(5, 7);
                // A leading zero is removed, so "04" becomes "4" and can be compared with mMonth.
                if (timeMounth.startsWith("0")) {
                    timeMounth = timeMounth.substring(1);
                }
                // The month equal to the current calendar month is labelled 本 instead of its
                // number.
                if (timeMounth.equals(mMonth + "")) {
                    timeMounth = "本";
                }

                // Bills from the current year get month plus 月; other years get year, 年, month and
                // 月. contains keeps only the first occurrence of each label.
                if (timeYear.equals(mYear)) {
                    if (!dataList.contains(timeMounth + "月")) {
                        dataList.add(timeMounth + "月");
                    }
                } else {
                    String realTime = timeYear + "年" + timeMounth + "月";
                    if (!dataList.contains(realTime)) {
                        dataList.add(realTime);
                    }
                }
            }

        }
        return dataList;
    }

    private ArrayList<PayBillBean> getChildListFromData(PayBillBean billBean) {
        ArrayList<PayBillBean> dataList = new ArrayList<>();

        // For each group label, every bill's label is rebuilt as above and matching bills are
        // collected into a new PayBillBean. Every label came from some bill, so each group gets at
        // least one bill and childList index i lines up with groupList index i.
        for (int i = 0; i < groupList.size(); i++) {
            String groupTime = groupList.get(i);
            ArrayList<PayBillBean.DataBean> dataBeans = billBean.getData();
            PayBillBean bean = new PayBillBean();
            ArrayList<PayBillBean.DataBean> data = new ArrayList<>();
            bean.setData(data);
            for (int j = 0; j < dataBeans.size(); j++) {
                String time = dataBeans.get(j).getAddTime();
                if (time.length() >= 6) {
                    String timeYear = time.substring(0, 4);
                    String timeMounth = time.substring(5, 7);
                    if (timeMounth.startsWith("0")) {
                        timeMounth = timeMounth.substring(1);
                    }
                    if (timeMounth.equals(mMonth + "")) {
                        timeMounth = "本";
                    }

                    String realTime = "";
                    if (timeYear.equals(mYear)) {
                        if (!dataList.contains(timeMounth + "月")) {
                            realTime = timeMounth + "月";
                        }
                    } else {
                        realTime = timeYear + "年" + timeMounth + "月";
                    }

                    if (groupTime.equals(realTime)) {
                        bean.getData().add(dataBeans.get(j));
                    }
                }
                // 筛选当前时间date的数据
            }
            if (bean.getData().size() > 0) {// 如果data里面有数据则添加，无数据不添加
                dataList.add(bean);
            }
        }

        return dataList;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which stay consistent because the lists never change after
        // construction.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return (groupList == null || groupList.size() <= 0) ? "" : groupList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return groupList == null || groupList.size() <= 0 ? 0 : groupList.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_pay_bill_group_list, parent, false);
        TextView tv = (TextView) v.findViewById(R.id.tv_pay_group_time);
        tv.setText(groupList.get(groupPosition));
        return v;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns an empty string when the list or that group's bills are empty; otherwise the
        // DataBean at childPosition.
        return (childList == null) || (childList.size() <= 0) || (childList.get(groupPosition).getData() == null) || (childList.get(groupPosition).getData().size() <= 0) ? "" : childList.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Zero for a missing or empty group, otherwise the group's bill count. It is logged on
        // each call.
        int size = (childList == null) || (childList.size() <= 0) || (childList.get(groupPosition).getData() == null) || (childList.get(groupPosition).getData().size() <= 0) ? 0 : childList.get(groupPosition).getData().size();
        Log.i("PayBillListAdapter", "getChildCount count  = " + size);
        return size;

    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // Reuses convertView and its tagged Holder when one is given; otherwise inflates and tags
        // a new row.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_pay_bill_child_list, parent, false);
            holder = new Holder(view);
            holder.icon = (ImageView) view.findViewById(R.id.iv_pay_bill_child_icon);
            holder.name = (TextView) view.findViewById(R.id.tv_pay_bill_child_name);
            holder.time = (TextView) view.findViewById(R.id.tv_pay_bill_child_time);
            holder.price = (TextView) view.findViewById(R.id.tv_pay_bill_child_price);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        String payType = childList.get(groupPosition).getData().get(childPosition).getPaymentType();
        // Cleared first, because a reused row would otherwise keep the previous bill's name when
        // the type is empty or neither "6" nor "7".
        holder.name.setText("");
        if (!TextUtils.isEmpty(payType)) {
            // Type "6" shows the wuyefei string and type "7" the cheweifei string, each followed
            // by "-" and the community name. Other or empty types get the default bill icon and no
            // name.
            if ("6".equals(payType)) {
                holder.icon.setImageResource(R.drawable.icon_news_bill);
                holder.name.setText(mContext.getString(R.string.wuyefei) + "-" + childList.get(groupPosition).getData().get(childPosition).getCommunity_name());
            } else if ("7".equals(payType)) {
                holder.icon.setImageResource(R.drawable.icon_news_parkingfee);
                holder.name.setText(mContext.getString(R.string.cheweifei) + "-" + childList.get(groupPosition).getData().get(childPosition).getCommunity_name());
            } else {
                holder.icon.setImageResource(R.drawable.icon_news_bill);
            }
        } else {
            holder.icon.setImageResource(R.drawable.icon_news_bill);
        }
        holder.time.setText(childList.get(groupPosition).getData().get(childPosition).getAddTime());
        // The price is shown as getPaymentPrice returns it, after a currency sign.
        holder.price.setText("￥" + childList.get(groupPosition).getData().get(childPosition).getPaymentPrice());

        return view;
    }

    class Holder {

        ImageView icon;
        TextView name;
        TextView time;
        TextView price;

        /**
         * Looks up the four child-row views once, so getChildView can reuse them through the view
         * tag.
         */
        public Holder(View inflate) {
            icon = (ImageView) inflate.findViewById(R.id.iv_pay_bill_child_icon);
            name = (TextView) inflate.findViewById(R.id.tv_pay_bill_child_name);
            time = (TextView) inflate.findViewById(R.id.tv_pay_bill_child_time);
            price = (TextView) inflate.findViewById(R.id.tv_pay_bill_child_price);
        }
    }
}
