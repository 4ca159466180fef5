/*
 * Fetches a version-description XML from the URL given to the constructor and saves it to a temp
 * file on external storage. It parses that file into VersionInfo entries on the background thread,
 * then on the UI thread passes the first entry's force flag, version code and APK URL to
 * ImageFile.showDownloadDialod. The arguments given to execute are ignored.
 */
package cn.lanberix.uhome.versionUpdate;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class DownloadFileAsync extends
		AsyncTask<String, String, ArrayList<VersionInfo>> {
	File downfile;
	private Context context;
	private ArrayList<VersionInfo> ListInfo = new ArrayList<VersionInfo>();
	private String url;

	public DownloadFileAsync(Context cl, String update_version_url) {
		context = cl;
		url = update_version_url;
	}	

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected ArrayList<VersionInfo> doInBackground(String... params) {
		// With no mounted external storage the task returns null, and onPostExecute only logs.
		String sdpath = ImageFile.getSDCard();
		if (sdpath == null)
			return null;
		String filepath = ImageFile
				.getDownFileName(sdpath + "/UJia/ClothXml");
		// Leaves an empty temp.xml, so content from an earlier check is never parsed.
		ImageFile.CheckSameFile(filepath);
		boolean f = ImageFile.downFile(filepath, url);
		if (f)
			downfile = new File(filepath);
		else
			downfile = null;
		// If the download failed, downfile is null. parseVersionInfo catches the exception from
		// opening it and returns an empty list.
		ListInfo = ImageFile.parseVersionInfo(context, downfile);
		return ListInfo;
	}

	@Override
	protected void onPostExecute(ArrayList<VersionInfo> result) {
		super.onPostExecute(result);
		Log.i("down", "result version");
		// Only the first entry is used when the XML holds several package elements.
		if (result != null && result.size() > 0) {
			// Boolean.valueOf gives true only for "true" in any letter case; anything else, null
			// included, gives false.
			boolean force = Boolean.valueOf(result.get(0).getForceupdate());
			String apkPathString = result.get(0).getUrl();
			int versionCode = Integer.valueOf(result.get(0).getVersioncode());
			Log.i("down", "versionCode:" + versionCode);
			Log.i("down", "apkPathString:" + apkPathString);
			Log.i("down", "force:" + force);
			// 显示下载对话框
			ImageFile.showDownloadDialod(context, force, versionCode,
					apkPathString);
		} else {
			Log.i("down", "result is null");

		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}

}
