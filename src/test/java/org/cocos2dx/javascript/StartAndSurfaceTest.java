/*
 * Tests startup and the rest of the game-facing surface. Tests launch the activity through the
 * base class where they need it. They check what reached the script log, the recorded AppsFlyer
 * and Facebook events, started intents, toasts and shown dialogs. Before each test, the recorded
 * event lists are cleared and the static permission-dialog flag in PermissionUtils is set to
 * false, so a launch shows the storage dialog as in a new process. The flag's old value is put
 * back afterwards. Tests that change static or singleton state, such as the server's ad status,
 * DataCenter fields or the default locale, restore it in finally blocks.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.ShareDialog;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.bean.InitalizeBean;
import com.talvirio.overseas.center.sdk.dialog.ADPopwindowDialog;
import com.talvirio.overseas.center.sdk.dialog.SplashDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.listener.UploadPlayInfoListener;
import com.talvirio.overseas.center.sdk.plugin.AFNewFirebaseManager;
import com.talvirio.overseas.center.sdk.plugin.AFService;
import com.talvirio.overseas.center.sdk.plugin.facebook.FacebookUpload;
import com.talvirio.overseas.center.sdk.utils.PermissionUtils;
import com.talvirio.overseas.center.sdk.widget.FloatViewManager;
import com.talvirio.overseas.center.sdk.widget.H5WebViewActivity;
import com.talvirio.overseas.center.sdk.widget.TextViewPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import accountserver.AccountServer;

/** The start and the rest of the surface (role data, web page, back key, ads, share, analytics…). */
public class StartAndSurfaceTest extends SdkTestBase {
    /**
     * A one-element array passed as both the requested and the denied permission list.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Name of the private static flag in PermissionUtils that is read and written by reflection.
     */
    private static final String ASKED = "isPeimissionDialogShowing";

    /**
     * The flag's value from before this test.
     */
    private Object permissionAsked;

    @Before
    public void freshProcess() throws Exception {
        // These lists are static and grow across tests; clearing them keeps indexes such as get(0)
        // and get(2) within this test.
        AppsFlyerLib.TRACKED_EVENTS.clear();
        AppEventsLogger.LOGGED_EVENTS.clear();
        // a new process has not shown the storage-permission dialog yet
        permissionAsked = get(PermissionUtils.class, null, ASKED);
        set(PermissionUtils.class, null, ASKED, false);
    }

    @After
    public void restore() throws Exception {
        set(PermissionUtils.class, null, ASKED, permissionAsked);
    }

    @Test
    public void start() throws Exception {
        DataCenter dc = DataCenter.getInstance();
        // Clearing the bean makes the wait below depend on this launch's initialization rather
        // than an earlier one.
        dc.setInitalizeBean(null);
        launch();
        waitFor(() -> dc.getInitalizeBean() != null);
        assertEquals(10001, dc.getAppId());
        assertTrue(screen().contains(str("xianyugame_permission_tip")));
        assertNotNull(get(FloatViewManager.class, FloatViewManager.getInstance(), "floatView"));
        // The value -9 marks the callback as not yet called; the callback must replace it with 0.
        int[] again = {-9};
        XoSDK.initialize(activity, false, code -> again[0] = code); // the game inits once more
        assertEquals(0, again[0]);
        // no app key, or app id 0 -> initback(-1)
        relaunchWith("mAppKey", "", dc.getAppKey());
        relaunchWith("mAppId", 0, dc.getAppId());
        // Each relaunch breaks exactly one field, so the script sees initback(0) from the first
        // launch and then initback(-1) twice.
        assertEquals(List.of("initback(0)", "initback(-1)", "initback(-1)"),
                js().stream().filter(l -> l.startsWith("initback")).toList());
    }

    private void relaunchWith(String field, Object value, Object old) throws Exception {
        // Destroys the running activity before a new one is built with the changed field.
        controller.pause().stop().destroy();
        set(DataCenter.class, DataCenter.getInstance(), field, value);
        // The old value is written back even if the launch throws, so later tests see the real key
        // and id.
        try {
            launch();
        } finally {
            set(DataCenter.class, DataCenter.getInstance(), field, old);
        }
    }

