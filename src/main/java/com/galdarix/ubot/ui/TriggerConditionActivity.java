/*
 * Lets the user build the conditions for a device trigger and save them. Switches, popup grids and
 * wheel pickers each write one Property and one label piece into the parallel arrays properties
 * and trigger_name, through set_property_lop, setmode or setwind. The save button gathers the
 * filled slots into a list, joins the labels into one name and passes both to
 * UsdkUtil.save_TriggerIfttt. Every writer reads bl_wifiorcenter to choose between two sets of
 * property names and values. The humidity, PM2.5 and third two-wheel pickers only update their
 * labels and store nothing.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TempPickerView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.PopupWindowAdapter;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.bean.Trigger;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.LightContionDefineView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for picking the conditions that fire a trigger. Each condition owns one slot in
 * properties and the same slot in trigger_name: 0 temperature, 1 the upper bound of a temperature
 * range, 4 mode, 5 wind speed, 6 child lock, 7 left-right swing, 8 up-down swing, 10 on/off. Slots
 * 2, 3 and 9 are never written here.
 */
public class TriggerConditionActivity extends Activity {

	private RelativeLayout mode;
	private RelativeLayout wind;
	private RelativeLayout closeoropen;
	private GridView lvPopupList;
	private PopupWindowAdapter popupAdapter;
	/**
	 * Mode labels in grid order; icon and icon2 run parallel to it, and the switch in
	 * showModePopupWindowForMode maps the same positions 0 to 4.
	 */
	private String[] positionNameMode = { "送风", "制冷", "自动", "制热", "除湿" };
	/**
	 * Per-item background drawables for the mode grid, one for each entry of positionNameMode.
	 */
	private int[] icon2 = { R.drawable.btn_bg_gray, R.drawable.btn_bg_gray,
			R.drawable.btn_bg_gray, R.drawable.btn_bg_gray,
			R.drawable.btn_bg_gray };
	/**
	 * Per-item icons for the mode grid, in the same order as positionNameMode.
	 */
	private int[] icon = { R.drawable.btn_air_wind,
			R.drawable.btn_air_cool, R.drawable.btn_air_mode_auto,
			R.drawable.btn_air_hot, R.drawable.btn_air_wet };
	private ImageView back;
	private TextView save;
	private LightContionDefineView lock;
	private LightContionDefineView rlWind;
	private LightContionDefineView udWind;
	/**
	 * Wheel pickers; all five are built in initData and shown by click listeners set in initView.
	 */
	private TempPickerView pvTempOption, pvHumidity, pvPM, pvCascophen,
			pvCloseorOpen;
	private TextView tvOpen, tvHumidity, tvPm, tvCascophen;
	private PopupWindowAdapter popopAdapter1;
	/**
	 * Wind labels for the four-column wind grid; icon1 and icon21 are parallel to it, and
	 * setwind's cases use the same positions.
	 */
	private String[] positionNameWind = { "自动", "高风", "中风", "低风" };
	private int[] icon21 = { R.drawable.btn_bg_gray, R.drawable.btn_bg_gray,
			R.drawable.btn_bg_gray, R.drawable.btn_bg_gray };
	private int[] icon1 = { R.drawable.icon_kt_mode_auto,
			R.drawable.icon_kt_mode_fsg, R.drawable.icon_kt_mode_fsz,
			R.drawable.icon_kt_mode_fsd };

	private RelativeLayout rlTemp, rlHumidity, rlPM, rlCascophen;
	private TextView tvTemp, tvWind, tvMode;

	/**
	 * Left temperature wheel for range mode; index i holds i followed by the degree sign, 0 to 99.
	 */
	private ArrayList<String> tempLeft = new ArrayList<String>();
	/**
	 * Two null placeholders used as the left wheel while a single-bound relation is chosen; their
	 * selection is never read.
	 */
	private ArrayList<String> tempLeft2 = new ArrayList<String>();
	/**
	 * Relation words for the middle wheel: index 0 is the range word, 1 is at-least, 2 is at-most.
	 * The wheel listener dispatches on this text.
	 */
	private ArrayList<String> realtionship = new ArrayList<String>();
	private ArrayList<String> tempRight = new ArrayList<String>();

