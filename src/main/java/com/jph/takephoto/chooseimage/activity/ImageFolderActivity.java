/*
 * Shows a folder list for ChooseImageActivity, which opens it for a result. It reads the
 * serialized folder list from the intent bundle and shows it with ChooseImagePopupAdapter. Tapping
 * a row returns that folder's image list as Gson JSON plus its name, and cancel finishes without a
 * result.
 */
package com.jph.takephoto.chooseimage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jph.takephoto.R;
import com.jph.takephoto.chooseimage.adapter.ChooseImagePopupAdapter;
import com.jph.takephoto.chooseimage.bean.ImageBean;
import com.jph.takephoto.chooseimage.bean.ImageFolderBean;

import java.util.List;

public class ImageFolderActivity extends AppCompatActivity implements View.OnClickListener{

    public static final String INTENT_DATA_IMAGEFOLDER = "imageFolderStr";

    private List<ImageFolderBean> mImageFolders;
    private ChooseImagePopupAdapter adapter;
    private ListView listView;
    private TextView mTv_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        setContentView(R.layout.activity_image_folder);

        initIntentData();
        findViewById();
        initView();
        initListener();
    }

    private void initIntentData() {

        // The caller must supply a Bundle under "imageFolderStr" holding the list under
        // "imageBundle", as ChooseImageActivity does.
        mImageFolders = (List<ImageFolderBean>) getIntent()
                .getBundleExtra(INTENT_DATA_IMAGEFOLDER)
                .getSerializable("imageBundle");
    }

    private void findViewById() {
        listView = findViewById(R.id.list_pop_dir);
        mTv_cancel = findViewById(R.id.tv_imgFolderChoose_cancel);
    }

    private void initView() {

        adapter = new ChooseImagePopupAdapter(this, mImageFolders);
        listView.setAdapter(adapter);
    }

    private void initListener () {

        mTv_cancel.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the same list given to the adapter, so rows and folders
                // correspond one to one.
                ImageFolderBean folder = mImageFolders.get(position);
                List<ImageBean> imageBeanList = folder.getPhotoList(); // 获取图片列表
                String folderName = folder.getName();

                Intent intent = new Intent();
                Gson gson = new Gson();
                // The images travel as a JSON string, which ChooseImageActivity parses back with a
                // TypeToken of List<ImageBean>.
                String imageBeanListJson = gson.toJson(imageBeanList);
                intent.putExtra("imageBeanListJson", imageBeanListJson);
                intent.putExtra("folderName", folderName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tv_imgFolderChoose_cancel) {
            // Finishing without setResult gives the caller null data, so its grid stays on the
            // current folder.
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
