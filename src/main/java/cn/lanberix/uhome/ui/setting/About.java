/*
 * Shows the app icon, its version name and a build time read from the installed APK. onCreate
 * computes buildTime through getBuildTime before init runs. init then fills the version and build
 * time labels, falling back to fixed text when no build time is available.
 */
package cn.lanberix.uhome.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanberix.uhome.ui.AsyncImageLoader;
import cn.lanberix.uhome.util.MyUtil;

import com.galdarix.uhome.sip.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class About extends Activity {
	private ImageView iv_icon;
	private TextView tv_version, compileTime;
	private String buildTime;
	private AsyncImageLoader imageLoader;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		imageLoader = new AsyncImageLoader(this);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		imageLoader.setAsyBitmap(R.drawable.uhome_icon, iv_icon);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("关于");
		SharedPreferences userInfo_ip = getSharedPreferences("user_info_ip", Context.MODE_PRIVATE);
		String user_remote_ip = userInfo_ip.getString("user_remote_ip", "");
		String user_local_ip = userInfo_ip.getString("user_local_ip", "");
		int user_login_way = userInfo_ip.getInt("user_login_way", 0);
		String packgename = "com.galdarix.uhome.sip";
		// Must run before init, which reads buildTime.
		buildTime = About.getBuildTime(packgename, this);
		init();
	}

	private void init() {

		tv_version = (TextView) findViewById(R.id.tv_version);
		String versionString = getVersionName();
		// The version label is changed only when a version string came back; otherwise it keeps
		// its layout text.
		if (!MyUtil.isNull(versionString)) {
			tv_version.setText(versionString);
		}
		compileTime = (TextView) findViewById(R.id.compileTime);
		// Any exception while logging or setting the label leads to the same fallback text as a
		// null build time.
		try {
			Log.i("time", buildTime);
			String ctime = buildTime;
			if (ctime != null) {
				compileTime.setText(ctime);
			} else {
				compileTime.setText("暂无信息");
			}
		} catch (Exception e) {
			Log.d("appvendor", "exception while reading compileInfo", e);
			compileTime.setText("暂无信息");
		}

	}

	/**
	 * Returns the package's versionName, or an empty string when the package lookup fails; a null
	 * versionName becomes the text "null" through the string concatenation.
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = this.getPackageManager();

		String version = "";
		try {
			PackageInfo packInfo;
			packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			version = "" + packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.i("Current Version", version);
		return version;
	}
	private String getSysTime() {
		Date now = new Date();
		// 创建时间格式化对象，设置时间格式，Locale.CHINA可以设置中文环境，上下午等能正常显示。
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy.MM.dd HH:mm:ss", Locale.CHINA);
		// 利用日期对象进行格式化输出字符串
		String time = dateFormat.format(now);
		Log.i("Current Time", time);
		return time;
	}
	// 获取编译的时间
	public static String getBuildTime(String pacakgename, Context context) {
		// Opens the named package's APK as a zip and formats the timestamp of its classes.dex
		// entry with the default DateFormat instance. Any failure, including a missing package or
		// entry, is swallowed and null is returned.
		String buildtime = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					pacakgename, 0);
			ZipFile zf = new ZipFile(ai.sourceDir);
			ZipEntry ze = zf.getEntry("classes.dex");
			long time = ze.getTime();
			buildtime = SimpleDateFormat.getInstance().format(new Date(time));
		} catch (Exception e) {
		}
		return buildtime;
	}
}
