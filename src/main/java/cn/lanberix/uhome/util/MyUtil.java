/*
 * Collects static device helpers: a model check against a fixed list, one-time native startup on a
 * background thread, screen wake and keyguard control, version lookup, a single confirm dialog
 * shown as a system alert, and a running-service check. The screen methods share the static
 * wakeLock and keyguardLock, so ockScreen undoes what UnLockScreen or brightScreen acquired.
 * Dialog state lives in static fields guarded by isShow, which every close path resets.
 */
package cn.lanberix.uhome.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.starvedia.GSSc.NativeGSSc;

import java.lang.reflect.Field;

public class MyUtil {

	private static String[] Model = { "Haier HW-W910-----" };
	private static boolean loaded = false;

	// 判断字符串是否为空
	public static boolean isNull(String str) {
		if (str == null || "".equals(str))
			return true;
		else
			return false;
	}

	// 判断是否是特定机型
	public static boolean getModelHaiEr() {
		Class<?> class1 = Build.class;// 得到这个类
		String real_Model = "";
		try {
			// MODEL is read by reflection; if that fails the value stays empty and matches none of
			// the listed strings.
			Field field = class1.getField("MODEL");// 得到字段
			real_Model = (String) field.get(new Build()); // 得到值
		} catch (Exception ex) {
		}
		for (String str : Model) {
			if (real_Model.equals(str)) {
				Log("str = " + str);
				return true;
			}
		}
		return false;
	}

	// 调试用log
	public static void Log(String log) {
		Log.w("MYUTIL", log);
	}

	public static void LoadLib() {
		if (loaded == false) {
			// The flag flips before the thread starts, so a later call returns without starting
			// another native entry.
			loaded = !loaded;
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.w("MYUTIL", "NativeGSSc Loding");
					NativeGSSc.entryPoint();
					Log.w("MYUTIL", "NativeGSSc is OK");
				}
			}).start();
		}
	}

	private static WakeLock wakeLock;
	private static KeyguardLock keyguardLock;

	// 点亮屏幕并解除锁屏
	public static void UnLockScreen(Context con) {
		PowerManager powerManager = (PowerManager) con.getSystemService(Context.POWER_SERVICE);
		// Each call releases any wake lock still held, then creates and acquires a new one.
		if (MyUtil.wakeLock != null && MyUtil.wakeLock.isHeld())
			MyUtil.wakeLock.release();
		MyUtil.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
		MyUtil.wakeLock.acquire();
		KeyguardManager keyguardManager = (KeyguardManager) con.getSystemService(Context.KEYGUARD_SERVICE);
		MyUtil.keyguardLock = keyguardManager.newKeyguardLock("unLock");
		MyUtil.keyguardLock.disableKeyguard();
	}

	// 点亮屏幕
	public static void brightScreen(Context con) {
		PowerManager powerManager = (PowerManager) con.getSystemService(Context.POWER_SERVICE); // 获取电源管理服务
		// A held lock is released first so only the newest lock stays held; ACQUIRE_CAUSES_WAKEUP
		// turns the screen on as it is acquired.
		if (MyUtil.wakeLock != null && MyUtil.wakeLock.isHeld())
			MyUtil.wakeLock.release();
		MyUtil.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright"); // 获取电源管理对象，也就是申请一个手机电源锁
		MyUtil.wakeLock.acquire(); // 点亮屏幕
	}

	// 恢复锁屏并释放电源锁
	public static void ockScreen() {
		// The wake lock is released whenever it is held; the keyguard is re-enabled only if a
		// keyguard lock exists from some earlier UnLockScreen call.
		if (MyUtil.wakeLock != null) {
			if (MyUtil.wakeLock.isHeld()) {
				if (MyUtil.keyguardLock != null) {
					MyUtil.keyguardLock.reenableKeyguard();
				}
				MyUtil.wakeLock.release(); // 释放点亮屏幕的电源锁
			}
		}
	}

	// 获取版本号
	public static String getVersion(Context context) {
		String temp = "";
		PackageManager pm = context.getPackageManager();
		try {
			// If the package lookup fails, the empty string is returned instead of a version name.
			PackageInfo pif = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			temp = pif.versionName;// 版本号
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return temp;
	}

	public static void setCallHead(byte[] by, ImageView imgBtn) {
		// decodeByteArray returns null for undecodable bytes, which clears the image view.
		Bitmap b = BitmapFactory.decodeByteArray(by, 0, by.length);
		imgBtn.setImageBitmap(b);
	}

	public static boolean getIsBackService(Context context) {
		return false;

	}

	// 弹出框
	public static boolean isShow = false;
	private static AlertDialog.Builder dialog;
	private static AlertDialog activeDialog;

	public interface DialogOnBack {
		public void onOk();

		public void onCancel();
	};

	private static DialogOnBack dialogCallback;
	private static Context dialogContext;

	public static synchronized void DialogToActivity(String info, Context mContext, DialogOnBack callback) {
		// Only one dialog at a time: while isShow is true, further calls are dropped, not queued.
		if (isShow == false) {
			isShow = true;
			dialogContext = mContext;
			// The callback is stored statically and read by the button listeners, so it belongs to
			// the dialog currently shown.
			dialogCallback = callback;
			dialog = new AlertDialog.Builder(dialogContext);
			dialog.setTitle("示例家居:");
			dialog.setMessage(info);
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isShow = false;
					dialogCallback.onOk();
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isShow = false;
					dialogCallback.onCancel();
				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					isShow = false;
				}
			});
			activeDialog = dialog.create();
			// TYPE_SYSTEM_ALERT lets the dialog appear above other apps' windows.
			activeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			// Outside touches don't dismiss it, so only the buttons, the back key or closeDialog
			// end it.
			activeDialog.setCanceledOnTouchOutside(false);
			activeDialog.show();
		}
	}

	public static void closeDialog() {
		if (isShow) {
			if (activeDialog != null) {
				// cancel fires the OnCancelListener above, which resets isShow; no callback method
				// runs.
				activeDialog.cancel();
			}
		}
	}

	/**
	 * Check if service is running
	 * 
	 * @param SERVICENAME
	 * @param context
	 */
	public static boolean isMyServiceRunning(String SERVICENAME, Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares fully qualified class names, so SERVICENAME must include the package.
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (SERVICENAME.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

}
