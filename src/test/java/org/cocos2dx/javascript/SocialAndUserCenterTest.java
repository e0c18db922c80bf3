/*
 * Tests the three social logins and the user centre as a player drives them. The social tests open
 * the login dialog and tap a channel in its grid by position. They then answer the sign-in
 * activity the SDK started for result, first with a cancel and then with identity extras from
 * who(). Most user-centre tests register a fresh account and tap the float button. They then drive
 * the bind, unbind and password dialogs, reading each verification code from the local account
 * server with sendCode. Outcomes are checked through script log lines, DataCenter state, shown
 * dialogs and toasts, and after each test any remaining login is logged out.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.talvirio.common.Ut;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.dialog.BindEmailDialog;
import com.talvirio.overseas.center.sdk.dialog.BindMobileDialog;
import com.talvirio.overseas.center.sdk.dialog.ChangePwdDialog;
import com.talvirio.overseas.center.sdk.dialog.CustomerCenterDialog;
import com.talvirio.overseas.center.sdk.dialog.MainDialog;
import com.talvirio.overseas.center.sdk.dialog.UnbindEmailDialog;
import com.talvirio.overseas.center.sdk.dialog.UnbindMobileDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.plugin.thirdLogin.TwitterLoginPlugin;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.widget.ChoiceCountryCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** Google, Facebook and Twitter login and the user centre, as a player drives them. */
public class SocialAndUserCenterTest extends SdkTestBase {
    private static int seq;

    @After
    public void leaveAsFound() throws Exception {
        // Tests that already switched account are logged out, so logout runs only when a login
        // remains.
        if (DataCenter.getInstance().isLogined()) {
            XoSDK.doLogout();
            idle();
        }
    }

    @Test
    public void googleLogin() {
        openLogin();
        // Positions map to sign-ins as answer() checks: 0 starts the Google sign-in, 1 Facebook,
        // and 2 the Twitter one once the area is Japan.
        channel(0);
        answer(GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_CANCELED, new Intent());
        // A cancelled sign-in reaches the script as onLoginFailure with code '-2'; the second tap
        // shows the channel still works after a cancel.
        assertTrue(jsHas("onLoginFailure('-2'"));
        channel(0);
        answer(GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_OK, who("g-7", "Gina"));
        waitFor(() -> jsHas("onAuthResult"));
        assertEquals(1, DataCenter.getInstance().getCurrLoginMode());
        // A successful sign-in also closes the login dialog.
        assertNull(shown(MainDialog.class));
    }

