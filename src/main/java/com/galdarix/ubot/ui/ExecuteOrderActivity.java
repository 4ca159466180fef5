/*
 * Shows the user's devices so one can be picked as an action for either a scene or an automation
 * rule, with all working state kept on the shared usdkUtil object. onResume builds the list: it
 * copies usdkUtil.myDevice_global, drops one device type, passes the rest through
 * usdkUtil.deleteMore, and hands the result to the adapter. Tapping a device either opens a
 * type-specific control screen with the device id, type and display name as Intent extras, or, for
 * one type, confirms a take-photo action and saves it directly. A delay row adds a timed delay
 * Action. The usdkUtil.iftttorscene flag decides whether actions go to the scene list or the rule
 * list.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bigkoo.pickerview.TempPickerView;
import com.google.gson.Gson;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.TriggerConditionListViewAdapter;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.twentyseries.DoorsensorActivity;
import com.galdarix.ubot.twentyseries.InfraredprobeActivity;
import com.galdarix.ubot.twentyseries.JackActivity;
import com.galdarix.ubot.twentyseries.KeypressActivity;
import com.galdarix.ubot.twentyseries.MultifunctionsensorActivity;
import com.galdarix.ubot.twentyseries.QisensationActivity;
import com.galdarix.ubot.twentyseries.SmokedetectorActivity;
import com.galdarix.ubot.twentyseries.SoundlightalarmActivity;
import com.galdarix.ubot.twentyseries.WaterloggingActivity;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.AlertDialog;
import com.galdarix.ubot.widget.MyListView;
import com.galdarix.ubot.widget.NameDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for choosing the device or delay that becomes the next action. Other screens see its
 * choices through usdkUtil fields such as step_type, Action_global and Action_global_scene.
 */
