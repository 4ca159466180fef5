/*
 * Drives the security screens under Robolectric over CaeProvider and checks the broadcasts they
 * send. The tests cover tab choice from intent extras, choosing and renaming defence modes, and
 * the alarm list. They also cover reading, deleting and clearing alarms, and reloading the list on
 * resume. Each step is followed by idling the main looper before checking, so posted UI work has
 * run.
 */
package cn.lanberix.uhome.ui.afbj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdarix.uhome.sip.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Security screens over CaeProvider: tabs, defence modes, alarm records. */
@RunWith(RobolectricTestRunner.class)
public class SecurityScreensTest {

    private Application app;
    private ContentResolver cr;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cr = app.getContentResolver();
    }

    /**
     * Runs the tasks queued on the main looper so screen updates appear before asserts.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads mode names in the provider's default query order; the screen's buttons are expected to
     * use the same order.
     */
    private List<String> modeNames() {
        List<String> names = new ArrayList<String>();
        Cursor c = cr.query(getDefense.CONTENT_URI, null, null, null, null);
        while (c.moveToNext()) {
            names.add(c.getString(c.getColumnIndex("NAME")));
        }
        c.close();
        return names;
    }

    /**
     * Returns the most recent broadcast the application sent, which is the one a click just
     * caused.
     */
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    /**
     * Checks that launching with no extras opens tab 0, "oftenuse". An intent with an extra opens
     * tab 1, "room", with its radio button checked.
     */
    @Test
    public void tabsOpenDefenceModesOrAlarmsByIntent() {
        ActivityBFCF_TabHost tabs = Robolectric.buildActivity(ActivityBFCF_TabHost.class).setup().get();
        assertEquals(0, tabs.getTabHost().getCurrentTab());
        assertEquals("oftenuse", tabs.getTabHost().getCurrentTabTag());

        // any extras (the app notification's "notif-type", or "type") open the second tab
        Intent fromNotification = new Intent(app, ActivityBFCF_TabHost.class).putExtra("notif-type", "reg");
        tabs = Robolectric.buildActivity(ActivityBFCF_TabHost.class, fromNotification).setup().get();
        assertEquals(1, tabs.getTabHost().getCurrentTab());
        assertEquals("room", tabs.getTabHost().getCurrentTabTag());
        assertEquals(R.id.menu_tab_room, ((RadioGroup) tabs.findViewById(R.id.menu_tab_group)).getCheckedRadioButtonId());
    }

    /**
     * On open, the screen broadcasts an empty QueryDefenseState and labels its four buttons with
     * the mode names. The second button sends SetDefense "1" and shows its name. An incoming
     * DefenseState of 3 shows the first name. Renaming through the dialog changes both the stored
     * name and the tv02 label.
     */
    @Test
    public void defenceModesActivateShowStateAndRename() {
        ActivityBFCF_afbj screen = Robolectric.buildActivity(ActivityBFCF_afbj.class).setup().get();
        idle();
        assertEquals("", lastBroadcast().getStringExtra("QueryDefenseState"));
        List<String> names = modeNames();
        assertEquals(4, names.size());
        int[] buttons = {R.id.bfbtn01, R.id.bfbtn02, R.id.bfbtn03, R.id.bfbtn04};
        for (int i = 0; i < 4; i++) {
            assertEquals(names.get(i), ((Button) screen.findViewById(buttons[i])).getText().toString());
        }
        TextView current = (TextView) screen.findViewById(R.id.currentype);

        screen.findViewById(R.id.bfbtn02).performClick();
        idle();
        // The sent value is the button's 0-based index, so the second button sends "1".
        assertEquals("1", lastBroadcast().getStringExtra("SetDefense"));
        assertEquals(names.get(1), current.getText().toString());

        app.sendBroadcast(new Intent("com.uhome.haier.talking.protocol2ui").putExtra("DefenseState", (byte) 3));
        idle();
        assertEquals(names.get(0), current.getText().toString());

        // Opens rename mode with the add button; the per-mode rename buttons are pressed from
        // here.
        screen.findViewById(R.id.add).performClick();
        screen.findViewById(R.id.rename02).performClick();
        EditDialog dialog = (EditDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("假期模式");
        dialog.findViewById(R.id.edit_ok).performClick();
        idle();
        assertEquals("假期模式", modeNames().get(1));
        assertEquals("假期模式", ((TextView) screen.findViewById(R.id.tv02)).getText().toString());
    }

    /**
     * Checks that after rename mode is closed, choosing a mode still makes the tantou view
     * visible.
     */
    @Test
    public void stateIconShowsAfterRenameScreenCloses() {
        ActivityBFCF_afbj screen = Robolectric.buildActivity(ActivityBFCF_afbj.class).setup().get();
        screen.findViewById(R.id.add).performClick();
        screen.findViewById(R.id.close).performClick();
        screen.findViewById(R.id.bfbtn02).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tantou).getVisibility());
    }

    /**
     * Checks that a one-character name is saved and can then be chosen and shown as the current
     * mode.
     */
    @Test
    public void aModeRenamedToOneCharacterCanBeChosen() {
        ActivityBFCF_afbj screen = Robolectric.buildActivity(ActivityBFCF_afbj.class).setup().get();
        screen.findViewById(R.id.add).performClick();
        screen.findViewById(R.id.rename02).performClick();
        EditDialog dialog = (EditDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("假");
        dialog.findViewById(R.id.edit_ok).performClick();
        screen.findViewById(R.id.close).performClick();
        screen.findViewById(R.id.bfbtn02).performClick();
        assertEquals("假", ((TextView) screen.findViewById(R.id.currentype)).getText().toString());
    }

    /**
     * Inserts an unread alarm with a title, a detail and a fixed time, and returns its row URI.
     */
    private Uri alarm(String title) {
        ContentValues v = new ContentValues();
        v.put("TITLE", title);
        v.put("DETAIL", "detail " + title);
        v.put("TIME", "2026-01-01 10:00");
        v.put("BE_READ", 0);
        return cr.insert(com.galdarix.uhome.videointercom.ui.saveAlarmMsg.CONTENT_URI, v);
    }

    /**
     * Sorts by _id so index i is the i-th alarm inserted. The cursor position gives the array
     * slot.
     */
    private int[] readStates() {
        Cursor c = cr.query(getAlarmMsg.CONTENT_URI, null, null, null, "_id");
        int[] read = new int[c.getCount()];
        while (c.moveToNext()) {
            read[c.getPosition()] = c.getInt(c.getColumnIndex("BE_READ"));
        }
        c.close();
        return read;
    }

    /**
     * Checks that tapping a row marks one alarm read. A summed check is used, so it does not
     * depend on the list's order. The test then deletes one alarm in edit mode and clears the rest
     * after confirmation, which shows the empty view.
     */
    @Test
    public void alarmRecordsReadDeleteAndClear() {
        alarm("门磁报警");
        alarm("烟感报警");
        alarm("燃气报警");
        Jingqing screen = Robolectric.buildActivity(Jingqing.class).setup().get();
        idle();
        ListView list = (ListView) screen.findViewById(R.id.test_list);
        assertEquals(3, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        int[] read = readStates();
        assertEquals(1, read[0] + read[1] + read[2]);

        screen.findViewById(R.id.edit).performClick();
        // Builds the list's child views so getChildAt(0) exists; without views, the delete button
        // could not be reached.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(2, readStates().length);

        screen.findViewById(R.id.rubbish).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, readStates().length);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nomessage).getVisibility());
    }

    /**
     * Checks that an alarm inserted while the screen is paused appears after resume, which shows
     * the list reloads on resume.
     */
    @Test
    public void alarmArrivingWhileAwayIsListedOnReturn() {
        ActivityController<Jingqing> controller = Robolectric.buildActivity(Jingqing.class).setup();
        Jingqing screen = controller.get();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nomessage).getVisibility());

        controller.pause();
        alarm("门磁报警");
        controller.resume();
        idle();
        assertEquals(View.GONE, screen.findViewById(R.id.nomessage).getVisibility());
        ListView list = (ListView) screen.findViewById(R.id.test_list);
        assertEquals(1, list.getAdapter().getCount());
    }
}