    @Test
    public void facebookLogin() {
        openLogin();
        channel(1);
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
        assertTrue(jsHas("onLoginFailure('-2'"));
        channel(1);
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, who("f-8", "Fay"));
        waitFor(() -> jsHas("onAuthResult"));
        assertEquals(2, DataCenter.getInstance().getCurrLoginMode());
        // The login JSON read back must hold the "name" extra, Fay, as userName.
        assertTrue(Ut.getStringParam(activity, "loginUserJson", "").contains("\"userName\":\"Fay\""));
    }

    @Test
    public void twitterLoginInJapan() throws Exception {
        // The area is set before the login dialog is built, since the grid needs a channel at
        // position 2.
        area("japan");
        openLogin();
        channel(2);
        answer(TwitterLoginPlugin.ACTION_SIGN_IN, Activity.RESULT_CANCELED, null);
        assertTrue(jsHas("onLoginFailure('-2'"));
        channel(2);
        answer(TwitterLoginPlugin.ACTION_SIGN_IN, Activity.RESULT_OK, who("t-9", "Tom"));
        waitFor(() -> jsHas("onAuthResult"));
        assertEquals(6, DataCenter.getInstance().getCurrLoginMode());
    }

    @Test
    public void floatButtonOpensUserCentre() {
        String name = loginAccount();
        CustomerCenterDialog c = center();
        // DataCenter keeps a reference to the open user centre until its back button clears it.
        assertSame(c, DataCenter.getInstance().getCusCenterDialog());
        assertEquals(name, text(c, "xianyugame_id_tv_account"));
        click(c, "xianyugame_id_tv_back");
        assertNull(DataCenter.getInstance().getCusCenterDialog());
    }

    @Test
    public void bindGoogleThenAlreadyBound() {
        loginAccount();
        CustomerCenterDialog c = center();
        click(c, "xianyugame_id_normal_bind_google");
        answer(GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_OK, who("g-18", "Gus"));
        waitFor(() -> "Gus".equals(text(c, "xianyugame_id_tv_google_name")));
        click(c, "xianyugame_id_normal_bind_facebook");
        // With Google already bound, tapping another social bind shows the already-bound message
        // and starts no sign-in.
        assertEquals(str("xianyugame_uc_bound_tip"), message());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void bindTwitterInJapan() throws Exception {
        area("japan");
        loginAccount();
        CustomerCenterDialog c = center();
        assertEquals(View.VISIBLE, view(c, "xianyugame_id_normal_bind_twitter").getVisibility());
        click(c, "xianyugame_id_normal_bind_twitter");
        answer(TwitterLoginPlugin.ACTION_SIGN_IN, Activity.RESULT_OK, who("t-18", "Tia"));
        // For this bind, the name field shows the bind-success text instead of the returned name.
        waitFor(() -> str("xianyugame_uc_bind_success").equals(text(c, "xianyugame_id_tv_twitter_name")));
        assertTrue(DataCenter.getInstance().isBind());
    }

    @Test
    public void bindAndUnbindMobile() {
        loginAccount();
        CustomerCenterDialog c = center();
        click(c, "xianyugame_id_normal_bind_mobile");
        BindMobileDialog b = shown(BindMobileDialog.class);
        click(b, "ll_country_mobile_onclick");
        // The country picker is built from the intent the bind dialog started, then searched for
        // "JP" and its first row tapped; the bind dialog then reads "JP  +81", with two spaces.
        Activity picker = Robolectric.buildActivity(ChoiceCountryCodeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((TextView) picker.findViewById(id("et_country_code"))).setText("JP");
        picker.findViewById(id("but_country_code_search")).performClick();
        ((AdapterView<?>) picker.findViewById(id("lv_country_code_list"))).performItemClick(null, 0, 0);
        assertEquals("JP  +81", text(b, "tv_bind_country_mobile_code"));
        type(b, "xianyugame_bind_email_address", "90-1234");
        click(b, "xianyugame_login_get_captcha");
        // The entry "90-1234" fails the mobile format check with a toast.
        toast("xianyugame_login_login_failed_mobile_format");
        type(b, "xianyugame_bind_email_address", "9012345678");
        // The code goes to the calling code joined to the number without a plus: 81 and 9012345678
        // give "819012345678".
        type(b, "xianyugame_login_captcha", sendCode(b, "xianyugame_login_get_captcha", "819012345678"));
        click(b, "xianyugame_id_button_bind");
        waitFor(() -> "819012345678".equals(text(c, "xianyugame_id_tv_mobile_number")));

        click(c, "xianyugame_id_tv_unbind_mobile");
        UnbindMobileDialog u = shown(UnbindMobileDialog.class);
        type(u, "xianyugame_login_uc_unbind_captcha", sendCode(u, "xianyugame_uc_get_captcha", "819012345678"));
        click(u, "xianyugame_id_button_unbind");
        // Unbinding opens a new BindMobileDialog, a different instance from b, titled for changing
        // the mobile.
        waitFor(() -> shown(BindMobileDialog.class) != null && shown(BindMobileDialog.class) != b);
        assertEquals(str("xianyugame_uc_change_mobile"), text(shown(BindMobileDialog.class), "xianyugame_bind_title"));
    }

    @Test
    public void bindAndUnbindEmail() {
        loginAccount();
        CustomerCenterDialog c = center();
        String email = bindEmail(c);
        click(c, "xianyugame_id_tv_unbind_email");
        UnbindEmailDialog u = shown(UnbindEmailDialog.class);
        type(u, "xianyugame_login_uc_unbind_captcha", sendCode(u, "xianyugame_uc_get_captcha", email));
        click(u, "xianyugame_id_button_unbind");
        waitFor(() -> text(c, "xianyugame_id_tv_email_address").isEmpty());
        // getBindEmail() reads "0" once the email is unbound.
        assertEquals("0", DataCenter.getInstance().getCurrUserBean().getBindEmail());
    }

    @Test
    public void changePasswordByEmailCode() {
        loginAccount();
        CustomerCenterDialog c = center();
        String email = bindEmail(c);
        click(c, "xianyugame_id_normal_change_pwd");
        ChangePwdDialog p = shown(ChangePwdDialog.class);
        type(p, "xianyugame_login_ucpwd_captcha", sendCode(p, "xianyugame_login_ucpwd_get_captcha", email));
        type(p, "xianyugame_edit_find_pwd_new_pwd", "newpass77");
        // The repeat differs by one digit, so confirm gives the mismatch toast and the dialog
        // stays open.
        type(p, "xianyugame_edit_find_pwd_repeat", "newpass78");
        click(p, "xianyugame_find_pwd_change_confirm");
        toast("xianyugame_verify_password_confirm_tip");
        type(p, "xianyugame_edit_find_pwd_repeat", "newpass77");
        click(p, "xianyugame_find_pwd_change_confirm");
        waitFor(() -> !p.isShowing());
        toast("xianyugame_uc_change_password_suc");
    }

    @Test
    public void unboundAccountMustBindBeforePasswordChangeAndIsWarnedOnSwitch() {
        loginAccount();
        CustomerCenterDialog c = center();
        click(c, "xianyugame_id_normal_change_pwd");
        // An account with neither mobile nor email bound is told to bind one, and no password
        // dialog opens.
        assertEquals(str("xianyugame_uc_bing_mobile_email_tip"), message());
        assertNull(shown(ChangePwdDialog.class));
        click(c, "xianyugame_id_button_switch");
        // Switching from such an account first warns, and the login stays until the warning is
        // confirmed.
        assertEquals(str("xianyugame_uc_guest_logout_tip"), message());
        assertTrue(DataCenter.getInstance().isLogined());
        click(shown(XianyuDialog.class), "xianyugame_id_button_confirm");
        assertTrue(jsHas("onLogout()"));
        assertFalse(c.isShowing());
        assertNull(DataCenter.getInstance().getCusCenterDialog());
        // Logout also removes the float button.
        assertNull(floatButton());
    }

    @Test
    public void socialLoginHasNoCodeRowsNoBindAndSwitchesAtOnce() {
        openLogin();
        channel(1);
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, who("f-1", "Fred"));
        waitFor(() -> jsHas("onAuthResult"));
        CustomerCenterDialog c = center();
        for (String row : new String[]{"bind_mobile", "bind_email", "change_pwd"}) {
            // After a social login, the mobile, email and password rows are hidden.
            assertEquals(View.GONE, view(c, "xianyugame_id_normal_" + row).getVisibility());
        }
        click(c, "xianyugame_id_normal_bind_google");
        assertEquals(str("xianyugame_uc_not_need_bind"), message());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // A social account switches at once, with no warning dialog.
        click(c, "xianyugame_id_button_switch");
        assertTrue(jsHas("onLogout()"));
        assertFalse(DataCenter.getInstance().isLogined());
    }

    // ---- helpers ----

    /** Registers a new account on the register tab; the login that follows is a XIANYU login. */
    private String loginAccount() {
        openLogin();
        return register();
    }

    /** Taps the float button that login showed. */
    private CustomerCenterDialog center() {
        // floatButton() is null unless a login has shown the button, so this needs a logged-in
        // player.
        floatButton().performClick();
        idle();
        return shown(CustomerCenterDialog.class);
    }

    private void toast(String name) {
        assertEquals(str(name), ShadowToast.getTextOfLatestToast());
    }

    private static String message() {
        return text(shown(XianyuDialog.class), "xianyugame_id_tv_message");
    }

    private String bindEmail(CustomerCenterDialog c) {
        String email = "p" + ++seq + "@example.com";
        click(c, "xianyugame_id_normal_bind_email");
        BindEmailDialog e = shown(BindEmailDialog.class);
        // The address without "@" is rejected with the invalid-email toast before the real one is
        // typed.
        type(e, "xianyugame_bind_email_address", "p" + seq + "example.com");
        click(e, "xianyugame_login_get_captcha");
        toast("xianyugame_login_invalid_email");
        type(e, "xianyugame_bind_email_address", email);
        type(e, "xianyugame_login_captcha", sendCode(e, "xianyugame_login_get_captcha", email));
        click(e, "xianyugame_id_button_bind");
        waitFor(() -> email.equals(text(c, "xianyugame_id_tv_email_address")));
        return email;
    }

    /** Taps the code button and returns the new code the server "sent" to target. */
    private String sendCode(Dialog d, String button, String target) {
        // Remembers the last code for target so that an earlier code, such as the one from the
        // bind before an unbind of the same address, is not returned again.
        String before = server.lastCode(target);
        click(d, button);
        waitFor(() -> server.lastCode(target) != null && !server.lastCode(target).equals(before));
        return server.lastCode(target);
    }

    private void channel(int position) {
        AdapterView<?> grid = view(shown(MainDialog.class), "xianyugame_login_channels");
        // performItemClick with a null view, passing the position as the id too, goes straight to
        // the grid's item-click listener.
        grid.performItemClick(null, position, position);
        idle();
    }

    /** Answers the sign-in the SDK started for result, checking which one it was. */
    private void answer(String action, int resultCode, Intent data) {
        // Consumes the next started-for-result intent; this fails with a null intent if the tap
        // started no sign-in.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        // Delivers the result to the activity's onActivityResult under that intent's request code,
        // then idles so the callbacks run.
        shadowOf(activity).receiveResult(request, resultCode, data);
        idle();
    }

    /** The result extras all three sign-in stand-ins read. */
    private static Intent who(String id, String name) {
        // For example, who("g-7", "Gina") carries id "g-7", name "Gina" and token "tok-g-7".
        return new Intent().putExtra("id", id).putExtra("name", name).putExtra("token", "tok-" + id);
    }

    private int id(String name) {
        // Resolves names in the activity's context; it is used for the country picker's views.
        return ResourceUtils.getId(activity, name);
    }
}
