/*
 * Runs the password-reset and phone-binding screens against servers started by
 * UserCenterApiTest.setUpSdk. The tests both seed and inspect the AccountServer maps: accounts,
 * captchas, smsCodes and socialLinks. Server replies arrive after the triggering call returns, so
 * every step that depends on them goes through await, which sleeps and idles the main looper until
 * a condition holds. The reset test walks through a wrong captcha, a refreshed captcha, an SMS
 * code and the new password. The bind test requests an SMS code and checks the social link. The
 * last test opens the bind screen without its extras.
 */
package com.galdarix.user.center.activity;

import static com.galdarix.user.center.openapi.UserCenterApiTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.host.AccountServer;
import com.galdarix.host.CommunityServer;
import com.galdarix.user.center.R;
import com.galdarix.user.center.openapi.UserCenterApiTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private CommunityServer server;
    private AccountServer account;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new CommunityServer(null, null);
        account = UserCenterApiTest.setUpSdk(server);
        // The phone number starts with a known password, so the reset test can see it replaced.
        account.accounts.put("13912345678", "secret1");
    }

    @After
    public void tearDown() {
        // Clearing the property and stopping the server lets the next test start its own server on
        // a fresh address.
        System.clearProperty("host.community");
        server.stop();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * One idle after the click runs the handlers it posted. Waits on network replies still need
     * await.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The bitmap is returned rather than the drawable, so a replaced captcha picture can be told
     * apart from the old one by reference.
     */
    private Object captchaPicture() {
        Object shown = ((ImageButton) activity.findViewById(R.id.code_img)).getDrawable();
        return shown == null ? null : ((BitmapDrawable) shown).getBitmap();
    }

    /** The server holds one captcha and the screen shows a picture other than {@code before}. */
    private boolean captchaShown(Object before) {
        // The reference comparison with before detects that a refresh put up a new picture.
        // Passing null only requires that some picture is shown.
        return account.captchas.size() == 1 && captchaPicture() != null && captchaPicture() != before;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void modifyPwdResetsThePasswordWithCaptchaAndSms() throws Exception {
        activity = Robolectric.buildActivity(ModifyPwdActivity.class, new Intent()).setup().get();
        // Both the hint text and the first captcha load after setup, so the test waits for them
        // before typing.
        await(() -> text(R.id.warn_text).startsWith("提示：6-20位") && captchaShown(null));
        assertTrue(text(R.id.warn_text).contains("数字"));
        type(R.id.reg_et_pwd, "13912345678");
        type(R.id.reg_code_img, "0000");
        click(R.id.code_bt); // wrong captcha answer
        await(() -> "captcha_answer_error".equals(ShadowToast.getTextOfLatestToast()));

        Object first = captchaPicture();
        click(R.id.code_img); // a new captcha
        await(() -> captchaShown(first));
        // The server holds exactly one captcha at this point, so the first value of the map is the
        // correct answer.
        type(R.id.reg_code_img, account.captchas.values().iterator().next());
        click(R.id.code_bt);
        await(() -> account.smsCodes.containsKey("13912345678"));
        // The countdown text, together with the unclickable button checked below, shows that the
        // SMS request was accepted.
        await(() -> text(R.id.code_bt).endsWith("秒后重发"));
        assertTrue(!((Button) activity.findViewById(R.id.code_bt)).isClickable());

        type(R.id.reg_code_det, account.smsCodes.get("13912345678"));
        // On this screen reg_et_pwd receives the phone number, and reg_et_name and
        // reg_et_confirm_pwd receive the new password.
        type(R.id.reg_et_name, "newpass9");
        type(R.id.reg_et_confirm_pwd, "newpass9");
        click(R.id.reg_btn_regist);
        await(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("newpass9", account.accounts.get("13912345678"));
    }

    @Test
    public void bindMobileBindsTheThirdPartyAccount() throws Exception {
        // The bind screen reads these four extras. Without them it finishes at once, as the last
        // test shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindMobileActivity.class)
                .putExtra("social_type", "wechat").putExtra("social_open_id", "wx-1")
                .putExtra("social_access_token", "wx-token").putExtra("socila_extra", "{}");
        activity = Robolectric.buildActivity(BindMobileActivity.class, intent).setup().get();
        type(R.id.reg_et_name, "13800000002");
        click(R.id.code_bt);
        await(() -> account.smsCodes.containsKey("13800000002"));
        await(() -> text(R.id.code_bt).endsWith("秒后重发"));

        type(R.id.reg_code_det, account.smsCodes.get("13800000002"));
        click(R.id.reg_btn_regist);
        await(() -> activity.isFinishing());
        // Success is reported through SUCCESS_BIND_CODE and a result extra holding the server's
        // token JSON. The server records the link under type:openId, here wechat:wx-1, mapped to
        // the bound phone.
        assertEquals(BindMobileActivity.SUCCESS_BIND_CODE, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("result").contains("uhome_access_token"));
        assertEquals("13800000002", account.socialLinks.get("wechat:wx-1"));
    }

    @Test
    public void bindMobileWithoutThirdPartyDataCloses() {
        // An empty intent makes the screen finish during setup, with a toast and without
        // contacting the server.
        activity = Robolectric.buildActivity(BindMobileActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("第三方参数传递有问题，无法绑定手机!", ShadowToast.getTextOfLatestToast());
    }
}
