/*
 * Every screen that derives from it joins a shared AMUtil stack on create and leaves it on
 * destroy. onCreate sets the content from bindLayout through initContentView and only then binds
 * the ButterKnife views. Photos from TakePhoto arrive in takeSuccess, are decoded at half size and
 * passed as Base64 to the photo callback. Contact picks are read in onActivityResult and handed to
 * the static ICallback. The loading dialog and TakePhoto are created on first use and reused
 * within each activity.
 */
package com.galdarix.intelligent_community.base;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.galdarix.intelligent_community.utils.AMUtil;
import com.galdarix.intelligent_community.utils.BitmapUtils;
import com.galdarix.intelligent_community.utils.ICallback;
import com.galdarix.intelligent_community.weex.module.PhotoModule;
import com.galdarix.intelligent_community.widget.LoadingDialog;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

import java.io.File;

import butterknife.ButterKnife;

/**
 * Base of the community's native and Weex screens: layout from bindLayout with ButterKnife, the
 * activity stack, the loading dialog, photo taking and the contact pick (request 100).
 */
public abstract class BaseActivity extends AppCompatActivity implements TakePhoto.TakeResultListener {

    public static final int PICK_CONTACT = 100;
    /**
     * Static, so one activity stack is shared by every subclass instance; entries are added in
     * onCreate and removed in onDestroy.
     */
    public static AMUtil mActivityManager = new AMUtil();
    /**
     * Receives name and number of the contact picked with request code 100.
     */
    public static ICallback iCallback;
    /**
     * Set by the photo module; takeSuccess passes the Base64 photo to it only when it is not null.
     */
    public PhotoModule.ICallBack callBack;

    protected Context mContext;
    private LoadingDialog mLoadingDialog;
    private TakePhoto mTakePhoto;

    public abstract int bindLayout();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivityManager.addActivity(this);
        // Views must exist before ButterKnife.bind, so the layout is set first; a subclass that
        // overrides initContentView must still call setContentView.
        initContentView();
        ButterKnife.bind(this);
    }

    /**
     * Puts bindLayout() on screen; subclasses with a title bar wrap it.
     */
    protected void initContentView() {
        setContentView(bindLayout());
    }

    public static AMUtil getActivityManager() {
        return mActivityManager;
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        showLoadingDialog("", true);
    }

    public void showLoadingDialog(String text) {
        showLoadingDialog(text, true);
    }

    public void showLoadingDialog(String text, boolean cancelable) {
        // One dialog per activity is created on first use and then reused, so only its text and
        // cancelable flag change between calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show(text);
    }

    public void dissmissLoadingDialog() {
        // Does nothing when no dialog has been created or when it is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public TakePhoto getTakePhoto() {
        // Created on first use with this activity as both host and result listener, so results
        // come back to takeSuccess, takeFail and takeCancel.
        if (mTakePhoto == null) {
            mTakePhoto = new TakePhoto(this, this);
        }
        return mTakePhoto;
    }

    public void compressPhoto(boolean compress) {
        getTakePhoto().setCompress(compress);
    }

    public Uri getTempUri() {
        // The file name is the current time in milliseconds; mkdirs creates the temp folder under
        // the cache directory when it is missing.
        File file = new File(getCacheDir(), "temp/" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    public CropOptions getCropOptions() {
        return new CropOptions();
    }

    public BitmapFactory.Options getBitmapOption(int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize of 2 halves the width and height: a 4000x3000 photo decodes as
        // 2000x1500, a quarter of the pixels.
        options.inSampleSize = inSampleSize;
        return options;
    }

    @Override
    public void takeSuccess(TResult result) {
        if (callBack != null) {
            // The original file is decoded at half size and Base64-encoded before it reaches the
            // callback.
            callBack.exec(BitmapUtils.toBase64String(BitmapFactory.decodeFile(result.getImage().getOriginalPath(), getBitmapOption(2))));
        }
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
        // Every result is forwarded to TakePhoto first, so TakePhoto can handle its own camera and
        // album request codes.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        // iCallback is static, so the result goes to whichever callback was set last, from any
        // activity; a cancelled pick, missing data or an unreadable contact calls nothing.
        if (requestCode == PICK_CONTACT && resultCode == RESULT_OK && data != null && iCallback != null) {
            String[] contact = readContact(data.getData());
            if (contact != null) {
                iCallback.callback(contact[0], contact[1]);
            }
        }
    }

    private String[] readContact(Uri contactUri) {
        // A null projection reads all columns of the picked contact's row.
        Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The contact's _ID is needed to find its phone numbers, which live in a separate
            // table.
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // Stays empty when the contact has no phone number, so the callback still receives the
            // name.
            String number = "";
            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
            if (phones != null) {
                if (phones.moveToFirst()) {
                    // When the contact has several numbers, only the first one found is used.
                    number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phones.close();
            }
            return new String[]{name, number};
        } finally {
            // finally closes the contact cursor on every path, including the early null return.
            cursor.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so the stack holds only activities that have not
        // been destroyed.
        mActivityManager.removeActivity(this);
    }
}
