/*
 * Shows a centred, full-screen popup with one wheel listing room labels from RoomIdReturnBrean,
 * and passes the chosen room label and id to a GetValueCallback on confirm. The label array is
 * built in the same order as the bean's data list, so a wheel index read in onChanged selects both
 * the label and getId() of that entry. mCurrentRoomName and room_id start at the first room and
 * then follow the wheel. show and dismiss dim and restore the activity window.
 */
package com.galdarix.intelligent_community.widget.popupwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.RoomIdReturnBrean;
import com.galdarix.intelligent_community.widget.wheelview.ArrayWheelAdapter;
import com.galdarix.intelligent_community.widget.wheelview.OnWheelChangedListener;
import com.galdarix.intelligent_community.widget.wheelview.WheelView;

public class SelectRoomPopWindow extends PopupWindow implements OnWheelChangedListener {
 private Activity context;
 /**
  * Holds the RoomIdReturnBrean given to the constructor; its data list supplies both the labels
  * and the ids.
  */
 protected RoomIdReturnBrean areaListReturnBean;
 private GetValueCallback getValueCallback;
 private WheelView mViewProvince;
 protected int room_id;
 protected String mCurrentRoomName;

 /**
  * Room labels from getRoom(), in data-list order.
  */
 protected String[] mProvinceDatas;

 private WindowManager.LayoutParams lp;
 private ValueAnimator valueAnimator;
 private int position;
 View view;

 public SelectRoomPopWindow(Activity context, RoomIdReturnBrean areaDatas) {
  this.context = context;
  this.areaListReturnBean = areaDatas;
  lp = context.getWindow().getAttributes();
  valueAnimator = new ValueAnimator();
  valueAnimator.setDuration(350);
  valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
   @Override
   public void onAnimationUpdate(ValueAnimator animation) {
    lp.alpha = (float) animation.getAnimatedValue(); // 0.0-1.0
    context.getWindow().setAttributes(lp);
   }
  });
  view = LayoutInflater.from(context).inflate(R.layout.dialog_province_pop, null);
  setContentView(view);
  TextView tv_cancel = (TextView) view.findViewById(R.id.pop_province_cancel);
  TextView tv_save = (TextView) view.findViewById(R.id.pop_province_confirm);

  mViewProvince = (WheelView) view.findViewById(R.id.wv_province);

  mViewProvince.addChangingListener(this);
  initProvinceDatas();
  tv_cancel.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    dismiss();
   }
  });

  tv_save.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    if (getValueCallback != null) {
     getValueCallback.getValue(mCurrentRoomName, room_id);
    }
    dismiss();
   }
  });

  setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
  setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
  setFocusable(true);
  setAnimationStyle(R.style.AnimPopupWindow);
  setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  update();
 }


 /**
  * Matches the part before the first ':' against the room labels, e.g. "101:east" selects "101" if
  * it is listed. No match or an empty first part keeps the current choice. room_id is not set here
  * directly.
  */
 public void setValue(String address) {
  String[] addresses = address.split(":");
  if (addresses.length >= 0 && !TextUtils.isEmpty(addresses[0])) {
   int i = 0;
   int length = mProvinceDatas.length;
   for (; i < length; i++) {
    if (addresses[0].equals(mProvinceDatas[i])) {
     break;
    }
   }
   if (i < length) {
    mViewProvince.setCurrentItem(i);
    mCurrentRoomName = addresses[0];
   }
  }

 }

 @Override
 public void onChanged(WheelView wheel, int oldValue, int newValue) {
  // Reads the wheel's current item and uses it as an index into both mProvinceDatas and the data
  // list.
  position = mViewProvince.getCurrentItem();
  mCurrentRoomName = mProvinceDatas[position];
  room_id = areaListReturnBean.getData().get(position).getId();
 }

 protected void initProvinceDatas() {
  // Defaults to the first room; with an empty list the name stays null and the id 0. The array
  // below needs getData() to be non-null.
  if (areaListReturnBean.getData() != null && !areaListReturnBean.getData().isEmpty()) {
   mCurrentRoomName = areaListReturnBean.getData().get(0).getRoom();
   room_id = areaListReturnBean.getData().get(0).getId();
  }
  mProvinceDatas = new String[areaListReturnBean.getData().size()];
  for (int i = 0; i < areaListReturnBean.getData().size(); i++) {
   mProvinceDatas[i] = areaListReturnBean.getData().get(i).getRoom();
  }
  mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
  mViewProvince.setVisibleItems(5);
 }

 public void show() {
  // Dims the activity window to 30% opacity over 350 ms; dismiss animates it back to full.
  valueAnimator.setFloatValues(1.0f, 0.3f);
  valueAnimator.start();
  showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
 }

 @Override
 public void dismiss() {
  valueAnimator.setFloatValues(0.3f, 1.0f);
  valueAnimator.start();
  super.dismiss();
 }

 public void setGetValueCallback(GetValueCallback getValueCallback) {
  this.getValueCallback = getValueCallback;
 }

 /**
  * Receives the room label and its id, whatever the parameter names say.
  */
 public interface GetValueCallback {
  void getValue(String province, int provinceId);
 }
}
