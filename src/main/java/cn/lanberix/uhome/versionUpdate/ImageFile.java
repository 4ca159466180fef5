/*
 * Static helpers for the update check: finding external storage, preparing a download path,
 * copying a URL's body into a file, parsing version XML into VersionInfo objects, and showing the
 * upgrade dialog. DownloadFileAsync calls them in the order getSDCard, getDownFileName,
 * CheckSameFile, downFile, parseVersionInfo, showDownloadDialod. A confirmed dialog hands the APK
 * URL to DownloadService.
 */
package cn.lanberix.uhome.versionUpdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ImageFile {

	/**
	 * Makes sure the folder exists, then appends the file name. For example, "/a/ClothXml" becomes
	 * "/a/ClothXml/temp.xml".
	 */
	public static String getDownFileName(String downDir) {		
		return getDownFilePath(downDir) + "/temp.xml";
	}

	public static String getDownAPKName(String downDir) {
		return getDownFilePath(downDir) + "/ujia61.apk";
	}

	/**
	 * The result of mkdirs is not checked, and the input path is always returned unchanged.
	 */
	public static String getDownFilePath(String downDir) {
		File dir = new File(downDir);
		if (!dir.exists())
			dir.mkdirs();
		return downDir;
	}

	/**
	 * Deletes then recreates the file, leaving it empty whether or not it existed. An IOException
	 * is only logged.
	 */
	public static void CheckSameFile(String filepath) {
		File downfile = new File(filepath);
		try {
			if (downfile.exists()) {
				downfile.delete();
				downfile.createNewFile();
			} else
				downfile.createNewFile();
		} catch (IOException e) {
			Log.e("file creat", e.getMessage());
		}
	}

	// 下载文件到指定路径
	public static boolean downFile(String filepath, String url) {
		// Copies the response body in 1 KB chunks with 40-second timeouts, without checking the
		// status code. An error status surfaces as an IOException from getInputStream and gives
		// false. The finally block disconnects on every path.
		HttpURLConnection http = null;
		try {
			File downfile = new File(filepath);
			URL myURL = new URL(url);
			http = (HttpURLConnection) myURL.openConnection();
			http.setConnectTimeout(40000);
			http.setReadTimeout(40000);
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setUseCaches(false);
			http.connect();
			InputStream is = http.getInputStream();
			FileOutputStream fileOutputStream = null;
			if (is != null) {
				fileOutputStream = new FileOutputStream(downfile);
				byte[] buf = new byte[1024];
				int ch = -1;
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
				}
			}
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}

		} catch (FileNotFoundException e) {
			if (http != null)
				http.disconnect();
			return false;
		} catch (IOException e) {
			if (http != null)
				http.disconnect();
			return false;
		} finally {
			if (http != null)
				http.disconnect();
		}
		return true;
	}

	public static String getSDCard() {
		// "mounted" is the value of Environment.MEDIA_MOUNTED. Without it the caller gets null.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				"mounted");
		if (sdCardExist) {
			File sdDir = null;
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			return sdDir.getPath();
		}
		return null;
	}

	/**
	 * A package start tag creates a new VersionInfo. The child tags app_name, version_code,
	 * force_update and url fill it, and the package end tag adds it to the list, in document
	 * order. Any exception ends parsing and returns the entries collected so far, which may be
	 * none.
	 */
	public static ArrayList<VersionInfo> parseVersionInfo(Context context,
			File downloadFile) {
		ArrayList<VersionInfo> versionInfos = new ArrayList<VersionInfo>();

		// 设置xml解析器
		InputStream is;
		VersionInfo versionInfo = null;
		try {
			is = new FileInputStream(downloadFile);
			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = xmlPullParserFactory.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();

			while (XmlPullParser.END_DOCUMENT != eventType) {
				// getName is null for non-tag events, but it is only used in the two tag cases.
				String nodeName = parser.getName();
				switch (eventType) {
				// 文档开始
				case XmlPullParser.START_DOCUMENT:
					break;
				// 元素开始
				case XmlPullParser.START_TAG:
					if (nodeName.equals("package")) {
						versionInfo = new VersionInfo();
					}
					// 取值
					if (nodeName.equals("app_name")) {
						// Child tags must sit inside a package element. Otherwise versionInfo is
						// null, and the resulting exception ends parsing.
						versionInfo.setAppname(parser.nextText());
					}
					// 版本低号，用于比较是否更新
					if (nodeName.equals("version_code")) {
						versionInfo.setVersioncode(parser.nextText());
					}
					// 是否强制升级
					if (nodeName.equals("force_update")) {
						versionInfo.setForceupdate(parser.nextText());
					}
					// 下载连接
					if (nodeName.equals("url")) {
						versionInfo.setUrl(parser.nextText());

					}
					break;
				// 元素结束
				case XmlPullParser.END_TAG:
					Log.i("down", "11111111" + nodeName);
					if (nodeName.equals("package") && versionInfo != null) {
						versionInfos.add(versionInfo);
						Log.i("down", "222222222");
					}
					break;
				default:
					break;
				}
				// After nextText the parser is on the child's end tag, so next moves past it.
				eventType = parser.next();
			}

		} catch (Exception e) {
			Log.i("down", "e.printStackTrace();" + e.getMessage());
		}

		return versionInfos;
	}

	/**
	 * 显示下载对话框
	 */

	public static void showDownloadDialod(Context context, boolean force,
			int versionCode, final String apkPathString) {
		// An update is offered only when the server's version code is higher than the installed
		// one. For example, installed 5 and server 6 shows the dialog, while 6 and 6 shows
		// nothing.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// 当前程序的版本号
			String version = String.valueOf(info.versionName);
			int verCode = info.versionCode;
			Log.i("down", "dialog");
			// The non-forced dialog offers a Cancel button that only dismisses it.
			if (verCode < versionCode && !force) {
				Log.i("down", "dialog2");
				// 创建对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("发现新版本是否需要升级？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(context,
										DownloadService.class);
								// DownloadService reads this "apkurl" extra and starts no download
								// if it is empty.
								intent.putExtra("apkurl", apkPathString);
								context.startService(intent);
							}

						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}

						});
				builder.show();
			}
			// The forced dialog has no Cancel button; Confirm starts the same download.
			if (verCode < versionCode && force) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("发现新版本是否需要升级？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(context,
										DownloadService.class);
								intent.putExtra("apkurl", apkPathString);
								context.startService(intent);
							}

						});
				try {
					builder.show();
				} catch (Exception e) {
				}

			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}
}
