// Stand-in for the UMeng share SDK (com.umeng.socialize, not served by a registry): the host's
// activity results; the stand-in's shares report at once (see ShareAction), so nothing waits here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI sApi = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return sApi;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
