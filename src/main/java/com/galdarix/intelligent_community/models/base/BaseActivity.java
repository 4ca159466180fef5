/*
 * Each screen registers itself in one static ActivityManager from onCreate to onDestroy. Picture
 * taking runs through one lazily made TakePhoto. showTakePhoto starts a camera or album pick, and
 * onActivityResult hands the returned result back to that same object, which then reports through
 * takeSuccess, takeFail or takeCancel. checkPhone and onRequestPermissionsResult share mCallPhone,
 * so a number can still be dialed after the runtime permission dialog.
 */
package com.galdarix.intelligent_community.models.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

import java.io.File;

/**
 * Base of the MVP screens: the base library's action bar screen plus the community activity
 * stack, toasts and photo taking (camera or album).
 */
public class BaseActivity extends community.haier.com.base.BaseActivity implements TakePhoto.TakeResultListener {

    /**
     * Static, so every activity in the process shares one manager; each activity stays in it from
     * addActivity in onCreate until removeActivity in onDestroy.
     */
    public static ActivityManager mActivityManager = new ActivityManager();
    protected Context mContext;
    private TakePhoto mTakePhoto;
    /**
     * Marks the CALL_PHONE answer in onRequestPermissionsResult; answers with any other code are
     * ignored there.
     */
    private static final int REQUEST_CALL_PHONE = 200;
    /**
     * Keeps the number across the asynchronous permission dialog; a later checkPhone call
     * overwrites it.
     */
    private String mCallPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivityManager.addActivity(this);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Offers camera or album; the album may give up to num pictures.
     */
    protected void showTakePhoto(final int num) {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Compression is switched off before every pick, whatever an earlier
                        // compressPhoto call set.
                        compressPhoto(false);
                        // which is the index of the tapped item: 0 is the first entry, the camera,
                        // and any other index opens the album.
                        if (which == 0) {
                            getTakePhoto().onPickFromCaptureWithCrop(getTempUri(), getCropOptions());
                        } else {
                            getTakePhoto().onPickMultipleWithCrop(num, getCropOptions());
                        }
                    }
                })
                .show();
    }

    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            mTakePhoto = new TakePhoto(this, this);
        }
        return mTakePhoto;
    }

    public void compressPhoto(boolean compress) {
        getTakePhoto().setCompress(compress);
    }

    public Uri getTempUri() {
        // The name comes from the current time in milliseconds, so each call gives a fresh path
        // such as cache/temp/<millis>.jpg; mkdirs creates the folder first and just returns false
        // when it already exists.
        File file = new File(getCacheDir(), "temp/" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    public CropOptions getCropOptions() {
        return new CropOptions();
    }

    /**
     * inSampleSize divides each side by that factor on decode: 4 turns a 4000x3000 picture into
     * 1000x750, a sixteenth of the pixels.
     */
    public BitmapFactory.Options getBitmapOption(int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Dials the number once the CALL_PHONE permission is held, asking for it first if needed.
     */
    public void checkPhone(String phone) {
        mCallPhone = phone;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            CallPhone(phone);
        } else {
            // Dialing then waits for onRequestPermissionsResult; if the user refuses, no call is
            // placed.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so the length is checked
        // before index 0 is read.
        if (requestCode == REQUEST_CALL_PHONE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CallPhone(mCallPhone);
        }
    }

    /**
     * These three callbacks do nothing here; a subclass overrides them to use the picked pictures
     * or to react to a failure.
     */
    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivityManager.removeActivity(this);
    }
}
