/*
 * Feeds a rolling pager with one page per device. Each page shows that device's saved snapshot, or
 * a default banner when no snapshot is on disk. setImage must supply the device list before the
 * pager asks for getCount or a page, since both read it directly.
 */
package com.galdarix.ubot.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.openapi.api.openapi.bean.Device;
import com.galdarix.ubot.utils.LogUtil;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.io.File;
import java.util.List;

public class CameraAdapter extends StaticPagerAdapter {
    private int[] imgs = {R.drawable.banner_1080};
    private List<Device> UUID_list;
    /**
     * The app's private files directory, with a trailing slash so that a device id can be
     * appended.
     */
    private String filepath = BaseApplication.getContext().getFilesDir() + "/";
    /**
     * Stores and returns the same list reference without refreshing the pager.
     */
    public List<Device>   setImage(List<Device>   devices){
        UUID_list=devices;
        return  UUID_list;
    }
    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        LogUtil.d("tupian2222"+filepath+ UUID_list.get(position).getDeviceId()+".jpg");
        // The snapshot path is filepath + deviceId + ".jpg", in the app's files directory, where
        // the camera screens write it. For example, id "abc" gives <files dir>/abc.jpg.
        File file=new File(filepath+ UUID_list.get(position).getDeviceId()+".jpg");
        if(file!=null&&file.exists())
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // A sample size of 2 halves each dimension, so a 1920x1080 snapshot decodes as
            // 960x540, using about a quarter of the memory.
            int scale = 2;
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            Bitmap bm = BitmapFactory.decodeFile(filepath+ UUID_list.get(position).getDeviceId()+".jpg", options);

            view.setImageBitmap(bm);
            LogUtil.d("tupian1111");
        }
        else
        {
            view.setImageResource(imgs[0]);
            LogUtil.d("tupian2222");
        }

        // Center crop fills the whole page and trims whatever does not match the pager's shape.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public int getCount() {
        return UUID_list.size();
    }
}