	/**
	 * Values 0 to 199 for the right wheel of the three two-wheel pickers.
	 */
	private ArrayList<Integer> numbers = new ArrayList<Integer>();
	private ArrayList<String> relations = new ArrayList<String>();
	private ArrayList<String> list_CloseorOpen = new ArrayList<String>();
	/**
	 * Last temperature label, shared by every temperature select listener.
	 */
	private String tx;
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	/**
	 * Passed to save_TriggerIfttt as created; nothing in this class fills it.
	 */
	private Trigger trigger = new Trigger();
	/**
	 * Rebuilt on each save press from the filled slots of properties.
	 */
	private List<Property> properties_global = new ArrayList<Property>();
	/**
	 * Label piece per slot, parallel to properties; the empty string means the slot adds nothing
	 * to the saved name.
	 */
	private String[] trigger_name = { "", "", "", "", "", "", "", "", "", "",
			"" };
	/**
	 * A slot counts as set only when it is non-null and its property name is non-null; cancel and
	 * unchecked paths null the name and keep the object.
	 */
	private Property[] properties = new Property[11];
	private OnItemSelectedListener onItemSelectListener;
	/**
	 * Index 0 goes with the first entry of list_CloseorOpen and index 1 with the second, so the
	 * picker's position indexes this array directly.
	 */
	private String[] wifiAirCondition = { "202002", "202001" };// 开启，关闭
	private String[] wifiCenterCondition = { "1", "0" };// 开启，关闭
	/**
	 * Chooses the value set for every write. It starts true, and no method of this class assigns
	 * it.
	 */
	private boolean bl_wifiorcenter = true;// true:WiFi，false:中心代理
	private String selectedDeviceName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initView binds the label views that the picker callbacks write to.
		// Both temperature lists must be filled before initData hands them to setPicker.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trigger_condition);
		initView();
		initLeftData();
		initRightData();
		initData();
	}
	/**
	 * 左边数据
	 */
	private void initLeftData() {

		// Builds 100 entries; for example, i = 25 adds "25℃".
		for (int i = 0; i < 100; i++) {

			tempLeft.add(i + "℃");
		}
	}
	/**
	 * 右边数据
	 */
	private void initRightData() {

		// Same 0 to 99 range as the left wheel, so range picks such as 18 to 26 can use either
		// end.
		for (int i = 0; i < 100; i++) {

			tempRight.add(i + "℃");
		}
	}

	private void initData() {
		// Single-wheel on/off picker; setSelectOptions(1) preselects the second entry.
		pvCloseorOpen = new TempPickerView<String>(this);
		list_CloseorOpen.add("开启");
		list_CloseorOpen.add("关闭");
		pvCloseorOpen.setPicker(list_CloseorOpen, false);
		pvCloseorOpen.setCyclic(false);// 能否循环选择
		pvCloseorOpen.setSelectOptions(1);
		pvCloseorOpen.setTitle("空调开关");
		pvCloseorOpen
				.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {

						// options1 is 0 or 1 and indexes both the label list and the two value
						// arrays.
						String tx = list_CloseorOpen.get(options1);
						tvOpen.setText(tx);
						if (bl_wifiorcenter) {
							// In the first mode the same array entry serves as property name and
							// value.
							set_property_lop(10,
									wifiAirCondition[options1],
									true, "=",
									wifiAirCondition[options1], tx + ",");

						} else {
							// In the other mode a fixed property name is paired with the value
							// taken from wifiCenterCondition.
							set_property_lop(10,
									"onOffStatus", true,
									"=", wifiCenterCondition[options1], tx
											+ ",");

						}
					}
				});

		// Placeholders only give the left wheel two rows while a single-bound relation is chosen.
		tempLeft2.add(null);
		tempLeft2.add(null);
		realtionship.add("至");
		realtionship.add("大于等于");
		realtionship.add("小于等于");

		pvTempOption = new TempPickerView<String>(this);
		// This range-mode setup is replaced at once: entry 0 was just set to the range word, so
		// the block below runs on every create and the picker first opens in at-least mode.
		pvTempOption.setPicker(tempLeft, realtionship, tempRight, false);
		pvTempOption.setTitle("设置温度");
		pvTempOption.setCyclic(true, false, true);
		pvTempOption.setSelectOptions(1, 0, 1);
		if (realtionship.get(0).equals("至")) {
			pvTempOption.setPicker(tempLeft2, realtionship, tempRight, false);
			pvTempOption.setCyclic(true, false, true);// 能否循环选择
			pvTempOption.setSelectOptions(1, 1, 1);
			pvTempOption.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {

				@Override
				public void onOptionsSelect(int options1, int option2,
						int options3) {

					// Example: option2 = 1 and options3 = 26 give the at-least word followed by
					// "26℃". The stored value keeps the degree sign.
					tx = realtionship.get(option2) + tempRight.get(options3);
					tvTemp.setText(tx);
					set_property_lop(0, "20200E",
							true, ">=", tempRight.get(options3), tx + ",");

				}
			});
		}

		// Runs when the relation wheel moves. It rebuilds the wheels for that relation and
		// replaces the confirm listener, so the confirmed result depends on the last relation
		// scrolled to.
		onItemSelectListener = new OnItemSelectedListener() {

			@Override
			public void onItemSelected(int index) {

				// Dispatch goes by the word at the selected index, not by the index itself.
				if (realtionship.get(index).equals("大于等于")) {

					pvTempOption.setPicker(tempLeft2, realtionship, tempRight,
							false);

					pvTempOption.setCyclic(true, false, true);
					pvTempOption.setSelectOptions(1, 1, 1);
					pvTempOption
							.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {

								@Override
								public void onOptionsSelect(int options1,
										int option2, int options3) {

									tx = realtionship.get(option2)
											+ tempRight.get(options3);
									tvTemp.setText(tx);
									set_property_lop(0, "20200E",
											true, ">=",
											tempRight.get(options3), tx + ",");
									// Clears an upper bound left in slot 1 by an earlier range
									// pick, so only the single bound is saved.
									properties[1] = null;

								}
							});

				} else if (realtionship.get(index).equals("小于等于")) {

					pvTempOption.setPicker(tempLeft2, realtionship, tempRight,
							false);

					pvTempOption.setCyclic(true, false, true);
					// The middle selection is kept on index 2 so the rebuilt wheels still show the
					// relation just chosen.
					pvTempOption.setSelectOptions(1, 2, 1);
					pvTempOption
							.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {

								@Override
								public void onOptionsSelect(int options1,
										int option2, int options3) {

									tx = realtionship.get(option2)
											+ tempRight.get(options3);
									tvTemp.setText(tx);
									set_property_lop(0, "20200E",
											true, "<=",
											tempRight.get(options3), tx + ",");
									properties[1] = null;

								}
							});

				} else {
					// Range mode brings back the real left list in place of the null placeholders.
					pvTempOption.setPicker(tempLeft, realtionship, tempRight,
							false);

					pvTempOption.setCyclic(true, false, true);
					pvTempOption.setSelectOptions(1, 0, 1);

					pvTempOption
							.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {

								@Override
								public void onOptionsSelect(int options1,
										int option2, int options3) {

									// Example: options1 = 18, option2 = 0, options3 = 26 gives
									// "18℃" + range word + "26℃". Slot 0 gets >= 18℃ and slot 1
									// gets <= 26℃.
									tx = tempLeft.get(options1)
											+ realtionship.get(option2)
											+ tempRight.get(options3);
									tvTemp.setText(tx);
									// The range is stored as both bounds: ">=" the left value in
									// slot 0 and "<=" the right value in slot 1.
									set_property_lop(0, "20200E",
											true, ">=", tempLeft.get(options1), tx + ",");
									// Slot 1's label is empty, so the saved name carries the range
									// text only once, from slot 0.
									set_property_lop(1, "20200E",
											true, "<=", tempRight.get(options3), "");
								}
							});
				}
			}
		};
		/* 按第二滚轮选中的关系切换温度选择方式 */
		if (realtionship != null) {
			// Attaches the relation listener through getPicker(). Its index is read as a position
			// in realtionship.
			pvTempOption.getPicker().setOnItemSelectedListener(
					onItemSelectListener);
		}

		// Two relation words for the two-wheel pickers, shown before the number.
		relations.add("高于");
		relations.add("低于");
		for (int i = 0; i < 200; i++) {
			numbers.add(i);
		}

		// Two-wheel picker: relation, then a number from 0 to 199. Only the number wheel is
		// cyclic.
		pvHumidity = new TempPickerView<String>(this);
		pvHumidity.setPicker(relations, numbers, false);
		pvHumidity.setCyclic(false, true);
		pvHumidity.setTitle("设置湿度");
		pvHumidity.setSelectOptions(0, 0);
		pvHumidity.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {

				// 返回的分别是三个级别的选中位置

				String tx = relations.get(options1)
						+ String.valueOf(numbers.get(option2));

				// Only the label changes here; no slot is written, so this choice does not reach
				// save.
				tvHumidity.setText(tx);
			}
		});

		pvPM = new TempPickerView<String>(this);
		pvPM.setPicker(relations, numbers, false);
		pvPM.setCyclic(false, true);
		pvPM.setTitle("设置PM2.5");
		pvPM.setSelectOptions(0, 0);
		pvPM.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {

				// 返回的分别是三个级别的选中位置

				String tx = relations.get(options1)
						+ String.valueOf(numbers.get(option2));

				// As with humidity, the choice stays in the label only.
				tvPm.setText(tx);
			}
		});

		pvCascophen = new TempPickerView<String>(this);
		pvCascophen.setPicker(relations, numbers, false);
		pvCascophen.setCyclic(false, true);
		pvCascophen.setTitle("设置甲醛");
		pvCascophen.setSelectOptions(0, 0);
		pvCascophen.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {

				// 返回的分别是三个级别的选中位置

				String tx = relations.get(options1)
						+ String.valueOf(numbers.get(option2));

				// As with humidity, the choice stays in the label only.
				tvCascophen.setText(tx);
			}
		});
	}

	/**
	 * Binds the views and wires their listeners. The listeners read the picker fields only when
	 * clicked, which happens after initData has built them.
	 */
	private void initView() {
		mode = (RelativeLayout) findViewById(R.id.rl_mode);
		wind = (RelativeLayout) findViewById(R.id.rl_wind);
		closeoropen = (RelativeLayout) findViewById(R.id.rl_open);
		back = (ImageView) findViewById(R.id.iv_back);
		save = (TextView) findViewById(R.id.tv_save);
		lock = (LightContionDefineView) findViewById(R.id.acdv_lock);
		rlWind = (LightContionDefineView) findViewById(R.id.acdv_lr_wind);
		udWind = (LightContionDefineView) findViewById(R.id.acdv_ud_wind);
		tvTemp = (TextView) findViewById(R.id.tv_temp);
		rlTemp = (RelativeLayout) findViewById(R.id.rl_temp);
		tvOpen = (TextView) findViewById(R.id.tv_open);
		tvWind = (TextView) findViewById(R.id.tv_wind);
		tvMode = (TextView) findViewById(R.id.tv_mode);
		tvHumidity = (TextView) findViewById(R.id.tv_humidity);
		tvCascophen = (TextView) findViewById(R.id.tv_cascophen);
		rlHumidity = (RelativeLayout) findViewById(R.id.rl_humidity);
		rlPM = (RelativeLayout) findViewById(R.id.rl_pm);
		rlCascophen = (RelativeLayout) findViewById(R.id.rl_cascophen);
		tvPm = (TextView) findViewById(R.id.tv_pm);

		lock.setDes("童锁");
		rlWind.setDes("左右摆风");
		udWind.setDes("上下摆风");
		// A checked lock switch fills slot 6. Unchecking keeps the slot object but nulls its name,
		// so save skips it.
		lock.getIv_switch_light().setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (bl_wifiorcenter) {
							set_property_lop(6, "20200k",
									isChecked, "=", "20200k", "童锁,");
						} else {
							// Here the value is the fixed string "1" rather than the property
							// name.
							set_property_lop(6, "lockStatus", isChecked,
									"=", String.valueOf(1), "童锁,");
						}
					}
				});
		rlWind.getIv_switch_light().setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// The swing switches use one value set in both modes. In the other mode
						// onResume hides them.
						set_property_lop(7, "20200J", isChecked,
								"=", "302007", "左右摆风,");

					}
				});
		udWind.getIv_switch_light().setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {

						set_property_lop(8, "20200I", isChecked,
								"=", "302008", "上下摆风,");

					}
				});
		mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showModePopupWindowForMode();
			}
		});

		closeoropen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pvCloseorOpen.show();
			}
		});

		wind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showModePopupWindowForWind();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Collects every set slot in index order and joins their labels. It saves only if at least
		// one slot has a property name.
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean save_allow = false;
				String tri_name = "";
				// A fresh list on each press keeps repeated saves from adding the same slots
				// twice.
				properties_global = new ArrayList<Property>();
				for (int i = 0; i < properties.length; i++) {
					if (properties[i] != null
							&& properties[i].getProperty() != null) {
						save_allow = true;
						properties_global.add(properties[i]);
					}
					if (trigger_name[i] != "") {

						// Labels join in slot order; for example, a range in slot 0 plus a mode in
						// slot 4 gives the range text, then the mode label, each ending with a
						// comma.
						tri_name = tri_name + trigger_name[i];
					}
				}

				// With no set slot the press does nothing and shows no message.
				if (save_allow) {
					// The device id comes from the launching intent. selectedDeviceName is passed
					// as null, since this class never assigns it.
					String selectedDeviceId = getIntent().getStringExtra(
							"curuSDKDeviceId");
					if (bl_wifiorcenter) {
						// The two calls differ only in the fixed identifier string chosen by
						// bl_wifiorcenter.
						usdkUtil.save_TriggerIfttt(
								TriggerConditionActivity.this,
								TriggerConditionActivity.this,
								selectedDeviceName, selectedDeviceId, trigger,
								"00000000000000008080000000041410", tri_name,
								properties_global);

					} else {

						usdkUtil.save_TriggerIfttt(
								TriggerConditionActivity.this,
								TriggerConditionActivity.this,
								selectedDeviceName, selectedDeviceId, trigger,
								"201c80c70c50031c031394b0a91a0d4254222ef0e7f420f80ee1404ff0b57140", tri_name,
								properties_global);
					}

				}

			}
		});

		rlTemp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pvTempOption.show();
			}
		});
		rlHumidity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pvHumidity.show();
			}
		});
		rlPM.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pvPM.show();
			}
		});
		rlCascophen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pvCascophen.show();
			}
		});

	}

	/**
	 * Builds a new popup and adapter each time it opens. properties[4] must exist before setmode
	 * runs, which is why the slot is created first.
	 */
	private void showModePopupWindowForMode() {
		// The slot is created on first open. Closing the popup without a choice keeps any earlier
		// choice; before any choice its property name stays null and save skips it.
		if (properties[4] == null) properties[4] = new Property();
		// 加载布局
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View contenView = layoutInflater.inflate(R.layout.condition_popupwindow,
				null);
		// 创建PopupWindow对象，其中：
		// 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
		// 第三个参数是PopupWindow的高度，第四个参数表示PopupWindow是否获取焦点
		final PopupWindow popupWindow = new PopupWindow(contenView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		TextView cancel = (TextView) contenView.findViewById(R.id.pop_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel clears the label, the property name and the name piece, so save skips the
				// slot.
				tvMode.setText("无");

				properties[4].setProperty(null);
				trigger_name[4] = "";
				popupWindow.dismiss();
			}
		});
		TextView complete = (TextView) contenView.findViewById(R.id.pop_complete);
		complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Complete only closes the popup; the choice was already stored when the item was
				// tapped.
				popupWindow.dismiss();
			}
		});

		lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
		popupAdapter = new PopupWindowAdapter(this, positionNameMode, icon,
				icon2);

		lvPopupList.setAdapter(popupAdapter);
		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				tvMode.setText(positionNameMode[position]);

				popupAdapter.setSeclection(position);
				popupAdapter.notifyDataSetChanged();

				// Each position passes its own pair of values and a label. For example, position 1
				// gives Wi-Fi value "302001", the other value "2", and the cooling label.
				switch (position) {

					case 0:
						setmode("302006", String.valueOf(4), "送风模式,");
						break;
					case 1:
						setmode("302001", String.valueOf(2),"制冷模式,");
						break;
					case 2:
						setmode("302000", String.valueOf(5),"自动模式,");
						break;
					case 3:
						setmode("302004", String.valueOf(1),"制热模式,");
						break;
					case 4:
						setmode("302002", String.valueOf(3),"除湿模式,");
						break;
					default:
						break;
				}
			}
		});
		// Measures the grid before the popup is shown at the bottom of the screen.
		lvPopupList.measure(0, 0);
		// 设置PopupWindow是否能响应触摸事件
		popupWindow.setTouchable(true);
		// 不拦截触摸事件
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false lets every touch go on to normal handling.
				return false;
			}
		});
		// 设置PopupWindow的View
		popupWindow.setContentView(contenView);
		// 设置PopupWindow的焦点
		popupWindow.setFocusable(true);
		// 设置PopupWindow的背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_bg_bg_air));

		// 设置PopupWindow显示在底部
		popupWindow.showAtLocation(mode, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// 弹出时背景变暗，关闭时恢复
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity while the popup is open. The same LayoutParams object is restored to
		// alpha 1 in onDismiss.
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置PopupWindow外部区域是否可触摸
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * Mirrors the mode popup for wind speed and writes slot 5 through setwind.
	 */
	private void showModePopupWindowForWind() {
		// The slot is created on first open, as with the mode popup.
		if (properties[5] == null) properties[5] = new Property();
		// 加载布局
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View contenView = layoutInflater.inflate(R.layout.condition_popupwindow,
				null);
		layoutInflater.inflate(R.layout.popup_list_item, null);
		// 创建PopupWindow对象，其中：
		// 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
		// 第三个参数是PopupWindow的高度，第四个参数表示PopupWindow是否获取焦点
		final PopupWindow popupWindow = new PopupWindow(contenView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		TextView cancel = (TextView) contenView.findViewById(R.id.pop_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvWind.setText("无");

				properties[5].setProperty(null);
				trigger_name[5] = "";
				popupWindow.dismiss();
			}
		});
		TextView complete = (TextView) contenView.findViewById(R.id.pop_complete);
		complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		lvPopupList = (GridView) contenView.findViewById(R.id.lv_popup_list);
		// Four columns, one for each entry of positionNameWind.
		lvPopupList.setNumColumns(4);
		popopAdapter1 = new PopupWindowAdapter(this, positionNameWind, icon1,
				icon21);
		lvPopupList.setAdapter(popopAdapter1);
		lvPopupList.measure(0, 0);
		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				tvWind.setText(positionNameWind[position]);

				popopAdapter1.setSeclection(position);
				popopAdapter1.notifyDataSetChanged();

				// Position maps to a pair of values plus a label. Case 0 also writes the value and
				// name itself before setwind writes them again.
				switch (position) {

					case 0:
						properties[5].setValue("302005");
						trigger_name[5] = "自动,";
						setwind("302005", String.valueOf(4), "自动,");
						break;
					case 1:

						setwind("302001", String.valueOf(1), "高风,");
						break;
					case 2:

						setwind("302002", String.valueOf(2), "中风,");
						break;
					case 3:
						setwind("302003", String.valueOf(3), "低风,");
						break;
					default:
						break;
				}
			}
		});

		// 设置PopupWindow是否能响应触摸事件
		popupWindow.setTouchable(true);
		// 不拦截触摸事件
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		// 设置PopupWindow的View
		popupWindow.setContentView(contenView);
		// 设置PopupWindow的焦点
		popupWindow.setFocusable(true);
		// 设置PopupWindow的背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_bg_bg_air));

		// 设置PopupWindow显示在底部
		popupWindow.showAtLocation(wind, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// 弹出时背景变暗，关闭时恢复
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置PopupWindow外部区域是否可触摸
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * Precondition: properties[4] must already exist. It is created in showModePopupWindowForMode,
	 * and calling this before that throws NullPointerException.
	 */
	public void setmode(String value_wifi, String value_center,String name) {
		if (bl_wifiorcenter) {
			properties[4].setProperty("20200D");
			properties[4].setValue(value_wifi);

		} else {
			properties[4].setProperty("operationMode");
			properties[4].setValue(value_center);
		}
		// The name piece is set in both modes.
		trigger_name[4] = name;
	}
	/**
	 * Precondition: properties[5] must exist, which showModePopupWindowForWind ensures.
	 */
	public void setwind(String value_wifi, String value_center,String name) {
		if (bl_wifiorcenter) {
			properties[5].setProperty("20200F");
			properties[5].setValue(value_wifi);

		} else {
			properties[5].setProperty("windSpeed");
			properties[5].setValue(value_center);
		}
		trigger_name[5] = name;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back returns result code 1 with the temperature label and the position extra, then
		// finishes. The code below still runs and dismisses the temperature picker if it is
		// showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
			int pos = getIntent().getIntExtra("postion", 0);
			Intent intent = new Intent(TriggerConditionActivity.this,
					TriggerConditionAddActivity.class);
			intent.putExtra("condition", tvTemp.getText().toString());
			// Both reads use the key "postion", so the extra passes back as received, or 0 if it
			// was absent.
			intent.putExtra("postion", getIntent().getIntExtra("postion", pos));
			setResult(1, intent);
			finish();
		}
		boolean isHandle = false;
		if (pvTempOption.isShowing()) {
			isHandle = true;// 温度选择器在显示时关闭它
			pvTempOption.dismiss();
		} else {
			isHandle = super.onKeyDown(keyCode, event);
		}
		return isHandle;
	}

	@Override
	public void onResume() {
		super.onResume();
		// In the other mode the swing switches are made invisible; they still take up their layout
		// space.
		if (!bl_wifiorcenter) {// 如果是中心代理则隐藏摆风设置
			rlWind.setVisibility(View.INVISIBLE);
			udWind.setVisibility(View.INVISIBLE);
		}

	}
	/**
	 * Same slot write as set_property_lop but without a comparison operator.
	 */
	private void set_property(int i, String property_name, boolean isChecked,
							  String value, String triggername) {
		properties[i] = new Property();
		properties[i].setProperty(property_name);
		if (isChecked) {
			properties[i].setValue(value);
			trigger_name[i] = triggername;
		} else {
			properties[i].setProperty(null);
			trigger_name[i] = "";
		}
	}
	/**
	 * Replaces slot i with a new Property each time, so earlier values and operators are dropped.
	 * Unchecked leaves a non-null object with a null name, which save skips. The operator is set
	 * only when UsdkUtil.step_type is 1; for example, slot 0 with ">=" and "26℃" stores all three
	 * in that case.
	 */
	public void set_property_lop(int i, String property_name, boolean isChecked,
			String lop, String value, String triggername) {
		properties[i] = new Property();
		properties[i].setProperty(property_name);
		if (isChecked) {
			properties[i].setValue(value);
			trigger_name[i] = triggername;
			if (UsdkUtil.step_type == 1) {// 触发条件流程
				properties[i].setLop(lop);
			}

		} else {
			properties[i].setProperty(null);
			trigger_name[i] = "";
			if (UsdkUtil.step_type == 1) {// 触发条件流程
				// In the trigger flow an unchecked slot also has its operator reset to the empty
				// string.
				properties[i].setLop("");
			}

		}
	}

}
