/*
 * Lists candidate devices as rows with a name, an icon and a radio button that shows whether the
 * entry is in the checked set. Each entry string holds a display name and a device key, separated
 * at the first dot. getView splits the entry, looks the device up through the application's uSDK
 * helper to choose a light or curtain icon, and marks the button when the whole entry equals one
 * in the checked list. setDeviceList and setChecked both copy into owned lists and redraw, and row
 * taps go to the listener from setOnItemClickListener.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.uhome.usdk.api.uSDKDevice;

import java.util.ArrayList;
import java.util.List;

public class TwentyMultiControlCreateAdapter extends BaseAdapter {
    private List<String> deviceList;
    private List<String> checkedDevice;
    private LayoutInflater inflater;

    public TwentyMultiControlCreateAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        deviceList = new ArrayList<>();
        checkedDevice = new ArrayList<>();
    }

    public void setDeviceList(List<String> deviceList) {
        this.deviceList.clear();
        this.deviceList.addAll(deviceList);
        notifyDataSetChanged();
    }

    /**
     * Checked entries are matched by full string equality with deviceList entries, not by index.
     */
    public void setChecked(List<String> checkedPosition) {
        this.checkedDevice.clear();
        this.checkedDevice.addAll(checkedPosition);
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public String getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_twenty_multi_control_create, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.statusRadioButton = (RadioButton) convertView.findViewById(R.id.status_rb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String name = getItem(position);
        // The name is the part before the first dot, with $ shown as -, e.g. a$b.KEY gives a-b.
        // Every entry needs a dot, because indexOf returns -1 otherwise and substring(0, -1)
        // throws.
        holder.nameTextView.setText(name.substring(0, name.indexOf(".")).replace("$","-"));
        // The text after the first dot is the lookup key, e.g. KEY in the example above.
        uSDKDevice device = BaseApplication.getUsdkUtil().getSelecteduSDKDevice(name.substring(name.indexOf(".") + 1));
        // The same fixed id chooses the light icon, and any other id chooses the curtain icon.
        if (device.getUplusId().equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40")) {
            holder.imageView.setImageResource(R.drawable.icon_light_120_120);
        } else {
            holder.imageView.setImageResource(R.drawable.icon_curtain_120_120);
        }

        // The button is made non-clickable so taps fall through to the row listener. It is reset
        // to unchecked before the scan, because a recycled row keeps its last checked state.
        holder.statusRadioButton.setClickable(false);
        holder.statusRadioButton.setChecked(false);
        // A linear scan of the checked list; duplicate checked entries only set true again.
        for (int i = 0; i < checkedDevice.size(); i++) {
            if (getItem(position).equals(checkedDevice.get(i))) {
                holder.statusRadioButton.setChecked(true);
            }
        }



        // Re-attached on each bind so the captured position belongs to the row now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        RadioButton statusRadioButton;
    }
}
