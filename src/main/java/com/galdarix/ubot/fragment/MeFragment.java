/*
 * Builds the "me" page: a round avatar loaded from a per-user JPEG on external storage, plus menu
 * rows that open other activities. Changing the avatar runs through a chain of activity results.
 * Tapping the avatar opens a sheet that starts either the gallery picker or the camera.
 * onActivityResult passes the chosen image to startPhotoZoom, which asks a crop activity to write
 * the result to headIconPath. The crop result then reloads that file into the avatar. initDate
 * uses the views found in intiView, so intiView must run first.
 */
package com.galdarix.ubot.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.intelligent_community.models.family.FamilyActivity;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.base.BaseFragment;
import com.galdarix.ubot.openapi.api.openapi.bean.UserProfile;
import com.galdarix.ubot.ui.DevicesManageActivity;
import com.galdarix.ubot.ui.LockandAlarmActivity;
import com.galdarix.ubot.ui.SelfInfoActivity;
import com.galdarix.ubot.ui.SystemSetActivity;
import com.galdarix.ubot.utils.FileUtils;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.ActionSheetDialog;
import com.galdarix.ubot.widget.MeDefineView;

import java.io.File;

public class MeFragment extends BaseFragment
{
    private MeDefineView  self_message;
    private MeDefineView  familyManage;
    private MeDefineView  mc_manage;
    private MeDefineView system_set;
    private MeDefineView  sent_repair;
    private MeDefineView  pwd_set;
    private ImageView    me_center_head_photo;
    private TextView     me_center_head_name;
    private View         view;
    /**
     * Holds the storage directory; the avatar file and the temporary camera image both live in it.
     */
    private File         fileDir;
    private String       uid;
    private UserProfile  userProfile;
    /**
     * Derived from uid, so each user id gets its own avatar file, read at start-up and written by
     * the crop step.
     */
    private String        headIconPath;

    private String                mCurrentPhotoPath;
    /**
     * The three request codes are distinct so onActivityResult can tell camera, gallery and crop
     * results apart.
     */
    private static final int      REQUEST_CODE_CAPTURE_CAMEIA = 1458;
    public static final int       REQUEST_PICK                = 9162;
    public static final int      REQUEST_CUT                 = 9163;

    /**
     * The camera writes here and the crop step reads from here; each new capture overwrites the
     * previous one.
     */
    private String                tempHeadIconPath;
    private UsdkUtil              usdkUtil = BaseApplication.getUsdkUtil();

