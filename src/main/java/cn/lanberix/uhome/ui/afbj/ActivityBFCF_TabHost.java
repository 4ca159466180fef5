/*
 * Hosts two tabs whose activities depend on the which_mode value in the security_set preferences:
 * mode 0 loads ActivityBFCF_afbj and Jingqing, and any other value loads ActivitySecurityHost and
 * ActivitySecurityHostAlarm. Tab "oftenuse" is index 0 and "room" is index 1. A RadioGroup in the
 * layout switches between them by tag. A launching or later delivered intent that carries extras
 * opens the second tab directly.
 */
package cn.lanberix.uhome.ui.afbj;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.SoundEffectConstants;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.lanberix.uhome.log.LogHelper;

import com.galdarix.uhome.sip.R;

import java.util.ArrayList;

public class ActivityBFCF_TabHost extends TabActivity {

	TabHost mTabHost;// 标签容器
	LinearLayout mTitleLayout;
	ImageView mEdit;
	ImageView mClose;
	TextView mTitle;
	LinearLayout mMenuLayout;
	LinearLayout ln;
	
	int selectedTab = 0;
	static ArrayList<Integer> newid = new ArrayList<Integer>();
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.tablehost_monitorbf);
		final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.menu_tab_group);
		findViewByIds();
		// A missing preference reads as 0, which selects the first pair of activities.
		SharedPreferences sp = getSharedPreferences("security_set", Context.MODE_PRIVATE);
		int whichMode = sp.getInt("which_mode", 0);
		Intent intent;
		if(whichMode==0){
			intent = new Intent().setClass(this, ActivityBFCF_afbj.class);
		}else{
			intent = new Intent().setClass(this, ActivitySecurityHost.class);
		}
		
		TabHost.TabSpec spec;
		spec = mTabHost.newTabSpec("oftenuse").setIndicator("oftenuse").setContent(intent);
		mTabHost.addTab(spec);

		if(whichMode==0){
			intent = new Intent().setClass(this, Jingqing.class);
		}else{
			intent = new Intent().setClass(this, ActivitySecurityHostAlarm.class);
		}
	
		spec = mTabHost.newTabSpec("room").setIndicator("room").setContent(intent);
		mTabHost.addTab(spec);
		// 带有 "type" 参数时显示第二个标签
		try{
			// Any non-null extras bundle selects the second tab, because getInt returns 0 for an
			// absent key instead of throwing; only null extras raise the exception that falls back
			// to tab 0. This runs before the listener below is attached, so the tab is set
			// directly rather than through the RadioGroup.
			this.getIntent().getExtras().getInt("type");
			mTabHost.setCurrentTab(1);
			radioGroup.check(R.id.menu_tab_room);    
			}

		catch(Exception e) {
			mTabHost.setCurrentTab(0);
		}

		 
		
		// 响应事件
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				radioGroup.playSoundEffect(SoundEffectConstants.CLICK);
				if (checkedId == R.id.menu_tab_oftenUse) {
					mTabHost.setCurrentTabByTag("oftenuse"); 
				} else if (checkedId == R.id.menu_tab_room) {
					mTabHost.setCurrentTabByTag("room"); // 切换Tag
				}
			}

		});
	}

	private void findViewByIds() {
		mTabHost = getTabHost();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	  protected void onNewIntent(Intent intent) {
		LogHelper.logMsg("ActivityBFCF_TabHost onNewIntent");
		try{
			RadioGroup radioGroup = (RadioGroup) findViewById(R.id.menu_tab_group);
			int restype = intent.getExtras().getInt("type");
			LogHelper.logMsg("ActivityBFCF_TabHost type" + restype);
			// The tab is set before check, and check also fires the listener registered in
			// onCreate, which selects the same tab by tag and plays a click.
			mTabHost.setCurrentTab(1);
			radioGroup.check(R.id.menu_tab_room);    
			}

		catch(Exception e) {
			mTabHost.setCurrentTab(0);
		}
	}
}
