package com.lorverex.sip;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.lanberix.uhome.ui.afbj.ActivityBFCF_TabHost;

import com.lorverex.nct.NctApplication;
import com.lorverex.nct.NctEngine;
import com.lorverex.nct.NctNativeService;
import com.lorverex.nct.media.NctMediaType;
import com.lorverex.nct.sip.NctAVSession;
import com.lorverex.nct.sip.NctMsrpSession;
import com.lorverex.nct.utils.NctPredicate;
import com.lorverex.sip.ui.CallSessionActivity;

/**
 * Application singleton over NctEngine. It adds notification helpers and SIP stack start and stop.
 */
public class Engine extends NctEngine {

	private static final String TAG = Engine.class.getCanonicalName();

	/**
	 * These IDs must stay distinct. Each doubles as the PendingIntent request code, so every
	 * notification kind keeps its own intent.
	 */
	private static final int NOTIF_APP_ID = 19833894;
	private static final int NOTIF_AVCALL_ID = 19833892;
	private static final int NOTIF_CONTSHARE_ID = 19833895;
	private static final int NOTIF_CHAT_ID = 19833896;
	private static final int NOTIF_SMS_ID = 19833893;

	private static final String CONTENT_TITLE = "橘汁帮对讲服务";

	/**
	 * Get the singleton instance
	 * 
	 * @return The engine instance
	 */
	public static synchronized Engine getInstance() {
		// sInstance belongs to the base class. The cast holds only if this method is what created
		// it.
		if (sInstance == null) {
			sInstance = new Engine();
		}
		return (Engine) sInstance;
	}

	/**
	 * Starts the engine.
	 * 
	 * @return <b>true</b> if the engine has been started, otherwise <b>false</b>
	 */
	@Override
	public boolean start() {
		return super.start();
	}

	/**
	 * Stops the engine.
	 * 
	 * @return <b>true</b> if the engine has been stopped, otherwise <b>false</b>
	 */
	@Override
	public boolean stop() {
		return super.stop();
	}

	/**
	 * Only start's result is returned. A failed stop is not reported.
	 */
	public boolean restart() {
		super.stop();
		return super.start();
	}

	public boolean isConnected() {
		return getSipService().isRegistered();
	}

	private void showNotification(int notifId, int resId, String tickerText) {
		// Does nothing until the engine has started.
		if (!mStarted) {
			Log.i(TAG, "Engine is not started.");
			return;
		}

		NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(
				NctApplication.getContext());
		notifBuilder.setSmallIcon(resId);
		// The ticker stays empty unless a case below sets it. Only SMS does.
		notifBuilder.setTicker("");
		notifBuilder.setWhen(System.currentTimeMillis());

		Intent notifIntent = new Intent(NctApplication.getContext(),
				ActivityBFCF_TabHost.class);
		notifIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notifIntent
				.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);

		// The application notification is ongoing and tagged "reg". The call notification swaps in
		// an intent for the call screen, without the launcher category. The chat notification
		// appends the active chat count, e.g. "Chat (2)".
		switch (notifId) {
		case NOTIF_APP_ID:
			notifBuilder.setOngoing(true);
			notifIntent.putExtra("notif-type", "reg");
			break;

		case NOTIF_AVCALL_ID:
			notifIntent = new Intent(NctApplication.getContext(),
					CallSessionActivity.class);
			notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			break;

		case NOTIF_SMS_ID:
			notifBuilder.setAutoCancel(true);
			notifBuilder.setDefaults(Notification.DEFAULT_SOUND);
			notifBuilder.setTicker(tickerText);
			break;

		case NOTIF_CONTSHARE_ID:
			notifBuilder.setDefaults(Notification.DEFAULT_SOUND);
			break;

		case NOTIF_CHAT_ID:
			notifBuilder.setDefaults(Notification.DEFAULT_SOUND);
			int count = NctMsrpSession
					.getSize(new NctPredicate<NctMsrpSession>() {
						@Override
						public boolean apply(NctMsrpSession session) {
							return (session != null)
									&& (NctMediaType.isChat(session
											.getMediaType()));
						}
					});
			tickerText = String.format("%s (%d)", tickerText, count);
			break;
		}

		// FLAG_UPDATE_CURRENT with the notification ID as request code replaces the extras of an
		// earlier intent of the same kind instead of creating another.
		PendingIntent contentIntent = PendingIntent.getActivity(
				NctApplication.getContext(), notifId, notifIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notifBuilder.setContentTitle(CONTENT_TITLE);
		notifBuilder.setContentText(tickerText);
		notifBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(notifId, notifBuilder.build());
	}

	/**
	 * Show application notification.
	 * 
	 * @param resId
	 *            The resource identifier associated to the image to be displayed
	 * @param tickerText
	 *            The text to be displayed as ticker in the notification bar
	 */
	public void showAppNotif(int resId, String tickerText) {
		showNotification(NOTIF_APP_ID, resId, tickerText);
	}

