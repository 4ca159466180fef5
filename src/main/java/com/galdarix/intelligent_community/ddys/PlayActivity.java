/*
 * Shows a landscape player for the NodeInfo passed in the intent extra "node". Playback starts
 * whenever the window gains focus, using the node's media IP, port and node ID, and stops in
 * onDestroy. The play listener's success and failure callbacks do nothing.
 */
package com.galdarix.intelligent_community.ddys;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.galdarix.intelligent_community.R;
import com.valvovio.sdk.MyPlayView;
import com.valvovio.sdk.NodeInfo;
import com.valvovio.sdk.PlayListener;

public class PlayActivity extends Activity{
	private NodeInfo nodeInfo;
	private MyPlayView myPlayView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		nodeInfo = (NodeInfo) getIntent().getSerializableExtra("node");

		myPlayView = (MyPlayView) findViewById(R.id.playViewId);

		myPlayView.setOnPlayListener(new PlayListener() {
			@Override
			public void OnPlaySuccess() {

			}

			@Override
			public void OnPlayFailed() {

			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Starting on focus rather than in onCreate runs play once the window is shown, and again
		// each time focus returns.
		if (hasFocus) {
			myPlayView.play(nodeInfo.getsMediaIP(),nodeInfo.getnMediaPort(), nodeInfo.getsNodeId(),false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myPlayView.stop();
	}

}
