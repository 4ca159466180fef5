/*
 * Service that downloads an APK named by the "apkurl" extra of its start intent and saves it as
 * update.apk under a folder on external storage. The work runs in the inner DownloadTask, which
 * shows an ongoing notification through NotificationHelper while it runs. When the byte count
 * matches the declared length, it opens the package installer on the file. The service and its
 * task share downloadUrl, outputFile, total and lenghtOfFile. Every outcome ends in
 * NotificationHelper.completed, which removes the notification and stops the service.
 */
package cn.lanberix.uhome.versionUpdate;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 新版本下载服务
 * 
 */
public class DownloadService extends Service {

	/**
	 * Set in onStartCommand before the task starts, and read by the task's doInBackground.
	 */
	private String downloadUrl;

	private File outputFile;
	
	private InputStream input;

	/**
	 * Declared length from the response entity, cast to int. It is the divisor for progress and
	 * the target of the completion check.
	 */
	private int lenghtOfFile = 0;

	/**
	 * Bytes written so far. It is reset to 0 before each copy, so a repeated start does not add to
	 * an earlier count.
	 */
	private long total = 0;

	HttpURLConnection conexion;

	@Override
	public void onCreate() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A sticky service can be restarted with a null intent. In that case, and when the extra
		// is missing or empty, no download starts.
		Bundle extra = intent != null ? intent.getExtras() : null;
		if (extra != null) {
			String apkUrl = extra.getString("apkurl");
			if (apkUrl != null && !apkUrl.equals("")) {
				this.downloadUrl = apkUrl;
				new DownloadTask(this).executeTask();				
			}
		}

		// START_STICKY asks the system to recreate the service if it is killed, and such restarts
		// arrive with a null intent.
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * Runs the HTTP GET and file copy, and returns "finish", "server" or "no". onPostExecute uses
	 * that string to decide what to do.
	 */
	public class DownloadTask extends BaseAsyncTask<Integer, Integer, String> {

		private static final String ISDOWNLOADED = "isdownloaded";

		private static final String PEFERENCE_FILE = "preference";

		SharedPreferences.Editor editor;

		SharedPreferences settings;

		Context context;

		private NotificationHelper mNotificationHelper;

		private String statuscode;

		public DownloadTask(Context context) {
			this.context = context;
			mNotificationHelper = new NotificationHelper(context);
		}

		protected void onPreExecute() {
			// Must run before onPostExecute, because completed uses the notification manager that
			// createNotification sets.
			mNotificationHelper.createNotification();
		}

		@Override
		protected String doInBackground(Integer... params) {

			try {

				URL url = new URL(downloadUrl);
				Log.i("aaa", "downloadUrl:" + downloadUrl);

				HttpParams httpParameters = new BasicHttpParams();

				// HTTP/1.1 without Expect: 100-continue, with 60-second connect and read timeouts.
				HttpProtocolParams.setVersion(httpParameters,
						HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
				HttpProtocolParams.setUseExpectContinue(httpParameters, false);
				HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
				HttpConnectionParams.setSoTimeout(httpParameters, 60000);

				HttpGet getRequest = null;
				getRequest = new HttpGet(url.toURI());

				HttpClient client = new DefaultHttpClient(httpParameters);

				HttpResponse response = client.execute(getRequest);

				// 判断是否请求成功

				if (response.getStatusLine().getStatusCode() == 200) {

					HttpEntity entity = response.getEntity();

					input = entity.getContent();

					// getContentLength is negative when the server sends no length, and then the
					// completion test below cannot pass.
					lenghtOfFile = (int) entity.getContentLength();

					String sdpath = ImageFile.getSDCard();
					if (sdpath == null) {
						return "no";
					}
					File file = new File(sdpath + "/UJia/");

					outputFile = new File(file, "update.apk");

					// Any earlier update.apk is removed, so the file holds only this download.
					if (outputFile.exists()) {
						outputFile.delete();
					}

					OutputStream output = new FileOutputStream(outputFile);

					byte data[] = new byte[1024];

					int count;

					total = 0;

					while ((count = input.read(data)) != -1) {

						total += count;

						// The product is computed in long before dividing, so large files do not
						// overflow. For example, 3,000,000 of 6,000,000 bytes gives 50.
						publishProgress((int) (total * 100 / lenghtOfFile));

						/* writing data to file */
						output.write(data, 0, count);
					}

					// flushing output

					output.flush();

					// closing streams
					output.close();
					input.close();

				} else {

					return "server";
				}

			} catch (Exception e) {
				Log.d("aaa", "Exception:" + e.getMessage());
				Log.d("aaa", "Exception:" + e.getLocalizedMessage());
			}

			// Success means the bytes written equal the declared length and at least one byte
			// arrived.
			if (total == lenghtOfFile && total != 0) {
				return "finish";
			}
			return "no";
		}

		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(String result) {
			// A non-200 status ends quietly. Other failures show a toast. All three paths call
			// completed, which stops the service.
			if (result.contains("finish") && (outputFile != null)) {
				mNotificationHelper.completed();
				installapp();
			} else if (result.contains("server")) {
				mNotificationHelper.completed();

			} else {
				Toast.makeText(DownloadService.this, "下载失败", Toast.LENGTH_SHORT)
						.show();
				mNotificationHelper.completed();
			}
		}
	}

