/*
 * Drives the control screen for a self-defined infrared device. onCreate inflates the layout, and
 * initView looks up each view, chooses whether the close icon or the save text is shown, and
 * registers this activity as the single click listener for all of them. onClick then dispatches by
 * view id: the back icon leaves the screen through UsdkUtil.JumpActivity, the close icon repaints
 * the panel gray via closeState, and the define-function row opens InfraredDefineDeviceFunction.
 * The hardware back key takes the same exit path as the back icon.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.InfraredDefineView;

public class InfraredSelfDeviceControl extends Activity implements OnClickListener {

	private String deviceName;
	private ImageView back,close;
	private RelativeLayout rlDefineFuction;
	private ImageView ivWiff;
	private LinearLayout llBtn1,llBtn2,llBtn3,llBtn4,llBtn5,llBtn6,llBtn7,llBtn8;
	private InfraredDefineView idvBtn9,idvBtn10,idvBtn11,idvBtn12;
	private RelativeLayout rlBg;
	private TextView tvTitle,tvSave;
	private ImageView ivIcon,ivBtn1,ivBtn2,ivBtn3,ivBtn4,ivBtn5,ivBtn6,ivBtn7,ivBtn8;
	private TextView tvBtn1,tvBtn2,tvBtn3,tvBtn4,tvBtn5,tvBtn6,tvBtn7,tvBtn8;
	/**
	 * Fetched from BaseApplication when the instance is constructed, before onCreate runs, and
	 * used here only for the navigation step when leaving the screen.
	 */
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infrared_self_device_control);

		// Must follow setContentView, because findViewById only finds views in the inflated
		// layout; called earlier, each lookup returns null and the setVisibility calls below would
		// throw.
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.iv_back);
		close = (ImageView) findViewById(R.id.iv_state);
		tvSave = (TextView) findViewById(R.id.tv_control_save);
		// Exactly one of the two header controls ends up visible. With step_type 0 the close icon
		// shows and save is gone; with any other value, for example 1, the reverse holds. The
		// static field is read only here, so a later change has no effect until the activity is
		// created again.
		if(UsdkUtil.step_type==0){
			close.setVisibility(View.VISIBLE);
			tvSave.setVisibility(View.GONE);
		}else {
			close.setVisibility(View.GONE);
			tvSave.setVisibility(View.VISIBLE);		
		}
		
		ivWiff = (ImageView) findViewById(R.id.iv_wifi);
		rlDefineFuction = (RelativeLayout) findViewById(R.id.rl_define_function);
		llBtn1 = (LinearLayout) findViewById(R.id.ll_btn1);
		llBtn2 = (LinearLayout) findViewById(R.id.ll_btn2);
		llBtn3 = (LinearLayout) findViewById(R.id.ll_btn3);
		llBtn4 = (LinearLayout) findViewById(R.id.ll_btn4);
		llBtn5 = (LinearLayout) findViewById(R.id.ll_btn5);
		llBtn6 = (LinearLayout) findViewById(R.id.ll_btn6);
		llBtn7 = (LinearLayout) findViewById(R.id.ll_btn7);
		llBtn8 = (LinearLayout) findViewById(R.id.ll_btn8);
		idvBtn9 = (InfraredDefineView) findViewById(R.id.idv_selc1);
		idvBtn10 = (InfraredDefineView) findViewById(R.id.idv_selc2);
		idvBtn11 = (InfraredDefineView) findViewById(R.id.idv_selc3);
		idvBtn12 = (InfraredDefineView) findViewById(R.id.idv_selc4);
		// The four define views are labelled in sequence, continuing the numbering after the eight
		// layout buttons above.
		idvBtn9.setDes("按键9");
		idvBtn10.setDes("按键10");
		idvBtn11.setDes("按键11");
		idvBtn12.setDes("按键12");
		rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivBtn1 = (ImageView) findViewById(R.id.iv_btn1);
		ivBtn2 = (ImageView) findViewById(R.id.iv_btn2);
		ivBtn3 = (ImageView) findViewById(R.id.iv_btn3);
		ivBtn4 = (ImageView) findViewById(R.id.iv_btn4);
		ivBtn5 = (ImageView) findViewById(R.id.iv_btn5);
		ivBtn6 = (ImageView) findViewById(R.id.iv_btn6);
		ivBtn7 = (ImageView) findViewById(R.id.iv_btn7);
		ivBtn8 = (ImageView) findViewById(R.id.iv_btn8);
		tvBtn1 = (TextView) findViewById(R.id.tv_btn1);
		tvBtn2 = (TextView) findViewById(R.id.tv_btn2);
		tvBtn3 = (TextView) findViewById(R.id.tv_btn3);
		tvBtn4 = (TextView) findViewById(R.id.tv_btn4);
		tvBtn5 = (TextView) findViewById(R.id.tv_btn5);
		tvBtn6 = (TextView) findViewById(R.id.tv_btn6);
		tvBtn7 = (TextView) findViewById(R.id.tv_btn7);
		tvBtn8 = (TextView) findViewById(R.id.tv_btn8);
		// Every view registered here routes its taps into onClick, where the case is chosen by the
		// view's id.
		back.setOnClickListener(this);
		close.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		rlDefineFuction.setOnClickListener(this);
		llBtn1.setOnClickListener(this);
		llBtn2.setOnClickListener(this);
		llBtn3.setOnClickListener(this);
		llBtn4.setOnClickListener(this);
		llBtn5.setOnClickListener(this);
		llBtn6.setOnClickListener(this);
		llBtn7.setOnClickListener(this);
		llBtn8.setOnClickListener(this);
		idvBtn9.setOnClickListener(this);
		idvBtn10.setOnClickListener(this);
		idvBtn11.setOnClickListener(this);
		idvBtn12.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Switching on R.id values works because they are compile-time constants in an application
		// module.
		switch (v.getId()) {
		case R.id.iv_back:
			// finish only marks the activity to close, so this activity is still a valid context
			// for the JumpActivity call that follows.
			finish();
			usdkUtil.JumpActivity(this);
			break;
		case R.id.iv_state:
			closeState();
			break;
		case R.id.tv_control_save:
			
			break;
		case R.id.rl_define_function:
			// An explicit intent that pushes the new screen on top of this one, which stays on the
			// back stack.
			Intent intent = new Intent(this, InfraredDefineDeviceFunction.class);
			startActivity(intent);
			break;
		case R.id.ll_btn1:
			break;
		case R.id.ll_btn2:
			
			break;
		case R.id.ll_btn3:
			
			break;
		case R.id.ll_btn4:
			
			break;
		case R.id.ll_btn5:
			
			break;
		case R.id.ll_btn6:
			
			break;
		case R.id.ll_btn7:
			
			break;
		case R.id.ll_btn8:
			
			break;
		case R.id.idv_selc1:
			
			break;
		case R.id.idv_selc2:
			
			break;
		case R.id.idv_selc3:
			
			break;
		case R.id.idv_selc4:
			
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭状态
	 * 
	 */
	private void closeState() {
		// Each call sets the same gray resources, so tapping the close icon repeatedly gives the
		// same result.
		rlBg.setBackgroundResource(R.drawable.bg_gray);
		ivIcon.setImageResource(R.drawable.icon_infrared_define_gray);
		ivWiff.setImageResource(R.drawable.icon_state_left);
		ivBtn1.setImageResource(R.drawable.btn_bg_gray);
		ivBtn2.setImageResource(R.drawable.btn_bg_gray);
		ivBtn3.setImageResource(R.drawable.btn_bg_gray);
		ivBtn4.setImageResource(R.drawable.btn_bg_gray);
		ivBtn5.setImageResource(R.drawable.btn_bg_gray);
		ivBtn6.setImageResource(R.drawable.btn_bg_gray);
		ivBtn7.setImageResource(R.drawable.btn_bg_gray);
		ivBtn8.setImageResource(R.drawable.btn_bg_gray);
		// Only the eight layout buttons have their icons and text recoloured; the four define
		// views keep their look.
		tvBtn1.setTextColor(getResources().getColor(R.color.transparent2));
		tvBtn2.setTextColor(getResources().getColor(R.color.transparent2));
		tvBtn3.setTextColor(getResources().getColor(R.color.transparent2));
		tvBtn4.setTextColor(getResources().getColor(R.color.transparent2));
		tvBtn5.setTextColor(getResources().getColor(R.color.transparent2));
		tvBtn6.setTextColor(getResources().getColor(R.color.transparent2));
		tvBtn7.setTextColor(getResources().getColor(R.color.transparent2));
		tvBtn8.setTextColor(getResources().getColor(R.color.transparent2));
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the same finish-then-jump sequence as the back icon. The method returns false
		// for every key, so no key press is reported as consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			usdkUtil.JumpActivity(this);
		}
		return false;
	}

}
