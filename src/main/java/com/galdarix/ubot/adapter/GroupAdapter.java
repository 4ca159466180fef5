/*
 * Shows a list of group names, each row with a radio button, and passes row clicks to a registered
 * listener together with that row's radio button. Data comes in through setDataSource, which does
 * not notify the list, so the caller must refresh it afterwards.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdarix.ubot.R;

import java.util.List;

public class GroupAdapter extends BaseAdapter {

    private Context context;
    public List<String> data;
    private onMyItemClickListenner onMyItemClickListenner;

    public void setDataSource(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A list with no data source yet reports zero rows instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHodler hodler;
        if (convertView == null) {
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the row to it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_groupadapter, parent, false);
            hodler = new MyViewHodler();
            hodler.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            hodler.deviceConnectedStatus = (RadioButton) convertView.findViewById(R.id.btn_status);
            convertView.setTag(hodler);
        } else {
            hodler = (MyViewHodler) convertView.getTag();
        }
        final MyViewHodler hodler1 = hodler;
        // The click listener is set on the whole row at every bind, so a recycled row reports its
        // current position; onMyItemClickListenner must be registered before the first click,
        // since it is called without a null check.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onMyItemClickListenner.click(position, hodler1.deviceConnectedStatus);
            }
        });
        // Taps on the radio button do not toggle it directly; the button is handed to the row's
        // click listener instead.
        hodler.deviceConnectedStatus.setClickable(false);
        hodler.tvGroupName.setText(data.get(position));

        return convertView;
    }

    public void setOnMyItemClickListenner(GroupAdapter.onMyItemClickListenner onMyItemClickListenner) {
        this.onMyItemClickListenner = onMyItemClickListenner;
    }

    public interface onMyItemClickListenner {
        void click(int position, RadioButton button);
    }

    static class MyViewHodler {
        TextView tvGroupName;
        RadioButton deviceConnectedStatus;
    }
}
