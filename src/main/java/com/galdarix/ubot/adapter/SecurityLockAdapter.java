/*
 * Binds a list of security sensor rows into toggle rows of the light_own_define layout. Each row
 * is a map read through the keys "name", "nickname", "switchstatus" and "securitystatus". Tapping
 * a row's label opens a rename dialog. The rename edits or appends an entry in the shared
 * usdkUtil.modulesBean list, then uploads UsdkUtil.securityBean on a worker thread, which is
 * handed handler for the result. Flipping a visible toggle sends a full "haier_sensor_control"
 * argument list to the device, built from its current attributes with one value replaced, and
 * flips the toggle back if the call does not return RET_USDK_OK. The rename path leaves
 * str_nickname, bl_exit and tv_light_des set for the handler's failure branch to read.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.SecurityBean;
import com.galdarix.ubot.haierlock.control.util.SecurityfivelockUtil;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.NameDialog;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SecurityLockAdapter extends BaseAdapter implements SecurityfivelockUtil {
    private LayoutInflater mInflater;
    private List<HashMap<String, String>> infos;
    private List<Device> localDevices;

    private Context mContext;
    private String Tag = "SecurityLockActivity";
    private uSDKDevice uSDKDevice;
    /**
     * Shared UsdkUtil from BaseApplication; its modulesBean list is changed by the rename dialog
     * and walked again by the handler's failure branch.
     */
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Assigned only once a rename starts its upload, so it is null until the first rename.
     */
    private TextView tv_light_des;
    /**
     * Holds the row's "name" value, not its old nickname, so the failure branch can match modules
     * by name.
     */
    private String str_nickname = "";
    /**
     * True when a module with the row's name already existed before the rename; false means the
     * rename appended a new entry.
     */
    private Boolean bl_exit = false;
    private String str_newnickname = "";
    /**
     * Gate checked by the toggle listener; a failed device call clears it around its own
     * setChecked so the revert notifies the outer listener but sends no second command.
     */
    private Boolean bl_switch = true;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * Receives the upload result as message codes: 1 for success, -1 for failure, 0 for nothing.
     * It runs on the Looper of the thread that built the adapter. Returning false still lets the
     * Handler's own handleMessage run.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:

                    //系统进度取消
                    ProcessUtil.delayCloseDialog(1);
                    Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT).show();
                    break;
                // Failure path. It walks the modules whose name equals str_nickname, removing
                // or re-nicknaming each according to bl_exit. It then puts str_nickname back on
                // the last renamed label.
                case -1:

                    //系统进度取消
                    ProcessUtil.closeProcessDialog();
                    if (usdkUtil.modulesBean != null) {
                        for (int i = 0; i < usdkUtil.modulesBean.getSinglemodule().size(); i++) {
                            if (usdkUtil.modulesBean.getSinglemodule().get(i).getName().equals(str_nickname)) {
                                // An entry that existed before the rename gets its nickname set to
                                // the row's name; an entry the rename appended is removed.
                                if (bl_exit) {
                                    usdkUtil.modulesBean.getSinglemodule().get(i).setNickname(str_nickname);
                                } else {
                                    usdkUtil.modulesBean.getSinglemodule().remove(i);
                                }

                            }
                        }
                    }
                    tv_light_des.setText(str_nickname);
                    Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    });

    public SecurityLockAdapter() {
        super();
    }

    /**
     * Keeps the given references without copying; infos must be non-null here because its size is
     * logged first.
     */
    public void setDataSource(Context mContext, List<HashMap<String, String>> infos, uSDKDevice uSDKDevice) {
        LogUtil.e("infos大小", "==" + infos.size());
        this.mContext = mContext;
        this.infos = infos;
        this.uSDKDevice = uSDKDevice;
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is the map's hashCode, so it changes when the map's contents change and equal
        // maps share an id.
        return infos.get(position).hashCode();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtil.e("LogUtilerror", "------刷新了没有");
        Context ctx = parent.getContext();
        // The inflater comes from the parent's context and is rebuilt on every call.
        mInflater = LayoutInflater.from(ctx);
        final ViewHolder holder;
        if (convertView == null) {
            //获取卡片视图
            convertView = mInflater.inflate(R.layout.light_own_define, null);
            //获取组件
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_light_des = (TextView) convertView.findViewById(R.id.tv_light_des);
            holder.iv_switch_light = (ToggleButton) convertView.findViewById(R.id.iv_switch_light);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every call binds the row at this position.
        {
            holder.tv_light_des.setText(infos.get(position).get("nickname"));
            final ViewHolder holder1 = holder;
            // The listener is set again on each bind so that a recycled row captures its current
            // position.
            holder.tv_light_des.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final NameDialog nameDialog = new NameDialog(mContext);
                    nameDialog.builder()
                            .setTitle("设备重命名")
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    str_newnickname = nameDialog.getString();
                                    // A blank name is rejected with a toast and nothing is changed
                                    // or uploaded.
                                    if (str_newnickname.equals("") || str_newnickname == null) {
                                        Toast.makeText(mContext, "设置失败,名称不能为空", Toast.LENGTH_SHORT).show();
                                    } else {
                                        ProcessUtil.showProcessDialog(mContext,"上传中...");
                                        // These two fields are reset for this rename before the
                                        // module search, because the handler reads them when the
                                        // upload reports.
                                        bl_exit = false;
                                        str_nickname = infos.get(position).get("name");
                                        if (usdkUtil.modulesBean != null) {
                                            // Every module whose name equals the row's "name" gets
                                            // the new nickname; any match sets bl_exit.
                                            for (int i = 0; i < usdkUtil.modulesBean.getSinglemodule().size(); i++) {
                                                if (usdkUtil.modulesBean.getSinglemodule().get(i).getName().equals(infos.get(position).get("name"))) {
                                                    usdkUtil.modulesBean.getSinglemodule().get(i).setNickname(str_newnickname);
                                                    bl_exit = true;
                                                }
                                            }
                                        }
                                        // With no match, a new module carrying the row's name and
                                        // the new nickname is appended, so a later rename finds
                                        // and edits it.
                                        if (!bl_exit) {
                                            SecurityBean.ModulesBean.SinglemoduleBean singlemoduleBean = new SecurityBean.ModulesBean.SinglemoduleBean();
                                            singlemoduleBean.setName(infos.get(position).get("name"));
                                            singlemoduleBean.setNickname(str_newnickname);
                                            usdkUtil.modulesBean.getSinglemodule().add(singlemoduleBean);
                                        }
                                        // The upload runs off the UI thread; SendFile receives
                                        // handler to report back. An exception is only printed.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    usdkUtil.SendFile(handler, mContext, UsdkUtil.securityBean, "http://upload.example:8150/wifilock/securityLockFileUpload.do");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                        // Logs the module list and the whole security bean as JSON
                                        // for inspection.
                                        Gson gson1 = new GsonBuilder().create();
                                        LogUtil.e("security文件", "=" + gson1.toJson(usdkUtil.modulesBean));
                                        Gson gson = new GsonBuilder().create();
                                        LogUtil.e("security文件", "=" + gson.toJson(UsdkUtil.securityBean));
                                        // The label shows the new name at once, before the upload
                                        // result, and is remembered so a failure can overwrite it.
                                        holder1.tv_light_des.setText(str_newnickname);
                                        tv_light_des = holder1.tv_light_des;
                                    }
                                }
                            })
                            .show();


                }
            });
            String name = infos.get(position).get("name");
            setDeviceImage(name, holder.iv_icon);
            // "0" hides the toggle; any other value shows it and binds its state.
            if (infos.get(position).get("switchstatus").equals("0")) {
                holder.iv_switch_light.setVisibility(View.GONE);
            } else {
                String str_securitystatus = infos.get(position).get("securitystatus");
                holder.iv_switch_light.setVisibility(View.VISIBLE);
                LogUtil.e(Tag, "str_securitystatus==" + str_securitystatus);
                // The previous listener is cleared before setChecked so restoring a recycled row's
                // state sends no device command.
                holder.iv_switch_light.setOnCheckedChangeListener(null);
                // Only "1" checks the toggle; any other securitystatus value unchecks it.
                if (str_securitystatus.equals("1")) {
                    holder.iv_switch_light.setChecked(true);
                } else {
                    holder.iv_switch_light.setChecked(false);
                }
                holder.iv_switch_light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, final boolean ischecked) {
                        // The outer listener is told of every change, including reverts made after
                        // a failed command.
                        if (mOnCheckedChangeListener != null) {
                            mOnCheckedChangeListener.onCheckedChanged(ischecked);
                        }
                        if (bl_switch) {
                            String str_ordername = "";
                            // The progress dialog is shown and scheduled to close through
                            // delayCloseDialog(2), not closed by the device callback.
                            ProcessUtil.showProcessDialog(mContext, "设置中...");
                            ProcessUtil.delayCloseDialog(2);
                            // Maps the sensor name to the first entry of its attribute array, for
                            // example "infra2" gives Attriinfra2names[0]. Names without a case,
                            // such as "water" or "gas", leave str_ordername empty, so no attribute
                            // is replaced in the sent list. These arrays are not declared here, so
                            // they come from SecurityfivelockUtil.
                            switch (infos.get(position).get("name")) {
                                case "gatemag1":
                                    str_ordername = Attrigatemag1names[0];
                                    break;
                                case "gatemag2":
                                    str_ordername = Attrigatemag2names[0];
                                    break;
                                case "gatemag3":
                                    str_ordername = Attrigatemag3names[0];
                                    break;
                                case "infra1":
                                    str_ordername = Attriinfra1names[0];
                                    break;
                                case "infra2":
                                    str_ordername = Attriinfra2names[0];
                                    break;
                                case "infra3":
                                    str_ordername = Attriinfra3names[0];
                                    break;
                                case "infra4":
                                    str_ordername = Attriinfra4names[0];
                                    break;
                                case "infra5":
                                    str_ordername = Attriinfra5names[0];
                                    break;
                                case "infra6":
                                    str_ordername = Attriinfra6names[0];
                                    break;
                            }
                            LogUtil.e(Tag, "str_ordername==" + str_ordername);
                            // With no device, nothing is sent and the toggle keeps the user's new
                            // state.
                            if (uSDKDevice != null) {
                                if (ischecked) {
                                    // The new state is sent as the string "true" or "false" under
                                    // the mapped attribute name.
                                    uSDKDeviceAttribute mattribute = new uSDKDeviceAttribute(str_ordername, "true");
                                    uSDKDevice.execOperation("haier_sensor_control", getSmartDevicePropertiesValues(uSDKDevice, mattribute, haier_sensor_control), new IuSDKCallback() {
                                        @Override
                                        public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                            LogUtil.e(Tag, "uSDKErrorConst==" + uSDKErrorConst.getErrorId() + "==ischeck");
                                            // On any result other than RET_USDK_OK, the toggle is
                                            // flipped back with bl_switch cleared, so the flip
                                            // issues no new command.
                                            if (uSDKErrorConst != uSDKErrorConst.RET_USDK_OK) {
                                                LogUtil.e(Tag, "uSDKErrorConst!=" + uSDKErrorConst.getValue());
                                                bl_switch = false;
                                                holder1.iv_switch_light.setChecked(false);
                                                bl_switch = true;
                                            }
                                        }
                                    });
                                } else {
                                    uSDKDeviceAttribute mattribute = new uSDKDeviceAttribute(str_ordername, "false");
                                    uSDKDevice.execOperation("haier_sensor_control", getSmartDevicePropertiesValues(uSDKDevice, mattribute, haier_sensor_control), new IuSDKCallback() {
                                        @Override
                                        public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                            LogUtil.e(Tag, "uSDKErrorConst==" + uSDKErrorConst.getErrorId() + "!=ischeck");
                                            if (uSDKErrorConst != uSDKErrorConst.RET_USDK_OK) {
                                                LogUtil.e(Tag, "uSDKErrorConst!=" + uSDKErrorConst.getValue());
                                                bl_switch = false;
                                                holder1.iv_switch_light.setChecked(true);
                                                bl_switch = true;
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }

        }
        return convertView;
    }

    /**
     * Door sensors share one icon and infrared sensors share another. A name without a case leaves
     * the view's current image.
     */
    private void setDeviceImage(String name, ImageView iv) {
        switch (name) {
            case "gatemag1":
                iv.setImageResource(R.drawable.icon_doors_120);
                break;
            case "gatemag2":
                iv.setImageResource(R.drawable.icon_doors_120);
                break;
            case "gatemag3":
                iv.setImageResource(R.drawable.icon_doors_120);
                break;
            case "infra1":
                iv.setImageResource(R.drawable.icon_infrared_120);
                break;
            case "infra2":
                iv.setImageResource(R.drawable.icon_infrared_120);
                break;
            case "infra3":
                iv.setImageResource(R.drawable.icon_infrared_120);
                break;
            case "infra4":
                iv.setImageResource(R.drawable.icon_infrared_120);
                break;
            case "infra5":
                iv.setImageResource(R.drawable.icon_infrared_120);
                break;
            case "infra6":
                iv.setImageResource(R.drawable.icon_infrared_120);
                break;
            case "water":
                iv.setImageResource(R.drawable.icon_waterlogging_120);
                break;
            case "gas":
                iv.setImageResource(R.drawable.icon_qidetector_120);
                break;
            case "smog":
                iv.setImageResource(R.drawable.icon_smoke_120);
                break;
            case "light":
                iv.setImageResource(R.drawable.icon_soundlight_120);
                break;
        }
    }

    /**
     * Caches the row's views in the row's tag so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_light_des;
        ToggleButton iv_switch_light;

    }

    /**
     * Builds the command arguments in the order of sGrpCmdList. Each current device attribute
     * whose name matches a command name is added, with its value replaced when its name equals
     * mattribute's name. For example, with list {A, B}, current A=x and B=y, and mattribute
     * B=true, the result is A=x, B=true, then seven fixed arguments. Command names with no current
     * attribute are skipped. If the device values are null, an empty list is returned.
     */
    public List<uSDKArgument> getSmartDevicePropertiesValues(uSDKDevice uSDKDevice, uSDKDeviceAttribute mattribute, String[] sGrpCmdList) {
        List<uSDKArgument> uSDKDevice_mAttrs = new ArrayList<>();
        List<uSDKDeviceAttribute> mAttrs = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKDevice);
        // 按命令组顺序收集属性，要改变的属性用新值替换
        if (mAttrs != null) {
            for (int i = 0; i < sGrpCmdList.length; i++) {
                for (int j = 0; j < mAttrs.size(); j++) {
                    LogUtil.i(Tag, "mAttrsALL==" + j + mAttrs.get(j));
                    if (mAttrs.get(j).getName().equals(sGrpCmdList[i])) {
                        if (mattribute.getName().equals(sGrpCmdList[i])) {
                            uSDKDevice_mAttrs.add(new uSDKArgument(mattribute.getName(), mattribute.getValue()));
                            LogUtil.i(Tag, "要改变的mAttrs==" + j + mattribute);
                        } else {
                            uSDKDevice_mAttrs.add(new uSDKArgument(mAttrs.get(j).getName(), mAttrs.get(j).getValue()));
                            LogUtil.i(Tag, "要发送的mAttrs==" + j + mAttrs.get(j));
                        }
                    }

                }
            }
            // Seven fixed arguments, each "false", always follow the group values when device
            // values exist.
            uSDKDevice_mAttrs.add(new uSDKArgument("vt", "false"));
            uSDKDevice_mAttrs.add(new uSDKArgument("vtor", "false"));
            uSDKDevice_mAttrs.add(new uSDKArgument("rever_vecor3", "false"));
            uSDKDevice_mAttrs.add(new uSDKArgument("resver_vetor1", "false"));
            uSDKDevice_mAttrs.add(new uSDKArgument("reserve_vector", "false"));
            uSDKDevice_mAttrs.add(new uSDKArgument("vector", "false"));
            uSDKDevice_mAttrs.add(new uSDKArgument("vector1", "false"));
        }
        return uSDKDevice_mAttrs;
    }

    /**
     * Holds a single listener; a new call replaces the old one and null turns notifications off.
     */
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(boolean isChecked);
    }


}
