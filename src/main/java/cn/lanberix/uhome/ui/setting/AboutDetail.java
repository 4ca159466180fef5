/*
 * Shows a help page in a WebView, loading it only when some network reports itself connected and
 * showing a toast otherwise.
 */
package cn.lanberix.uhome.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.galdarix.uhome.sip.R;

public class AboutDetail extends Activity{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutdetail);
		WebView wb_about = (WebView) findViewById(R.id.wb_about);
		// Prefers cached content, even if stale, and goes to the network only when nothing is
		// cached.
		wb_about.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		if(isNetworkAvailable())
			wb_about.loadUrl("http://www.vendor.example/docs/HR-01SW101-ANDROID.htm");
		else
			Toast.makeText(this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns true at the first network info in the CONNECTED state. A missing service, a null
	 * list or no connected entry leaves it false, and exceptions from each entry check or from the
	 * lookup are swallowed.
	 */
	private boolean isNetworkAvailable() {
		boolean result = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i <= info.length; i++) {
						try {
							if (info[i].getState() == NetworkInfo.State.CONNECTED) {
								result = true;
								break;
							}
						} catch (Exception e) {
						}
					}
				}
			}
		} catch (Exception e) {

		}
		return result;
	}
}
