/*
 * Shows at most six strings from a list as rows, each with a text and a toggle button. When
 * UsdkUtil.step_type is non-zero at the moment a row is inflated, tapping that row passes its
 * currently bound position and toggle to the listener set through setOnMyItemClickListenner. Each
 * row's holder records the position last bound, so recycled views report the row they now show.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.UsdkUtil;

import java.util.ArrayList;

public class InfraredOrderListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> orders = new ArrayList<>();
    private InfraredOrderListAdapter.onMyItemClickListenner onMyItemClickListenner;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    private ArrayList<ToggleButton> rbBefore = new ArrayList<>();
    private ArrayList<Integer> position = new ArrayList<>();

    public InfraredOrderListAdapter(Context context, ArrayList<String> orders) {
        this.context = context;
        // The caller's list is kept by reference, so changes to it appear after
        // notifyDataSetChanged.
        this.orders = orders;
    }

    @Override
    public int getCount() {
        // Rows are capped at six: 10 orders give 6 rows and 4 give 4; orders past index 5 are
        // never shown.
        return (orders.size() < 6) ? orders.size() : 6;
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    public ToggleButton getIv_switch_light() {
        final ViewHolder holder = new ViewHolder();
        return holder.button;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_infrared_order_study, null);
            holder = new ViewHolder();
            holder.tvOrder = (TextView) view.findViewById(R.id.tv_order);
            holder.button = (ToggleButton) view.findViewById(R.id.button);

            // step_type is read only when a row is first inflated; recycled views keep the
            // visibility and click handling chosen then.
            if (UsdkUtil.step_type == 0) {
                holder.button.setVisibility(View.GONE);
            } else {
                holder.button.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // holder.position is refreshed on each bind, so the tap reports the row
                        // the view now shows; the listener must be set before any row is tapped.
                        onMyItemClickListenner.click(holder.position, holder.button);
                    }
                });
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvOrder.setText(orders.get(i));
        holder.position = i;
        return view;
    }


    static class ViewHolder {

        TextView tvOrder;
        ToggleButton button;
        int position;
    }

    /**
     * Callback for row taps; it receives the row position and that row's toggle button.
     */
    public interface onMyItemClickListenner {
        public void click(int postion, ToggleButton view);
    }

    public void setOnMyItemClickListenner(InfraredOrderListAdapter.onMyItemClickListenner onMyItemClickListenner) {
        this.onMyItemClickListenner = onMyItemClickListenner;
    }
}