    /** Rule: quitting and launching again in the same process asks for storage again. */
    @Test
    public void relaunchAsksForStorageAgain() {
        launch();
        // Confirms the storage dialog first so that the quit dialog opened by back is the latest
        // dialog.
        click(shown(XianyuDialog.class), "xianyugame_id_button_confirm");
        activity.onBackPressed();
        click(dialog(), "xianyugame_id_button_confirm");
        // Confirming quit finishes the activity; destroying it and launching again must show the
        // storage tip once more.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        launch();
        assertTrue(screen().contains(str("xianyugame_permission_tip")));
    }

    /** Rule: a failed request before any activity is registered shows nothing and goes on. */
    @Test
    public void failureWithoutActivity() {
        // Kept so the finally block can put the registered activity back for later tests.
        Activity before = DataCenter.getInstance().getActivity();
        DataCenter.getInstance().setActivity(null);
        try {
            new HttpListener().onHttpFailure("-1", str("xianyugame_net_server_error"));
        } finally {
            DataCenter.getInstance().setActivity(before);
        }
        // No toast is shown when there is no activity to show it on.
        assertNull(ShadowToast.getLatestToast());
    }

    /** Rule: the text printer can be stopped before it starts and before its animator exists. */
    @Test
    public void printerStopsAtAnyTime() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Stopping a printer that never started must not throw.
        new TextViewPrinter(host, new TextView(host), null, null).stopAnimation();
        TextViewPrinter printer = new TextViewPrinter(host, new TextView(host), null, null);
        printer.startAnimationIndefinitely();
        printer.stopAnimation();
        // Reaches the printer's AsyncTask by reflection; once it has finished, the animator field
        // must still be null.
        AsyncTask<?, ?, ?> run = (AsyncTask<?, ?, ?>) get(TextViewPrinter.class, printer, "asyncTask");
        waitFor(() -> run.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(get(TextViewPrinter.class, printer, "objAnimator"));
    }

    @Test
    public void splash() {
        launch();
        SplashDialog splash = shown(SplashDialog.class);
        // At 1900 ms the splash still shows; 200 ms later, 2100 ms in all, it has closed and the
        // script has been told.
        idleFor(1900);
        assertTrue(splash.isShowing());
        assertFalse(jsHas("onSplashFinish()"));
        idleFor(200);
        assertFalse(splash.isShowing());
        assertTrue(jsHas("onSplashFinish()"));
    }

    @Test
    public void loginUIShowDismiss() {
        launch();
        SDKHelper.startLoginTo_sdk();
        idle();
        // Opening the login reports onLoginUIShow, and only the close button reports the dismiss.
        assertTrue(jsHas("onLoginUIShow()"));
        assertFalse(jsHas("onLoginUIDismiss()"));
        click(dialog(), "pj_main_title_close");
        assertTrue(jsHas("onLoginUIDismiss()"));
    }

    @Test
    public void adAfterLogin() throws Exception {
        DataCenter dc = DataCenter.getInstance();
        InitalizeBean before = dc.getInitalizeBean();
        // A static switch on the account server that makes initialization return ad status 1; the
        // finally block sets it back to 0, restores the bean and logs out.
        AccountServer.adStatus = 1;
        try {
            launch();
            waitFor(() -> dc.getInitalizeBean() != null && dc.getInitalizeBean().getAdStatus() == 1);
            openLogin();
            register();
            waitFor(() -> shown(ADPopwindowDialog.class) != null);
            ADPopwindowDialog ad = shown(ADPopwindowDialog.class);
            ImageView banner = view(ad, "iv_adpop");
            waitFor(() -> banner.getDrawable() != null);
            // The registration event comes first, then the ad view; the click adds af_ad_click as
            // the third event.
            assertEquals(List.of("af_complete_registration", "af_ad_view"), afEvents());

            banner.performClick();
            idle();
            assertFalse(ad.isShowing());
            assertEquals("af_ad_click", afEvents().get(2));
            // The page must load the ad's jump URL followed by a single "?".
            assertEquals(dc.getInitalizeBean().getAdData().getAdJumpUrl() + "?", loaded(nextStarted()));
        } finally {
            AccountServer.adStatus = 0;
            dc.setInitalizeBean(before);
            XoSDK.doLogout();
        }
    }

    /**
     * Kept so webPage can check, after logout, that the last opened page is finishing.
     */
    private H5WebViewActivity page;

