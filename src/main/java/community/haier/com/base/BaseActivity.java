/*
 * Base screen for the app that gives each subclass a vertical root holding a title bar, slide
 * animations on entry and exit, and a place in one shared activity stack. onCreate inflates the
 * bar layout and registers the activity, and subclasses then call setContentViewActionBar to
 * append their own layout below the bar. onDestroy unregisters the activity. finish plays the
 * reverse animation, so the back key, the left button and the manager's finishAll all close a
 * screen the same way. Helpers hide the soft keyboard and place phone calls.
 */
package community.haier.com.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseActivity extends FragmentActivity {
    protected ImageButton mLeftBtn;
    protected TextView mTitleTv;
    protected ImageButton mRightBtn;
    public static final int PICK_CONTACT = 100;
    /**
     * Holds the most recently created subclass instance and is overwritten on every onCreate.
     */
    public static Activity instance;

    private LinearLayout rootView;

    /**
     * One manager shared by every subclass, so it sees all open screens in the process.
     */
    public static BaseActivityManager mActivityManager = new BaseActivityManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        super.onCreate(savedInstanceState);
        instance = this;
        // Inflated with a null parent, so the root's own XML layout params are dropped and
        // setContentView sizes it to the window.
        rootView = (LinearLayout) getLayoutInflater().inflate(R.layout.base_actionbar_layout, null);
        setContentView(rootView);

        mActivityManager.addActivity(this);
        mTitleTv = (TextView) findViewById(R.id.action_title);
        mRightBtn = (ImageButton) findViewById(R.id.right_icon);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Must run after super.onCreate, because rootView is null until then. Each call appends
     * another MATCH_PARENT child after the title bar, and the framework action bar is hidden so
     * only the custom bar shows.
     */
    public void setContentViewActionBar(int layoutResID) {
        if (getActionBar() != null) getActionBar().hide();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootView.addView(getLayoutInflater().inflate(layoutResID, null), params);
    }


    public void actionbarLeft(View view) {
        finish();
    }

    public void actionbarRight(View view) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivityManager.removeActivity(this);
    }

    /**
     * Uses the field's window token, so the EditText must be attached to a window for the keyboard
     * to close.
     */
    public void hideSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * ACTION_CALL dials at once and needs the CALL_PHONE permission; the argument becomes the
     * number, e.g. "123" gives "tel:123".
     */
    public void CallPhone(String name) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + name));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
