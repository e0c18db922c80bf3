/*
 * Robolectric tests of payment, lead codes and quick login against the test AccountServer. start
 * sets the area type, launches the game and waits for initialization. pay calls
 * SDKHelper.recharge_xy with fixed arguments in which only the amount changes. restore puts back
 * the Japan flag, the login flag and the server's order limit that the tests change, since these
 * are static and would otherwise carry into later tests.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.GridView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.talvirio.common.Ut;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.common.Consts;
import com.talvirio.overseas.center.sdk.dialog.BirthdayDialog;
import com.talvirio.overseas.center.sdk.dialog.LeadCodeDialog;
import com.talvirio.overseas.center.sdk.dialog.MainDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.plugin.google.GooglePlay;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;
import com.talvirio.overseas.center.sdk.widget.WebViewDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;


import accountserver.AccountServer;

/** Payment, lead codes and quick login; Japan-only flows get area_type "japan" from here. */
public class PayAndJapanTest extends SdkTestBase {

    /** Supplies the area (e.g. the Japan config) through PluginFactory's cached area_type, then launches. */
    private void start(String areaType) throws Exception {
        area(areaType);
        launch();
        // Payments and logins in the tests only start once the init bean is there.
        waitFor(() -> DataCenter.getInstance().getInitalizeBean() != null);
    }

    @After
    public void restore() throws Exception {
        if (DataCenter.getInstance().isLogined()) {
            SDKHelper.loginOut_sdk();
        }
        DataCenter.getInstance().setIsJapan(false);
        Consts.FLAG_LOGIN = "0";
        // The test sets this limit to 1, so it is reset to 10 here.
        AccountServer.orderLimit = 10;
    }

    private static void pay(String money) {
        // Only the amount changes; the success checks expect 'cp1' and 'gem' from these arguments.
        SDKHelper.recharge_xy("cp1", "ext", money, "USD", "r1", "Hero", "s1", "S1", "gem", "Gems");
        idle();
    }

    /**
     * Depth-first search of the view tree; returns the first WebView found, or null.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** Japan: login first, then the limit query, the birthday, only then the order and its H5 page; past the limit, a warning. */
    @Test
    public void pay() throws Exception {
        start("japan");
        pay("1.99");
        register();
        int queries = server.hits("/merge/amount");
        String before = server.lastOrderNo();
        // An empty amount must create no order, and the next payment stops at the birthday dialog,
        // so the later check finds the order number unchanged.
        pay("");
        pay("1.99");
        waitFor(() -> dialog() instanceof BirthdayDialog);
        assertEquals(before, server.lastOrderNo());
        Dialog birthday = dialog();
        click(birthday, "xianyugame_birthday_date_et");
        AlertDialog picker = (AlertDialog) dialog();
        ((DatePicker) view(picker, "xianyugame_datePicker")).updateDate(1990, 5, 15);
        // DatePicker months start at 0, so updateDate(1990, 5, 15) is June and shows as
        // "1990-6-15".
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1990-6-15", text(birthday, "xianyugame_birthday_date_et"));
        click(birthday, "xianyugame_id_button_confirm");
        waitFor(() -> dialog() instanceof WebViewDialog);
        String order = server.lastOrderNo();
        // Only the confirmed birthday lets a new order be made.
        assertNotEquals(before, order);
        assertTrue(screen().contains("WebViewDialog: [" + str("xianyu_h5_pay") + "]"));
        // The H5 pay url ends with the new order's number.
        assertTrue(shadowOf(webView(dialog().getWindow().getDecorView())).getLastLoadedUrl().endsWith("orderNo=" + order));
        // This payment queried the limit exactly once.
        assertEquals(queries + 1, server.hits("/merge/amount"));
        // With the limit at 1, the next payment gets the warning dialog and makes no new order.
        AccountServer.orderLimit = 1;
        pay("1.99");
        waitFor(() -> dialog() instanceof XianyuDialog);
        assertTrue(screen().contains(str("xianyugame_dialog_reach_limit")));
        assertEquals(order, server.lastOrderNo());
    }

    @Test
    public void payOutsideJapanReportsTheClosedPageAndServerFailure() throws Exception {
        start("default");
        pay("1.99");
        register();
        int queries = server.hits("/merge/amount");
        pay("1.99");
        waitFor(() -> dialog() instanceof WebViewDialog);
        // Outside Japan no limit query is made.
        assertEquals(queries, server.hits("/merge/amount"));
        dialog().dismiss();
        // Closing the page of an unpaid order reports onPaysFailure.
        waitFor(() -> count("onPaysFailure()") == 1);
        pay("1.99");
        waitFor(() -> dialog() instanceof WebViewDialog && dialog().isShowing());
        synchronized (server) { // the payment page's part, done here: the server's order turns "2" (paid)
            Object order = ((Map<?, ?>) get(AccountServer.class, server, "orders")).get(server.lastOrderNo());
            set(order.getClass(), order, "status", "2");
        }
        dialog().dismiss();
        // Once the server marks the order paid, closing the page reports success with the cp order
        // and product.
        waitFor(() -> jsHas("onPaysSuccess('cp1','gem')"));
        stopServer();
        startServer();
        pay("1.99");
        // After the server restarts, the next payment ends in a second onPaysFailure.
        waitFor(() -> count("onPaysFailure()") == 2);
    }

