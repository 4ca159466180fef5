/*
 * Shows an app-update screen that switches among five title panels (checking, new-version details,
 * no-space retry, downloading, error), driven first by the launching intent and then by broadcasts
 * from DownloadService. onCreate finds the views, registers the broadcast receiver and reads the
 * intent's status extra. For a new version it stores the URL, version name, version code, force
 * flag and description, and shows them. The update and retry buttons either install an APK that
 * was already downloaded or start DownloadService with a FileInfo built from the URL. The receiver
 * then fills in progress, size and error text, and closes the screen when the download completes.
 */
package com.galdarix.ubot.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.base.BaseActivity;
import com.galdarix.ubot.bean.FileInfo;
import com.galdarix.ubot.services.DownloadService;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.ToastUtil;

import java.io.File;
import java.text.DecimalFormat;

public class UpdateVersionActivity extends BaseActivity implements View.OnClickListener {

	private TextView feature_title;
	private TextView feature_subtitle;
	private LinearLayout contentLinear;
	private TextView feature_nospace;
	private Button feature_update;
	private Button feature_cancel;
	private View updateSeg;
	private View retrySeg;
	private View errSeg;
	private Button retry_cancel;
	private Button err_cancel;
	private Button retry_btn;
	private Button err_retry_btn;
	private TextView downloading_progresstv;
	private ProgressBar downloading_progressbar;
	
