/*
 * Checks the three-wheel option picker shown over a plain activity. Submit must pass the selected
 * position of every wheel to the select listener and dismiss the picker; cancel must call the
 * cancel listener and dismiss it too. picker() fills the wheels with two, three and two items,
 * sets a title and shows the picker, so every test starts from a visible picker.
 */
package com.bigkoo.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TempPickerViewTest {

    /**
     * Buttons and wheels are looked up through the activity, so once shown, the picker's views
     * have to sit in this activity's view tree.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private TempPickerView<String> picker() {
        TempPickerView<String> picker = new TempPickerView<>(activity);
        picker.setPicker(new ArrayList<>(Arrays.asList("a", "b")),
                new ArrayList<>(Arrays.asList(">=", "<=", "=")),
                new ArrayList<>(Arrays.asList("20", "25")), false);
        picker.setTitle("temp");
        picker.show();
        return picker;
    }

    @Test
    public void submitReportsTheChosenPositionsAndDismisses() {
        TempPickerView<String> picker = picker();
        // Positions 1, 2 and 0 are in range for the 2, 3 and 2 item lists, and submit must report
        // them unchanged.
        picker.setSelectOptions(1, 2, 0);
        final int[] chosen = new int[3];
        picker.setOnoptionsSelectListener(new TempPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                chosen[0] = option1;
                chosen[1] = option2;
                chosen[2] = option3;
            }
        });
        assertTrue(picker.isShowing());
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("[1, 2, 0]", Arrays.toString(chosen));
        assertFalse(picker.isShowing());
    }

    @Test
    public void cancelAndTheSecondWheel() {
        TempPickerView<String> picker = picker();
        WheelView second = picker.getPicker();
        // getPicker must return the options2 wheel itself, not a copy or another wheel.
        assertSame(activity.findViewById(R.id.options2), second);
        // Starting at -1 shows that the listener really ran, since no real index is negative.
        final int[] selected = {-1};
        second.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selected[0] = index;
            }
        });
        second.performClick();
        assertEquals(1, selected[0]);

        // A one-element array lets the anonymous listener set a flag the test can read afterwards.
        final boolean[] cancelled = new boolean[1];
        picker.setOnCancelSelectListener(new TempPickerView.OnCancelSelectListener() {
            @Override
            public void onCancelSelect() {
                cancelled[0] = true;
            }
        });
        activity.findViewById(R.id.btnCancel).performClick();
        assertTrue(cancelled[0]);
        assertFalse(picker.isShowing());
    }
}