    /** Opens the H5 page the intent names; checks its title shows and gives the URL it loaded. */
    private String loaded(Intent intent) throws Exception {
        assertEquals(H5WebViewActivity.class.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(H5WebViewActivity.class, intent).setup().get();
        ArrayList<View> titles = new ArrayList<>();
        // findViewsWithText matches views whose text contains the title, ignoring case; an empty
        // result fails.
        page.getWindow().getDecorView().findViewsWithText(titles, intent.getStringExtra("title"),
                View.FIND_VIEWS_WITH_TEXT);
        assertFalse(titles.isEmpty());
        // Reads the page's WebView by reflection; its shadow records the last URL handed to it.
        return shadowOf((WebView) get(H5WebViewActivity.class, page, "mWebView")).getLastLoadedUrl();
    }

    @Test
    public void webPage() throws Exception {
        launch();
        waitFor(() -> DataCenter.getInstance().getInitalizeBean() != null);
        // The URL and the query "?id=7" are expected to be joined exactly as given.
        XoSDK.startHWebViewActivity("http://127.0.0.1/news.html", "?id=7", 1, "News");
        assertEquals("http://127.0.0.1/news.html?id=7", loaded(nextStarted()));

        SDKHelper.startLoginTo_sdk();
        idleFor(100);
        click(dialog(), "pj_main_title_regist");
        // On the register tab, the agreement link starts the page with the agreement title and the
        // agreement URL from the init bean.
        click(dialog(), "pj_main_regist_protect");
        Intent agreement = nextStarted();
        assertEquals(str("xianyugame_accepted_agreement"), agreement.getStringExtra("title"));
        assertEquals(DataCenter.getInstance().getInitalizeBean().getAgreementUrl(), loaded(agreement));

        XoSDK.doLogout();
        // Logging out finishes the H5 page left open.
        assertTrue(page.isFinishing());
    }

    @Test
    public void quitOnBack() {
        launch();
        activity.onBackPressed();
        assertTrue(screen().contains(str("xianyugame_quit_game_tip_content")));
        // Cancel keeps the game running; only confirm finishes it.
        click(dialog(), "xianyugame_id_button_cancel");
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(dialog(), "xianyugame_id_button_confirm");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleAndPermissions() {
        launch();
        // Each lifecycle call is expected to be forwarded to the SDK, which logs its name after a
        // fixed prefix that the next line strips.
        controller.pause().stop().restart().start().resume().newIntent(new Intent("again"));
        List<String> forwarded = ShadowLog.getLogsForTag("xianyu").stream()
                .map(i -> i.msg.replace("-XoSDK-  ", "")).toList();
        // containsAll checks that each name is present, not the order.
        assertTrue(forwarded.containsAll(List.of("onCreate", "onStart", "onResume", "onPause", "onStop",
                "onRestart", "onNewIntent")));

        // a plain denial: the re-request dialog, whose confirm asks again; never Settings
        rationale(true);
        // With the rationale allowed, a denial shows the re-request dialog.
        deny();
        assertTrue(screen().contains(str("xianyugame_permission_tip")));
        click(dialog(), "xianyugame_id_button_confirm");
        // Confirming that dialog requests the storage permission again.
        assertEquals(STORAGE[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        deny();
        // A second plain denial still leaves Settings unopened.
        assertFalse(settingsOpened());
        // "don't ask again": the dialog once more; the system denies its re-request at once -> Settings
        rationale(false);
        // With the rationale refused, as after "don't ask again", the dialog still shows and its
        // confirm alone opens nothing.
        deny();
        click(dialog(), "xianyugame_id_button_confirm");
        assertFalse(settingsOpened());
        deny();
        // The denial of that re-request is what sends the player to the app's Settings page.
        assertTrue(settingsOpened());
    }

    private void deny() {
        // Uses the SDK's own request code, as if the system answered its storage request.
        activity.onRequestPermissionsResult(XoSDK.REQUEST_PERMISSION_CODE, STORAGE,
                new int[] {PackageManager.PERMISSION_DENIED});
        idle();
    }

    private void rationale(boolean show) {
        // Sets what shouldShowRequestPermissionRationale returns for storage.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], show);
    }

    /** Whether the app's own Settings page was started since the last look. */
    private boolean settingsOpened() {
        boolean opened = false;
        // Drains every queued started intent, so a later call sees only newer ones; a match needs
        // the details-settings action and the data "package:" plus this app's package name.
        for (Intent i; (i = nextStarted()) != null; ) {
            opened |= Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction())
                    && ("package:" + activity.getPackageName()).equals(i.getDataString());
        }
        return opened;
    }

    @Test
    public void roleData() {
        launch();
        // completeTutorial is sent twice to check that the tutorial is reported once per account;
        // loginSuccess adds no AppsFlyer event.
        for (String action : List.of("loginSuccess", "createSuccess", "levelUp", "completeTutorial",
                "completeTutorial")) {
            SDKHelper.doSubmitUserInfo(action, "s1", "Server 1", "Hero", "r1", "0", "0", "12", "", "0", "",
                    "", "", "", "", "", "Game", "");
        }
        // the tutorial is reported once per account
        assertEquals(List.of("af_create_role", "af_level_achieved", "af_tutorial_completion"), afEvents());
        // Index 1 is af_level_achieved, whose af_level is the eighth argument, "12".
        assertEquals("12", AppsFlyerLib.TRACKED_EVENTS.get(1).values().get("af_level"));
        // Facebook gets four events from the same five calls.
        assertEquals(List.of("fb_create_role", "fb_mobile_level_achieved", "fb_tutorial_completion",
                "fb_mobile_tutorial_completion"), AppEventsLogger.LOGGED_EVENTS.stream()
                .map(AppEventsLogger.LoggedEvent::name).toList());

        String[] failure = {null};
        // A null play info fails at once: the message is checked with no idle in between.
        XoSDK.uploadPlayInfo(null, new UploadPlayInfoListener() {
            @Override
            public void onFailure(String msg) {
                failure[0] = msg;
            }
        });
        assertNotNull(failure[0]);
    }

    @Test
    public void shareImage() throws Exception {
        launch();
        File png = File.createTempFile("shot", ".png");
        // A 4x4 RGB image written as PNG gives the share a real file to send.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        SDKHelper.shareImage(png.getPath());
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShareDialog.ACTION_SHARE, share.getAction());
        // The share is started for result as a photo share through the Facebook ShareDialog.
        assertEquals("SharePhotoContent", share.getStringExtra(ShareDialog.EXTRA_CONTENT_TYPE));
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, null);
        // An OK result reports 0 to the script, and a cancel reports 1.
        assertTrue(jsHas("onShareResult(0)"));

        SDKHelper.shareImage(png.getPath());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(jsHas("onShareResult(1)"));
        // A share result must not be read as a login result.
        assertFalse(jsHas("onLoginFailure"));
    }

    @Test
    public void analytics() {
        launch();
        AFService.getInstance().purchase("4.99", "o1", "cp1");
        AFService.getInstance().update();
        FacebookUpload.getInstance().logPurchase(1, "gems", "p1", "USD", 4.99);
        assertEquals(List.of("af_purchase", "af_update"), afEvents());
        // The revenue string is passed on unchanged as af_revenue.
        assertEquals("4.99", AppsFlyerLib.TRACKED_EVENTS.get(0).values().get("af_revenue"));
        AppEventsLogger.LoggedEvent purchase = AppEventsLogger.LOGGED_EVENTS.get(0);
        // Facebook gets the amount as valueToSum and the currency under fb_currency.
        assertEquals(4.99, purchase.valueToSum(), 1e-9);
        assertEquals("USD", purchase.parameters().getString("fb_currency"));
    }

    @Test
    public void pushToken() {
        // A new push token is expected to reach AppsFlyer as its uninstall token.
        Robolectric.buildService(AFNewFirebaseManager.class).create().get().onNewToken("push-token-1");
        assertEquals("push-token-1", AppsFlyerLib.getInstance().getUninstallToken());
    }

    @Test
    public void language() {
        Locale old = Locale.getDefault();
        try {
            // Locale.JAPAN gives "ja_JP"; the default is JVM-wide, so it is restored in finally.
            Locale.setDefault(Locale.JAPAN);
            assertEquals("ja_JP", SDKHelper.getPreferredLanguage());
        } finally {
            Locale.setDefault(old);
        }
    }

    /**
     * Reads from the application's shadow, so activities started from any context are seen; each
     * call removes the intent it returns.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The showing dialog of that type, or null. */
    private static List<String> afEvents() {
        // Event names, in the order they were tracked.
        return AppsFlyerLib.TRACKED_EVENTS.stream().map(AppsFlyerLib.TrackedEvent::name).toList();
    }
}
