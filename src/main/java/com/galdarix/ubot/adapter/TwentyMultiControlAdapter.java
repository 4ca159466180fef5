/*
 * Feeds a list view with one row per link of linked devices. Each row is titled by its 1-based
 * position and shows up to four device slots, each with an icon and a name. setData replaces the
 * backing list and triggers a redraw. getView recycles rows through a ViewHolder kept in the
 * view's tag, picks the icon kind from the first device of the link, and fills the slots in order.
 * Taps on a row's add icon go, with the row position, to the listener from setOnClickListener,
 * which needs to be registered before rows are tapped.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.TwentyMultiControlBean;
import com.galdarix.uhome.usdk.api.uSDKDevice;

import java.util.ArrayList;
import java.util.List;

public class TwentyMultiControlAdapter extends BaseAdapter {
    /**
     * This list is owned by the adapter. setData copies into it, so the caller's list is not kept
     * and later changes to it do not show until setData runs again.
     */
    private List<TwentyMultiControlBean.LinksBean> links;
    private LayoutInflater inflater;

    public TwentyMultiControlAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        links = new ArrayList<>();
    }

    /**
     * Clears and refills the same list object rather than swapping the reference, then notifies
     * observers so every visible row is rebound.
     */
    public void setData(List<TwentyMultiControlBean.LinksBean> links) {
        this.links.clear();
        this.links.addAll(links);
        notifyDataSetChanged();
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callback for the add icon; i is the row position, which is also the index into links.
     */
    public interface OnClickListener{
        void onAddClick(View view, int i);
    }
    @Override
    public int getCount() {
        return links.size();
    }

    @Override
    public TwentyMultiControlBean.LinksBean getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever setData changes the order or size of
        // links.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row views are looked up only when no recycled view is passed in. The holder is
        // stored as the tag so that rebinding a recycled row skips every findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_twenty_multi_control, null);
            holder.title = (TextView) convertView.findViewById(R.id.title_tv);
            holder.device_1 = (LinearLayout) convertView.findViewById(R.id.device_ll_1);
            holder.image_1 = (ImageView) convertView.findViewById(R.id.icon_iv_1);
            holder.text_1 = (TextView) convertView.findViewById(R.id.name_tv_1);
            holder.device_2 = (LinearLayout) convertView.findViewById(R.id.device_ll_2);
            holder.image_2 = (ImageView) convertView.findViewById(R.id.icon_iv_2);
            holder.text_2 = (TextView) convertView.findViewById(R.id.name_tv_2);
            holder.device_3 = (LinearLayout) convertView.findViewById(R.id.device_ll_3);
            holder.image_3 = (ImageView) convertView.findViewById(R.id.icon_iv_3);
            holder.text_3 = (TextView) convertView.findViewById(R.id.name_tv_3);
            holder.device_4 = (LinearLayout) convertView.findViewById(R.id.device_ll_4);
            holder.image_4 = (ImageView) convertView.findViewById(R.id.icon_iv_4);
            holder.text_4 = (TextView) convertView.findViewById(R.id.name_tv_4);
            holder.add = (ImageView) convertView.findViewById(R.id.add_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TwentyMultiControlBean.LinksBean linksBean = getItem(position);
        // The title is the fixed prefix plus position + 1, e.g. position 0 shows 双控1.
        holder.title.setText("双控" + (position + 1));
        List<TwentyMultiControlBean.LinksBean.DevListBean> devListBeanList = linksBean.getDevList();
        boolean isLight;
        // Only the first device of the link is looked up, so every slot in the row gets the same
        // icon kind. The link's device list therefore needs at least one entry.
        uSDKDevice device = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(devListBeanList.get(0).getDevMac());
        // A device whose uplus id equals this fixed id gets the light icon; any other id gets the
        // curtain icon.
        if (device.getUplusId().equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40")) {
            isLight = true;
        } else {
            isLight = false;
        }
        // Walks four fixed slots, and slot i shows device i when the link has more than i devices.
        // For example, with three devices slots 1 to 3 are filled and slot 4 is hidden. Devices
        // beyond the fourth are not shown.
        for (int i = 0; i < 4; i++) {
            if (i < devListBeanList.size()) {
                TwentyMultiControlBean.LinksBean.DevListBean devListBean = devListBeanList.get(i);
                switch (i) {
                    case 0:
                        holder.device_1.setVisibility(View.VISIBLE);
                        if (isLight) {
                            holder.image_1.setImageResource(R.drawable.icon_light_120_120);
                        } else {
                            holder.image_1.setImageResource(R.drawable.icon_curtain_120_120);
                        }
                        // Shows $ in device names as -, e.g. a$b becomes a-b.
                        holder.text_1.setText(devListBean.getDevName().replace("$", "-"));
                        break;
                    case 1:
                        holder.device_2.setVisibility(View.VISIBLE);
                        if (isLight) {
                            holder.image_2.setImageResource(R.drawable.icon_light_120_120);
                        } else {
                            holder.image_2.setImageResource(R.drawable.icon_curtain_120_120);
                        }
                        holder.text_2.setText(devListBean.getDevName().replace("$", "-"));
                        break;
                    case 2:
                        holder.device_3.setVisibility(View.VISIBLE);
                        if (isLight) {
                            holder.image_3.setImageResource(R.drawable.icon_light_120_120);
                        } else {
                            holder.image_3.setImageResource(R.drawable.icon_curtain_120_120);
                        }
                        holder.text_3.setText(devListBean.getDevName().replace("$", "-"));
                        break;
                    case 3:
                        holder.device_4.setVisibility(View.VISIBLE);
                        if (isLight) {
                            holder.image_4.setImageResource(R.drawable.icon_light_120_120);
                        } else {
                            holder.image_4.setImageResource(R.drawable.icon_curtain_120_120);
                        }
                        holder.text_4.setText(devListBean.getDevName().replace("$", "-"));
                        break;
                }
            } else {
                // For slots past the list size, only slots 3 and 4 are set to GONE, which stops a
                // recycled row from keeping them from an earlier link. Slots 1 and 2 keep whatever
                // visibility they already had.
                switch (i) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        holder.device_3.setVisibility(View.GONE);
                        break;
                    case 3:
                        holder.device_4.setVisibility(View.GONE);
                        break;
                }
            }
        }

        // A new listener is attached on every bind, so the captured position matches the row now
        // shown even when the view was recycled from another position.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onAddClick(v, position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView title;
        LinearLayout device_1;
        ImageView image_1;
        TextView text_1;
        LinearLayout device_2;
        ImageView image_2;
        TextView text_2;
        LinearLayout device_3;
        ImageView image_3;
        TextView text_3;
        LinearLayout device_4;
        ImageView image_4;
        TextView text_4;
        ImageView add;
    }
}
