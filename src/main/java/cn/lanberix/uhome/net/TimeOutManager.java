/*
 * Runs one background countdown that, unless stopped, reports a login timeout to a Handler.
 * startTimer launches a TaskTimeOut only when isRunning is false, and stopTimer clears the flag so
 * the task's loop ends at its next one-second check. When the count runs out, onPostExecute on the
 * UI thread cancels loading, closes the shared CaeConnection and sends the Handler a message whose
 * what tells whether the local or the remote login timed out.
 */
package cn.lanberix.uhome.net;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.lanberix.uhome.GConst;
import cn.lanberix.uhome.log.LogHelper;
import cn.lanberix.uhome.util.UHomeUtil;

public class TimeOutManager {

	private static TimeOutManager instance;
	public final static String STATE_TIME_OUT = "0";
	public final static String STATE_NOT_TIME_OUT = "1";
	public final static long INTERVAL_TIME = 1000;
	public final static long MAX_TIME_OUT = 60;
	Handler mHandler;
	public static boolean isRunning = false;
	private volatile TaskTimeOut currentTask;

	private TimeOutManager(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * The handler is kept only from the first call; later arguments are ignored.
	 */
	public static TimeOutManager getInstance(Handler handler) {
		if (instance == null) {
			instance = new TimeOutManager(handler);
		}
		return instance;
	}

	public final void startTimer() {
		if (!isRunning) {
			isRunning = true;
			currentTask = new TaskTimeOut();
			currentTask.execute(STATE_TIME_OUT);
		}
	}

	public final void stopTimer() {
		isRunning = false;
	}

	/**
	 * 异步线程类
	 */
	class TaskTimeOut extends AsyncTask<String, String, String> {

		public AlertDialog.Builder dialogBuilder;

		@Override
		protected String doInBackground(String... params) {
			String temp = STATE_NOT_TIME_OUT;
			int cnt = 0;
			// The identity check ends an older task when stopTimer and a new startTimer have both
			// run within one interval.
			while (isRunning && currentTask == this) {
				try {
					Thread.sleep(INTERVAL_TIME);
				} catch (InterruptedException e) {
				}
				cnt++;
				// MAX_TIME_OUT*2 is 120 ticks of 1000 ms, about 120 seconds.
				if (cnt >= MAX_TIME_OUT*2 && currentTask == this) {
					isRunning = false;
					temp = STATE_TIME_OUT;
				}
			}
			return temp;
		}

		/**
		 * 在doInBackground执行完成后被调用
		 * 
		 * @param result
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals(STATE_TIME_OUT)) {// 超时
				LogHelper.logMsg("Time is out 60 Seconds");
				// Stays -1 when neither login flag is set; remote wins when both are set.
				int hintInfo = -1;
				if (GConst.localLogin) {
					hintInfo = GConst.WHAT_LOCAL_TIMEOUT;
				}
				if (GConst.remoteLogin) {
					hintInfo = GConst.WHAT_REMOTE_TIMEOUT;
				}
				//提示等待结束
				UHomeUtil.cancelLoading();
				CaeConnection.getConnection().close();
				Message msg = new Message();
				msg.what = hintInfo;
				mHandler.sendMessage(msg);
			} else {// 未超时
				LogHelper.logMsg("Time is not out!");
			}
		}
	}
}
