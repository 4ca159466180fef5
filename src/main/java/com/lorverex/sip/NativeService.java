/*
 * Engine's SIP service subclass that listens for registration and invite broadcasts while it
 * lives. The receiver is registered in onCreate and removed in onDestroy. Registration events
 * switch the app notification on or off. Invite events open the call screen for incoming calls and
 * refresh the call notification.
 */
package com.lorverex.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galdarix.uhome.sip.R;
import com.lorverex.nct.NctNativeService;
import com.lorverex.nct.events.NctEventArgs;
import com.lorverex.nct.events.NctInviteEventArgs;
import com.lorverex.nct.events.NctInviteEventTypes;
import com.lorverex.nct.events.NctRegistrationEventArgs;
import com.lorverex.nct.events.NctRegistrationEventTypes;
import com.lorverex.sip.ui.CallSessionActivity;

/**
 * The engine's service: shows the application notification once registered and opens the call
 * screen for an incoming call.
 */
public class NativeService extends NctNativeService {

	private BroadcastReceiver mBroadcastReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (NctRegistrationEventArgs.ACTION_REGISTRATION_EVENT.equals(intent.getAction())) {
					NctRegistrationEventArgs args = intent.getParcelableExtra(NctEventArgs.EXTRA_EMBEDDED);
					// Events that arrive without their embedded arguments are ignored.
					if (args == null) {
						return;
					}
					if (args.getEventType() == NctRegistrationEventTypes.REGISTRATION_OK) {
						Engine.getInstance().showAppNotif(R.drawable.notif_icon, "已注册");
					} else {
						Engine.getInstance().cancelAppNotif();
					}
				} else if (NctInviteEventArgs.ACTION_INVITE_EVENT.equals(intent.getAction())) {
					NctInviteEventArgs args = intent.getParcelableExtra(NctEventArgs.EXTRA_EMBEDDED);
					if (args == null) {
						return;
					}
					if (args.getEventType() == NctInviteEventTypes.INCOMING) {
						Intent call = new Intent(NativeService.this, CallSessionActivity.class);
						call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						call.putExtra(CallSessionActivity.INTENT_EXTRA_ACTION, CallSessionActivity.ACTION_INCOMING);
						// The call screen is given the session id, not the session object itself.
						call.putExtra(CallSessionActivity.INTENT_EXTRA_CALL_SESSION_ID, args.getSessionId());
						startActivity(call);
					}
					// Runs for every invite event, not only incoming ones, so the call
					// notification follows each change of call state.
					Engine.getInstance().refreshAVCallNotif(R.drawable.notif_icon);
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(NctRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
		filter.addAction(NctInviteEventArgs.ACTION_INVITE_EVENT);
		registerReceiver(mBroadcastReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// Unregistering before super.onDestroy pairs with the registration in onCreate. A receiver
		// left registered would leak when the service stops.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