	public void installapp() {
		// ACTION_VIEW with the APK MIME type opens the system installer. FLAG_ACTIVITY_NEW_TASK is
		// needed to start an activity from a Service context.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(outputFile),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Manages a single notification under a fixed id, so each notify replaces the previous one and
	 * cancel removes it.
	 */
	public class NotificationHelper {

		/** The m context. */
		private Context mContext;

		/** The m notification manager. */
		private NotificationManager mNotificationManager;

		/** The m notification. */
		private NotificationCompat.Builder mNotification;

		/**
		 * The unique identifier for this type of notification.
		 */
		private int NOTIFICATION_ID = 1;

		/** The m content intent. */
		private PendingIntent mContentIntent;

		/** The m content title. */
		public CharSequence mContentTitle;

		/**
		 * Instantiates a new notification helper.
		 * 
		 * @param context
		 *            the context
		 */
		public NotificationHelper(Context context) {
			mContext = context;
		}

		/**
		 * Must be called before progressUpdate or completed, since it creates the manager and
		 * builder they use.
		 */
		public void createNotification() {

			String notificationName = Context.NOTIFICATION_SERVICE;

			mNotificationManager = (NotificationManager) mContext
					.getSystemService(notificationName);

			int icon = android.R.drawable.stat_sys_download;
			CharSequence tickerText = "正在下载";
			long when = System.currentTimeMillis();
			mNotification = new NotificationCompat.Builder(mContext);
			mNotification.setSmallIcon(icon);
			mNotification.setTicker(tickerText);
			mNotification.setWhen(when);
			mContentTitle = "示例应用";
			CharSequence contentText = "正在下载";
			mNotification.setContentTitle(mContentTitle);
			mNotification.setContentText(contentText);
			mNotification.setContentIntent(mContentIntent);
			// Ongoing, so the user cannot swipe it away; only completed clears it.
			mNotification.setOngoing(true);
			mNotificationManager.notify(NOTIFICATION_ID,
					mNotification.build());

		}

		public void progressUpdate(int percentageComplete) {
			// For example, 42 shows "42% complete". The title and intent set at creation are kept
			// on the reused builder.
			CharSequence contentText = percentageComplete + "% complete";
			mNotification.setContentTitle(mContentTitle);
			mNotification.setContentText(contentText);
			mNotification.setContentIntent(mContentIntent);
			mNotificationManager.notify(NOTIFICATION_ID,
					mNotification.build());
		}

		/**
		 * Besides removing the notification, this stops the whole service, so it ends every
		 * download outcome.
		 */
		public void completed() {
			mNotificationManager.cancel(NOTIFICATION_ID);
			DownloadService.this.stopSelf();
		}

	}

}