public class ExecuteOrderActivity extends Activity {
	private Button btnNext;
	private ImageView back;
	private MyListView lvOrderList;
	/**
	 * Per-row info handed to the adapter together with the device list. It is rebuilt on every
	 * onResume.
	 */
	private List<HashMap<String, String>> infos;
	private RelativeLayout timeset;
	private TempPickerView pvTemp;
	private ArrayList<String> timeRight=new ArrayList<String>();
	/**
	 * Application-wide helper from BaseApplication. It holds the device list, the current rule or
	 * scene, and the flags this screen reads and writes.
	 */
	private UsdkUtil usdkUtil=BaseApplication.getUsdkUtil();
	/**
	 * Starts with no data. onResume supplies the devices and info rows through setDataSource.
	 */
	public TriggerConditionListViewAdapter adapter=new TriggerConditionListViewAdapter(null);
	String iftttid="";
	/**
	 * Devices the list view displays. Item-click positions index into it directly, so it must be
	 * the same list passed to the adapter. onResume replaces it.
	 */
	List<Device> deleteMore=new ArrayList<Device>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_execute_order);
		// Adds this activity to the shared activityList kept by usdkUtil.
		usdkUtil.activityList.add(this);
		// initView must run first because initData sets the adapter on lvOrderList, which initView
		// looks up.
		initView();
		initData();
	}

	private void initView() {
		timeset=(RelativeLayout) this.findViewById(R.id.ll_time);
		back = (ImageView) this.findViewById(R.id.iv_back);
		btnNext=(Button)this.findViewById(R.id.btn_next);
		lvOrderList=(MyListView) this.findViewById(R.id.lv_control_order);
		// The Next button starts disabled. onResume passes it to getinfo, which does not change
		// it.
		btnNext.setEnabled(false);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaving by the back arrow resets the shared step_type to 0, as the hardware back
				// key handler does.
				usdkUtil.step_type=0;
				
				finish();
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Logs the shared rule bean as JSON only when it holds at least one rule.
				if(usdkUtil.Iftttbean.getIfttts().size()>0){
					Gson gson=new Gson();
					LogUtil.d("smart2==="+gson.toJson(usdkUtil.Iftttbean));
				}
				
				// Opens NewCreatSceneActivity without finishing, so this screen stays on the back
				// stack and is refreshed by onResume when the user comes back.
				Intent intent = new Intent(ExecuteOrderActivity.this,NewCreatSceneActivity.class);
				startActivity(intent);
			}
		});
		
		
		timeset.setOnClickListener(new View.OnClickListener() {
			
			
			
			@Override
			public void onClick(View arg0) {
				// Asks for a delay in seconds in a dialog titled "延时时间" (delay time), with cancel
				// and confirm buttons.
				final NameDialog nameDialog1 = new NameDialog(ExecuteOrderActivity.this);
				nameDialog1.setInputType(true);
				nameDialog1.builder().setTitle("延时时间")
						.setInputType()
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
							}
						})
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Null or empty input adds nothing and leaves this screen open.
								String str_timedelay=nameDialog1.getString();
								if(str_timedelay!=null&&str_timedelay.length()>0){
									// A delay action has no device, so its type id and MAC are
									// empty. Its name is "延时" (delay), and its action text wraps
									// the input; for example, input "5" gives "时间:5s".
									Action action=new Action();
									action.setDevTypeId("");
									action.setMac("");
									action.setTimedelay(str_timedelay);
									action.setDevName("延时");
									action.setActionName("时间:"+str_timedelay+"s");
									// If iftttorscene is true, the action goes to the scene list;
									// if false, to the rule list. The list is then set back on
									// Ifttt_scene or Ifttt respectively.
									if(usdkUtil.iftttorscene){
										usdkUtil.Action_global_scene.add(action);
										usdkUtil.Ifttt_scene.setActions(usdkUtil.Action_global_scene);
									}else{
										usdkUtil.Action_global.add(action);
										usdkUtil.Ifttt.setActions(usdkUtil.Action_global);
									}
									
									// Closes this screen after a delay has been added.
									finish();
								}
							}
						}).show();
			}
		});
	}
	private void initData() {
		
		lvOrderList.setAdapter(adapter);
		// Opens the control screen matching the clicked device's type
		lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Sets the shared step_type to 2 when a device is picked. The back handlers set it
				// back to 0.
				usdkUtil.step_type=2;
				
				if (deleteMore!= null) {
					Intent intent=null;
					// The position indexes deleteMore, the same list the adapter was given in
					// onResume.
					Device deviceItem=deleteMore.get(position);
					final String typeId=deviceItem.getWifiType();
					 // Stays empty here and is passed on as the "triggername" extra.
					 String triggername="";
					 // This one type opens no control screen. Its action is a single property,
					 // takePhoto set to "1", saved after a yes/no prompt asking whether to take a
					 // photo with the camera.
					 if(typeId.equals("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340")){
						    final String devicename=deviceItem.getDeviceName().replace("$", "-");
							final String DeviceMac=deviceItem.getDeviceId();
							 final Action action=new Action();
					        final List<Property> properties=new ArrayList<Property>();
					        Property propertie=new Property();
							propertie.setProperty("takePhoto");
							propertie.setValue("1");
							properties.add(propertie);
							new AlertDialog(view.getContext()).builder().setTitle("提示").setMsg("是否执行摄像头拍照?")
							.setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
								}
							}).setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Uses the same scene-or-rule choice as the delay row. The
									// save call receives the device name with "$" turned into "-",
									// the device id, a new empty Action, the type, the label "拍照,"
									// and the property list. The intent stays null on this path,
									// so the code after the chain neither starts a screen nor
									// finishes this one.
									if(usdkUtil.iftttorscene){
										usdkUtil.save_Actionscene(ExecuteOrderActivity.this,ExecuteOrderActivity.this,devicename,DeviceMac, action, "201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340","拍照,",properties);
									}else{
										usdkUtil.save_ActionIfttt(ExecuteOrderActivity.this,ExecuteOrderActivity.this,devicename,DeviceMac, action, "201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340","拍照,",properties);
									}
								}
							}).show();
					}else if (typeId.equals("201c120024000810140100000000000000000000000000000000000000000040")||typeId.equals("201c80c70c50031c10112acaedd2bf0000007f5dd3d924dedfa14c7595380f40")) {
						// Each else-if maps a device type string to its control screen, and the
						// first match wins. Some branches accept two type strings for the same
						// screen.
						intent=new Intent(ExecuteOrderActivity.this,LightControlActivity.class);
					}else if (typeId.equals("201c80c70c50031c031394b0a91a0d4254222ef0e7f420f80ee1404ff0b57140")) {
						intent=new Intent(ExecuteOrderActivity.this,CenterAirConditionControlActivity.class);	
					}else if (typeId.equals("00000000000000008080000000041410")) {
						intent=new Intent(ExecuteOrderActivity.this,AirConditiongControlActivity.class);	
					}else if(typeId.equals("201c120024000810140200000000000000000000000000000000000000000040")||typeId.equals("201c80c70c50031c14132acaedd2bf00000083ff386b5bd068bb062a8b69d440")){
						intent=new Intent(ExecuteOrderActivity.this,CurtainControlActivity.class);
					}else if (typeId.equals("201c80c70c50031c0f07cad2a79fab62031c72294e42166393c322cbd08bdb40")) {
						intent=new Intent(ExecuteOrderActivity.this,ScreenControlActivity.class);
					}else if (typeId.equals("201c80c70c50031c1413cad2a79fab19eaeef1bf6450e704e7cdc68aceabd440")) {
						intent=new Intent(ExecuteOrderActivity.this,DoorControlActivity.class);	
					}else if (typeId.equals("201c80c70c50031c1413c2d16d477900000054ae72f37e4d6f9021f55322f140")) {
						intent=new Intent(ExecuteOrderActivity.this,WindowPushingActivity.class);	
					}else if (typeId.equals("201c80c70c50031c141160717145f6a10601949d20dbf63338eaa0aa2bfbb540")) {
						intent=new Intent(ExecuteOrderActivity.this,TwentySenceActivity.class);	
					} else if(typeId.equals("201c80c70c50031c1413cad2a79fab9608b5078544a93f3088c028cbfbe65940")){
						intent=new Intent(ExecuteOrderActivity.this,ExhaustControlActivity.class);	
					}
					else if(typeId.equals("201c80c70c50031c1413d85d73b0d7694b038353a4d55823b5da0a19708a1c40")){
						intent=new Intent(ExecuteOrderActivity.this,WindowControlActivity.class);	
					}
					else if(typeId.equals("111c120024000810330200118999990000000000000000000000000000000000")){//空气魔盒
						intent=new Intent(ExecuteOrderActivity.this,AirMagicControlActivity.class);
						// AirClearControlActivity is reached from two different types, and these
						// screens also receive the matched type under the "typeId" key.
						intent.putExtra("typeId", "111c120024000810330200118999990000000000000000000000000000000000");
					}else if(typeId.equals("111c12002400081021010000005a4e4b32303134303931313031000000000000")){
						intent=new Intent(ExecuteOrderActivity.this,AirClearControlActivity.class);
						intent.putExtra("typeId", "111c12002400081021010000005a4e4b32303134303931313031000000000000");
					}else if(typeId.equals("201c80c70c50031c110177e6b76efe191c949dae22773d6e103ec20932874340")){//燃气阀
						intent=new Intent(ExecuteOrderActivity.this,GasValueControlActivity.class);	
					}else if(typeId.equals("201c80c70c50031c3001c6e3aa93c379256f3d884f3f11389ddbde6b6a5b0440")){//红外线空调
						intent=new Intent(ExecuteOrderActivity.this,InfraredAirconditionControl.class);	
					}
					else if(typeId.equals("201c120024000810240100000000000000000000000000000000000000000040")){
						intent=new Intent(ExecuteOrderActivity.this,NewWindControlActivity.class);	
					}else if(typeId.equals("201c120024000810140900000000000000000000000000000000000000000040")){
						intent=new Intent(ExecuteOrderActivity.this,BackgroundMusicControlActivity.class);	
					}
					else if(typeId.equals("201c80c70c50031c0f0520f7b35f1b3a9dd09df0d12e48fd0a64c46f00783240")){	
						//wifi背景音乐
						intent=new Intent(ExecuteOrderActivity.this,WifiBackMusicControlActivity.class);	
					}else if(typeId.equals("201c120024000810240100000000000000000000000000000000000000000040")){
						intent=new Intent(ExecuteOrderActivity.this,NewWindControlActivity.class);	
					}else if(typeId.equals("201c120024000810250100000000000000000000000000000000000000000040")){
						intent=new Intent(ExecuteOrderActivity.this,FloorHeatingControlActivity.class);	
					}else if(typeId.equals("201c80c70c50031c0f069d5cfaf7b25276b494e7166eb1405aaa77ed1da41040")){
						intent=new Intent(ExecuteOrderActivity.this,ProjectorControlActivity.class);	
					}
					else if(typeId.equals("201c80c70c50031c0f03791e81fede98f3fe2183c1a58e3a7db043a21fa2b240")){
						intent=new Intent(ExecuteOrderActivity.this,NetSoundControlActivity.class);	
					}
					
					else if(typeId.equals("201c80c70c50031c3001cad2a79fabd121cc50ea9103f51add02e01bf3559640")){
						intent=new Intent(ExecuteOrderActivity.this,InfraredTVControl.class);	
					}else if(typeId.equals("201c80c70c50031c30017e861408dad1a08aa76ad427ab7d101e267a7dc10c40")){
						intent=new Intent(ExecuteOrderActivity.this,InfraredDVDControl.class);	
					}else if(typeId.equals("201c80c70c50031c30017e861408da20ae9edb9971f1423ce023c674c5fff140")){
						intent=new Intent(ExecuteOrderActivity.this,InfrafedScreenActivity.class);	
					}else if(typeId.equals("201c80c70c50031c30017e861408da39e4795ba3e1f9fb11a8c37b6d45146e40")){
						intent=new Intent(ExecuteOrderActivity.this,InfraredSoundControl.class);	
					}
					else if(typeId.equals("201c80c70c50031c110843654c23ce53a44fd226587d9b15748783ba876e5240")){
						intent=new Intent(ExecuteOrderActivity.this,AlarmMainframeActivity.class);	
					}else if(typeId.equals("101c12002400081005010021800067000000f300000000000000000000000000")){
						intent=new Intent(ExecuteOrderActivity.this,DrumWashingControl2Activity.class);	
					}else if(typeId.equals("111c120024000810090302318001030000000000000000000000000000000000")){
						intent=new Intent(ExecuteOrderActivity.this,HoodControlActivity.class);
					}else if(typeId.equals("111c120024000810080200718001030000000000000071800101000000000000")){
						intent=new Intent(ExecuteOrderActivity.this,IceBarControlActivity.class);
					}else if(typeId.equals("101c120024000810080200718000610000000000000000000000000000000000")){
						intent=new Intent(ExecuteOrderActivity.this,IceBar2ControlActivity.class);
					}else if(typeId.equals("111c120024000810060200418003270000000000000000000000000000000000")){
						intent=new Intent(ExecuteOrderActivity.this,HeaterControlActivity.class);
					}else if(typeId.equals("111c120024000810060500418001840000000000000000000000000000000000")){
						intent=new Intent(ExecuteOrderActivity.this,HeaterControl2Activity.class);
					}else if(typeId.equals("111c120024000810210100118999960000000000000000000000000000000000")){
						intent=new Intent(ExecuteOrderActivity.this,AirClearControlActivity.class);
						intent.putExtra("typeId", "111c120024000810210100118999960000000000000000000000000000000000");
					}else if(typeId.equals("201c80c70c50031c1406b84fa0067ac5ff987b14c0847c38debb6083950a6140")){
						intent=new Intent(ExecuteOrderActivity.this,JackActivity.class);	
					}else if(typeId.equals("201c80c70c50031c1108b84fa0067affee50e428d006f7868c53cd039f64b940")){//多功能传感器
						intent=new Intent(ExecuteOrderActivity.this,MultifunctionsensorActivity.class);
					}else if(typeId.equals("201c80c70c50031c1106b84fa0067aecdb57dbdc043e9b011caf885b1cea6240")||
							typeId.equals("201c80c70c50031c1106b97394238d2808d79185eeb603aa27b4e13947107d40")){
						intent=new Intent(ExecuteOrderActivity.this,WaterloggingActivity.class);
					}else if(typeId.equals("201c80c70c50031c1105b84fa0067afe39d1a929c296b1729c1156595c25c140")||
							typeId.equals("201c80c70c50031c1105b97394238d8e5770f6543e69d03db13c3e7a7442f740")){//烟雾传感器
						intent=new Intent(ExecuteOrderActivity.this,SmokedetectorActivity.class);	
					}else if(typeId.equals("201c80c70c50031c1103b84fa0067a1155271e0b874578e018c99e69beac0840")||
							typeId.equals("201c80c70c50031c1103b97394238d1ac923e15a0db9a11d976d3775516c3d40")){
						intent=new Intent(ExecuteOrderActivity.this,DoorsensorActivity.class);
					}else if(typeId.equals("201c80c70c50031c110560717145f6665876dd6ec226b63e65b2612b3f932240")||
							typeId.equals("201c80c70c50031c1105b97394238d0ec887ac9437272fbf05c426a27346d940")){
						intent=new Intent(ExecuteOrderActivity.this,QisensationActivity.class);
					}else if(typeId.equals("201c80c70c50031c1107d45452eead73945be91a4b9d71650b13112ac2163a40")){//声光报警
						intent=new Intent(ExecuteOrderActivity.this,SoundlightalarmActivity.class);	
					}else if(typeId.equals("201c80c70c50031c1101d45452eead9bd7cd2eff981b4558563c165daea37640")){
						intent=new Intent(ExecuteOrderActivity.this,KeypressActivity.class);	
					}else if(typeId.equals("201c80c70c50031c1104d45452eead494cad45f4e9906b4d4f1760061d15fc40")){//红外对射
						intent=new Intent(ExecuteOrderActivity.this,InfraredprobeActivity.class);	
					}else if(typeId.equals("201c80c70c50031c30019591a5e8d49c5169b61e57a495993ef6803adbbf9d40")){//60场景面板
						intent=new Intent(ExecuteOrderActivity.this,SixtySceneActivity.class);	
					}
					else if(typeId.equals("201c80c70c50031c0f056796ba777f6f5a4c0bff8a304e79b2a3e0daf3b4ac40")||
							typeId.equals("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40")){//博声
						intent=new Intent(ExecuteOrderActivity.this,BackgroundMusicBoShengIftttActivity.class);
					}
					else if(typeId.equals("200c520800310110210107c67485d6828b64ef904ebd1c98a40eec70012aa740")){
						intent=new Intent(ExecuteOrderActivity.this,BabyPurifierControlActivity.class);
						// The "model" extra is added only when the device has attrs. Otherwise it
						// is left out.
						if (deviceItem.attrs!=null) {
							intent.putExtra("model", deviceItem.attrs.model);
						}
					}
					// A type matched by no branch leaves intent null, so the tap changes only
					// step_type.
					if (intent!=null) {
						// Every control screen receives the device id, the type under "typeid",
						// and the empty trigger name.
						intent.putExtra("curuSDKDeviceId", deviceItem.getDeviceId());
						intent.putExtra("typeid", typeId);
						intent.putExtra("triggername", triggername);
						// For this type the screen also gets "smartLocation", and the display name
						// has smartIndex appended when present. For example, name "Hall$A" with
						// smartIndex "2" gives "Hall-A2". With a null smartIndex it gives just
						// "Hall-A".
						if (typeId.equals("201c80c70c50031c1102e4b10d06924de1158d66e6e5b852931d670f6c0b1740")) {
							intent.putExtra("smartLocation", deviceItem.smartIndex);
							if (deviceItem.smartIndex!=null) {
								intent.putExtra("curuSDKDeviceName", deviceItem
										.getDeviceName().replace("$", "-")+deviceItem.smartIndex);
							}else {
								intent.putExtra("curuSDKDeviceName", deviceItem
										.getDeviceName().replace("$", "-"));
							}
						}else {
							// Every other type gets the plain name with each "$" replaced by "-".
							intent.putExtra("curuSDKDeviceName", deviceItem
									.getDeviceName().replace("$", "-"));
						}
						
						startActivity(intent);
						// Finishes this screen after starting the control screen, so leaving that
						// screen goes back past this list.
						finish();
					}
					
				}
			}
		});
	}
	@Override
	protected void onActivityResult(
			int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==1&&resultCode==1) {
			String name=data.getStringExtra("condition");
			
			if (name!=null) {
				
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the list data every time the screen becomes visible, including on return from
		// NewCreatSceneActivity.
		infos=new ArrayList<HashMap<String,String>>();
		if(usdkUtil.Iftttbean.getIfttts().size()>0){
			Gson gson=new Gson();
			LogUtil.d("smart2==="+gson.toJson(usdkUtil.Iftttbean));
		}
		// When editing, Action_global is set to whatever Ifttt.getActions() returns before the
		// info rows are built from it.
		if(usdkUtil.editscene){
			usdkUtil.Action_global=usdkUtil.Ifttt.getActions();
		}
		// getinfo returns a new empty list, so the adapter receives no info rows.
		infos=getinfo(btnNext,usdkUtil.Action_global);
		// The filtered devices then go through usdkUtil.deleteMore. Its result becomes both the
		// adapter data and the list that item clicks index into.
		List<Device> myDevice=delnetgate();
		if (myDevice != null) {
			deleteMore=usdkUtil.deleteMore(ExecuteOrderActivity.this,myDevice);
			adapter.setDataSource(deleteMore,infos);
			adapter.notifyDataSetChanged();
		}
		
		
	}
	/**
	 * Builds and returns a new empty list. Neither the button nor the action list is read.
	 */
	public List<HashMap<String, String>> getinfo(Button bt,List<Action> list){
		List<HashMap<String, String>> info=new ArrayList<HashMap<String, String>>();
		
		return info;
	}
	/*
	 * Copies the global device list, leaving out the first device of the excluded type
	 */
	public List<Device> delnetgate(){
		// Builds a separate list so that the removal below leaves usdkUtil.myDevice_global
		// unchanged. If the global list is null, the empty list is returned.
		List<Device> devices = new ArrayList<>();
		if(usdkUtil.myDevice_global!=null){
			for(int i=0;i<usdkUtil.myDevice_global.size();i++){
				
				devices.add(usdkUtil.myDevice_global.get(i));
			}
			
			
			// Stops at the first device of the excluded type and returns at once, so later devices
			// of that type stay. For example, [A, X, B, X] becomes [A, B, X].
			for(int i=0;i<devices.size();i++){
				String type=devices.get(i).getWifiType();
				if(type.equals("201c80c70c50031c30016338eff60612c017784250f04d6567c64cfd5f14b540")){
					devices.remove(i);
					
					return devices;
				}
			}
			return devices;
		}else{
			return devices;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key resets step_type to 0 and finishes, like the back arrow. Every
		// key, back included, is still passed on to the default handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			
			usdkUtil.step_type=0;
			
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	}
