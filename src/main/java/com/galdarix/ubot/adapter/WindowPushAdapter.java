/*
 * Shows a grid of window-pusher devices and lets the user either control one directly or pick it
 * as a trigger or action for a rule. Each list entry's "content" string holds a prefix, a "$", a
 * display name, a "." and the device mac. getView draws each row, colouring it from the live
 * device state or from the row's saved toggle state. The click handler's path depends on
 * UsdkUtil.step_type: in mode 0 it opens a picker that writes a device attribute, and in the other
 * modes it builds a Trigger or Action, stores it in fields and marks the row. The following
 * getView for that row then toggles it and stores the entry in usdkUtil's shared lists.
 */
package com.galdarix.ubot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.bigkoo.pickerview.TempPickerView;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WindowPushAdapter extends BaseAdapter {
	/**
	 * Built by the click handler and consumed by the next getView for the selected row, so these
	 * objects carry state between the two calls.
	 */
	Action act;
	Property pro;
	Trigger tri;
	private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager
			.getSingleInstance();
	/**
	 * 设备对象
	 */
	private uSDKDevice uSDKItem;
	/**
	 * 设备状态
	 */
	private String deviceStatus;
	private Context mContext;
	private LayoutInflater layoutInflater;
	private ArrayList<HashMap<String, Object>> mList;
	private boolean isShowDelete;
	/**
	 * Position waiting to be processed by getView, or -1 when none is pending.
	 */
	private int clickTemp = -1;
	private boolean connected = false;
	private boolean bl_step = true;
	private boolean mStatus;
	private boolean ismStatus;
	/**
	 * Per-position toggle state, where 1 means the row is picked as "打开" and 0 means "关闭" or not
	 * picked. There is room for 200 positions.
	 */
	int[] clickedList = new int[200];
	private List<Property> properties;
	/**
	 * Mac of the last clicked row; getView uses it to find earlier entries for the same device.
	 */
	String mac = "";
	private ACProgressFlower loadingDialog;
	private ArrayList<String> modes = new ArrayList<String>(); // 操作类型的选项
	private TempPickerView pvMode; // 操作类的选项控制器
	/**
	 * Indexed in step with the picker options built in initModeData, together with attrivalue. For
	 * example, option 0 "关" writes onOffStatus "0", option 2 "暂停" writes pause "1", and option 3
	 * "开启程度1级" writes openPosition "1".
	 */
	private String[] attriname = { "onOffStatus", "onOffStatus", "pause",
			"openPosition", "openPosition", "openPosition", "openPosition",
			"openPosition", "openPosition", "openPosition" };
	private String[] attrivalue = { "0", "1", "1", "1", "2", "3", "4", "5", "6",
			"7" };
	private View view;
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	private LinearLayout llLight;
	private ImageView im_rl_more_image;
	private RelativeLayout iv_homemore_del;
	private TextView tv_homemore_name;

	/**
	 * Only this constructor sets layoutInflater; getView inflates from the parent's context
	 * instead.
	 */
	public WindowPushAdapter(Context mContext) {
		this.mContext = mContext;
		layoutInflater = LayoutInflater.from(mContext);
		for (int i = 0; i < 200; i++) {
			clickedList[i] = 0;
		}
	}

	/**
	 * Takes the row data; getView, getCount and getItem all read from mList.
	 */
	public WindowPushAdapter(Context mContext,
			ArrayList<HashMap<String, Object>> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	/**
	 * After requesting a refresh, clears the toggle state for every listed position.
	 */
	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		notifyDataSetChanged();
		for (int i = 0; i < mList.size(); i++) {
			clickedList[i] = 0;
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Marks a row so that the next getView for that position performs the toggle and stores the
	 * entry.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	public void setstep(boolean bl) {
		this.bl_step = bl;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The row is built on every call for an existing position, so each position gets a view
		// of its own.
		if (position < getCount()) {
			// A new loading dialog is built for each row drawn; it is shown only when a click
			// finds the device not ready.
			loadingDialog = new ACProgressFlower.Builder(mContext)
					.direction(100)
					.text("").themeColor(Color.WHITE).fadeColor(Color.DKGRAY)
					.build();

			loadingDialog.setCanceledOnTouchOutside(false);
			final int positions = position;
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.grid_list_item, null);
			llLight = (LinearLayout) view.findViewById(R.id.ll_light);
			im_rl_more_image = (ImageView) view
					.findViewById(R.id.ib_light_close);
			iv_homemore_del = (RelativeLayout) view
					.findViewById(R.id.rl_light_close);
			tv_homemore_name = (TextView) view
					.findViewById(R.id.tv_light_close);
			// Sized to the whole list, but only the slot at this position is filled and read.
			final int[] icons = new int[mList.size()];
			final int[] iconss = new int[mList.size()];
			// Mac is the text after the first ".", for example "x$Window.ABC123" gives "ABC123".
			// Without a ".", indexOf returns -1 and the whole string is kept.
			String mac1 = mList.get(positions)
					.get("content")
					.toString()
					.substring(
							mList.get(positions).get("content").toString()
									.indexOf(".") + 1);
			if (mac1 != null) {
				LogUtil.d("---uSDKDevices灯光点击" + mac1);
				uSDKItem = uSDKDeviceMgr.getDevice(mac1);
				deviceStatus = UsdkUtil.deviceStatus(mContext, mac1);
			}
			List<uSDKDeviceAttribute> deviceProperties = null;
			connected = false;
			if (uSDKItem != null) {
				deviceProperties = BaseApplication.getUsdkUtil()
						.getSmartDevicePropertiesValues(uSDKItem);
				// Ready only when the status text is "就绪" and at least one attribute is read. The
				// connected field is cleared first, so a row with no device counts as not ready.
				connected = deviceStatus.equals("就绪")
						&& deviceProperties.size() != 0;

				LogUtil.d("devicePropertiesdevicePropertiesdeviceProperties"
						+ deviceStatus);
			}
			if (connected) {
				// The on/off state read from the attributes decides the blue or gray background in
				// the live branch below.
				mStatus = usdkUtil.getCurrent_devicevalue(deviceProperties);

			}

			llLight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Rebuilds the picker on every click, so its listener always writes to the
					// device fetched below.
					initModeData();
					String mac = mList
							.get(positions)
							.get("content")
							.toString()
							.substring(
									mList.get(positions).get("content")
											.toString().indexOf(".") + 1);
					WindowPushAdapter.this.mac = mac;
					// Mode 0 controls the device directly. Mode 1 without iftttorscene builds a
					// trigger, and mode 2 or iftttorscene builds an action.
					if (UsdkUtil.step_type == 0) {
						setstep(false);
						if (mac != null) {
							LogUtil.d("推窗器点击" + mac);
							uSDKItem = uSDKDeviceMgr.getDevice(mac);
							deviceStatus = UsdkUtil.deviceStatus(mContext, mac);
						}
						List<uSDKDeviceAttribute> deviceProperties = null;
						connected = false;
						if (uSDKItem != null) {

							deviceProperties = BaseApplication.getUsdkUtil()
									.getSmartDevicePropertiesValues(uSDKItem);
							LogUtil.d("设备属性==" + deviceProperties);
							connected = deviceStatus.equals("就绪")
									&& deviceProperties.size() != 0;
							LogUtil.d("devicePropertiesdevicePropertiesdeviceProperties"
									+ deviceProperties);
						}
						if (connected) {
							ismStatus = BaseApplication.getUsdkUtil()
									.getCurrent_devicevalue(deviceProperties);
						}
						// The picker is offered only when the device is ready; otherwise
						// closeDialog hides the spinner after one second and shows the not-ready
						// toast.
						if (connected) {
							pvMode.show(); // 弹出操作类型选择器
						} else {
							loadingDialog.show();
							closeDialog();
						}
					} else if (UsdkUtil.step_type == 1 && !usdkUtil.iftttorscene) {
						setstep(true);
						tri = new Trigger();
						// Fixed device type id for this kind of device.
						tri.setDevTypeId("201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140");

						tri.setMac(mac);
						pro = new Property();
						properties = new ArrayList<Property>();
						pro.setProperty("onOffStatus");
						// Setting the selection before notifyDataSetChanged makes the redraw run
						// the toggle branch for this row.
						setSeclection(positions);
						notifyDataSetChanged();
						LogUtil.d("llLight.getId" + llLight.getBaseline());
					} else if (UsdkUtil.step_type == 2 || usdkUtil.iftttorscene) {
						setstep(true);
						act = new Action();
						act.setDevTypeId("201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140");
						act.setMac(mac);
						pro = new Property();
						properties = new ArrayList<Property>();
						pro.setProperty("onOffStatus");
						setSeclection(positions);
						notifyDataSetChanged();
					}
				}
			});
			// This branch needs pro, properties and act or tri from the click handler, because
			// clickTemp is only set there. The selection is cleared once handled, so each click
			// flips the row's 0/1 state and stores one entry.
			if (usdkUtil.bl_step) {
				if (clickTemp == position) {
					clickTemp = -1;
					// Either way, entries are matched by the mac field from the last click and
					// removed first. The i-- keeps the index on the element that shifted into the
					// removed slot.
					if (usdkUtil.iftttorscene || UsdkUtil.step_type == 2) {
						for (int i = 0; i < usdkUtil.Action_Windowpush.size(); i++) {
							if (usdkUtil.Action_Windowpush.get(i).getMac().equals(mac)) {
								usdkUtil.Action_Windowpush.remove(i);
								i--;
							}
						}
					} else if (UsdkUtil.step_type == 1) {
						for (int i = 0; i < usdkUtil.Trigger_Windowpush.size(); i++) {
							if (usdkUtil.Trigger_Windowpush.get(i).getMac().equals(mac)) {
								usdkUtil.Trigger_Windowpush.remove(i);
								i--;
							}
						}
					}
					// On the first click the row turns blue and stores an entry with value "1"
					// named "打开,". The device name used here is the text before "." with "$"
					// replaced by "-", for example "x-Window".
					if (clickedList[position] == 0) {
						icons[position] = R.drawable.btn_door_opens;
						iconss[position] = R.drawable.btn_bg_blue;
						clickedList[position] = 1;
						String name1 = mList
								.get(positions)
								.get("content")
								.toString()
								.substring(
										0,
										mList.get(positions).get("content")
												.toString().indexOf("."))
								.replace("$", "-");

						pro.setValue("1");
						properties.clear();
						// iftttorscene is checked before step_type, so in that mode the entry
						// always goes to the action list, which matches the removal step above.
						if (usdkUtil.iftttorscene) {
							properties.add(pro);
							act.setProperties(properties);
							act.setDevName(name1);
							act.setTimedelay("0");
							act.setActionName("打开,");
							usdkUtil.Action_Windowpush.add(act);
						} else if (UsdkUtil.step_type == 1) {
							// Trigger properties also get an "=" comparison operator, while
							// actions get a time delay of "0" instead.
							pro.setLop("=");
							properties.add(pro);
							tri.setProperties(properties);
							tri.setDevName(name1);
							tri.setTriggerName("打开,");
							usdkUtil.Trigger_Windowpush.add(tri);

						} else if (UsdkUtil.step_type == 2) {

							properties.add(pro);
							act.setProperties(properties);
							act.setDevName(name1);
							act.setTimedelay("0");
							act.setActionName("打开,");
							usdkUtil.Action_Windowpush.add(act);

						}

					} else {
						icons[position] = R.drawable.btn_door_opens;
						iconss[position] = R.drawable.btn_bg_gray;
						clickedList[position] = 0;
						// With them removed above, a "关闭" entry with value "0" is added in their
						// place.
						String name1 = mList
								.get(positions)
								.get("content")
								.toString()
								.substring(
										0,
										mList.get(positions).get("content")
												.toString().indexOf("."))
								.replace("$", "-");

						pro.setValue("0");
						properties.clear();
						if (usdkUtil.iftttorscene) {
							properties.add(pro);
							act.setProperties(properties);
							act.setDevName(name1);
							act.setTimedelay("0");
							act.setActionName("关闭,");
							usdkUtil.Action_Windowpush.add(act);
						} else if (UsdkUtil.step_type == 1) {
							pro.setLop("=");
							properties.add(pro);
							tri.setProperties(properties);
							tri.setDevName(name1);
							tri.setTriggerName("关闭,");
							usdkUtil.Trigger_Windowpush.add(tri);

						} else if (UsdkUtil.step_type == 2) {

							properties.add(pro);
							act.setProperties(properties);
							act.setDevName(name1);
							act.setTimedelay("0");
							act.setActionName("关闭,");
							usdkUtil.Action_Windowpush.add(act);

						}
					}
				} else {
					// Rows that are not being toggled show their saved state, blue for 1 and gray
					// for 0.
					if (clickedList[position] != 0) {
						icons[position] = R.drawable.btn_door_opens;
						iconss[position] = R.drawable.btn_bg_blue;
					} else {
						icons[position] = R.drawable.btn_door_opens;
						iconss[position] = R.drawable.btn_bg_gray;
					}
				}
			} else {
				// Outside the rule-picking mode the row reflects the device itself: blue only when
				// it is ready and mStatus is true.
				if (connected) {
					if (mStatus) {
						icons[position] = R.drawable.btn_door_opens;
						iconss[position] = R.drawable.btn_bg_blue;
					} else {
						icons[position] = R.drawable.btn_door_opens;
						iconss[position] = R.drawable.btn_bg_gray;
					}
				} else {
					icons[position] = R.drawable.btn_door_opens;
					iconss[position] = R.drawable.btn_bg_gray;
				}
			}

			im_rl_more_image.setImageResource(icons[position]);
			iv_homemore_del.setBackgroundResource(iconss[position]);
			// The label is the text between "$" and ".", for example "x$Window.ABC123" gives
			// "Window".
			String name1 = mList
					.get(position)
					.get("content")
					.toString()
					.substring(
							mList.get(position).get("content").toString()
									.indexOf("$") + 1,
							mList.get(position).get("content").toString()
									.indexOf("."));
			LogUtil.d("--------------------name1" + name1);
			tv_homemore_name.setText(name1);

		}

		return view;
	}

	private void closeDialog() {
		// The Handler posts to the looper of the calling thread; here that is the click's UI
		// thread, so the dismiss and the toast run there.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtil.showShort(mContext, "设备未就绪，无法控制");

			}
		}, 1 * 1000);

	}

	/**
	 * 初始化模式数据
	 */
	private void initModeData() {
		// The picker starts at option 0 and does not wrap around.
		pvMode = new TempPickerView<String>(mContext);
		modes.clear();
		modes.add("关");
		modes.add("开");
		modes.add("暂停");
		modes.add("开启程度1级");
		modes.add("开启程度2级");
		modes.add("开启程度3级");
		modes.add("开启程度4级");
		modes.add("开启程度5级");
		modes.add("开启程度6级");
		modes.add("开启程度7级");
		pvMode.setPicker(modes, null, null, false);
		pvMode.setSelectOptions(0);
		pvMode.setCyclic(false);
		pvMode.setTitle("操作选择");
		pvMode.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				String mode = modes.get(options1);

				ProcessUtil.showProcessDialog(mContext, "");
				ProcessUtil.DelaycloseDialog();
				// Writes the chosen attribute and value to the device in uSDKItem, which the click
				// handler set just before showing the picker, passing 5 as the timeout argument.
				uSDKItem.writeAttribute(attriname[options1],
						attrivalue[options1], 5, new IuSDKCallback() {
							@Override
							public void onCallback(uSDKErrorConst result) {
								LogUtil.e("LogUtilerror", "openButton" + result);
								// Only RET_USDK_OK counts as success; either way the progress
								// dialog is closed afterwards.
								if (result == uSDKErrorConst.RET_USDK_OK) {
									Toast.makeText(mContext, "控制成功", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(mContext, "控制失败", Toast.LENGTH_SHORT).show();
								}
								ProcessUtil.closeProcessDialog();
							}
						});
			}
		});
	}
}
