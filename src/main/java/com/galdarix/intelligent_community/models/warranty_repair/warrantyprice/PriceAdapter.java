/*
 * Feeds an AdapterView with repair price rows: each PriceResult.DataBean in the list becomes one
 * item_warranty_price row showing its name and price text.
 */
package com.galdarix.intelligent_community.models.warranty_repair.warrantyprice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;

import java.util.List;

/**
 * Rows of the repair price list: item name and price.
 */
public class PriceAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter reads the caller's list directly, so edits to that list change what getCount and
     * getView report.
     */
    private List<PriceResult.DataBean> mList;

    public PriceAdapter(Context context, List<PriceResult.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before any data has arrived.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is handed in and inflates only otherwise; passing parent
        // with false takes its layout params without attaching the row twice.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_warranty_price, parent, false);
        }
        // Both text views are set on every call, so a recycled row never keeps the previous item's
        // values.
        PriceResult.DataBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_price_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_price_value)).setText(bean.getPrice());
        return convertView;
    }
}
