/*
 * Shows messages from the static UsdkUtil.MsgList in a swipe-to-delete list. The rows are copied
 * into two parallel string lists, message_list for titles and message_time for timestamps. The
 * adapter holds these same list objects, so clearing and refilling them changes what it shows.
 * Refreshing sends a "connect.usdk.service" broadcast with action 3, then rebuilds the adapter
 * after a delay. This happens on resume, on a "MessageFragment.ui.change" broadcast, and on a tap
 * of the clear text, where a loading dialog is also shown. The scroll position is saved in onPause
 * and restored in initDate.
 */
package com.galdarix.ubot.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.base.BaseFragment;
import com.galdarix.ubot.hr_lock.bean.Msglistbean;
import com.galdarix.ubot.messagedownload.MessagedetailActivity;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.swiplistview.SwipeMenu;
import com.galdarix.ubot.widget.swiplistview.SwipeMenuCreator;
import com.galdarix.ubot.widget.swiplistview.SwipeMenuItem;
import com.galdarix.ubot.widget.swiplistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {
	private List<ApplicationInfo> mAppList = new ArrayList<ApplicationInfo>();
	private AppAdapter mAdapter;
	private SwipeMenuListView list_view_message;
	/**
	 * Entry i here and entry i in message_time describe the same message as MsgList entry i; every
	 * removal must touch all three at the same position.
	 */
	private ArrayList<String> message_list = new ArrayList<String>();
	private ArrayList<String> message_time = new ArrayList<String>();
	private ArrayList<String> message_title = new ArrayList<String>();
	private TextView tv_message_clear;
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
	private ArrayList<String> list_message = new ArrayList<String>();
	/**
	 * Saved first visible row and its pixel offset, restored when initDate runs.
	 */
	private int index, top;
	private ACProgressFlower loadingDialog;// 加载框
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View intiView() {
		View view = View.inflate(mActivity, R.layout.message_fragment, null);
		tv_message_clear = (TextView) view.findViewById(R.id.tv_message_clear);
		list_view_message = (SwipeMenuListView) view
				.findViewById(R.id.list_view_message);
		tv_message_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/* 点击删除信息 */
				Intent intent = new Intent("connect.usdk.service"); 
				// Sends the same action-3 broadcast that the refresh paths send.
				intent.putExtra("action", 3);
				getActivity().sendBroadcast(intent); 
				LoadingDialog(getContext(), "");
				// closeDialog schedules the list rebuild and the dialog's dismissal 3000 ms later.
				closeDialog();
			}
		});
		IntentFilter filter = new IntentFilter();
		filter.addAction("MessageFragment.ui.change");
		// Registered each time the view is built and unregistered in onDestroyView, so the two
		// calls stay paired per view.
		getActivity().registerReceiver(myReceiver, filter);
		return view;
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("MessageFragment.ui.change")) {
				Intent intent1 = new Intent("connect.usdk.service");
				intent1.putExtra("action", 3);
				getActivity().sendBroadcast(intent1);
				// After another action-3 request, waits 2000 ms before reloading.
				closeDialog1(2000);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = new Intent("connect.usdk.service");
		intent.putExtra("action", 3);
		getActivity().sendBroadcast(intent);
		// A resume reloads after 3000 ms, and only once closeDialog1 finds the download flag set.
		closeDialog1(3000);
	}

	@Override
	public void initDate() {
		// The lists must be cleared first because the AppAdapter constructor appends MsgList to
		// them. With three messages already loaded and three in MsgList, skipping this would show
		// six rows.
		message_list.clear();
		message_time.clear();
		mAdapter = new AppAdapter(getActivity(), UsdkUtil.MsgList);
		list_view_message.setAdapter(mAdapter);
		initMenuListView();
		// On SDK 21 and above, both the row and its pixel offset are restored; below that, only
		// the row is restored.
		if (Build.VERSION.SDK_INT >= 21) {
			list_view_message.setSelectionFromTop(index, top);
		} else {
			list_view_message.setSelection(index);
		}
	}

	@Override
	public void onPause() {
		index = list_view_message.getFirstVisiblePosition();
		View v = list_view_message.getChildAt(0);
		// An empty list has no child at index 0, so the offset falls back to 0.
		top = (v == null) ? 0 : v.getTop();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(myReceiver);
		super.onDestroyView();
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Only what == 1 does anything: it refills the lists from MsgList and notifies the
			// adapter. Returning false lets the Handler run its own handleMessage as well.
			switch (msg.what) {
			case 1:
				message_list.clear();
				message_time.clear();
				for (int i = 0; i < usdkUtil.MsgList.size(); i++) {
					message_list.add(usdkUtil.MsgList.get(i).getTitlename());
					message_time.add(usdkUtil.MsgList.get(i).getTimestamp());
					message_title.add(usdkUtil.MsgList.get(i).getTitlename());
				}
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * 初始化ListView控件和设置监听事件
	 */
	private void initMenuListView() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 创建滑动菜单选项
				SwipeMenuItem delItem = new SwipeMenuItem(mActivity);
				// A single red delete item, 80 dp wide; its index 0 is the case handled in the
				// click listener below.
				delItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				delItem.setWidth(dp2px(80));
				delItem.setTitle("删除");
				delItem.setTitleSize(18);
				delItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(delItem);
			}
		};
		list_view_message.setMenuCreator(creator);
		list_view_message
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {// 设置点击滑动按钮的监听事件
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							// 点击后移除数据
							usdkUtil.MsgList.remove(position);
							// MsgList and both string lists lose the same position, so later
							// positions stay aligned. The adapter sees the change because it holds
							// these same lists.
							message_list.remove(position);
							message_time.remove(position);
							mAdapter.notifyDataSetChanged();
							break;
						}
						// false : close the menu; true : not close the menu
						return false;
					}
				});
		list_view_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						MessagedetailActivity.class);
				// The row position is passed as "localnum". It matches the MsgList index because
				// the rows are built from MsgList in order.
				intent.putExtra("localnum", position);
				startActivity(intent);
			}

		});
	}

	/**
	 * dp转换为px
	 * 
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
		// Converts dp to pixels using the screen density and truncates with the cast; at density
		// 2.0, 80 dp gives 160 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	public class AppAdapter extends BaseAdapter {

		private Context mContext;

		private ArrayList<String> list = new ArrayList<String>();

		private ArrayList<String> time = new ArrayList<String>();

		/**
		 * The constructor appends into the fragment's message_list and message_time rather than
		 * into its own fields, then points list and time at them. Callers therefore clear those
		 * lists first. A null list appends nothing, leaving the rows that were already there.
		 */
		public AppAdapter(Context mContext, List<Msglistbean> list) {
			this.mContext = mContext;
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					message_list.add(list.get(i).getTitlename());
					message_time.add(list.get(i).getTimestamp());
				}
			}
			this.list = message_list;
			this.time = message_time;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A new row view and holder are inflated only when no recycled view is given; recycled
			// rows reuse the holder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.message_own_define, null);
				holder = new ViewHolder();
				holder.tv_message_define = (TextView) convertView
						.findViewById(R.id.tv_message_define);
				holder.tv_message_time = (TextView) convertView
						.findViewById(R.id.tv_message_time);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_message_define.setText(list.get(position));
			holder.tv_message_time.setText(time.get(position));
			// position + 1 is added as ints before "." is appended, so position 0 shows "1.".
			holder.tv_num.setText(position+1+".");
			return convertView;
		}

		class ViewHolder {
			TextView tv_message_define, tv_message_time,tv_num;
		}

	}

	/**
	 * 加载的LoadingDialog
	 * 
	 * @param CT
	 * @param str
	 */
	public void LoadingDialog(Context CT, String str) {// 加载的画面
		loadingDialog = new ACProgressFlower.Builder(CT)
				.direction(100).text(str)
				.themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
		// The dialog cannot be closed by touching outside it; closeDialog dismisses it.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	/**
	 * 关闭LoadingDialog
	 */

	public void closeDialog() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The rebuild runs only if the dialog is still showing after 3000 ms; it then
				// reloads from MsgList and dismisses the dialog.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					message_list.clear();
					message_time.clear();
					mAdapter = new AppAdapter(getActivity(), UsdkUtil.MsgList);
					list_view_message.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();

					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			}
		}, 3000);
	}

	public void closeDialog1(long lg_time) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The rebuild happens only when usdkUtil.bl_isdownlodmessage is true; otherwise
				// the list keeps its current rows.
				if (usdkUtil.bl_isdownlodmessage) {
					message_list.clear();
					message_time.clear();
					mAdapter = new AppAdapter(getActivity(), UsdkUtil.MsgList);
					list_view_message.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				}
			}
		}, lg_time);
	}
}
