/*
 * Tests the image picker screens. Media is a ContentProvider registered under the media authority
 * that answers image queries with three paths in two folders. ChooseImageActivity loads these into
 * its grid off the main thread. ImageFolderActivity picks a folder, and the test feeds that result
 * back to the picker by hand. inFront sets a running task whose top activity is the given one; the
 * confirm test sets it before its toast is expected, and the ToastAlone test shows toasts
 * appearing only after it. The preview test checks the pager's start page and that a tap closes
 * it.
 */
package com.jph.takephoto.chooseimage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jph.takephoto.R;
import com.jph.takephoto.chooseimage.bean.ImageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChooseImageActivityTest {

    /** The media store: three photos in two folders, no videos. */
    public static class Media extends ContentProvider {
        /**
         * Creation always succeeds, and all writes are no-ops because the picker only queries.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor uses the caller's projection but each row holds one value, so the query
            // is expected to ask for a single path column. Any other URI, such as the video store,
            // gets an empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/1.jpg"});
                cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/2.jpg"});
                cursor.addRow(new Object[]{"/sdcard/Pictures/Shots/3.jpg"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Registers one running task whose top activity is the given one. Toasts that check whether
     * the app is in front depend on it.
     */
    private static void inFront(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, activity.getClass());
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private static void tapImage(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.choose_item_image_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chooseUpToTheLimitSwitchFolderAndConfirm() throws Exception {
        // MediaStore URIs use the media authority, so registering Media under it routes the
        // picker's queries here.
        Robolectric.buildContentProvider(Media.class).create("media");
        // A limit of 2 lets the third tap run into it.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChooseImageActivity.class)
                .putExtra("maxImageCount", 2);
        ChooseImageActivity activity = Robolectric.buildActivity(ChooseImageActivity.class, start).setup().get();
        inFront(activity);
        GridView grid = activity.findViewById(R.id.choose_image_gridview);
        // Polls up to 100 times at 20 ms until the grid has an adapter, since the images load off
        // the main thread.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("所有图片", ((TextView) activity.findViewById(R.id.choose_image_title_text)).getText().toString());
        assertEquals(3, grid.getAdapter().getCount());
        // The confirm button stays disabled while nothing is selected.
        assertTrue(!activity.findViewById(R.id.tv_chooseImg_confirm).isEnabled());

        // Taps on positions 0 and 2 select 1.jpg and 3.jpg, as the result checked at the end
        // confirms. The third tap, on position 1, exceeds the limit of 2 and shows the toast
        // instead of selecting.
        tapImage(grid, 0);
        tapImage(grid, 2);
        tapImage(grid, 1);
        assertEquals("照片最多选择2张", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.tv_chooseImg_confirm).isEnabled());

        activity.findViewById(R.id.tv_chooseImg_all).performClick();
        Intent folders = shadowOf(activity).getNextStartedActivity();
        ImageFolderActivity folderScreen = Robolectric.buildActivity(ImageFolderActivity.class, folders).setup().get();
        ListView list = folderScreen.findViewById(R.id.list_pop_dir);
        // The list has three rows for two folders, so it holds one entry besides Camera and Shots,
        // and the Shots row is looked up by its name.
        assertEquals(3, list.getAdapter().getCount());
        int shots = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_dir_name);
            if (name.getText().toString().equals("Shots")) {
                shots = i;
            }
        }
        // Clicking the row makes the folder screen finish with its choice. Robolectric does not
        // deliver that result, so receiveResult hands it to the picker below.
        list.performItemClick(null, shots, shots);
        assertTrue(folderScreen.isFinishing());
        shadowOf(activity).receiveResult(folders, Activity.RESULT_OK, shadowOf(folderScreen).getResultIntent());
        assertEquals("Shots", ((TextView) activity.findViewById(R.id.choose_image_title_text)).getText().toString());
        // Shots holds only 3.jpg, so the grid shows one image while both earlier selections
        // persist into the confirmed result.
        assertEquals(1, grid.getAdapter().getCount());

        activity.findViewById(R.id.tv_chooseImg_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<ImageBean> images = (ArrayList<ImageBean>) shadowOf(activity).getResultIntent().getSerializableExtra("images");
        assertEquals(2, images.size());
        // Images come back in the order they were selected: 1.jpg, then 3.jpg.
        assertEquals("/sdcard/DCIM/Camera/1.jpg", images.get(0).getPath());
        assertEquals("/sdcard/Pictures/Shots/3.jpg", images.get(1).getPath());
    }

    @Test
    public void previewOpensAtTheGivenPhotoAndATapCloses() {
        // photolist is a semicolon-separated path list, and photoPos 1 opens the pager on b.jpg.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImagePreViewActivity.class)
                .putExtra("photolist", "a.jpg;b.jpg").putExtra("photoPos", 1);
        ImagePreViewActivity activity = Robolectric.buildActivity(ImagePreViewActivity.class, start).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // A tap on a page view finishes the preview.
        pager.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toastAloneShowsOnlyWhileTheAppIsInFront() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.jph.takephoto.uitl.ToastAlone.show(activity, "hidden");
        shadowOf(Looper.getMainLooper()).idle();
        // With no task set, the toast is suppressed; once inFront puts the activity on top, the
        // same call shows it.
        assertNull(ShadowToast.getTextOfLatestToast());
        inFront(activity);
        com.jph.takephoto.uitl.ToastAlone.show(activity, "shown");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shown", ShadowToast.getTextOfLatestToast());
    }
}
