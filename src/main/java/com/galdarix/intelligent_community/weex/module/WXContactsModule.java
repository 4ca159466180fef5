/*
 * Lets a Weex page pick a phone contact. The JS callback is parked in the static
 * BaseActivity.iCallback, and READ_CONTACTS is checked or requested. Once it is granted, the
 * system contact picker starts with the BaseActivity.PICK_CONTACT request code. Whatever later
 * calls iCallback delivers the joined result to JavaScript.
 */
package com.galdarix.intelligent_community.weex.module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;

import com.galdarix.intelligent_community.base.BaseActivity;
import com.galdarix.intelligent_community.utils.ICallback;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class WXContactsModule extends WXModule {

    @WXModuleAnno
    public void loadContactsMode(final JSCallback callback) {
        // The static field holds a single callback for the whole app, so a later call replaces an
        // earlier one that has not fired yet.
        BaseActivity.iCallback = new ICallback() {
            @Override
            public Object callback(Object... value) {

                StringBuilder sb = new StringBuilder();
                // Values are joined with *#*# between them, so ("A", "B") becomes "A*#*#B". Null
                // or no values send an empty string.
                if (null != value && value.length > 0) {
                    for (int i = 0; i < value.length; i++) {
                        sb.append(String.valueOf(value[i]));
                        if (i < value.length - 1) {
                            sb.append("*#*#");
                        }
                    }
                }
                callback.invoke(sb.toString());
                return  null;
            }
        };

        // Without the permission, the picker is left for onRequestPermissionsResult to start.
        if(requestReadExternalPermission())
        {
            readContacts();
        }
    }

    private void readContacts() {
        // The request code identifies this pick in the activity result.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        ((BaseActivity) mWXSDKInstance.getContext()).startActivityForResult(i, BaseActivity.PICK_CONTACT);
    }

    @SuppressLint("NewApi")
    private boolean requestReadExternalPermission() {
        // Returns true only if READ_CONTACTS is already granted; otherwise both branches request
        // it with code 0 and return false. These Activity methods exist from API 23, and
        // @SuppressLint silences lint's API-level check.
        if (((BaseActivity) mWXSDKInstance.getContext()).checkSelfPermission(
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            if (((BaseActivity) mWXSDKInstance.getContext()).shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_CONTACTS)) {
                ((BaseActivity) mWXSDKInstance.getContext()).requestPermissions(new String[]{
                                Manifest.permission.READ_CONTACTS},
                        0);
                return false;
            } else {
                ((BaseActivity) mWXSDKInstance.getContext()).requestPermissions(new String[]{
                                Manifest.permission.READ_CONTACTS},
                        0);
                return false;
            }
        } else {
            return true;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Code 0 matches the request above. Only a grant opens the picker; a denial does
            // nothing.
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0]== PackageManager.PERMISSION_GRANTED) {

                    readContacts();
                }
            }
            break;
        }
    }
}
