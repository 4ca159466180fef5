/*
 * Shows a confirmation screen after a device is bound, where both the back icon and the go button
 * simply close the activity.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.ubot.R;

public class BtDeviceBindSucessActivity extends Activity implements OnClickListener{
	
	private Context mContext;
	private ImageView imgBack;
	private Button mBtnGo;
	private TextView mSubscribeText;
	private int mSubscribeResult;
	private String mThirdId;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        mContext=this;
        setContentView(R.layout.bt_devcie_bind_sucess);
               
        imgBack=(ImageView)findViewById(R.id.iv_back_sysset);
        imgBack.setOnClickListener(this);
        
        mBtnGo = (Button)findViewById(R.id.btn_go_deivce);
        mBtnGo.setOnClickListener(this);
        
        mSubscribeText = (TextView)findViewById(R.id.subscribe_result);
        // showSubscribeResult has an empty body, so the result text view keeps whatever the layout
        // sets.
        showSubscribeResult();

    } 
	
	  @Override  
	    protected void onDestroy() {  
	        super.onDestroy();
	    } 
	  
	  @Override  
	    public void onClick(View v) {  
	        switch (v.getId()) {
			case R.id.iv_back_sysset:
				finish();
				break;
			case R.id.btn_go_deivce:
				// There is no break here; control falls into default, which does nothing further.
				finish();
			default:
				break;
			}  
	    }
	  
	  private void showSubscribeResult(){
		  
	  }

}
