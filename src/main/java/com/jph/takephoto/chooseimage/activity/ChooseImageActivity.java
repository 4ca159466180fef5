/*
 * Runs the image and video picker screen. onCreate reads the intent extras, binds the views, then
 * scans media folders on a background thread through ImageChooseUtil, picking photos, videos or
 * both by show mode. The folder list reaches the main-thread handler, which reorders it and fills
 * the grid with the first folder. Tapping the folder button opens ImageFolderActivity for a
 * result, and the returned JSON image list replaces the grid contents in place. Confirm returns
 * the adapter's selected paths as an ImageBean list under "images".
 */
package com.jph.takephoto.chooseimage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jph.takephoto.R;
import com.jph.takephoto.chooseimage.adapter.ChooseImageAdapter;
import com.jph.takephoto.chooseimage.bean.ImageBean;
import com.jph.takephoto.chooseimage.bean.ImageFolderBean;
import com.jph.takephoto.uitl.ImageChooseUtil;
import com.jph.takephoto.uitl.ListUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseImageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * intent 传递的键名
     */
    public static String INTENT_NAME_SHOW_MODE = "showMode";
    public static String INTENT_NAME_MAX_IMAGE_COUNT = "maxImageCount";
    public static String INTENT_NAME_SELECTED_PATHS = "selectedPaths";
    public static String INTENT_NAME_RESULT_IMAGEPATH = "imagePath";

    /**
     * 需要选择的图片的类型
     */
    public static final int SHOW_PHOTOSANDVIDEOS = 0;     // 图片视频
    public static final int SHOW_PHOTO = 1;               // 图片
    public static final int SHOW_VIDEO = 2;               // 视频

    private static final String ALL_PHOTO = "所有图片";
    private static final String ALL_PHOTO_AND_VIDEO = "所有图片和视频";
    private static final String ALL_VIDEO = "所有视频";

    // 当前选择的图片路径，以";"分割
    private String mSelectedPaths;
    /**
     * Defaults to 0 when the extra is absent and is handed unchanged to the adapter.
     */
    private int mMaxImageCount;

    private GridView mImageGridView;
    private TextView mImageTitle;
    private TextView mTv_allImg;
    private TextView mTv_preView;
    private TextView mTv_cancel;
    private TextView mTv_confirm;
    private LinearLayout mRoot_title_linear;
    private ProgressBar mLoadPicProgressBar;
    private List<ImageBean> mPhotoLists = new ArrayList<>();
    private ChooseImageAdapter myAdapter;

    /**
     * Stays null until a scan returns at least one folder, since only getPhotosSuccess assigns it.
     */
    private List<ImageFolderBean> mImageFolders;
    private int mShow_mode = SHOW_PHOTO;
    /**
     * Set in onDestroy and read only by the handler, so a scan still running at destroy time
     * finishes, but its result no longer touches the views.
     */
    private boolean mStopThread = false;
    private int REQUEST_CODE_IMAGEFOLDER = 0;

    public static final int HANDLE_WHAT_GETPIC_SUCCESS = 0;
    /**
     * Created in a field initializer during construction on the main thread, so messages posted
     * from the scan thread are handled there and can update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case HANDLE_WHAT_GETPIC_SUCCESS:
                    // The progress bar is hidden even when the activity has been destroyed
                    // meanwhile.
                    mLoadPicProgressBar.setVisibility(View.GONE);
                    if (!mStopThread) {
                        List<ImageFolderBean> foldersListNew = new ArrayList<>();
                        foldersListNew.clear();
                        // msg.obj is the ArrayList built in getPhotos.
                        List<ImageFolderBean> foldersList = (List<ImageFolderBean>) msg.obj;
                        // 路径包含"所有照片"的文件夹排在最前面
                        for (int i = 0; i < foldersList.size(); i++) {
                            // This is the second ordering pass: each folder whose path contains
                            // this text is inserted at index 0, so later matches end up ahead of
                            // earlier ones, e.g. [A, X1, B, X2] becomes [X2, X1, A, B].
                            if (foldersList.get(i).getDirPath().contains("所有照片")) {
                                foldersListNew.add(0, foldersList.get(i));
                            } else {
                                foldersListNew.add(foldersList.get(i));
                            }
                        }
                        // An empty list still goes to getPhotosSuccess, which then leaves the grid
                        // without an adapter.
                        if (foldersListNew != null) {
                            getPhotosSuccess(foldersListNew);
                        } else {
                            mImageTitle.setText("暂无内容");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        setContentView(R.layout.activity_choose_image);

        // Intent data must be read before getPhotos, because the thread reads mShow_mode, and
        // views must be found before listeners are set and before the button state below is
        // applied.
        initIntentData();
        findViewById();
        initListener();
        getPhotos();

        // mSelectedPaths is split on ";", e.g. "a.jpg;b.jpg" gives 2 and enables preview and
        // confirm, while a null result counts as 0 and disables them.
        List<String> selectedPath = ListUtil.StringToList(mSelectedPaths, ";");
        setSelectedImageSize(selectedPath == null ? 0 : selectedPath.size());
    }

    private void initIntentData() {

        Intent intent = getIntent();
        mSelectedPaths = intent.getStringExtra(INTENT_NAME_SELECTED_PATHS);
        // The default is SHOW_PHOTO when the caller gives no mode.
        mShow_mode = intent.getIntExtra(INTENT_NAME_SHOW_MODE, SHOW_PHOTO);
        mMaxImageCount = intent.getIntExtra(INTENT_NAME_MAX_IMAGE_COUNT, 0);
    }

    private void findViewById() {

        mImageGridView = findViewById(R.id.choose_image_gridview);
        mImageGridView.setFocusable(true);

        mImageTitle = findViewById(R.id.choose_image_title_text);
        mTv_allImg = findViewById(R.id.tv_chooseImg_all);
        mTv_cancel = findViewById(R.id.tv_chooseImg_cancel);
        mTv_preView = findViewById(R.id.tv_chooseImg_preView);
        mTv_confirm = findViewById(R.id.tv_chooseImg_confirm);

        mRoot_title_linear = findViewById(R.id.choose_image_title_linear);
        mLoadPicProgressBar = findViewById(R.id.choose_image_progressBar);
    }

    private void initListener() {

        mRoot_title_linear.setOnClickListener(this);
        mTv_allImg.setOnClickListener(this);
        mTv_cancel.setOnClickListener(this);
        mTv_preView.setOnClickListener(this);
        mTv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The folder list travels as a Serializable inside a Bundle under "imageBundle", wrapped
        // in the extra "imageFolderStr" that ImageFolderActivity.INTENT_DATA_IMAGEFOLDER names.
        if (v.getId() == R.id.tv_chooseImg_all) {
            // 文件夹选择
            Intent intent = new Intent(ChooseImageActivity.this, ImageFolderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("imageBundle", (Serializable) mImageFolders);
            intent.putExtra("imageFolderStr", bundle);
            startActivityForResult(intent, REQUEST_CODE_IMAGEFOLDER);
        } else if (v.getId() == R.id.tv_chooseImg_cancel) {
            // 取消
            finish();
        } else if (v.getId() == R.id.tv_chooseImg_preView) {
            // 预览
            if (myAdapter == null) {
                // The adapter exists only after a scan has returned at least one folder.
                return;
            }
            Intent intent = new Intent(ChooseImageActivity.this, ImagePreViewActivity.class);
            intent.putExtra("photolist", myAdapter.getImagePath());
            startActivity(intent);
        } else if (v.getId() == R.id.tv_chooseImg_confirm) {
            // 确定
            try {
                Intent intent = new Intent();
                // Built by getSelected from the adapter's getImagePaths, one ImageBean per path.
                intent.putExtra("images", getSelected());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the folder screen finishes it without setResult, so data is null and the grid
        // keeps its current folder.
        if (data != null) {
            if (requestCode == REQUEST_CODE_IMAGEFOLDER) {
                String imageBeanListJson = data.getStringExtra("imageBeanListJson");
                String folderName = data.getStringExtra("folderName");
                if (!TextUtils.isEmpty(imageBeanListJson)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<ImageBean>>() {
                    }.getType();
                    List<ImageBean> imageBeanList = gson.fromJson(imageBeanListJson, type);
                    // The list is refilled in place rather than replaced, keeping the same object
                    // that was passed to the adapter's constructor, so notifyDataSetChanged shows
                    // the new folder.
                    mPhotoLists.clear();
                    mPhotoLists.addAll(imageBeanList);
                    myAdapter.notifyDataSetChanged();
                    mImageGridView.smoothScrollToPosition(0);

                    // The raw folder name is passed through ImageChooseUtil.reNameImageFolder
                    // before it becomes the title.
                    String newFolderName = ImageChooseUtil.reNameImageFolder(folderName);
                    mImageTitle.setText(newFolderName);
                }
            }
        }
    }

    private ArrayList<ImageBean> getSelected() {

        ArrayList<ImageBean> selectedImages = new ArrayList<>();

        // Each path from the adapter becomes a new ImageBean in the same order, and an empty
        // selection yields an empty list.
        for (int i = 0; i < myAdapter.getImagePaths().size(); i++) {
            ImageBean bean = new ImageBean(myAdapter.getImagePaths().get(i));
            selectedImages.add(bean);
        }
        return selectedImages;
    }

    private void getPhotos() {

        // 利用一个线程来扫描包含多媒体的文件夹
        new Thread(new Runnable() {
            @Override
            public void run() {

                Map<String, ImageFolderBean> mFolderMap = null;

                if (mShow_mode == SHOW_PHOTOSANDVIDEOS) {
                    mFolderMap = ImageChooseUtil.getPhotosAndVideos(getApplicationContext());
                } else if (mShow_mode == SHOW_PHOTO) {
                    mFolderMap = ImageChooseUtil.getPhotos(getApplicationContext());
                } else if (mShow_mode == SHOW_VIDEO) {
                    mFolderMap = ImageChooseUtil.getVideos(getApplicationContext());
                }

                // 将名字等于所有图片和所有图片和视频和所有视频的重新进行排序，排在最前面
                List<ImageFolderBean> folders = new ArrayList<>();
                // This is the first ordering pass: folders whose path exactly equals one of the
                // three "all" names move to index 0, and the rest keep the map's iteration order.
                for (ImageFolderBean imageFolder : mFolderMap.values()) {
                    String imfolderPath = imageFolder.getDirPath();
                    if (imfolderPath.equals(ALL_PHOTO) || imfolderPath.equals(ALL_PHOTO_AND_VIDEO)
                            || imfolderPath.equals(ALL_VIDEO)) {
                        folders.add(0, imageFolder);
                    } else {
                        folders.add(imageFolder);
                    }
                }

                if (mFolderMap != null) {
                    // Clearing the map leaves the folder objects, which are already copied into
                    // folders.
                    mFolderMap.clear();
                }

                // Posts the reordered list to the handler with what set to
                // HANDLE_WHAT_GETPIC_SUCCESS.
                Message msg = new Message();
                msg.what = HANDLE_WHAT_GETPIC_SUCCESS;
                msg.obj = folders;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void getPhotosSuccess(List<ImageFolderBean> foldersList) {

        if (!ListUtil.isListEmpty(foldersList)) {
            // The folder at index 0 after both ordering passes is what the grid shows first.
            ImageFolderBean imageFolder = foldersList.get(0);
            String name = imageFolder.getName();
            List<ImageBean> photoList = imageFolder.getPhotoList();
            mImageTitle.setText(name);
            mPhotoLists.addAll(photoList);

            // The adapter is created once, here, and receives the raw ";"-joined selection string
            // and the max count from the intent.
            myAdapter = new ChooseImageAdapter(ChooseImageActivity.this, mPhotoLists,
                    mMaxImageCount,
                    mSelectedPaths);

            // Keeps the preview and confirm buttons in step with the adapter's selection count.
            myAdapter.setImageSizeChangedCallBack(new ChooseImageAdapter.ImageSizeChangedCallBack() {
                @Override
                public void onImageClick(int mSelectedSize) {
                    setSelectedImageSize(mSelectedSize);
                }
            });
            mImageGridView.setAdapter(myAdapter);

            // Stored so the folder button can pass the same ordered list to ImageFolderActivity.
            mImageFolders = foldersList;
        }
    }

    /**
     * 设置预览、确定按钮是否可点击
     */
    private void setSelectedImageSize(int selectedSize) {

        // One or more selected images enables both buttons and sets their active colours; zero
        // disables them.
        if (selectedSize > 0) {
            mTv_preView.setTextColor(getResources().getColor(R.color.color_preView_white));
            mTv_confirm.setTextColor(getResources().getColor(R.color.color_confirm_blue));
            mTv_preView.setEnabled(true);
            mTv_confirm.setEnabled(true);
        } else {
            mTv_preView.setTextColor(getResources().getColor(R.color.color_preView_normal));
            mTv_confirm.setTextColor(getResources().getColor(R.color.color_confirm_normal));
            mTv_preView.setEnabled(false);
            mTv_confirm.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, whether cancel, confirm or back, plays the reverse transition.
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The lists are released here, and the handler's mStopThread check keeps a late scan
        // result from using them afterwards.
        if (mPhotoLists != null) {
            mPhotoLists.clear();
            mPhotoLists = null;
        }
        if (mImageFolders != null) {
            mImageFolders.clear();
            mImageFolders = null;
        }

        mStopThread = true;
    }
}
