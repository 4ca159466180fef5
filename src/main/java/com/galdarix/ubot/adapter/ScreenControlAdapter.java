/*
 * Binds a list of screen devices to grid cells that show an open or closed icon and the device
 * name. Each row's "content" string holds the name and the MAC, split at a ".". What a tap does
 * depends on usdkUtil.step_type and iftttorscene. It either opens a mode picker that writes
 * attributes to the live device, or marks the row selected and refreshes the list so that getView
 * records an open or close Trigger or Action in the shared Trigger_Screen or Action_Screen lists.
 * clickTemp carries the tapped position from the click handler to the next getView pass, and
 * clickedList remembers which rows are toggled on. Fields such as uSDKItem, pro, act, tri and
 * loadingDialog are shared and overwritten by each getView or click, so the latest call decides
 * their value.
 */
package com.galdarix.ubot.adapter;

import android.annotation.SuppressLint;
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

@SuppressLint({ "HandlerLeak", "UseSparseArrays" })
public class ScreenControlAdapter extends BaseAdapter {
	Action act;
	Trigger tri;
	Property  pro;
	private List<Property> properties;
	// 列表数据源
	private ArrayList<HashMap<String, Object>> mList;
	// Singleton device manager, used in getView and the click handler to look up a uSDKDevice by
	// the MAC parsed from a row.
	private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
	private ArrayList<uSDKDevice> uSDKDevices =new ArrayList<uSDKDevice>();// 设备列表
	// Holds the device from the most recent lookup, and the mode picker writes to whatever device
	// this holds when an option is chosen.
	private uSDKDevice uSDKItem;
	private HashMap<String, Object> hashMap = new HashMap<String, Object>();
	private uSDKDevice selecteduSDKDevice;
	private boolean mStatus; // 第一次put的开关状态值
	private boolean ismStatus; // 点击时获得的开关状态值
	private String deviceStatus;// 就绪状态
	// A value of -1 means no tap is pending. getView resets it to -1 when it reaches the matching
	// row, so one tap is applied in one refresh only.
	private int clickTemp = -1;		//判断是否点击
	private int fromfat	=	-1;
	private boolean connected = false;
	private boolean lightControl = false;
	private View view;
	private boolean bl_step = true;
	private LinearLayout llLight;
	private ImageView im_rl_more_image;
	private RelativeLayout iv_homemore_del;
	private TextView tv_homemore_name;
	private boolean isShowDelete;// 是否显示尾部的 删除键
	// Indexed by row position for up to 200 rows: 1 means the row is toggled open and 0 means
	// closed.
	int [] clickedList=new int [200];//设置点击
	// MAC of the last tapped row. getView uses it to drop earlier entries for that device before
	// it adds the new one.
	String mac="";	//拿到点击的mac
	private Context mContext;
	private LayoutInflater layoutInflater;
	private TempPickerView pvMode;
	private ACProgressFlower loadingDialog;
	private List<String> lightGridnew;
	private ArrayList<String> modes = new ArrayList<String>();
	private String[] trigger_name={"","","","","","","","",""};
private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	/*
	 * 设定 尾部 删除键是否显示
	 */
	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		ScreenControlAdapter.this.notifyDataSetChanged();
		// Resets the toggle of every current row to closed.
		for(int i=0;i<mList.size();i++){
			clickedList[i]=0;
		}
	}

	public ScreenControlAdapter(Context context) {
		this.mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		for(int i=0;i<200;i++){
			clickedList[i]=0;
		}
	}

	// getView inflates rows from the parent's context, so this constructor does not need the
	// inflater.
	public ScreenControlAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * 获取列表长度
	 */
	@Override
	public int getCount() {
		// A null list is shown as an empty grid.
		return mList == null ? 0 : mList.size();
	}

	/**
	 * 获取列表数据源
	 */
	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	/**
	 * 获取item的id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	// Records the tapped position, and the next getView pass applies the toggle to that row.
	public void setSeclection(int position) {
		clickTemp= position;
		}
	// getView reads usdkUtil.bl_step to choose between selection mode and live mode, not this
	// field.
	public void setstep(boolean bl) {
		this.bl_step = bl;
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row view is built on every call, and convertView is never used.
		{
			// A new loading dialog is built for every row, and the click handlers show the one
			// built last.
			ScreenControlAdapter.this.loadingDialog = new ACProgressFlower.Builder(mContext).direction(100).text("").themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
			loadingDialog.setCanceledOnTouchOutside(false);
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_list_item, null);
			llLight = (LinearLayout) view.findViewById(R.id.ll_light);
			im_rl_more_image = (ImageView) view.findViewById(R.id.ib_light_close);
			iv_homemore_del = (RelativeLayout) view.findViewById(R.id.rl_light_close);
			tv_homemore_name = (TextView) view.findViewById(R.id.tv_light_close);
			final int positions = position;
			/**
			 * 灯光列表点击事件
			 */
			int[] icons = new int[mList.size()];
			int[] iconss = new int[mList.size()];
			// The MAC is the text after the first ".", so the content "Hall$Screen.AB12" gives
			// "AB12".
			final String mac = mList.get(positions).get("content").toString()
					.substring(mList.get(positions).get("content").toString().indexOf(".") + 1);
			if(mac!= null) {
				LogUtil.d("---uSDKDevices灯光点击"+mac);
				uSDKItem = uSDKDeviceMgr.getDevice(mac);
				deviceStatus = UsdkUtil.deviceStatus(mContext, mac);
			}
			List<uSDKDeviceAttribute> deviceProperties=null;
			connected = false;
			if(uSDKItem!=null) {
				deviceProperties= BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKItem);
				// A device counts as connected only when its status is "就绪" and it reports at
				// least one property. If no device is found for the MAC, it counts as not
				// connected.
				connected = deviceStatus.equals("就绪") ?( deviceProperties.size()!=0 && true ): false;
				LogUtil.d("devicePropertiesdevicePropertiesdeviceProperties" + deviceStatus);
			}
			if(connected) {
				// The live on/off value is used for the icon only when usdkUtil.bl_step is false.
				mStatus = usdkUtil.getCurrent_devicevalue(deviceProperties);
			}
			llLight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picker is rebuilt on every tap, before the branch decides whether it is
					// shown.
					initModeData();
					final String mac = mList.get(positions).get("content").toString()
							.substring(mList.get(positions).get("content").toString().indexOf(".") + 1);
					ScreenControlAdapter.this.mac = mac;
					// Step type 0 is direct control. Readiness is checked again at tap time: a
					// connected device opens the picker, otherwise the loading dialog shows and
					// closeDialog hides it one second later.
					if(usdkUtil.step_type ==0){
						setstep(false);
						if(mac!= null) {
							LogUtil.d("---uSDKDevices灯光点击"+mac);
							uSDKItem = uSDKDeviceMgr.getDevice(mac);
							deviceStatus = UsdkUtil.deviceStatus(mContext, mac);
						}
						List<uSDKDeviceAttribute> deviceProperties=null;
						if(uSDKItem!=null){
							deviceProperties= BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKItem);
							LogUtil.d("shebeishebei"+deviceProperties);
							connected = deviceStatus.equals("就绪")? ( deviceProperties.size()!=0 && true ): false;
							LogUtil.d("devicePropertiesdevicePropertiesdeviceProperties" + deviceProperties);
						}
						if(connected)
						ismStatus= BaseApplication.getUsdkUtil().getCurrent_devicevalue(deviceProperties);
						if(connected)
							pvMode.show();
						else{
							loadingDialog.show();
							closeDialog();
						}
						}else if(usdkUtil.step_type==1 && !usdkUtil.iftttorscene){
							// 先改变position的背景，然后再改变数据源从而更新人机交互界面
							setstep(true);
							// Only the device, MAC and property name are set here. The value and
							// trigger name are filled in by getView when this row is redrawn.
							tri =new Trigger();
							tri.setDevTypeId("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40");
							tri.setMac(mac);
							pro=new Property();//实例化pro
							properties=new ArrayList<Property>(); //实例化数组集合
							pro.setProperty("onOffStatus");//属性名
							setSeclection(positions);
							ScreenControlAdapter.this.notifyDataSetChanged();
							LogUtil.d("llLight.getId"+llLight.getBaseline());	
							}else if(usdkUtil.step_type==2 || usdkUtil.iftttorscene){
								// 先改变position的背景，然后再改变数据源从而更新人机交互界面
								setstep(true);
								act =new Action();
								act.setDevTypeId("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40");
								act.setMac(mac);
								pro=new Property();//实例化pro
								properties=new ArrayList<Property>(); //实例化数组集合
								pro.setProperty("onOffStatus");//属性名
								setSeclection(positions);
								ScreenControlAdapter.this.notifyDataSetChanged();
									}
				}
			});
			if(usdkUtil.bl_step) {
				// Only the tapped row applies a toggle. Every other row falls through to showing
				// its stored state.
				if(clickTemp ==positions) {
					clickTemp = -1;
					// Either way every entry with the last clicked MAC is removed first. i-- keeps
					// the index on the element that shifted into the freed slot.
					if(usdkUtil.iftttorscene || usdkUtil.step_type==2) {
						for(int i = 0; i < usdkUtil.Action_Screen.size(); i++) {
							if(usdkUtil.Action_Screen.get(i).getMac().equals(ScreenControlAdapter.this.mac)) {
								usdkUtil.Action_Screen.remove(i);
								i--;
							}
						}
					}else if(usdkUtil.step_type==1){
						for(int i = 0; i < usdkUtil.Trigger_Screen.size(); i++) {
							if(usdkUtil.Trigger_Screen.get(i).getMac().equals(ScreenControlAdapter.this.mac)) {
								usdkUtil.Trigger_Screen.remove(i);
								i--;
							}
						}
					}
					// Flips the stored toggle. A closed row becomes open and records value "1"
					// with the name "打开,", and an open row records "0" with "关闭,".
					if(clickedList[positions] == 0) {
						icons[positions] = R.drawable.btn_screen_opens;
						iconss[positions] = R.drawable.btn_bg_blue;
						clickedList[positions] = 1;
						// The device name is the text before the first ".", with "$" replaced by
						// "-", so "Hall$Screen.AB12" gives "Hall-Screen".
						String name1 = mList.get(positions).get("content").toString()
							.substring(0, mList.get(positions).get("content").toString().indexOf("."))
							.replace("$", "-");
						pro.setValue("1");//属性值
						// Clearing first leaves pro as the only property in the list handed to the
						// trigger or action.
						properties.clear();//清空集合
						// iftttorscene is tested before step_type, and the step_type 2 branch
						// builds the same Action, so either condition records the same entry.
						if(usdkUtil.iftttorscene){
							properties.add(pro);//添加进入集合
							act.setProperties(properties);
							act.setDevName(name1);  
							act.setTimedelay("0");
							act.setActionName("打开,");
							usdkUtil.Action_Screen.add(act);
						}else if( usdkUtil.step_type==1) {
							// Triggers also get the "=" comparison operator, which actions do not
							// set.
							pro.setLop("=");
							properties.add(pro);//添加进入集合
							tri.setProperties(properties);
							tri.setDevName(name1);
							tri.setTriggerName("打开,");
							usdkUtil.Trigger_Screen.add(tri);
						}else if( usdkUtil.step_type==2) {
							properties.add(pro);//添加进入集合
							act.setProperties(properties);
							act.setDevName(name1);  
							act.setTimedelay("0");
							act.setActionName("打开,");
							usdkUtil.Action_Screen.add(act);
						}
					} else {
						icons[positions] = R.drawable.btn_screen_close;
						iconss[positions] = R.drawable.btn_bg_gray;
						clickedList[positions] = 0;
						String name1 = mList.get(positions).get("content").toString()
							.substring(0, mList.get(positions).get("content").toString().indexOf("."))
							.replace("$", "-");
						pro.setValue("0");//属性值
						properties.clear();//清空集合
						if(usdkUtil.iftttorscene){
							properties.add(pro);//添加进入集合
							act.setProperties(properties);
							act.setDevName(name1);  
							act.setTimedelay("0");
							act.setActionName("关闭,");
							usdkUtil.Action_Screen.add(act);
						}else if(usdkUtil.step_type==1) {
							pro.setLop("=");
							properties.add(pro);//添加进入集合
							tri.setProperties(properties);
							tri.setDevName(name1);
							tri.setTriggerName("关闭,");
							usdkUtil.Trigger_Screen.add(tri);
						}else if(usdkUtil.step_type==2) {
							properties.add(pro);//添加进入集合
							act.setProperties(properties);
							act.setDevName(name1);  
							act.setTimedelay("0");
							act.setActionName("关闭,");
							usdkUtil.Action_Screen.add(act);
						}
					}
				} else { //初始化
				// Rows that were not just tapped show the toggle state saved in clickedList.
				if(clickedList[positions] != 0) {
					icons[positions] = R.drawable.btn_screen_opens;
					iconss[positions] = R.drawable.btn_bg_blue;
				} else {
					icons[positions] = R.drawable.btn_screen_close;
					iconss[positions] = R.drawable.btn_bg_gray;
				}
				}
			} else {
				// Outside selection mode the icon shows open only when the device is connected and
				// reports on.
				if(connected) {
					LogUtil.d("--------------------name11");
					if(mStatus){
						LogUtil.d("--------------------name22");
						icons[positions] = R.drawable.btn_screen_opens;
						iconss[positions] = R.drawable.btn_bg_blue;
					}else{
						LogUtil.d("--------------------name33");
						icons[positions] = R.drawable.btn_screen_close;
						iconss[positions] = R.drawable.btn_bg_gray;
					}
				}else{
					LogUtil.d("--------------------name44");
					icons[positions] = R.drawable.btn_screen_close;
					iconss[positions] = R.drawable.btn_bg_gray;
				}
			}
			im_rl_more_image.setImageResource(icons[positions]);
			iv_homemore_del.setBackgroundResource(iconss[positions]);
			// The label is the text between the first "$" and the first ".", so "Hall$Screen.AB12"
			// shows "Screen". With no "$", indexOf gives -1 and the label starts at index 0.
			final String name1 = mList.get(position).get("content").toString().substring(mList.get(position).get("content").toString().indexOf("$")+1, mList.get(position).get("content").toString().indexOf("."));
			LogUtil.d("--------------------name1"+name1);
			tv_homemore_name.setText(name1);
		}
		return view;
	}
	
	private void closeDialog() {
		// The Handler is bound to the calling thread's looper, here the click on the UI thread.
		// After 1000 ms it closes the dialog if it is still open and shows the not-ready toast.
		Handler mhandler = new Handler();
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtil.showShort(mContext, "设备未就绪，无法控制");
			}
		}, 1000);
	}
	
	// Picker indexes 0 and 1 are off and on, and indexes 2 to 8 are the seven levels.
	private void initModeData() {
		pvMode = new TempPickerView<>(mContext);
		modes.clear();
		modes.add("关");
		modes.add("开");
		modes.add("1级");
		modes.add("2级");
		modes.add("3级");
		modes.add("4级");
		modes.add("5级");
		modes.add("6级");
		modes.add("7级");
		pvMode.setPicker(modes, null, null, false);
		pvMode.setSelectOptions(0);
		pvMode.setCyclic(false);
		pvMode.setTitle("设定运行模式");
		pvMode.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(final int options1, int option2, int options3) {
				String s = modes.get(options1);
				// The progress dialog opened here is closed again in each write callback.
				ProcessUtil.showProcessDialog(mContext, "");
				ProcessUtil.DelaycloseDialog();
				// Levels are written as index minus 2, so "1级" at index 2 writes position "0" and
				// "7级" at index 8 writes "6".
				final int pos = options1 -2;
				if(options1 == 0 || options1 == 1) {
					// For the off/on choices the index itself is the written onOffStatus value,
					// "0" or "1".
					uSDKItem.writeAttribute("onOffStatus", options1 + "", 5, new IuSDKCallback() {
			public void onCallback(uSDKErrorConst error) {
				LogUtil.e("LogUtilerror","openButton");
				// Success is only logged. Either way the callback closes the progress dialog.
				if (error == uSDKErrorConst.RET_USDK_OK) {
					LogUtil.d("关灯成功");
				}

				ProcessUtil.closeProcessDialog();
			}
		});
				}else {
					uSDKItem.writeAttribute("position", pos + "", 5, new IuSDKCallback() {
			public void onCallback(uSDKErrorConst error) {
				LogUtil.e("LogUtilerror","openButton" + pos);
				if (error == uSDKErrorConst.RET_USDK_OK) {
					LogUtil.d("关灯成功");
				}
			ProcessUtil.closeProcessDialog();
			}
		});
				}
			}
		});
	}
}