    /** The in-app branch of PayFKTask is never reached, so GooglePlay is driven directly; the store's OK comes from the test. */
    @Test
    public void paidGooglePurchaseIsConsumedAndVerified() throws Exception {
        start("default");
        SDKHelper.startLoginTo_sdk();
        register();
        pay("0.99");
        waitFor(() -> dialog() instanceof WebViewDialog);
        GooglePlay.getInstance().purchaseInApp("gem_1", server.lastOrderNo(), null);
        // Starting the purchase here first yields onPaysFailure; the store's success is then
        // delivered by hand.
        waitFor(() -> jsHas("onPaysFailure()"));
        Object client = get(GooglePlay.class, GooglePlay.getInstance(), "mBillingClient");
        // The billing client's private listener is read by reflection so a purchase update can be
        // sent to it.
        PurchasesUpdatedListener store = (PurchasesUpdatedListener) get(BillingClient.class, client, "listener");
        Constructor<BillingResult> result = BillingResult.class.getDeclaredConstructor(int.class, String.class);
        // BillingResult's constructor is not public, hence setAccessible.
        result.setAccessible(true);
        store.onPurchasesUpdated(result.newInstance(BillingClient.BillingResponseCode.OK, "bought"),
                List.of(new Purchase(new JSONObject().put("orderId", "GPA.1").put("productId", "gem_1")
                        .put("purchaseToken", "tok1").toString(), "")));
        // The consumed and verified purchase reports success with the cp order and product of pay.
        waitFor(() -> jsHas("onPaysSuccess('cp1','gem')"));
    }

    @Test
    public void leadCode() throws Exception {
        start("japan");
        XoSDK.onLeadCodeCreate();
        register();
        String xyid = DataCenter.getInstance().getMergeXyid();
        XoSDK.onLeadCodeCreate();
        Dialog create = dialog();
        type(create, "xianyugame_lead_code_pass", "code99");
        click(create, "xianyugame_id_but_leadcode_create");
        // Waits until the server's generated lead code shows in the dialog.
        waitFor(() -> text(create, "tv_leadcode_account").length() > 0);
        String code = text(create, "tv_leadcode_account");
        assertEquals("code99", text(create, "tv_leadcode_pass"));
        create.dismiss();
        XoSDK.onLeadCodeCreate();
        // Opening the dialog again shows the same code, not a new one.
        assertEquals(code, text(dialog(), "tv_leadcode_account"));
        SDKHelper.loginOut_sdk();
        SDKHelper.startLoginTo_sdk();
        waitFor(() -> dialog() instanceof MainDialog);
        ((GridView) view(dialog(), "xianyugame_login_channels")).performItemClick(null, 3, 3);
        idle();
        Dialog lead = dialog();
        // Channel 3 of the login grid opens the lead-code login.
        assertTrue(lead instanceof LeadCodeDialog);
        type(lead, "xianyugame_lead_code_login", code);
        type(lead, "xianyugame_lead_code_password", "co");
        int tries = server.hits("/ucenter/codeLogin/login");
        click(lead, "xianyugame_id_but_leadcode_login");
        // "co" fails the password format check on the device: a toast, and no request reaches the
        // server.
        assertEquals(str("xianyugame_verify_password_format_tip"), ShadowToast.getTextOfLatestToast());
        assertEquals(tries, server.hits("/ucenter/codeLogin/login"));
        type(lead, "xianyugame_lead_code_password", "wrong9");
        click(lead, "xianyugame_id_but_leadcode_login");
        // A wrong password is refused by the server with onLoginFailure('-2' and a toast.
        waitFor(() -> jsHas("onLoginFailure('-2'"));
        assertEquals("Wrong lead code or password", ShadowToast.getTextOfLatestToast());
        long auths = count("onAuthResult");
        type(lead, "xianyugame_lead_code_password", "code99");
        click(lead, "xianyugame_id_but_leadcode_login");
        waitFor(() -> count("onAuthResult") > auths);
        // The lead-code login lands on the xyid that created the code and stores sdknativetype
        // "1".
        assertEquals(xyid, DataCenter.getInstance().getMergeXyid());
        assertEquals("1", new JSONObject(Ut.getStringParam(activity, "loginUserJson", "")).getString("sdknativetype"));
    }

    /** No stored login: guest registration; then the stored guest, a stored lead-code login, a stored Google login. */
    @Test
    public void quickLogin() throws Exception {
        start("japan");
        int regs = server.hits("/ucenter/reg/random");
        XoSDK.onQuickLogin();
        // With nothing stored, quick login registers one guest through /ucenter/reg/random.
        waitFor(() -> count("onAuthResult") == 1);
        String guest = DataCenter.getInstance().getMergeXyid();
        assertEquals(regs + 1, server.hits("/ucenter/reg/random"));
        XoSDK.onQuickLogin();
        waitFor(() -> count("onAuthResult") == 2);
        // A second quick login reuses the stored guest: same xyid, no new registration.
        assertEquals(guest, DataCenter.getInstance().getMergeXyid());
        // Marked as a lead-code login, with japanloginjson cleared, the stored login still logs in
        // the same guest without registering again.
        JSONObject lead = new JSONObject(Ut.getStringParam(activity, "loginUserJson", "")).put("sdknativetype", "1");
        Ut.setStringParam(activity, "loginUserJson", lead.toString());
        Ut.setStringParam(activity, "japanloginjson", "");
        XoSDK.onQuickLogin();
        waitFor(() -> count("onAuthResult") == 3);
        assertEquals(guest, DataCenter.getInstance().getMergeXyid());
        assertEquals(regs + 1, server.hits("/ucenter/reg/random"));
        int tokenLogins = server.hits("/ucenter/login/token");
        Ut.setStringParam(activity, "loginUserJson", "{\"uid\":\"g77\",\"userName\":\"Gina\",\"loginMode\":1}");
        XoSDK.onQuickLogin();
        waitFor(() -> count("onAuthResult") == 4);
        assertEquals(1, DataCenter.getInstance().getCurrLoginMode());
        // A stored login with loginMode 1 logs in as mode 1 without a token login request.
        assertEquals(tokenLogins, server.hits("/ucenter/login/token"));
    }
}