	private Button noupdate_ok;
	private TextView noupdate_title;
	/**
	 * Each position here matches one of the index constants below, and showTitleView uses the
	 * index to pick the single visible panel, so the order must match those constants.
	 */
	private int[] view_title_ids = new int[]{
			R.id.update_version_chacking, R.id.update_version_feature,
			R.id.update_version_retry, R.id.update_version_downloading,R.id.update_version_err
			};
	private final int chacking_index = 0;
	private final int newversion_index = 1;
	private final int retry_index = 2;
	private final int downloading_index = 3;
	private final int err_index = 4;
	private TextView err_progresstv;
	private ProgressBar err_progressbar;
	private TextView err_download_name;
	/**
	 * The value "0" means no total size is known yet; the failed branch of the receiver checks for
	 * it before showing downloaded sizes.
	 */
	private String appSizeStr="0";
	private String finishedSizeStr="0";
	/**
	 * Total APK size in bytes, set either by the appsize broadcast or from the stored
	 * apk_download_end preference.
	 */
	private int appLength;
	private int progress;
	private String apkUrl;
	private String newVersionName;
	private String newVersionCode;
	private boolean isfore;
	private int update_status;
	private FileInfo fileInfo;
	private String fillName;
	private String action_status;
	private Intent mIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_version);
		mIntent = getIntent();
		initViews();
		// The receiver is registered here and unregistered in onDestroy, so download broadcasts
		// update these views only while this activity exists.
		IntentFilter filter=new IntentFilter();
		filter.addAction("uHomeHaierAnZhu.downloadApk.updating");
		filter.addAction("uHomeHaierAnZhu.downloadApk.failed");
		filter.addAction("uHomeHaierAnZhu.downloadApk.complete");
		filter.addAction("uHomeHaierAnZhu.downloadApk.nospace");
		filter.addAction("uHomeHaierAnZhu.downloadApk.appsize");
		registerReceiver(mReceiver, filter);
		initData();
	}

	private void initViews() {
		feature_title = (TextView) findViewById(R.id.feature_title);
		feature_subtitle = (TextView) findViewById(R.id.feature_subtitle);
		contentLinear = (LinearLayout) findViewById(R.id.feature_content_linear);
		feature_nospace = (TextView) findViewById(R.id.feature_nospace);
		
		feature_update = (Button) findViewById(R.id.feature_update);
		feature_update.setOnClickListener(this);
		feature_cancel = (Button) findViewById(R.id.feature_cancel);
		retry_cancel = (Button) findViewById(R.id.retry_cancel);
		err_cancel = (Button) findViewById(R.id.err_cancel);
		feature_cancel.setOnClickListener(this);
		retry_cancel.setOnClickListener(this);
		err_cancel.setOnClickListener(this);
		
		updateSeg = findViewById(R.id.update_version_segment);
		retrySeg = findViewById(R.id.retry_segment);
		errSeg = findViewById(R.id.err_segment);
		retry_btn = (Button) findViewById(R.id.retry_btn);
		retry_btn.setOnClickListener(this);
		err_retry_btn = (Button) findViewById(R.id.err_retry_btn);
		err_retry_btn.setOnClickListener(this);
		
		downloading_progresstv = (TextView) findViewById(R.id.downloading_progresstv);
		err_progresstv = (TextView) findViewById(R.id.err_progresstv);
		err_download_name = (TextView)findViewById(R.id.err_download_name);
		downloading_progressbar = (ProgressBar) findViewById(R.id.downloading_progressbar);
		err_progressbar = (ProgressBar) findViewById(R.id.err_progressbar);
		
		noupdate_title = (TextView) findViewById(R.id.noupdate_title);
		noupdate_ok = (Button) findViewById(R.id.noupdate_ok);
		noupdate_ok.setOnClickListener(this);
	}

	private void initData() {
		// Only the checking and new-version statuses are handled; for any other value no panel is
		// switched and the layout's own visibility stays.
		action_status = mIntent.getStringExtra("aciton_status");
		if(action_status.equals("uHomeHaierAnZhu.downloadApk.checking")) {
			showTitleView(chacking_index);
		} else if(action_status.equals("uHomeHaierAnZhu.downloadApk.newversion")) {
			apkUrl = mIntent.getStringExtra("url");
			newVersionName = mIntent.getStringExtra("new_version_name");
			newVersionCode = mIntent.getStringExtra("new_version_code");
			isfore = mIntent.getBooleanExtra("force", false);
			initData(mIntent.getStringExtra("appDesc"));
			showTitleView(newversion_index);
		}
	}


	@SuppressLint("StringFormatInvalid")
	private void initData(String appDesc) {
		// A forced update hides every cancel button and its segment so that no panel offers a way
		// to dismiss the update, and it uses the major-update title.
		if(isfore) {
			feature_cancel.setVisibility(View.GONE);
			retry_cancel.setVisibility(View.GONE);
			err_cancel.setVisibility(View.GONE);
			updateSeg.setVisibility(View.GONE);
			retrySeg.setVisibility(View.GONE);
			errSeg.setVisibility(View.GONE);
			feature_title.setText(R.string.string_version_major_update);
		} else {
			feature_title.setText(R.string.string_find_new_version);
		}
		feature_subtitle.setText(String.format(getString(R.string.string_upgarade_to), newVersionName));
		
		// Clears rows left from an earlier call so that the description is not shown twice.
		contentLinear.removeAllViews();
		if(appDesc != null) {
			// The description holds entries separated by '$', escaped because split takes a regex;
			// "Fix crash$Faster sync" becomes two inflated rows.
			String[] appDescStrs = appDesc.split("\\$");
			int strLength = appDescStrs.length;
			if(appDescStrs != null && strLength > 0) {
				for (int i = 0; i < strLength; i++) {
					View item = View.inflate(this, R.layout.item_update_version_content, null);
					TextView content = (TextView) item.findViewById(R.id.update_version_content);
					content.setText(appDescStrs[i]);
					contentLinear.addView(item);
				}
			}
		}
	}

	
	//0:检查版本信息，1:有新版本， 2：准备更新，3：正在下载, 4:下载出错
	private void showTitleView(int index) {
		// Exactly one panel ends up VISIBLE and the rest GONE, and update_status records the
		// chosen index.
		for(int i = 0;i < view_title_ids.length; i ++) {
			update_status = index;
			if(i == index) {
				findViewById(view_title_ids[i]).setVisibility(View.VISIBLE);
			} else {
				findViewById(view_title_ids[i]).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * goBack takes no action in any state, so the back key does not close this screen; only the
	 * cancel buttons, the OK button and the finish calls do.
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.feature_update || id == R.id.retry_btn || id == R.id.err_retry_btn) {
			// Without a URL there is nothing to download, as when the screen was opened only for
			// checking, so the screen closes.
			if(apkUrl == null) {
				finish();
				return;
			}
			// From API 23, storage permission must already be granted; otherwise a toast is shown
			// and nothing starts, with no permission request made here.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ToastUtil.showShort(this, R.string.string_open_storage_permis);
					return;
				}
			}
			// The buttons are disabled only while this branch runs and are enabled again at its
			// end, because startService and startActivity return at once.
			feature_update.setEnabled(false);
			retry_btn.setEnabled(false);
			err_retry_btn.setEnabled(false);
			// The file name is the URL text after the last '/': ".../ubot_2.1.apk" gives
			// "ubot_2.1.apk". The same name is used for the existence check, the version check,
			// deletion and install.
			fillName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
			fileInfo = new FileInfo(0, apkUrl, fillName, 0, 0);
			// If a download is already running, only the downloading panel is shown and no second
			// service start is sent.
			if(DownloadService.APK_DOWNLOADING) {
				showTitleView(downloading_index);
			} else {
				if(DownloadService.apkFileIsExists(fillName)) {
					// A stored file that matches the new version code is installed at once, with
					// no download.
					if(DownloadService.apkIsTrue(fillName, newVersionCode)) {
						installApk(fillName);
					} else {
						// The stored start and end offsets decide whether the old file is kept.
						// With start 5000 and end 5000 it is deleted before downloading again;
						// with start 0 it is left in place.
						long apkStart = PreferencesUtils.getLong(this, "apk_download_start", 0l);
						long apkEnd = PreferencesUtils.getLong(this, "apk_download_end", 0l);
						if(apkStart != 0 && apkStart >= apkEnd) {
							DownloadService.apkFileDelete(fillName);
						}
						showTitleView(downloading_index);
						startDownloadService(fileInfo);
					}
				} else {
					showTitleView(downloading_index);
					startDownloadService(fileInfo);
				}
			}
			feature_update.setEnabled(true);
			retry_btn.setEnabled(true);
			err_retry_btn.setEnabled(true);
		} else if (id == R.id.feature_cancel || id == R.id.retry_cancel || id == R.id.err_cancel) {
			// This calls the superclass back handling directly, because the overridden
			// onBackPressed does nothing.
			super.onBackPressed();
		} else if (id == R.id.noupdate_ok) {
			finish();
		}
	}
	
	
	private void startDownloadService(FileInfo mFileInfo) {
		Intent intent = new Intent(this, DownloadService.class);
		// DownloadService reads this action, the FileInfo and the force flag from the intent.
		intent.setAction("ACTION_START");
		intent.putExtra("fileInfo", mFileInfo);
		intent.putExtra("force", isfore);
		startService(intent);
	}
	
	private void installApk(String fileName) {
		// DOWNLOAD_PATH is joined to the name directly, so it has to end with a path separator.
		String fileAllName = DownloadService.DOWNLOAD_PATH + fileName;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(fileAllName)), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		// After the installer is launched, a forced update shuts the whole app through
		// BaseApplication.exit; otherwise only this screen closes.
		if(isfore) {
			((BaseApplication)getApplication()).exit();
		} else {
			super.onBackPressed();
		}
	}
	
	
	private void goBack() {
		switch (update_status) {
		case chacking_index:
			break;
		case newversion_index:
			break;
		case retry_index:
			break;
		case downloading_index:
			break;
		case err_index:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the field to null ensures unregisterReceiver runs only once even if onDestroy is
		// called again.
		if(mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver(){
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null && intent.getAction()!=null) {
				if("uHomeHaierAnZhu.downloadApk.updating".equals(intent.getAction())) {
					long finised = intent.getLongExtra("finished", 0l);
					long end = PreferencesUtils.getLong(UpdateVersionActivity.this, "apk_download_end", 0l);
					// The total comes from the stored apk_download_end preference and overwrites
					// any size given earlier by the appsize broadcast.
					appLength = (int)(end);
					// Bytes are shown as megabytes with two decimals: 5242880 bytes gives "5.00".
					appSizeStr = new DecimalFormat("0.00").format(appLength / (1024f*1024f));
					finishedSizeStr = new DecimalFormat("0.00").format(finised / (1024f*1024f));
					if(finishedSizeStr.equals("0.00")){
						finishedSizeStr = "0";
					}
					// The percentage comes from integer math on bytes: 2621440 finished of 5242880
					// gives 50.
					progress = (int) ( finised * 100 / appLength);
					downloading_progresstv.setText(String.format(getString(R.string.string_downloaded_file_size), appSizeStr, finishedSizeStr));
					downloading_progressbar.setProgress(progress);
					showTitleView(downloading_index);
					if(finised == 100){
						finish();
					}
				} else if("uHomeHaierAnZhu.downloadApk.failed".equals(intent.getAction())) {
					String errInfo = null;
					if(intent.hasExtra("err_info")) {
						errInfo = intent.getStringExtra("err_info");
					}
					// An err_info other than io_exception leaves the error label as it was.
					if(errInfo == null){
						err_download_name.setText(R.string.string_download_fail);
					} else if(errInfo.equals("io_exception")){
						err_download_name.setText(R.string.string_io_fali);
					}
					// When a total size is known, the last progress values from the updating
					// broadcasts show how far the download got before it failed.
					if(appSizeStr != null && !appSizeStr.equals("0")) {
						err_progresstv.setText(String.format(getString(R.string.string_downloaded_file_size), appSizeStr, finishedSizeStr));
						err_progressbar.setProgress(progress);
					} else {
						err_progressbar.setProgress(0);
					}
					showTitleView(err_index);
				} else if("uHomeHaierAnZhu.downloadApk.complete".equals(intent.getAction())) {
					finish();
				} else if("uHomeHaierAnZhu.downloadApk.nospace".equals(intent.getAction())) {
					// A no-space report switches to the retry panel, whose retry button goes
					// through the same onClick path as update.
					showTitleView(retry_index);
				} else if("uHomeHaierAnZhu.downloadApk.appsize".equals(intent.getAction())) {
					// The size is written into the no-space text with "0" shown as the downloaded
					// amount.
					appLength = intent.getIntExtra("app_size", 0);
					appSizeStr = new DecimalFormat("0.00").format(appLength / (1024f*1024f));
					feature_nospace.setText(String.format(getString(R.string.string_downloaded_file_size), appSizeStr, "0"));
				}
			}			
		}
	};

}
