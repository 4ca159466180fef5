/*
 * Shows the gateway's saved scenes as a grid, where a tap runs a scene or, in edit mode, deletes
 * it. onResume rebuilds four parallel lists from usdkUtil.Iftttbean_scene, reading the local Scene
 * file for the current gateway when no scenes are in memory. A delete removes the scene from the
 * shared bean and uploads the whole bean on a worker thread. The handler then applies message 1 or
 * -1 on the main thread. The field num switches tap behaviour between running and deleting, and
 * isDeleteing blocks a second delete until the handler answers.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.GridViewMoreAdapter;
import com.galdarix.ubot.bean.DateTrigger;
import com.galdarix.ubot.bean.Ifttt;
import com.galdarix.ubot.bean.IftttBean;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.NetConnectUtil;
import com.galdarix.ubot.utils.OneControlUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.utils.Util;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeMoreActivity extends Activity implements View.OnClickListener {

	private ImageButton back;
	private TextView edit,tv_ll_onecontrol;
	/**
	 * Grid index of the cell being deleted, saved at click time so the handler can drop the same
	 * entry from all four lists later.
	 */
	private int positions = 0;
	/**
	 * Edit-mode flag: 0 means a tap runs the scene, 1 means a tap deletes it; only onClick and the
	 * success branch of the handler change it.
	 */
	private int num = 0;
	private GridView gd_home_more;
	/**
	 * Holds the scene most recently taken out of Iftttbean_scene, so the failure branch of the
	 * handler can add it back to a scene list.
	 */
	public Ifttt Ifttt = new Ifttt();
	private GridViewMoreAdapter gridViewMoreAdapter;
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	/**
	 * Set before the upload thread starts and cleared by either handler branch, so taps during an
	 * upload only close the loading dialog.
	 */
	private boolean isDeleteing = false;

	private ArrayList<String> names, typeid;
	private ArrayList<Integer> icons;
	private ArrayList<Integer> iconss;
	/**
	 * Runs on the main thread: message 1 applies a successful delete to the grid, and message -1
	 * reports a failed one.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Asks the device to update its scene description; the grid is updated whether or
				// not a device is returned or the call succeeds.
				uSDKDevice Device = usdkUtil.send_IftttAttrs(HomeMoreActivity.this);
				if (Device != null) {
					Device.execOperation("updateSceneDescription", usdkUtil.Argument_Scene(),10, new IuSDKCallback() {

						@Override
						public void onCallback(uSDKErrorConst errorConst) {
							if (errorConst == uSDKErrorConst.RET_USDK_OK) {
								LogUtil.e("updateSceneDescription", "onCallback: ok");
							} else {
								LogUtil.e("updateSceneDescription", "onCallback: error");
							}
						}
					});
				}
				// The four lists are parallel, one entry per grid cell, so all must drop the same
				// index to stay aligned. positions is the index stored by the click that started the delete.
				typeid.remove(positions);
				icons.remove(positions);
				iconss.remove(positions);
				names.remove(positions);

				// A new adapter is built over the shortened lists, and the screen leaves edit
				// mode, so the next tap runs a scene.
				gridViewMoreAdapter = new GridViewMoreAdapter(HomeMoreActivity.this, names, icons, iconss,
						typeid);
				gd_home_more.setAdapter(gridViewMoreAdapter);
				gridViewMoreAdapter.setIsShowDelete(false);
				edit.setText("编辑");
				num = 0;
				gridViewMoreAdapter.notifyDataSetChanged();
				usdkUtil.loadingDialog.dismiss();
				Toast.makeText(HomeMoreActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				isDeleteing = false;
				break;
			case -1:
				// The scene removed at click time is added to usdkUtil.ifttt_global_scene before
				// the failure is shown.
				usdkUtil.ifttt_global_scene.add(Ifttt);
				usdkUtil.loadingDialog.dismiss();
				Toast.makeText(HomeMoreActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				isDeleteing = false;
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homemore);
		usdkUtil.LoadingDialog(this, "");
		initView();
		initData();
	}

	private void initView() {

		tv_ll_onecontrol = (TextView) findViewById(R.id.tv_ll_onecontrol);
		gd_home_more = (GridView) findViewById(R.id.gd_home_more);
		back = (ImageButton) findViewById(R.id.ib_back);
		edit = (TextView) findViewById(R.id.tv_edit);

		back.setOnClickListener(this);
		edit.setOnClickListener(this);

		tv_ll_onecontrol.setOnClickListener(this);
	}

	private void initData() {
		gd_home_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (!NetConnectUtil.isConn(getApplicationContext())) {
					NetConnectUtil.showDialog(HomeMoreActivity.this);
				} else {
					// The dialog is shown before the mode check, so every branch that does no
					// network work has to dismiss it.
					usdkUtil.loadingDialog.show();
					if (num == 1) {
						if (isDeleteing == false) {
							isDeleteing = true;
							positions = position;
							// Finds the scene whose id equals the cell's typeid, keeps it in Ifttt
							// and removes it before uploading. If no id matches, Ifttt keeps its
							// earlier value and the bean is uploaded unchanged.
							for (int i = 0; i < usdkUtil.Iftttbean_scene.getIfttts().size(); i++) {
								if (usdkUtil.Iftttbean_scene.getIfttts().get(i).getId()
										.equals(typeid.get(position))) {
									Ifttt = usdkUtil.Iftttbean_scene.getIfttts().get(i);
									usdkUtil.Iftttbean_scene.getIfttts().remove(i);
									break;
								}
							}

							Gson gson = new GsonBuilder().disableHtmlEscaping().create();
							LogUtil.d("Scene文件删除上传=" + gson.toJson(usdkUtil.Iftttbean_scene));
							// The upload runs off the main thread; any exception it throws is
							// turned into message -1, so the handler still clears the dialog and
							// the guard.
							new Thread() {
								@Override
								public void run() {
									try {
										usdkUtil.setFile(handler, HomeMoreActivity.this,
												usdkUtil.Iftttbean_scene,
												"http://uhome.haier.net:8160/zigbeegw/SceneUpload.do");
									} catch (Exception e) {
										e.printStackTrace();
										handler.sendEmptyMessage(-1);
									}
								}
							}.start();
						} else {
							usdkUtil.loadingDialog.dismiss();
						}
					} else {
						// 控制设备
						List<uSDKArgument> attrs = new ArrayList<uSDKArgument>();
						// The scene id is passed as both the name and the value of the single
						// argument to exeCuteScene.
						attrs.add(new uSDKArgument(typeid.get(position), typeid.get(position)));

						uSDKDevice Device = usdkUtil.send_IftttAttrs(HomeMoreActivity.this);
						if (Device != null) {
							Device.execOperation("exeCuteScene", attrs,5, new IuSDKCallback() {

								@Override
								public void onCallback(uSDKErrorConst errorConst) {
									if (errorConst == uSDKErrorConst.RET_USDK_OK) {
										usdkUtil.loadingDialog.dismiss();
										Toast.makeText(HomeMoreActivity.this, "控制成功", Toast.LENGTH_SHORT).show();
									} else {
										usdkUtil.loadingDialog.dismiss();
										Toast.makeText(HomeMoreActivity.this, "控制失败", Toast.LENGTH_SHORT).show();
									}
								}
							});
						} else {
							usdkUtil.loadingDialog.dismiss();
						}
					}
				}
			}
		});
	}

	private void initOneControl() {
		// The file is read only when no scenes are in memory; a parse failure is ignored and
		// leaves the grid empty.
		if (usdkUtil.Iftttbean_scene == null || usdkUtil.Iftttbean_scene.getIfttts().size() < 1) {
			String str = usdkUtil.readFileData("Scene$" + usdkUtil.netgate_mac + ".txt", this);
			LogUtil.d("读取本地Scenetxt==" + str);
			if (str != "") {
				LogUtil.d("读取下载Scenetxt");
				try {
					usdkUtil.Iftttbean_scene = usdkUtil.JsonToJava(str);
				} catch (Exception e) {
				}
			}
		}
		for (int i = 0; usdkUtil.Iftttbean_scene != null && i < usdkUtil.Iftttbean_scene.getIfttts().size(); i++) {

			LogUtil.d("读取下载的Scenetxt==" + usdkUtil.Iftttbean_scene.getIfttts().size());
			// Splits the stored name at Util.getIndex into a label and an icon key. For
			// "灯光全开$icon_22" with index 4, the label is "灯光全开" and the key is "icon_22". When
			// index reaches the end of the name, "icon_17" is used as the key.
			String names = usdkUtil.Iftttbean_scene.getIfttts().get(i).getName();
			int index = Util.getIndex(names);
			String namesrt = names.substring(0, index);
			String name;
			if (index < names.length()) {
				name = names.substring(index + 1, names.length());
				if (name.endsWith("_")) {
					name = name.substring(0, name.length() - 1);
				}
			} else {
				name = "icon_17";
			}
			LogUtil.d("场景名称：=" + namesrt + "=" + name);
			// A scene whose icon key matches no entry in OneControlUtil.icon_name gets no cell,
			// and all four lists skip it together, so they stay the same length.
			for (int j = 0; j < OneControlUtil.icon_name.length; j++) {
				if (name.equals(OneControlUtil.icon_name[j])) {
					icons.add(OneControlUtil.icon1[j]);
					iconss.add(OneControlUtil.iconbg[j]);
					typeid.add(usdkUtil.Iftttbean_scene.getIfttts().get(i).getId());
					this.names.add(namesrt);
					break;
				}
			}
		}
		gridViewMoreAdapter = new GridViewMoreAdapter(this, names, icons, iconss, typeid);
		gd_home_more.setAdapter(gridViewMoreAdapter);
		gridViewMoreAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_edit:
			// Both branches set the delete flag again, so this first call has no effect of its
			// own.
			gridViewMoreAdapter.setIsShowDelete(true);
			if (num == 0) {
				// 如果没按下编辑图标
				gridViewMoreAdapter.setIsShowDelete(true);
				gridViewMoreAdapter.notifyDataSetChanged();
				edit.setText("保存");
				num = 1;
			} else if (num == 1) {
				gridViewMoreAdapter.setIsShowDelete(false);
				gridViewMoreAdapter.notifyDataSetChanged();
				edit.setText("编辑");
				num = 0;
			}
			break;
		case R.id.tv_ll_onecontrol:
			if (usdkUtil.netgate_mac == "") {
				Toast.makeText(this, "请先绑定网关", Toast.LENGTH_SHORT).show();
			} else {
				// Resets the shared scene-building state on usdkUtil before OrderActivity opens,
				// so a new scene does not start from a previous draft. This activity then
				// finishes.
				usdkUtil.step_type = 2;
				usdkUtil.Action_global_scene = new ArrayList<>();
				usdkUtil.dateTrigger_scene = new DateTrigger();
				usdkUtil.Ifttt_scene = new Ifttt();
				Intent intent = new Intent(this, OrderActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		default:
			;
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The lists are created fresh on each resume, so initOneControl appends to empty lists and
		// scenes are not repeated.
		names = new ArrayList<String>();
		typeid = new ArrayList<String>();
		icons = new ArrayList<Integer>();
		iconss = new ArrayList<Integer>();
		usdkUtil.iftttorscene = false;
		initOneControl();
	}

	/**
	 * Builds a bean of four preset scenes with ids "1" to "4", each named in "label$icon" form.
	 * All four share one date trigger with empty start and end, and the current time is used as
	 * both the creation and last-modified date.
	 */
	public IftttBean Str_ifttt_scene() {
		DateTrigger dateTrigger = new DateTrigger();
		dateTrigger.setStart("");
		dateTrigger.setEnd("");
		IftttBean iftttBean = new IftttBean();
		List<Ifttt> ifttt_global = new ArrayList<Ifttt>();
		Ifttt Ifttt1 = new Ifttt();
		Ifttt Ifttt2 = new Ifttt();
		Ifttt Ifttt3 = new Ifttt();
		Ifttt Ifttt4 = new Ifttt();
		Ifttt1.setActive("true");
		Ifttt1.setName("灯光全开" + "$" + "icon_22");
		Ifttt1.setId("1");
		Ifttt1.setActive("true");
		Ifttt1.setSeasonTrigger(usdkUtil.seasonTrigger);
		Ifttt1.setDateTrigger(dateTrigger);

		Ifttt1.setMaxRunTimes("11");
		Ifttt1.setMinIntervalMinutes("16");
		Ifttt1.setRunConditionRemainMinutes("15");

		Ifttt2.setName("灯光全关" + "$" + "icon_23");
		Ifttt2.setId("2");
		Ifttt2.setActive("true");
		Ifttt2.setSeasonTrigger(usdkUtil.seasonTrigger);
		Ifttt2.setDateTrigger(dateTrigger);

		Ifttt2.setMaxRunTimes("11");
		Ifttt2.setMinIntervalMinutes("16");
		Ifttt2.setRunConditionRemainMinutes("15");

		Ifttt3.setName("窗帘全开" + "$" + "icon_21");
		Ifttt3.setId("3");
		Ifttt3.setActive("true");
		Ifttt3.setSeasonTrigger(usdkUtil.seasonTrigger);
		Ifttt3.setDateTrigger(dateTrigger);

		Ifttt3.setMaxRunTimes("11");
		Ifttt3.setMinIntervalMinutes("16");
		Ifttt3.setRunConditionRemainMinutes("15");

		Ifttt4.setName("窗帘全关" + "$" + "icon_25");
		Ifttt4.setId("4");
		Ifttt4.setActive("true");
		Ifttt4.setSeasonTrigger(usdkUtil.seasonTrigger);
		Ifttt4.setDateTrigger(dateTrigger);

		Ifttt4.setMaxRunTimes("11");
		Ifttt4.setMinIntervalMinutes("16");
		Ifttt4.setRunConditionRemainMinutes("15");

		ifttt_global.add(Ifttt1);
		ifttt_global.add(Ifttt2);
		ifttt_global.add(Ifttt3);
		ifttt_global.add(Ifttt4);

		iftttBean.setIfttts(ifttt_global);
		iftttBean.setCreator("111111");
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dates = simpleDateFormat.format(date);
		iftttBean.setCreateDate(dates);
		iftttBean.setLastEditor("111111");
		iftttBean.setLastModifyDate(dates);
		iftttBean.setDescription("智能场景");
		iftttBean.setExecuteTimes("0");
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String STR = gson.toJson(iftttBean);
		LogUtil.d("读取灯光窗帘全开txt=" + STR);

		return iftttBean;
	}
}