	/**
	 * Cancel the existing application notification
	 */
	public void cancelAppNotif() {
		mNotificationManager.cancel(NOTIF_APP_ID);
	}

	/**
	 * Show audio/video call notification.
	 * 
	 * @param resId
	 *            The resource identifier associated to the image to be displayed
	 * @param tickerText
	 *            The text to be displayed as ticker in the notification bar
	 */
	public void showAVCallNotif(int resId, String tickerText) {
		showNotification(NOTIF_AVCALL_ID, resId, tickerText);
	}

	/**
	 * Cancel the existing audio/video call notification
	 */
	public void cancelAVCallNotif() {
		mNotificationManager.cancel(NOTIF_AVCALL_ID);
	}

	/**
	 * Refresh the existing audio/video call notification
	 */
	public void refreshAVCallNotif(int resId) {
		// The call notification is shown only while a call session is active, with fixed text.
		if (!NctAVSession.hasActiveSession()) {
			mNotificationManager.cancel(NOTIF_AVCALL_ID);
		} else {
			showNotification(NOTIF_AVCALL_ID, resId, "正在通话");
		}
	}

	/**
	 * Show content sharing notification.
	 * 
	 * @param resId
	 *            The resource identifier associated to the image to be displayed
	 * @param tickerText
	 *            The text to be displayed as ticker in the notification bar
	 */
	public void showContentShareNotif(int resId, String tickerText) {
		showNotification(NOTIF_CONTSHARE_ID, resId, tickerText);
	}

	/**
	 * Cancel the content sharing notification;
	 */
	public void cancelContentShareNotif() {
		// Cancelled only once no file-transfer session remains active.
		if (!NctMsrpSession
				.hasActiveSession(new NctPredicate<NctMsrpSession>() {
					@Override
					public boolean apply(NctMsrpSession session) {
						return (session != null)
								&& (NctMediaType.isFileTransfer(session
										.getMediaType()));
					}
				})) {
			mNotificationManager.cancel(NOTIF_CONTSHARE_ID);
		}
	}

	/**
	 * Refresh the existing content sharing notification
	 */
	public void refreshContentShareNotif(int resId) {
		// Shown while any file-transfer session is active, otherwise cancelled.
		if (NctMsrpSession.hasActiveSession(new NctPredicate<NctMsrpSession>() {
			@Override
			public boolean apply(NctMsrpSession session) {
				return (session != null)
						&& (NctMediaType.isFileTransfer(session.getMediaType()));
			}
		})) {
			showNotification(NOTIF_CONTSHARE_ID, resId, "Content sharing");
		} else {
			mNotificationManager.cancel(NOTIF_CONTSHARE_ID);
		}
	}

	/**
	 * Show arrive message
	 * 
	 * @param resId
	 *            The icon
	 * @param tickerText
	 *            The chat participants
	 */
	public void showContentChatNotif(int resId, String tickerText) {
		showNotification(NOTIF_CHAT_ID, resId, tickerText);
	}

	/**
	 * Cancel the chat notification;
	 */
	public void cancelChatNotif() {
		// Cancelled only once no chat session remains active.
		if (!NctMsrpSession
				.hasActiveSession(new NctPredicate<NctMsrpSession>() {
					@Override
					public boolean apply(NctMsrpSession session) {
						return (session != null)
								&& (NctMediaType.isChat(session.getMediaType()));
					}
				})) {
			mNotificationManager.cancel(NOTIF_CHAT_ID);
		}
	}

	/**
	 * Refresh the existing chat notification
	 */
	public void refreshChatNotif(int resId) {
		if (NctMsrpSession.hasActiveSession(new NctPredicate<NctMsrpSession>() {
			@Override
			public boolean apply(NctMsrpSession session) {
				return (session != null)
						&& (NctMediaType.isChat(session.getMediaType()));
			}
		})) {
			showNotification(NOTIF_CHAT_ID, resId, "Chat");
		} else {
			mNotificationManager.cancel(NOTIF_CHAT_ID);
		}
	}

	/**
	 * Show sms message notification
	 * 
	 * @param resId
	 *            The resource identifier associated to the image to be displayed
	 * @param tickerText
	 *            The text to be displayed as ticker in the notification bar
	 */
	public void showSMSNotif(int resId, String tickerText) {
		showNotification(NOTIF_SMS_ID, resId, tickerText);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorverex.nct.NctEngine#getNativeServiceClass()
	 */
	@Override
	public Class<? extends NctNativeService> getNativeServiceClass() {
		return NativeService.class;
	}

	/**
	 * The stack is stopped first so that registration always starts from a stopped stack.
	 */
	public void startSipStack(Context context) {
		getSipService().stop();
		getSipService().register(context);
	}

	public void stopSipStack() {
		getSipService().stop();
	}

}