    @Override
    public View intiView()
    {
        // Directory "haier" sits under the external storage root; mkdir creates only this single
        // level.
        fileDir = new File(Environment.getExternalStorageDirectory(), "haier");
        if (!fileDir.exists())
        {
            fileDir.mkdir();
        }
        // An empty uid is the default. For example, uid "42" gives ".../haier/42.jpg", while an
        // empty uid gives ".../haier/.jpg".
        uid = PreferencesUtils.getString(getActivity(), "home_user_id", "");
        headIconPath = fileDir.getAbsolutePath() + "/" + uid + ".jpg";
        tempHeadIconPath = fileDir.getAbsolutePath() + "/temp.jpg";
        view = View.inflate(mActivity, R.layout.me_fragment, null);
        me_center_head_photo = (ImageView) view.findViewById(R.id.me_center_head_photo);
        me_center_head_name = (TextView) view.findViewById(R.id.me_center_head_name);
        self_message = (MeDefineView) view.findViewById(R.id.self_message);
        familyManage = (MeDefineView) view.findViewById(R.id.family_manage);
        mc_manage = (MeDefineView) view.findViewById(R.id.mc_manage);
        sent_repair = (MeDefineView) view.findViewById(R.id.sent_repair);
        system_set = (MeDefineView) view.findViewById(R.id.system_set);
        pwd_set = (MeDefineView) view.findViewById(R.id.pwd_set);

        // The avatar is replaced only when a saved file exists; otherwise the image from the
        // layout stays.
        if (new File(headIconPath).exists())
        {
            me_center_head_photo.setImageBitmap(FileUtils.toRoundBitmap(BitmapFactory.decodeFile(headIconPath)));
        }

        return view;
    }
    
    
    @Override
    public void onResume() {
    	super.onResume();

    	queryUserInfos();
    }
    
    
    @Override
    public void initDate()
    {
        // The sheet lists the gallery option first and the camera option second. Each listener
        // ignores its which argument and starts its own request.
        me_center_head_photo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

               new ActionSheetDialog(mActivity).builder().setCancelable(false).setCanceledOnTouchOutside(true).addSheetItem("从手机相册中选择", ActionSheetDialog.SheetItemColor.Define, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        getImageFromGallery();

                    }
                }).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Define, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        getImageFromCamera();

                    }
                }).show();
            }
        });

        self_message.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(mActivity, SelfInfoActivity.class);
                Bundle bundle = new Bundle();
                // userProfile is passed as a Serializable extra under the key "userProfile". No
                // line in this class assigns it.
                bundle.putSerializable("userProfile", userProfile);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Each row's icon and label are set in code here rather than in the layout.
        familyManage.setImage(R.drawable.ic_home_manage);
        familyManage.setDes("我的家庭");
        familyManage.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
            	Intent intent = new Intent(getActivity(),FamilyActivity.class);
        		startActivity(intent);

            }
        });
        mc_manage.setImage(R.drawable.manage_mc);
        mc_manage.setDes("设备管理");
        mc_manage.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent_mc_manage = new Intent(mActivity, DevicesManageActivity.class);
                startActivity(intent_mc_manage);
            }
        });
        sent_repair.setImage(R.drawable.send_repair);
        sent_repair.setDes("报装报修");
        sent_repair.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            }
        });
        // This row reuses the sys_set icon but opens LockandAlarmActivity, while system_set below
        // opens SystemSetActivity.
        pwd_set.setImage(R.drawable.sys_set);
        pwd_set.setDes("个性设置");
        pwd_set.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent_system_set = new Intent(mActivity, LockandAlarmActivity.class);
                startActivity(intent_system_set);
            }
        });
        system_set.setImage(R.drawable.sys_set);
        system_set.setDes("系统设置");
        system_set.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent_system_set = new Intent(mActivity, SystemSetActivity.class);
                startActivity(intent_system_set);
            }
        });

    }
    
    
    
    /**
     * 
     * 从相册选择照片
     */

    private void getImageFromGallery()
    {
        Intent intentPic = new Intent(Intent.ACTION_GET_CONTENT);
        intentPic.setType("image/*");
        intentPic.putExtra("return-data", true);
        startActivityForResult(intentPic, REQUEST_PICK);
    }

    protected void getImageFromCamera()
    {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// EXTRA_OUTPUT tells the camera to write the full image to the temp file. The camera
		// branch of onActivityResult therefore reads that file and does not rely on the returned
		// Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempHeadIconPath)));
		startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
    }
    
    private void queryUserInfos() {
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for all three requests, so a cancelled pick,
		// capture or crop leaves the avatar unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {// 拍摄头像
				File temp = new File(tempHeadIconPath);
				// Camera path: the temp file becomes the input of the crop step.
				startPhotoZoom(Uri.fromFile(temp));
			} else if (requestCode == REQUEST_PICK) {// 从相册选择头像
				// The picker can return no Intent; in that case no crop is started.
				if (data != null) {
					Uri uri = data.getData();
					startPhotoZoom(uri);
				}
			} else if (requestCode == REQUEST_CUT) {
				// The crop activity was told to write to headIconPath, so decoding that file shows
				// the new avatar. intiView reads the same path on the next start.
				me_center_head_photo.setImageBitmap(FileUtils.toRoundBitmap(BitmapFactory.decodeFile(headIconPath)));
			}
		}
	}

    /*
     * 裁剪图片方法实现
     */

    private void startPhotoZoom(Uri uri)
    {
        // Crop request: a 1:1 aspect ratio and a 200 by 200 output. Because return-data is false,
        // the image is written to EXTRA_OUTPUT rather than returned in the result Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        // The output goes straight to the user's avatar path, so a successful crop replaces the
        // saved avatar.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(headIconPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CUT);
    }

}
