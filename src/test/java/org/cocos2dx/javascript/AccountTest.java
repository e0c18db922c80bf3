/*
 * Robolectric tests that drive the SDK's login dialog as a player would: they type into and click
 * views by resource name, wait for the JavaScript strings AppActivity logs, and check the saved
 * accounts, tokens, toasts and dialogs. Accounts that must already exist are made directly on the
 * test account server through post, not through the dialog. logOut runs after each test and clears
 * the login, so every test starts again at the login dialog. The helpers type, click, view, text,
 * dialog, waitFor, jsHas and server come from SdkTestBase.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.appsflyer.AppsFlyerLib;
import com.github.kevinsawicki.http.HttpRequest;
import com.talvirio.common.Ut;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.LoadingDialog;
import com.talvirio.overseas.center.sdk.dialog.LoginingDialog;
import com.talvirio.overseas.center.sdk.dialog.MainDialog;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.UtilTools;
import com.talvirio.overseas.center.sdk.widget.ChoiceCountryCodeActivity;
import com.talvirio.overseas.center.sdk.widget.SideBarView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Login, registration, saved accounts, password recovery and logout, driven through the login dialog as a player does. */
public class AccountTest extends SdkTestBase {

    @After
    public void logOut() {
        // Runs only when the test launched the activity; idle then lets the logout's queued work
        // finish before the next test.
        if (activity != null) {
            SDKHelper.loginOut_sdk();
            idle();
        }
    }

    /**
     * Fills the login form and submits. The LoginingDialog must show at once, and the helper
     * returns only once onAuthResult is logged, so callers can read the saved token right after.
     */
    private void enter(MainDialog d, String account, String pwd) {
        type(d, "pj_main_login_username", account);
        type(d, "pj_main_login_password", pwd);
        click(d, "pj_main_login_entry");
        assertTrue(dialog() instanceof LoginingDialog);
        waitFor(() -> jsHas("onAuthResult"));
    }

    /** An account as made earlier on the server (outside this device): its "data". */
    private static JSONObject post(String path, String... form) throws Exception {
        Map<String, String> m = new HashMap<>();
        // form holds key, value pairs: ("account", "p", "password", "s") becomes {account=p,
        // password=s}. An odd count fails on the missing value. optJSONObject gives null when the
        // reply has no "data".
        for (int i = 0; i < form.length; i += 2) m.put(form[i], form[i + 1]);
        return new JSONObject(HttpRequest.post(Api.BASE_URL + path).form(m).body()).optJSONObject("data");
    }

    @Test
    public void passwordLogin() throws Exception {
        MainDialog d = openLogin();
        post("/ucenter/reg/general", "account", "player02", "password", "secret2");
        // "ab" fails the username format check, so only a toast appears.
        type(d, "pj_main_login_username", "ab");
        type(d, "pj_main_login_password", "secret2");
        click(d, "pj_main_login_entry");
        assertEquals(str("xianyugame_verify_username_format_tip"), ShadowToast.getTextOfLatestToast());
        assertSame(d, dialog()); // no request started
        enter(d, "player02", "secret2");
        // The logged call must carry the xyid and token saved for the account, which shows the
        // login stored them.
        assertTrue(jsHas("onAuthResult('" + UtilTools.getXyidByAccount("player02") + "','"
                + UtilTools.getTokenByAccount("player02") + "')"));
        // The account just used moves to the front of the saved list.
        assertEquals("player02", UtilTools.getAccountList().get(0));
        assertFalse(d.isShowing());
        // A successful login closes the dialog and shows the float button.
        assertNotNull(floatButton());
    }

    @Test
    public void registerAfterThePasswordsMatch() {
        MainDialog d = openLogin();
        click(d, "pj_main_title_regist");
        type(d, "pj_main_regist_username", "player03");
        type(d, "pj_main_regist_password", "secret3");
        type(d, "pj_main_regist_repassword", "secret4");
        click(d, "pj_main_regist_entry");
        // Passwords that differ stop registration with a message dialog; only after the confirm
        // field matches is the account created.
        assertEquals(str("xianyugame_verify_password_confirm_tip"), text(dialog(), "xianyugame_id_tv_message"));
        type(d, "pj_main_regist_repassword", "secret3");
        click(d, "pj_main_regist_entry");
        waitFor(() -> jsHas("onAuthResult('" + UtilTools.getXyidByAccount("player03") + "'"));
        // The last event tracked by AppsFlyer is the registration-complete event.
        assertEquals("af_complete_registration", AppsFlyerLib.TRACKED_EVENTS.get(AppsFlyerLib.TRACKED_EVENTS.size() - 1).name());
    }

