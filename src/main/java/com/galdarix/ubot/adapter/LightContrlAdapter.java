/*
 * Builds the grid rows for a list of lamp devices, where each row's content string holds a name
 * and a device mac. A row either switches its lamp directly or records it as an on or off trigger
 * or action in lists kept by the shared device helper. getView looks up the row's device, decides
 * whether it is ready, and picks an on or off icon from its live status or from a per-position
 * clicked flag. A click in trigger or action mode only prepares an entry and marks the row
 * selected; the redraw that follows updates the helper's lists. Row widgets and device fields live
 * on the adapter, so each getView call overwrites them with the row built last.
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

import cc.cloudist.acplibrary.ACProgressFlower;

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

/**
 * Adapter for the lamp grid; it holds both the row rendering and the selection state used when
 * building triggers and actions.
 */
public class LightContrlAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	/**
	 * One map per row; getView reads only its "content" entry, which must contain a '.' (the mac
	 * follows the first one).
	 */
	private ArrayList<HashMap<String, Object>> mList;
	private TextView tv_homemore_name;
	    private ImageView im_rl_more_image;
	    private List<String> lightGridnew;
	    private Context mContext;
	    private boolean isShowDelete;
	    /**
	     * Shared across rows: each getView call replaces this and the widget fields below, and
	     * returns the view it has just inflated.
	     */
	    private View view;

	 private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
	    private ArrayList<uSDKDevice> uSDKDevices = new ArrayList<uSDKDevice>();
	    private HashMap<String, Object> hashMap = new HashMap<String, Object>();
	    private uSDKDevice selecteduSDKDevice;
	    private List<Property> properties;
	    /**
	     * Position chosen by the last click, or -1 for none; getView acts on it once and then
	     * resets it to -1.
	     */
	    private int clickTemp = -1;
	    private int fromfat = -1;
	    private boolean connected = false;
	    /**
	     * Set by the write callbacks to the direction of the last write, whether or not the write
	     * succeeded.
	     */
	    private boolean lightControl = false;
	    private boolean bl_step=true;
	    /**
	     * On/off state read inside a click, kept apart from mStatus, which getView reads for
	     * drawing.
	     */
	    private boolean ismStatus;
	    private uSDKDevice uSDKItem;
	    private LinearLayout llLight;
	    private String deviceStatus;
	    /**
	     * Rebuilt on every getView call, so a click on any row shows the dialog built most
	     * recently.
	     */
	    private ACProgressFlower loadingDialog;
	    /**
	     * tri, pro and act are filled in by the click handler and then read by the next getView
	     * for the selected row, so the click must run before that redraw.
	     */
	    Trigger tri;
	    Property pro;
	    Action act;
	    private boolean mStatus;
	    /**
	     * One selection flag per position, 0 or 1, with room for 200 positions; a Java int array
	     * already starts at all zeros.
	     */
	    int [] clickedList=new int[200];
	    /**
	     * Mac of the most recently clicked row; getView uses it to drop older trigger or action
	     * entries for that device.
	     */
	    String mac="";
	    private String[] trigger_name={"","","","","","","","",""};
	    private RelativeLayout iv_homemore_del;
	    /**
	     * Shared helper that holds the mode flags (step_type, iftttorscene, bl_step) and the
	     * Trigger_Light and Action_Light lists that this adapter edits.
	     */
	    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	/**
	 * Sets up the inflater and clears the selection flags; mList stays null until assigned, so
	 * getCount returns 0.
	 */
	public LightContrlAdapter(Context mContext) {
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
        for (int i = 0; i < 200; i++) {
        	clickedList[i]=0;
		}

    }

   /**
    * Besides storing the flag, clears the selection flags for every current row, so all lamps draw
    * as off in the selection modes.
    */
   public void setIsShowDelete(boolean isShowDelete){
       this.isShowDelete  = isShowDelete;
       notifyDataSetChanged();
       for (int i = 0; i < mList.size(); i++) {
       	clickedList[i]=0;
		}
   }

    /**
     * Takes the row data directly; the inflater field is not set here, but getView inflates
     * through the parent's context and does not need it.
     */
    public LightContrlAdapter(Context mContext, ArrayList<HashMap<String, Object>> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position is the id.
        return position;
    }

    /**
     * Marks the row whose toggle the next getView for that position should perform.
     */
    public void setSeclection(int position){
    	clickTemp=position;
    }
    
    /**
     * Sets the adapter's own step flag; the branch in getView reads the flag kept by the shared
     * helper instead.
     */
    public void setstep(boolean bl){
    	this.bl_step = bl;
    }
    

    /**
     * Resolves the row's device and its ready state, wires the click handler, then picks the icon
     * and background from selection or live status before setting the label.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
			
			    // A new row view is built on every call, so each position gets its own view.
			    if(true){
			    	  // Built here so the click handler has a dialog to show when the device is
			    	  // not ready.
			    	  loadingDialog = new ACProgressFlower.Builder(mContext)
		          	        .direction(100)
		          	        .text("")
		          	        .themeColor(Color.WHITE)
		          	        .fadeColor(Color.DKGRAY).build();
		          	 loadingDialog.setCanceledOnTouchOutside(false);
		          	    // Final copy of the position so the click listener can capture it.
		          	    final int positions=position;
			            view=LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_list_item, null);
			            llLight = (LinearLayout) view.findViewById(R.id.ll_light);
			    		im_rl_more_image = (ImageView) view.findViewById(R.id.ib_light_close);
			    		iv_homemore_del = (RelativeLayout) view.findViewById(R.id.rl_light_close);
			    		tv_homemore_name = (TextView) view.findViewById(R.id.tv_light_close);
			    		  // Sized to the whole list, but only the entry at this position is ever
			    		  // set and read.
			    		  int[] icons = new int[mList.size()];
			              int[] iconss = new int[mList.size()];
			              // the device mac follows the first '.' of the content string
			              String mac1 = mList.get(positions).get("content").toString()
		                        .substring(mList.get(positions).get("content").toString().indexOf(".") + 1);
			              if (mac1 != null) {
	                            LogUtil.d("---uSDKDevices灯光点击" + mac1);
			                    // For example, content "Hall$Lamp.A1B2" gives mac "A1B2"; the
			                    // device and its status text are then looked up by that mac.
			                    uSDKItem = uSDKDeviceMgr.getDevice(mac1);
			                    deviceStatus = UsdkUtil.deviceStatus(mContext, mac1);
			                    
			               }
			              List<uSDKDeviceAttribute> deviceProperties = null;
			              // Reset for every row so a ready state from the previous row does not
			              // carry over.
			              connected = false;
			               if (uSDKItem != null) {
			                    deviceProperties = usdkUtil.getSmartDevicePropertiesValues(uSDKItem);                   
			                    // A device counts as connected only when its status equals the
			                    // ready text and it reports at least one property. When no device
			                    // is found, connected stays false.
			                    connected = deviceStatus.equals("就绪") && deviceProperties.size() != 0 ? true : false;
			                    LogUtil.d("devicePropertiesdevicePropertiesdeviceProperties123" + deviceProperties);
			               }
			              
			              if (connected) {
	                          // mStatus keeps its old value when the device is not connected, but
	                          // the drawing code below uses it only when connected is true.
	                          mStatus=usdkUtil.getCurrent_devicevalue(deviceProperties);
		                  }
			              
			                LogUtil.d("灯光反馈" + deviceProperties);
                    
		                   
 		                  
                            // In mode 0 a click writes to the device straight away; in modes 1 and
                            // 2, or while iftttorscene is set, it only prepares a Trigger or
                            // Action and lets the redraw record it.
                            llLight.setOnClickListener(new View.OnClickListener() {
			                  
                                @Override
                                public void onClick(View v) {
                                    // The mac is copied into the adapter field so getView can
                                    // remove entries for the same device.
                                    String mac = mList.get(positions).get("content").toString()
                                              .substring(mList.get(positions).get("content").toString().indexOf(".") + 1);
                                  LightContrlAdapter.this.mac=mac;
                                    // Direct control mode: the device and its status are fetched
                                    // again at click time rather than trusting the values from
                                    // when the row was drawn.
                                    if (usdkUtil.step_type==0) {
                                      setstep(false);
                                      if (mac != null) {
                                          LogUtil.d("---uSDKDevices灯光点击" + mac);
                                          uSDKItem = uSDKDeviceMgr.getDevice(mac);
                                          deviceStatus = UsdkUtil.deviceStatus(mContext, mac);
                                          
                                     }
                                    List<uSDKDeviceAttribute> deviceProperties = null;
                                    connected = false;
                                     if (uSDKItem != null) {
                                         deviceProperties = BaseApplication.getUsdkUtil().getSmartDevicePropertiesValues(uSDKItem);
                                         
                                      
                                         LogUtil.d("shebeishebei"+deviceProperties);
                                         connected = deviceStatus.equals("就绪") && deviceProperties.size() != 0 ? true : false;
                                         LogUtil.d("devicePropertiesdevicePropertiesdevicePropertiessss" + connected);
                                     }
                                     // The current on/off value is read fresh so the write below
                                     // sends the opposite of what the device reports now.
                                     if (connected) {
                                    	 ismStatus=usdkUtil.getCurrent_devicevalue(deviceProperties);
                                         LogUtil.e("LogUtilerror","lightclose"+ismStatus);
                                     }
                                     if (connected) {
                                         // True means on, so the lamp gets switched off with "0";
                                         // otherwise it is switched on with "1".
                                         if (ismStatus) {
                                        	 // The progress dialog is shown and also scheduled for
                                        	 // delayed closing, so it goes away even if the
                                        	 // callback never arrives; the callback closes it as
                                        	 // well.
                                        	 ProcessUtil.showProcessDialog(mContext, "");
                                        	 ProcessUtil.DelaycloseDialog();
                                             // Asynchronous write of the onOffStatus attribute;
                                             // the result comes back in onCallback.
                                             uSDKItem.writeAttribute("onOffStatus", "0", 5, new IuSDKCallback() {
                                                 public void onCallback(uSDKErrorConst result) {
                                                     lightControl = false;
                                                     LogUtil.e("LogUtilerror","lightclose"+result);
                                                
                                                     if( result == uSDKErrorConst.RET_USDK_OK){
                                                    	 LogUtil.d("关灯成功");
                                                     }
                                                     ProcessUtil.closeProcessDialog();
                                                     
                                                 }
                                             });
                                         } else {
                                        	 ProcessUtil.showProcessDialog(mContext, "");
                                        	 ProcessUtil.DelaycloseDialog();
                                             uSDKItem.writeAttribute("onOffStatus", "1", 5, new IuSDKCallback() {
                                                 public void onCallback(uSDKErrorConst result) {
                                                	 
                                                     lightControl = true;
                                                     LogUtil.e("LogUtilerror","lightopen"+result);
                                                     if( result == uSDKErrorConst.RET_USDK_OK){
                                                    	 LogUtil.d("开灯成功");
                                                    	 // Only a successful switch-on marks this row as
                                                    	 // selected.
                                                    	 setSeclection(positions);
                                                     }
                                                         
                                                    ProcessUtil.closeProcessDialog();
                                                     
                                                 }
                                             });
                                         }
                                     } else {
                                    	 // Not ready: shows the dialog briefly and then a notice
                                    	 // through closeDialog.
                                    	 loadingDialog.show();
                                    	 closeDialog();
                                     }
                                    } else if(usdkUtil.step_type==1 && !usdkUtil.iftttorscene){
                                        
                                        // Trigger mode, taken only when iftttorscene is false;
                                        // with it set, the Action branch below runs even when
                                        // step_type is 1.
                                        uSDKItem = uSDKDeviceMgr.getDevice(mac);
                                    	setstep(true);
                                    	tri = new Trigger();
                                    	if (uSDKItem != null) {
                                    	tri.setDevTypeId(uSDKItem.getUplusId());
                                    	}else{
                                    		// With no device found, a fixed type id is used so the
                                    		// entry still has one.
                                    		tri.setDevTypeId("201c120024000810140100000000000000000000000000000000000000000040");
                                    	}
                                    	tri.setMac(mac);
                                    	pro=new Property();
                                    	properties = new ArrayList<Property>();
                                    	pro.setProperty("onOffStatus");
                                    	// Marking the row and redrawing makes getView, with
                                    	// clickTemp equal to this position, add the on or off
                                    	// entry to the helper's list.
                                    	setSeclection(positions);
                                    	notifyDataSetChanged();
                                    	LogUtil.d("llLight.getId"+llLight.getBaseline());
                                    	
                                    }else if(usdkUtil.step_type==2 || usdkUtil.iftttorscene){
                                        
                                        // Same preparation as the trigger branch, but builds an
                                        // Action that the redraw adds to Action_Light.
                                        uSDKItem = uSDKDeviceMgr.getDevice(mac);
                                    	setstep(true);
                                    	act= new Action();
                                    	if (uSDKItem != null) {
                                    	act.setDevTypeId(uSDKItem.getUplusId());
                                    	}else{
                                    		act.setDevTypeId("201c120024000810140100000000000000000000000000000000000000000040");
                                    	}
                                    	
                                    	act.setMac(mac);
                                    	pro=new Property();
                                    	properties = new ArrayList<Property>();
                                    	pro.setProperty("onOffStatus");
                                    	setSeclection(positions);
                                    	notifyDataSetChanged();
                                    	
                                    }
                                }
                            });
                            
                            

                            // In selection mode the icons follow the per-position clicked flags;
                            // otherwise they follow the device's live state.
                            if (usdkUtil.bl_step) {
                            	// The toggle runs once, the next time the selected row is rebuilt,
                            	// and then clears the selection:
                            	// clickedList flips between 0 and 1, and the matching on or off
                            	// entry is written. pro, properties and act or tri come from the
                            	// click handler and must exist before this point.
                            	if(clickTemp == position){
                                    // Cleared first so that later redraws of this row only show
                                    // the stored flag and do not toggle again.
                                    clickTemp = -1;
                                    // Either way the click first drops every entry for this mac.
                                    // Stepping back after remove re-checks the element that
                                    // shifted into index i.
                                    if (usdkUtil.iftttorscene || usdkUtil.step_type == 2) {
                                        for (int i = 0; i < usdkUtil.Action_Light.size(); i++) {
                                            if (usdkUtil.Action_Light.get(i).getMac().equals(mac)) {
                                                usdkUtil.Action_Light.remove(i);
                                                i--;
                                            }
                                        }
                                    } else if (usdkUtil.step_type == 1) {
                                        for (int i = 0; i < usdkUtil.Trigger_Light.size(); i++) {
                                            if (usdkUtil.Trigger_Light.get(i).getMac().equals(mac)) {
                                                usdkUtil.Trigger_Light.remove(i);
                                                i--;
                                            }
                                        }
                                    }
                                    // Flag 0 means the row was unselected: it becomes selected and
                                    // an "on" entry with value "1" is added.
                                    if (clickedList[position] == 0) {
                                        LogUtil.d("---------点击");
                                        icons[position] = R.drawable.btn_light_open;
                                        iconss[position] = R.drawable.btn_bg_blue;
                                        clickedList[position] = 1;
                                        // For content "Hall$Lamp.A1B2" the entry name becomes
                                        // "Hall-Lamp": everything before the first '.' with '$'
                                        // replaced by '-'.
                                        String name1= mList.get(positions).get("content").toString()
                                               .substring(0, mList.get(positions).get("content").toString().indexOf(".")).replace("$", "-");
                                        // pro, properties and act or tri are the objects made by
                                        // the click handler; the list is cleared so the entry
                                        // carries exactly one property.
                                        pro.setValue("1");
                                        // The iftttorscene check comes first, so with it set an
                                        // Action is added whatever step_type holds, which matches
                                        // the removal branch above.
                                        if (usdkUtil.iftttorscene) {
                                        	properties.clear();
                                        	properties.add(pro);
                                        	act.setProperties(properties);
                                        	act.setDevName(name1);
                                        	act.setTimedelay("0");
                                        	act.setActionName("打开,");
                                            usdkUtil.Action_Light.add(act);
                                            
                                     }else if(usdkUtil.step_type==1){
                                    	 // Only triggers get the "=" comparison; actions carry
                                    	 // only a value and a zero delay.
                                    	 pro.setLop("=");
                                    	 properties.clear();
                                     	 properties.add(pro);
                                     	 tri.setProperties(properties);
                                     	tri.setDevName(name1);
                                     	tri.setTriggerName("打开,");
                                         usdkUtil.Trigger_Light.add(tri);
                                     }else if(usdkUtil.step_type==2){
                                    	 properties.clear();
                                     	 properties.add(pro);
                                     	 act.setProperties(properties);
                                     	act.setDevName(name1);
                                     	act.setTimedelay("0");
                                     	act.setActionName("打开,");
                                         usdkUtil.Action_Light.add(act);
                                     }
                                        

                                    } else {
                                        icons[position] = R.drawable.btn_light_close;
                                        iconss[position] = R.drawable.btn_bg_gray;
                                        clickedList[position] = 0;
                                        // With every entry for this mac dropped above, deselecting
                                        // adds one that switches the lamp off. The device stays in
                                        // the list with value "0"; it is not left out.
                                      String name1= mList.get(positions).get("content").toString()
                                              .substring(0, mList.get(positions).get("content").toString().indexOf(".")).replace("$", "-");
                                        // Same entry as the "on" case except for value "0" and the
                                        // close label.
                                        pro.setValue("0");
                                        if (usdkUtil.iftttorscene) {
                                    	properties.clear();
                                    	properties.add(pro);
                                    	act.setProperties(properties);
                                    	act.setDevName(name1);
                                    	act.setTimedelay("0");
                                    	act.setActionName("关闭,");
                                        usdkUtil.Action_Light.add(act);
                                    	
                                     }else if(usdkUtil.step_type==1){
                                    	 pro.setLop("=");
                                    	 properties.clear();
                                     	 properties.add(pro);
                                     	 tri.setProperties(properties);
                                     	tri.setDevName(name1);
                                     	tri.setTriggerName("关闭,");
                                         usdkUtil.Trigger_Light.add(tri);
                                     }else if(usdkUtil.step_type==2){
                                    	 properties.clear();
                                     	 properties.add(pro);
                                     	 act.setProperties(properties);
                                     	act.setDevName(name1);
                                     	act.setTimedelay("0");
                                     	act.setActionName("关闭,");
                                         usdkUtil.Action_Light.add(act);
                                     }

                                    }
                                   
                                } else {
                                    // Not the clicked row: the icon simply reflects the stored
                                    // flag.
                                    if (clickedList[position] != 0) {
                                        icons[position] = R.drawable.btn_light_open;
                                        iconss[position] = R.drawable.btn_bg_blue;
                                    } else {
                                        icons[position] = R.drawable.btn_light_close;
                                        iconss[position] = R.drawable.btn_bg_gray;
                                    }
                                }

                            } else {
                                // Without a ready device the row always shows off, whatever was
                                // last read.
                                if (connected) {
                                    LogUtil.d("mStatusmStatusmStatus" + mStatus);
                                    if (mStatus) {
                                        icons[position] = R.drawable.btn_light_open;
                                        iconss[position] = R.drawable.btn_bg_blue;
                                    } else {
                                        icons[position] = R.drawable.btn_light_close;
                                        iconss[position] = R.drawable.btn_bg_gray;
                                    }
                                } else {
                                    icons[position] = R.drawable.btn_light_close;
                                    iconss[position] = R.drawable.btn_bg_gray;
                                }
                            }

                         		    // Only this row's slot of each array was filled above, and
                         		    // every branch fills it.
                         		    im_rl_more_image.setImageResource(icons[position]);
			              iv_homemore_del.setBackgroundResource(iconss[position]);
			                        // The label is the text between the first '$' and the first
			                        // '.'; for "Hall$Lamp.A1B2" it shows "Lamp". With no '$',
			                        // indexOf gives -1, so the label starts at the beginning.
			                        String name1= mList.get(position).get("content").toString()
			                               .substring(mList.get(position).get("content").toString().indexOf("$") +1, mList.get(position).get("content").toString().indexOf("."));
			                        LogUtil.d("--------------------name1"+name1);
			                    	tv_homemore_name.setText(name1);
			            
			    }
            
        // The adapter field still points at the view inflated in this call.
        return view;
    }
    /**
     * Closes the not-ready dialog after one second and then shows the notice that the device is
     * not ready.
     */
    private void closeDialog() {
    	// A no-argument Handler posts to the calling thread's looper; the click handler runs on
    	// the UI thread, so the runnable runs there too.
    	Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked because the dialog may already have been dismissed, or replaced by a
                // later getView call.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();

                }
                // Shown even when the dialog was already closed, so the user always gets the
                // notice.
                ToastUtil.showShort(mContext, "设备未就绪，无法控制");
            }
        }, 1000);
	}

}
