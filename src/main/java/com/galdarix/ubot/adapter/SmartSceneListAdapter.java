/*
 * Shows automation scenes from an IftttBean, one row per rule, with its name, an activation text
 * and either an on/off toggle or an arrow depending on edit mode. Flipping a toggle first checks
 * connectivity. It then writes the new active flag into both this adapter's bean and the static
 * UsdkUtil.Iftttbean, shows a loading dialog and uploads the static bean on a background thread
 * through usdkUtil.setFile, which reports back to handler. On result 1 the handler pushes the rule
 * description to the gateway device and saves the JSON locally. On -1 it flips the flag at pos
 * back in both beans and redraws.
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
import com.galdarix.ubot.bean.Ifttt;
import com.galdarix.ubot.bean.IftttBean;
import com.galdarix.ubot.fragment.SmartFragment;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.NetConnectUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public class SmartSceneListAdapter extends BaseAdapter {

	private boolean isEdit = false;
	private Context context;
	private IftttBean iftttBean = new IftttBean();
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	private ToggleButton button;
	private ImageView imageView;
	private SmartFragment smartFragment;
	/**
	 * Index of the most recently toggled row, read by handler to undo the change on failure; only
	 * one pending row is remembered at a time.
	 */
	private int pos = 0;
	
	/**
	 * Cleared while getView sets the toggle from data, so the checked-change listener ignores
	 * those programmatic changes and starts no upload.
	 */
	private boolean bl_switch = true;
	public SmartSceneListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Only swaps the bean; the list shows the new rules after notifyDataSetChanged is called.
	 */
	public void setDataSource(IftttBean remotes) {
		this.iftttBean = remotes;
	}

	@Override
	public int getCount() {
		int size;
		// A null rule list counts as zero rows, so getView and getItem are never asked for a
		// position.
		if (iftttBean.getIfttts() == null) {
			size = 0;
		} 
		else {
			

			LogUtil.d("ifttt编辑4：=", "大小"+iftttBean.getIfttts().size());
			

			size = iftttBean.getIfttts().size();
		}

		return size;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Ifttt getItem(int position) {
		return iftttBean.getIfttts().get(position);
	}

	@Override
	public View getView(final int position, View convertView,
						final ViewGroup parent) {
		
		
		LogUtil.d("ifttt编辑3：=", "66666");
		final ViewHolder itemHolder;
		// New rows are inflated once and their child views cached in a ViewHolder; recycled rows
		// reuse the holder from the tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_smart_scene_list, null);
			itemHolder = new ViewHolder();
			// 设置名称
			itemHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			// 介绍
			itemHolder.tvDec = (TextView) convertView.findViewById(R.id.tv_dec);

			// 箭头
			itemHolder.ivArrow = (ImageView) convertView
					.findViewById(R.id.iv_smart_arrow);
			// 开关
			itemHolder.tbSwitch = (ToggleButton) convertView
					.findViewById(R.id.tb_switch);

			convertView.setTag(itemHolder);

		} else {
			itemHolder = (ViewHolder) convertView.getTag();
		}

		// 改变开关
		itemHolder.tbSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						
						
						// Runs only for user taps, because getView clears bl_switch around its own
						// setChecked calls.
						if(bl_switch)
						{
							
							// Offline: the toggle is set back to its previous state, the
							// connection dialog is shown, and neither bean nor server is touched.
							if (!NetConnectUtil.isConn(context)) {
								
								
								if (isChecked)
									itemHolder.tbSwitch.setChecked(false);
								else
									itemHolder.tbSwitch.setChecked(true);
								
								NetConnectUtil.showDialog(context);

							} else {

							// Both beans get the flag because rows are drawn from iftttBean while
							// the upload and the saved file use UsdkUtil.Iftttbean.
							if (isChecked) {
								iftttBean.getIfttts().get(position)
										.setActive("true");
								UsdkUtil.Iftttbean.getIfttts().get(position)
										.setActive("true");
								itemHolder.tvDec.setText("激活状态中");
							} else {
								iftttBean.getIfttts().get(position)
										.setActive("false");
								UsdkUtil.Iftttbean.getIfttts().get(position)
										.setActive("false");
								itemHolder.tvDec.setText("非激活状态中");
							}
							
							Gson gson = new GsonBuilder()
							.disableHtmlEscaping().create();

							LogUtil.d("ifttt编辑1：="+gson.toJson(UsdkUtil.Iftttbean));
							
							
							
							// Saved before the upload so the failure branch of handler knows which
							// row to revert.
							pos=position;
							// The dialog opened here is closed by handler, through
							// closeDialog_time on success or dismiss on failure.
							usdkUtil.LoadingDialog(context, "");
							usdkUtil.loadingDialog.show();
							
							
							// The network call runs off the UI thread; its outcome arrives as a
							// Message to handler, and an exception here is only printed.
							new Thread() {
								public void run() {
									try {

										
										LogUtil.d("hereee");
										usdkUtil.setFile(handler,
												context,
												UsdkUtil.Iftttbean,
												"http://gateway.example:8160/zigbeegw/IFTTTUpload.do");

									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}.start();
							}
						
							
						}
						

					}
				});

		LogUtil.d("ifttt编辑2：=", "active"
				+ iftttBean.getIfttts().get(position).getActive());
		// 根据状态设置开关的状态,介绍
		if (iftttBean.getIfttts().get(position).getActive().equals("true")) {
			bl_switch=false;
			itemHolder.tbSwitch.setChecked(true);
			bl_switch=true;
			itemHolder.tvDec.setText("激活状态中");
		} else {
			itemHolder.tvDec.setText("非激活状态中");
			bl_switch=false;
			itemHolder.tbSwitch.setChecked(false);
			bl_switch=true;
		}

		// 设置名称
		itemHolder.tvTitle.setText(iftttBean.getIfttts().get(position)
				.getName());

		// 用户点击了编辑按钮
		if (isEdit) {
			itemHolder.tbSwitch.setVisibility(View.INVISIBLE);
			itemHolder.ivArrow.setVisibility(View.VISIBLE);
		} else {
			itemHolder.tbSwitch.setVisibility(View.VISIBLE);
			itemHolder.ivArrow.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	// 在这里添加视图复用机制的支持
	static class ViewHolder {
		TextView tvTitle;
		TextView tvDec;
		ImageView ivArrow;
		ToggleButton tbSwitch;
	}

	// 处理上传场景结果的回调
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// handler is created with the adapter and uses that thread's looper, so results posted
			// from the upload thread run there and may touch views and dialogs; what is 1 for
			// success and -1 for failure.
			switch (msg.what) {

				// 设置场景成功
				case 1:
					Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
					
					// The description update is sent only when send_IftttAttrs returns a device;
					// its callback only logs the outcome.
					uSDKDevice netgateDevice=usdkUtil.send_IftttAttrs(context);

					if (netgateDevice != null) {

						netgateDevice
								.execOperation(
										"updateIFTTTDescription",
										usdkUtil.Argument_Ifttt(),
										10,
										new IuSDKCallback() {

											@Override
											public void onCallback(
													uSDKErrorConst errorConst) {

												if (errorConst == uSDKErrorConst.RET_USDK_OK)
													LogUtil.e("send_IftttAttrs",
															"onCallback: ok");
												else
													LogUtil.e("send_IftttAttrs",
															"onCallback: error");

											}
										});
					}
					
					Gson gson = new GsonBuilder()
							.disableHtmlEscaping().create();

					
					
					// The file name joins "Ifttt$", the gateway MAC and ".txt"; HTML escaping is
					// off so characters such as < or = are written literally in the JSON.
					usdkUtil.writeFileData("Ifttt$"+usdkUtil.netgate_mac+".txt",
							gson.toJson(UsdkUtil.Iftttbean),context);
					
						
					usdkUtil.closeDialog_time(context, 1000);
					
					break;
				case -1:
					Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
					
					// Undoes the toggle by flipping whatever is stored at pos: a row the user
					// turned on holds "true" here and is set back to "false", in both beans.
					if (iftttBean.getIfttts().get(pos)
							.getActive().equals("true")) {
						iftttBean.getIfttts().get(pos).setActive("false");
						UsdkUtil.Iftttbean.getIfttts().get(pos)
								.setActive("false");
					} else {
						iftttBean.getIfttts().get(pos).setActive("true");
						UsdkUtil.Iftttbean.getIfttts().get(pos)
								.setActive("true");
					}
					
					usdkUtil.loadingDialog.dismiss();
					
					// Redrawing makes getView set the toggle and text from the restored flag, so
					// the row again matches the data.
					notifyDataSetChanged();
				default:
					break;
			}

			return false;
		}

	});

}