    @Test
    public void guestLogin() {
        GridView grid = view(openLogin(), "xianyugame_login_channels");
        // Position 2 of the channel grid is the guest login, which first asks for confirmation.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        click(dialog(), "xianyugame_id_button_confirm");
        waitFor(() -> jsHas("onAuthResult"));
        // After the guest login, a message dialog shows the generated guest account and its
        // password from DataCenter.
        String warning = text(dialog(), "xianyugame_id_tv_message");
        String guest = UtilTools.getAccountList().get(0);
        assertTrue(warning, guest.startsWith("guest") && warning.contains(guest)
                && warning.contains(DataCenter.getInstance().getPassword()));
        click(dialog(), "xianyugame_id_button_confirm");
        // Confirming that message saves a file starting with "screenshot_" in the public Pictures
        // folder.
        String[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
        assertTrue(Arrays.stream(saved).anyMatch(n -> n.startsWith("screenshot_")));
    }

    private ListPopupWindow listPop(MainDialog d) throws Exception {
        click(d, "pj_main_login_expand");
        // The list is a private field of MainDialog, so it is read through the reflection helper
        // get.
        return (ListPopupWindow) get(MainDialog.class, d, "listpop");
    }

    private ListView popup(MainDialog d) throws Exception {
        return listPop(d).getListView();
    }

    @Test
    public void savedAccount() throws Exception {
        // Saved in this order, player5b is the newest and is the one filled in when the dialog
        // opens.
        for (String a : new String[]{"player5a", "player5b"}) {
            JSONObject u = post("/ucenter/reg/general", "account", a, "password", "secret5");
            UtilTools.updateAccountList(a);
            UtilTools.saveUserTokenAndXyid(a, u.getString("token"), u.getString("xyid"));
        }
        MainDialog d = openLogin();
        assertEquals("player5b", text(d, "pj_main_login_username"));
        ListPopupWindow list = listPop(d);
        click(d, "pj_main_login_expand"); // the arrow closes the list it opened
        assertFalse(list.isShowing());
        listPop(d).dismiss(); // as a tap outside does; the arrow opens it again
        list = listPop(d);
        assertTrue(list.isShowing());
        ((ViewGroup) list.getListView().getChildAt(1)).getChildAt(0).performClick();
        assertEquals("player5a", text(d, "pj_main_login_username"));
        assertEquals("XHHDSDKPWD", text(d, "pj_main_login_password"));
        click(d, "pj_main_login_entry"); // the placeholder is no password: only the token logs in
        waitFor(() -> jsHas("onAuthResult('" + UtilTools.getXyidByAccount("player5a") + "'"));
        logOut();
        d = openLogin();
        ((ViewGroup) popup(d).getChildAt(0)).getChildAt(1).performClick();
        // The second child of a row deletes that account: it leaves the list, its token and xyid
        // become empty, and the next saved account is filled in.
        assertEquals(List.of("player5b"), UtilTools.getAccountList());
        // Both values are empty exactly when their joined text is "", so one check covers both.
        assertEquals("", UtilTools.getTokenByAccount("player5a") + UtilTools.getXyidByAccount("player5a"));
        assertEquals("player5b", text(d, "pj_main_login_username"));
    }

    @Test
    public void autoLogin() throws Exception {
        post("/ucenter/reg/general", "account", "player06", "password", "secret6");
        enter(openLogin(), "player06", "secret6");
        String token = UtilTools.getTokenByAccount("player06");
        controller.pause().stop().destroy(); // the game restarts
        // Clearing the log lets jsHas see only what the relaunched game logs.
        ShadowLog.clear();
        launch();
        // With a stored login, startLoginTo_sdk logs in from the saved token and shows no login
        // dialog.
        SDKHelper.startLoginTo_sdk();
        waitFor(() -> jsHas("onAuthResult('" + UtilTools.getXyidByAccount("player06") + "','" + token + "')"));
        assertFalse(dialog() instanceof MainDialog);
        // Replacing the stored token with "expired" makes the auto login fail: the game gets
        // onLoginFailure('-2', and the login dialog opens with an empty password.
        Ut.setStringParam(activity, "loginUserJson", new JSONObject(Ut.getStringParam(activity, "loginUserJson", ""))
                .put("token", "expired").toString());
        SDKHelper.startLoginTo_sdk();
        waitFor(() -> dialog() instanceof MainDialog && dialog().isShowing());
        assertTrue(jsHas("onLoginFailure('-2'"));
        assertEquals("", text(dialog(), "pj_main_login_password"));
    }

    /**
     * Enters the account, opens recovery from the forgot link and picks the way by its view name;
     * returns the recovery dialog.
     */
    private Dialog forgot(MainDialog d, String account, String way) {
        type(d, "pj_main_login_username", account);
        click(d, "pj_main_login_forget");
        Dialog r = dialog();
        click(r, way);
        return r;
    }

    private void confirm(Dialog r, String target, String success) {
        String bound = server.lastCode(target); // the code that bound it earlier
        click(r, "xianyugame_rpwd_get_captcha");
        assertTrue(dialog() instanceof LoadingDialog);
        // Waits until the server holds a newer code for the target, the one just requested.
        waitFor(() -> !bound.equals(server.lastCode(target)));
        type(r, "xianyugame_login_rpwd_unbind_captcha", server.lastCode(target));
        click(r, "xianyugame_find_pwd_change_confirm");
        waitFor(() -> !r.isShowing());
        assertEquals(str(success), text(dialog(), "xianyugame_id_tv_message"));
        // The server's last message to the target is the one carrying the new password.
        assertTrue(server.lastMessage(target).startsWith("new password"));
    }

    @Test
    public void recoverPasswordByPhone() throws Exception {
        JSONObject u = post("/ucenter/reg/general", "account", "player10", "password", "secret10");
        // The phone is bound to the account on the server first, so recovery by phone can find it.
        post("/ucenter/isoOperateSms/sendvcode", "mobile", "625551234");
        post("/ucenter/operate/vcodeVerify", "token", u.getString("token"), "xyid", u.getString("xyid"),
                "mobile", "625551234", "vcode", server.lastCode("625551234"));
        MainDialog d = openLogin();
        // A username of a single space stops the forgot link with a hint toast and leaves the
        // login dialog in place.
        type(d, "pj_main_login_username", " ");
        click(d, "pj_main_login_forget");
        assertEquals(str("xianyugame_main_et_username_hint"), ShadowToast.getTextOfLatestToast());
        assertSame(d, dialog());
        Dialog r = forgot(d, "player10", "ll_find_password_by_mobile");
        assertEquals("US  +1", text(r, "tv_bind_country_recovered_mobile_code")); // the device's country
        click(r, "ll_country_recovered_mobile_onclick");
        ChoiceCountryCodeActivity picker = Robolectric.buildActivity(ChoiceCountryCodeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        SideBarView bar = picker.findViewById(ResourceUtils.getId(picker, "sbv_letter_list"));
        List<String> letters = DataCenter.getInstance().getAllLocale().getLetters();
        // Aims at the middle of letter I's cell with the same equal split SideBarView uses, (index
        // + 0.5) * height / count: index 8 of 26 letters on 520 px gives y 170.
        float y = (letters.indexOf("I") + 0.5f) * bar.getHeight() / letters.size();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        idle();
        ListView list = picker.findViewById(ResourceUtils.getId(picker, "lv_country_code_list"));
        list.performItemClick(list.getChildAt(0), list.getFirstVisiblePosition(), 0); // the top row, "I"
        assertTrue(picker.isFinishing());
        // Picking a row finishes the picker and writes the chosen country code back into the
        // recovery dialog.
        assertEquals("ID  +62", text(r, "tv_bind_country_recovered_mobile_code"));
        type(r, "xianyugame_edit_bind_account", "5551234");
        type(r, "xianyugame_login_rpwd_unbind_captcha", "000000");
        click(r, "xianyugame_find_pwd_change_confirm");
        // A wrong code brings the server's error toast and leaves the dialog open for another try.
        waitFor(() -> "Wrong or expired verification code".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        confirm(r, "625551234", "xianyugame_recovered_suc_tip_phone");
    }

    @Test
    public void recoverPasswordByEmail() throws Exception {
        JSONObject u = post("/ucenter/reg/general", "account", "player10e", "password", "secret10");
        post("/ucenter/user/eamil", "email", "p10@mail.test");
        // The email is bound on the server first, so recovery by email can find the account.
        post("/ucenter/user/bindEamil", "token", u.getString("token"), "xyid", u.getString("xyid"),
                "email", "p10@mail.test", "emailCode", server.lastCode("p10@mail.test"));
        Dialog r = forgot(openLogin(), "player10e", "ll_find_password_by_email");
        type(r, "xianyugame_edit_bind_account", "p10@mail.test");
        confirm(r, "p10@mail.test", "xianyugame_recovered_suc_tip_email");
    }

    @Test
    public void logoutForgetsTheSavedLogin() throws Exception {
        post("/ucenter/reg/general", "account", "player11", "password", "secret11");
        enter(openLogin(), "player11", "secret11");
        SDKHelper.loginOut_sdk();
        idle();
        assertTrue(jsHas("onLogout()"));
        // Logout clears the stored login, the logged-in flag and the float button, so opening the
        // login shows the dialog again.
        assertEquals("", Ut.getStringParam(activity, "loginUserJson", ""));
        assertFalse(DataCenter.getInstance().isLogined());
        assertNull(floatButton());
        assertTrue(openLogin().isShowing()); // no auto login any more
    }

    @Test
    public void savedAccountListRules() {
        UtilTools.updateAccountList("first1");
        UtilTools.updateAccountList("second");
        // An empty name is not added.
        UtilTools.updateAccountList("");
        assertEquals(List.of("second", "first1"), UtilTools.getAccountList());
        // Re-adding a saved name moves it to the front without making a second entry.
        UtilTools.updateAccountList("first1");
        assertEquals(List.of("first1", "second"), UtilTools.getAccountList());
        UtilTools.saveUserTokenAndXyid("second", "tok", "42");
        assertEquals("tok42", UtilTools.getTokenByAccount("second") + UtilTools.getXyidByAccount("second"));
        // The list entry and the token with the xyid are removed by separate calls; both are
        // needed to forget an account fully.
        UtilTools.removeAccountFromAccountList("second");
        UtilTools.removeUserTokenAndXyid("second");
        assertEquals(List.of("first1"), UtilTools.getAccountList());
        assertEquals("", UtilTools.getTokenByAccount("second") + UtilTools.getXyidByAccount("second"));
    }
}
