/*
 * Exercises the app's custom dialogs, list widgets and popups inside one bare Robolectric
 * activity. Dialog content is reached through ShadowDialog's latest dialog and searched by type or
 * by visible text with the recursive find helpers. Every listener writes into the shared calls
 * list, which each test compares against the exact sequence it expects. List tests force layout at
 * a fixed size and synthesize touch events so that rows exist and can be swiped.
 */
package com.galdarix.ubot.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdarix.ubot.R;
import com.galdarix.ubot.widget.sdlv.Menu;
import com.galdarix.ubot.widget.sdlv.MenuItem;
import com.galdarix.ubot.widget.sdlv.SlideAndDragListView;
import com.galdarix.ubot.widget.swiplistview.SwipeMenu;
import com.galdarix.ubot.widget.swiplistview.SwipeMenuCreator;
import com.galdarix.ubot.widget.swiplistview.SwipeMenuItem;
import com.galdarix.ubot.widget.swiplistview.SwipeMenuListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Activity activity;
    /**
     * Filled by every listener in a test, in call order; JUnit creates a new instance for each
     * test method, so the list starts empty each time.
     */
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Depth-first and pre-order: the root comes first if it matches, then each child subtree in
     * index order, so get(0) is the first match in layout order.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Exact match on the displayed text, first hit in find order; buttons and check boxes are
     * TextViews and are found too, and a missing text fails the test instead of returning null.
     */
    private static TextView withText(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no view with text " + text);
    }

    /**
     * Only the most recently shown dialog is searched, so once a second dialog opens, the first
     * can't be reached through this.
     */
    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private View.OnClickListener record(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calls.add(name);
            }
        };
    }

    @Test
    public void alertDialogButtonRunsListenerAndDismisses() {
        new AlertDialog(activity).builder().setTitle("提示").setMsg("确定删除?")
                .setNegativeButton("取消", record("cancel")).setPositiveButton("确定", record("ok")).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(withText(dialogView(), "确定删除?"));
        // Only the positive button is clicked, so calls must hold just ok with the cancel listener
        // never run, and the click also dismisses the dialog.
        withText(dialogView(), "确定").performClick();
        assertEquals(Arrays.<Object>asList("ok"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unlockDialogCapsInputKeepsOpenAndReadsCheck() {
        AlertDialogUnlock unlock = new AlertDialogUnlock(activity);
        unlock.builder().setCheck(true).setTitle("远程开锁").setMsgMax(6)
                .setPositiveButtonNdiss("确定", record("ok")).show();
        // Eight digits are typed, but getString returns the first six, the cap set by
        // setMsgMax(6).
        find(dialogView(), EditText.class).get(0).setText("12345678");
        assertEquals("123456", unlock.getString());
        assertFalse(unlock.getCheckPress());
        // The check box starts unchecked, and getCheckPress follows its state after one click.
        find(dialogView(), CheckBox.class).get(0).performClick();
        assertTrue(unlock.getCheckPress());
        // Unlike setPositiveButton, the Ndiss variant runs the listener and leaves the dialog
        // showing.
        withText(dialogView(), "确定").performClick();
        assertEquals(1, calls.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lockPasswordDialogComparesAndEncodesValidity() {
        AlertDialogLockPassword dialog = new AlertDialogLockPassword(activity);
        dialog.builder().setPositiveButton("确定", record("ok")).show();
        List<EditText> edits = find(dialogView(), EditText.class);
        // Edits come in layout order: the first two hold the passwords being compared, and the
        // third holds the value aging encodes.
        edits.get(0).setText("123456");
        edits.get(1).setText("123457");
        assertEquals("", dialog.aging());
        assertFalse(dialog.same());
        edits.get(1).setText("123456");
        edits.get(2).setText("24");
        assertTrue(dialog.same());
        // Typing 24 gives back hex digits whose value is 24, that is 0x18, so aging turns the
        // decimal entry into hexadecimal.
        assertEquals(24, Integer.parseInt(dialog.aging(), 16));
        dialog.dismiss();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lightContionDefineViewTogglesAndRenames() {
        LightContionDefineView row = new LightContionDefineView(activity);
        activity.setContentView(row);
        row.setDes("客厅灯");
        row.setOnCheckedChangeListener(new LightContionDefineView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LightContionDefineView view, boolean ischecked) {
                calls.add(view);
                calls.add(ischecked);
            }
        });
        // The row is the content view so its children can be clicked; one click on the switch
        // reports the row itself and true.
        row.findViewById(R.id.iv_switch_light).performClick();
        assertEquals(Arrays.<Object>asList(row, true), calls);

        TextView label = (TextView) row.findViewById(R.id.tv_light_des);
        // Clicking the label opens a second dialog with one text field; confirming copies its text
        // into the label and closes that dialog.
        label.performClick();
        find(dialogView(), EditText.class).get(0).setText("卧室灯");
        withText(dialogView(), "确定").performClick();
        assertEquals("卧室灯", label.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lockIftttDialogSavesTheChosenCredentials() {
        // The constructor's string holds a single 1, and the dialog opens with zhiwen_1 checked.
        // After zhiwen_1 is cleared and mima_2 and ka_8 are set, save reports a string of the same
        // 24 characters with two 1s, none of them where the first one was, and closes the dialog.
        AlertDialogLockIfttt dialog = new AlertDialogLockIfttt(activity, "000000010000000000000000").builder()
                .setOnSaveClickListener(new AlertDialogLockIfttt.onSaveClickListener() {
                    @Override
                    public void onClick(String value) {
                        calls.add(value);
                    }
                });
        dialog.show();
        assertTrue(((CheckBox) dialogView().findViewById(R.id.zhiwen_1_rb)).isChecked());
        dialogView().findViewById(R.id.zhiwen_1_rb).performClick();
        dialogView().findViewById(R.id.mima_2_rb).performClick();
        dialogView().findViewById(R.id.ka_8_rb).performClick();
        dialogView().findViewById(R.id.save_bt).performClick();
        assertEquals(Arrays.<Object>asList("000000000000001010000000"), calls);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void configurationDialogCountsDownAndBackAsksBeforeClosing() {
        ConfigurationDialog countdown = new ConfigurationDialog(activity);
        countdown.show();
        // The countdown label reads 60秒 right after show.
        assertEquals("60秒", ((TextView) countdown.findViewById(R.id.count_down)).getText().toString());
        // Back doesn't close the countdown: it opens a confirmation dialog on top, and only
        // confirming there dismisses both dialogs.
        countdown.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(withText(dialogView(), "确认断开连接吗?"));
        assertTrue(countdown.isShowing());
        withText(dialogView(), "确定").performClick();
        assertFalse(confirm.isShowing());
        assertFalse(countdown.isShowing());
    }

    @Test
    public void onePasswordDialogCopiesThePassword() {
        // The copy button puts the constructor's password on the system clipboard as the first
        // clip item, runs the given listener and dismisses the dialog.
        new OnePasswordDialog(activity, "83920174").builder().setCopyButton(record("copy")).show();
        dialogView().findViewById(R.id.btn_copy).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("83920174", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Arrays.<Object>asList("copy"), calls);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Forces one measure and layout pass at exactly 480 by 800 so list rows are created and
     * positioned, giving getChildAt real tops and heights.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * A leftward drag across the row's vertical middle: down at x 400, a move to 250, up at 100,
     * all within 100 ms. The second layout lets the list re-lay its rows after the swipe, so child
     * counts reflect the new state.
     */
    private static void swipeLeft(ListView list, int row) {
        layout(list);
        View child = list.getChildAt(row);
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y, 0));
        layout(list);
    }

    @Test
    public void swipeMenuListViewMenuItemReachesListenerAndFalseCloses() {
        SwipeMenuListView list = new SwipeMenuListView(activity);
        activity.setContentView(list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        // Every row gets the same menu, with one 160-pixel item titled 删除.
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(activity);
                item.setWidth(160);
                item.setTitle("删除");
                menu.addMenuItem(item);
            }
        });
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                calls.add(position);
                calls.add(index);
                return false;
            }
        });
        swipeLeft(list, 1);
        withText(list.getChildAt(1), "删除").performClick();
        // The listener gets position 1 and item index 0. Returning false leaves row 1 with a
        // single child after relayout, which the test name reads as the menu closing.
        assertEquals(Arrays.<Object>asList(1, 0), calls);
        layout(list);
        assertEquals(1, ((ViewGroup) list.getChildAt(1)).getChildCount());
    }

    @Test
    public void slideAndDragListViewMenuFollowsViewTypeAndOneSlidesBack() {
        SlideAndDragListView list = new SlideAndDragListView(activity);
        activity.setContentView(list);
        // Menus are matched to rows by view type. The adapter returns the position as the type, so
        // row 0 gets the itemless type-0 menu and row 1 gets the menu holding 删除 with direction
        // -1.
        Menu menu1 = new Menu(false, false, 1);
        menu1.addItem(new MenuItem.Builder().setWidth(160).setText("删除").setDirection(-1).setTextSize(15).build());
        list.setMenu(Arrays.asList(new Menu(false, false, 0), menu1));
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")) {
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }
        });
        // A one-element array lets the anonymous listener read a value that the test changes
        // between clicks.
        final int[] answer = {0};
        list.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {
            @Override
            public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
                calls.add(itemPosition + "/" + buttonPosition + "/" + direction);
                return answer[0];
            }
        });
        swipeLeft(list, 0);
        // Swiping row 0, whose menu has no items, leaves it with a single child.
        assertEquals(1, ((ViewGroup) list.getChildAt(0)).getChildCount());
        swipeLeft(list, 1);
        withText(list.getChildAt(1), "删除").performClick();
        layout(list);
        // After the listener returned 0, row 1 has two children.
        assertEquals(2, ((ViewGroup) list.getChildAt(1)).getChildCount());
        // When 1 is returned, the second click leaves row 1 at one child, as row 0 has; both
        // clicks report item 1, button 0, direction -1.
        answer[0] = 1;
        withText(list.getChildAt(1), "删除").performClick();
        layout(list);
        assertEquals(Arrays.<Object>asList("1/0/-1", "1/0/-1"), calls);
        assertEquals(1, ((ViewGroup) list.getChildAt(1)).getChildCount());
    }

    @Test
    public void noScrollListsMeasureAllRowsInScrollView() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            rows.add("row" + i);
        }
        ListView plain = new ListView(activity);
        MyListView myList = new MyListView(activity);
        NoscrollGridview grid = new NoscrollGridview(activity);
        grid.setNumColumns(2);
        int single = 0;
        // Each list is wrapped in its own ScrollView, which measures its child with an unspecified
        // height. The plain ListView then comes out about one row high, and that height is the
        // unit for the other two.
        for (ViewGroup list : new ViewGroup[]{plain, myList, grid}) {
            ((android.widget.AbsListView) list).setAdapter(
                    new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
            ScrollView scroll = new ScrollView(activity);
            scroll.addView(list);
            layout(scroll);
            if (list == plain) {
                single = list.getMeasuredHeight();
            }
        }
        assertTrue(single > 0);
        // Twenty rows need at least twenty units, and the two-column grid needs at least ten, so
        // both lists measured every row rather than one.
        assertTrue(myList.getMeasuredHeight() >= 20 * single);
        assertTrue(grid.getMeasuredHeight() >= 10 * single);
    }

    @Test
    public void actionSheetAndBottomPopupReportTheChosenItem() {
        // Sheet items count from 1: the second item, 拍照, reports which 2, and clicking it closes
        // the sheet. The first item has no listener.
        new ActionSheetDialog(activity).builder().setCancelable(false).setCanceledOnTouchOutside(true)
                .addSheetItem("从手机相册中选择", ActionSheetDialog.SheetItemColor.Define, null)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Define, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        calls.add(which);
                    }
                }).show();
        Dialog sheet = ShadowDialog.getLatestDialog();
        withText(dialogView(), "拍照").performClick();
        assertFalse(sheet.isShowing());

        // The popup counts from 0: FM, third in the list, reports position 2 along with its text,
        // and then the popup closes.
        UniversalBottomPopupWindow window = new UniversalBottomPopupWindow(activity, "选择音频源",
                Arrays.asList("取消选择", "云音乐", "FM"));
        window.setOnItemClickListener(new UniversalBottomPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String text) {
                calls.add(position);
                calls.add(text);
            }
        });
        window.show();
        withText(window.getContentView(), "FM").performClick();
        assertEquals(Arrays.<Object>asList(2, 2, "FM"), calls);
        assertFalse(window.isShowing());
        // Drains the main looper so anything still queued runs inside this test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
