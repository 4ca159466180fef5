/*
 * Builds one list row per scene device, each with a title and four scene buttons, of which at most
 * one per row is selected. setDataSource splits each entry at # into a name and a mac, sizes four
 * boolean selection arrays, and resets the Trigger_twentyscene and Action_twentyscene arrays held
 * on the shared UsdkUtil, so it has to run before rows are drawn. Tapping a button toggles it and
 * clears the other three. When it is selected, SetProperty stores a fresh Trigger or Action for
 * that row; when it is deselected, the row's stored entry gets dev type id not. UsdkUtil.step_type
 * decides whether triggers or actions are written.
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
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.NoscrollGridview;

import java.util.ArrayList;
import java.util.List;

public class TwentySenceAdapter extends BaseAdapter {

    /**
     * The per-row trigger and action arrays are fields of this shared helper rather than of the
     * adapter, and step_type is also read from it at click time.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private LayoutInflater mInflater;
    /**
     * Raw entries in name#mac form. getCount and getItem read this list directly, while titles
     * come from sencenames.
     */
    List<String> SceneDevices;
    private List<String> sencenames = new ArrayList<String>();
    private List<String> sencemacs = new ArrayList<String>();
    /**
     * Selection flags for buttons 1 to 4, indexed by row position. The click handlers keep at most
     * one of the four true for any row.
     */
    private boolean bl_sence1[];
    private boolean bl_sence2[];
    private boolean bl_sence3[];
    private boolean bl_sence4[];


    /**
     * Entries are split at the first #, e.g. Hall$1#AABB gives the name Hall-1 and the mac AABB.
     * Names and macs are appended in entry order, so that index i of both lists matches entry i.
     */
    public void setDataSource(List<String> SceneDevices) {
        this.SceneDevices = SceneDevices;
        if (SceneDevices != null) {
            for (int i = 0; i < SceneDevices.size(); i++) {
                String SceneDevice = SceneDevices.get(i);
                String scenename = SceneDevice.substring(0, SceneDevice.indexOf("#"));
                scenename=scenename.replace("$","-");
                sencenames.add(scenename);
                String scenemac = SceneDevice.substring(SceneDevice.indexOf("#") + 1);
                sencemacs.add(scenemac);
            }
        }
        // Replaces the shared arrays with one empty Trigger and one empty Action per row and
        // resets every flag to false, which discards any earlier selection. A null source leaves
        // the arrays untouched.
        if (SceneDevices != null) {
            usdkUtil.Trigger_twentyscene = new Trigger[SceneDevices.size()];
            usdkUtil.Action_twentyscene = new Action[SceneDevices.size()];
            bl_sence1 = new boolean[SceneDevices.size()];
            bl_sence2 = new boolean[SceneDevices.size()];
            bl_sence3 = new boolean[SceneDevices.size()];
            bl_sence4 = new boolean[SceneDevices.size()];
            for (int i = 0; i < SceneDevices.size(); i++) {
                bl_sence1[i] = false;
                bl_sence2[i] = false;
                bl_sence3[i] = false;
                bl_sence4[i] = false;
                usdkUtil.Trigger_twentyscene[i] = new Trigger();
                usdkUtil.Action_twentyscene[i] = new Action();

            }
        }
    }

    @Override
    public int getCount() {
        // A null source counts as an empty list.
        return SceneDevices == null ? 0 : SceneDevices.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the entry string's hash, so two equal entries share an id.
        return SceneDevices.get(position).hashCode();
    }

    @Override
    public String getItem(int position) {
        return SceneDevices.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is taken from the parent's context on each bind, since the adapter has no
        // constructor that receives a context.
        Context ctx = parent.getContext();
        mInflater = LayoutInflater.from(ctx);

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.twentysence_list_item, null);
            holder = new ViewHolder();

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_sence1 = (ImageView) convertView.findViewById(R.id.iv_sence1);
            holder.iv_sence2 = (ImageView) convertView.findViewById(R.id.iv_sence2);
            holder.iv_sence3 = (ImageView) convertView.findViewById(R.id.iv_sence3);
            holder.iv_sence4 = (ImageView) convertView.findViewById(R.id.iv_sence4);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A final copy of the holder lets the click listeners below update the same row's buttons.
        final ViewHolder holder1 = holder;
        // Backgrounds are set from the stored flags before the clicks are wired, so a recycled
        // view shows this row's selection: blue when selected, gray otherwise.
        holder.iv_sence1.setBackgroundResource(bl_sence1[position] ? R.drawable.btn_bg_blue : R.drawable.btn_bg_gray);
        holder.iv_sence2.setBackgroundResource(bl_sence2[position] ? R.drawable.btn_bg_blue : R.drawable.btn_bg_gray);
        holder.iv_sence3.setBackgroundResource(bl_sence3[position] ? R.drawable.btn_bg_blue : R.drawable.btn_bg_gray);
        holder.iv_sence4.setBackgroundResource(bl_sence4[position] ? R.drawable.btn_bg_blue : R.drawable.btn_bg_gray);
        // Button 1 toggles. Selecting it writes a scene 1 entry through SetProperty, and
        // deselecting it marks the row's stored trigger or action with dev type id not instead of
        // removing it. Buttons 2 to 4 are cleared either way, so tapping 1 and then 3 leaves only
        // 3 set, and its entry overwrites the row's slot.
        holder.iv_sence1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bl_sence1[position]) {
                    bl_sence1[position] = true;
                    holder1.iv_sence1.setBackgroundResource(R.drawable.btn_bg_blue);
                    SetProperty(position, 1, sencenames.get(position), sencemacs.get(position));
                } else {
                    bl_sence1[position] = false;
                    holder1.iv_sence1.setBackgroundResource(R.drawable.btn_bg_gray);
                    // step_type 1 edits the trigger array and any other value edits the action
                    // array, the same split SetProperty uses.
                    if (usdkUtil.step_type == 1) {
                        if (usdkUtil.Trigger_twentyscene != null)
                            usdkUtil.Trigger_twentyscene[position].setDevTypeId("not");
                    } else {
                        if (usdkUtil.Action_twentyscene != null)
                        usdkUtil.Action_twentyscene[position].setDevTypeId("not");
                    }
                }
                // The other three flags and backgrounds are cleared in both branches, which keeps
                // at most one selected button per row.
                bl_sence2[position] = false;
                bl_sence3[position] = false;
                bl_sence4[position] = false;
                holder1.iv_sence2.setBackgroundResource(R.drawable.btn_bg_gray);
                holder1.iv_sence3.setBackgroundResource(R.drawable.btn_bg_gray);
                holder1.iv_sence4.setBackgroundResource(R.drawable.btn_bg_gray);

            }
        });
        // The same toggle as button 1, with scene number 2.
        holder.iv_sence2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!bl_sence2[position]) {
                    bl_sence2[position] = true;
                    holder1.iv_sence2.setBackgroundResource(R.drawable.btn_bg_blue);
                    SetProperty(position, 2, sencenames.get(position), sencemacs.get(position));
                } else {
                    bl_sence2[position] = false;
                    holder1.iv_sence2.setBackgroundResource(R.drawable.btn_bg_gray);
                    if (usdkUtil.step_type == 1) {
                        if (usdkUtil.Trigger_twentyscene != null)
                        usdkUtil.Trigger_twentyscene[position].setDevTypeId("not");
                    } else {
                        if (usdkUtil.Action_twentyscene != null)
                        usdkUtil.Action_twentyscene[position].setDevTypeId("not");
                    }
                }
                bl_sence1[position] = false;
                bl_sence3[position] = false;
                bl_sence4[position] = false;
                holder1.iv_sence1.setBackgroundResource(R.drawable.btn_bg_gray);
                holder1.iv_sence3.setBackgroundResource(R.drawable.btn_bg_gray);
                holder1.iv_sence4.setBackgroundResource(R.drawable.btn_bg_gray);

            }
        });
        // The same toggle as button 1, with scene number 3.
        holder.iv_sence3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bl_sence3[position]) {
                    bl_sence3[position] = true;
                    holder1.iv_sence3.setBackgroundResource(R.drawable.btn_bg_blue);
                    SetProperty(position, 3, sencenames.get(position), sencemacs.get(position));
                } else {
                    bl_sence3[position] = false;
                    holder1.iv_sence3.setBackgroundResource(R.drawable.btn_bg_gray);
                    if (usdkUtil.step_type == 1) {
                        if (usdkUtil.Trigger_twentyscene != null)
                        usdkUtil.Trigger_twentyscene[position].setDevTypeId("not");
                    } else {
                        if (usdkUtil.Action_twentyscene != null)
                        usdkUtil.Action_twentyscene[position].setDevTypeId("not");
                    }
                }
                bl_sence1[position] = false;
                bl_sence2[position] = false;
                bl_sence4[position] = false;
                holder1.iv_sence1.setBackgroundResource(R.drawable.btn_bg_gray);
                holder1.iv_sence2.setBackgroundResource(R.drawable.btn_bg_gray);
                holder1.iv_sence4.setBackgroundResource(R.drawable.btn_bg_gray);

            }
        });
        // The same toggle as button 1, with scene number 4.
        holder.iv_sence4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bl_sence4[position]) {
                    bl_sence4[position] = true;
                    holder1.iv_sence4.setBackgroundResource(R.drawable.btn_bg_blue);
                    SetProperty(position, 4, sencenames.get(position), sencemacs.get(position));
                } else {
                    bl_sence4[position] = false;
                    holder1.iv_sence4.setBackgroundResource(R.drawable.btn_bg_gray);
                    if (usdkUtil.step_type == 1) {
                        if (usdkUtil.Trigger_twentyscene != null)
                        usdkUtil.Trigger_twentyscene[position].setDevTypeId("not");
                    } else {
                        if (usdkUtil.Action_twentyscene != null)
                        usdkUtil.Action_twentyscene[position].setDevTypeId("not");
                    }

                }
                bl_sence1[position] = false;
                bl_sence2[position] = false;
                bl_sence3[position] = false;
                holder1.iv_sence1.setBackgroundResource(R.drawable.btn_bg_gray);
                holder1.iv_sence2.setBackgroundResource(R.drawable.btn_bg_gray);
                holder1.iv_sence3.setBackgroundResource(R.drawable.btn_bg_gray);
            }
        });
        // The title uses the name already converted in setDataSource, so this replace finds no $
        // left to change.
        holder.tv_title.setText(sencenames.get(position).replace("$","-"));
        return convertView;
    }


    static class ViewHolder {
        private TextView tv_title;
        private ImageView iv_sence1;
        private ImageView iv_sence2;
        private ImageView iv_sence3;
        private ImageView iv_sence4;

        private NoscrollGridview gv_scenename;
    }

    /**
     * Builds one property, onOffStatusN with value 1; e.g. num 3 gives onOffStatus3 and the name
     * 场景3开,. With step_type 1 it stores a Trigger with lop = into Trigger_twentyscene at postion.
     * Otherwise it stores an Action with no lop into Action_twentyscene. Both carry the same fixed
     * dev type id and replace the row's earlier entry.
     */
    public void SetProperty(int postion, int num, String devname, String DeviceMac) {
        // Created before the branch but used only when step_type is 1.
        Trigger trigger = new Trigger();
        List<Property> properties = new ArrayList<Property>();
        Property propertie = new Property();
        propertie.setProperty("onOffStatus" + String.valueOf(num));
        if (usdkUtil.step_type == 1) {
            // Only triggers get the comparison operator; actions leave lop unset.
            propertie.setLop("=");
        }
        propertie.setValue("1");
        properties.add(propertie);
        String tri_name = "场景" + String.valueOf(num) + "开,";
        LogUtil.i("hahah", "postion=" + postion + "tri_name=" + tri_name);
        if (usdkUtil.step_type == 1) {
            trigger.setDevName(devname);
            trigger.setDevTypeId("201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540");
            trigger.setMac(DeviceMac);
            trigger.setDevName(devname);
            trigger.setTriggerName(tri_name);
            trigger.setProperties(properties);
            usdkUtil.Trigger_twentyscene[postion] = trigger;
        } else {
            Action action = new Action();
            action.setDevName(devname);
            action.setDevTypeId("201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540");
            action.setMac(DeviceMac);
            action.setDevName(devname);
            action.setActionName(tri_name);
            action.setProperties(properties);
            usdkUtil.Action_twentyscene[postion] = action;
        }

    }

    /**
     * A grid of scene names for one mac. Each bind inflates a fresh view, ignoring convertView,
     * and sets only the name text.
     */
    public class GridViewAdapter extends BaseAdapter {
        List<String> sencenames;
        String sence_mac;

        public GridViewAdapter(List<String> sencenames, String sence_mac) {
            this.sencenames = sencenames;
            this.sence_mac = sence_mac;
        }

        @Override
        public int getCount() {
            return sencenames.size();
        }

        @Override
        public Object getItem(int position) {
            return sencenames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context ctx = parent.getContext();
            LayoutInflater layoutInflater = LayoutInflater.from(ctx);
            View view = layoutInflater.inflate(R.layout.list_grid_item, null);
            TextView tvsence = (TextView) view.findViewById(R.id.tv_sence);
            ImageView view1 = (ImageView) view.findViewById(R.id.iv_sence);
            LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_sence);
            tvsence.setText(sencenames.get(position));

            return view;

        }
    }
}
