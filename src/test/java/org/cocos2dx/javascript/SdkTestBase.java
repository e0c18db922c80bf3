/*
 * Runs the SDK inside a Robolectric activity against a local account server and drives its dialogs
 * by widget resource name. A server shared by the whole class is started from the domain in the
 * app's config file. Tests launch the activity where they need it and open the login through the
 * game-facing helper. They then type into and click widgets, and every click is followed by idling
 * the main looper. Results are read back from the log lines the activity writes under its tag,
 * from the dialogs Robolectric recorded as shown, and from fields reached by reflection. After a
 * test, any launched activity is destroyed and any area override is put back.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.MainDialog;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;

/**
 * Starts the account server once per class, launches AppActivity as the game does, and drives the
 * SDK's dialogs the way a person does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Shared by every test of a subclass: it is started before the first test and stopped after
     * the last.
     */
    protected static AccountServer server;
    /**
     * Static, so successive registrations in one class run get different suffixes even when the
     * time digits repeat.
     */
    private static int serial;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    /**
     * Holds the area type seen before the first override in this test; null means no override
     * happened, so nothing is restored.
     */
    private String areaBefore;

    @BeforeClass
    public static void startServer() throws Exception {
        Properties config = new Properties();
        // The path is relative to the working directory, so these tests expect to run from the
        // module root.
        try (InputStream in = new FileInputStream("src/main/assets/XHHD_CONFIGS.ini")) {
            config.load(in);
        }
        server = AccountServer.start(config.getProperty("XianYu_Domain"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected AppActivity launch() {
        // setup() takes the activity through create, start and resume; idle() then runs what those
        // steps posted to the main looper.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Launches the game if it isn't running yet and opens the login as its script does. */
    protected MainDialog openLogin() {
        if (activity == null) {
            launch();
            // Only the first launch waits for initialization to store its bean; later calls reuse
            // the running activity.
            waitFor(() -> DataCenter.getInstance().getInitalizeBean() != null);
        }
        SDKHelper.startLoginTo_sdk();
        // Advances the looper clock by 100 ms so delayed posts that open the dialog have run
        // before the latest dialog is read.
        idleFor(100);
        return (MainDialog) dialog();
    }

    /** Registers a new account on the register tab of the login dialog on screen; returns its name. */
    protected static String register() {
        waitFor(() -> dialog() instanceof MainDialog);
        Dialog d = dialog();
        // The % binds before +, so a nano time ending in 12345 with serial 0 gives "player123450".
        String name = "player" + System.nanoTime() % 100000 + serial++;
        // Counting before the click keeps an earlier onAuthResult line in the same test from
        // satisfying the wait below.
        long logins = count("onAuthResult");
        click(d, "pj_main_title_regist");
        type(d, "pj_main_regist_username", name);
        type(d, "pj_main_regist_password", "secret12");
        type(d, "pj_main_regist_repassword", "secret12");
        click(d, "pj_main_regist_entry");
        waitFor(() -> count("onAuthResult") > logins);
        return name;
    }

    /** Supplies the area (e.g. the Japan config) through PluginFactory's cached area type. */
    protected void area(String type) throws Exception {
        // Only the first override in a test records the old value, so repeated calls still restore
        // the value from before the test.
        if (areaBefore == null) {
            areaBefore = PluginFactory.getInstance().getAreaType();
        }
        set(PluginFactory.class, PluginFactory.getInstance(), "area_type", type);
    }

    /**
     * Reflection helper: target is null for static fields, and a name the class does not declare
     * throws NoSuchFieldException.
     */
    protected static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    protected static Object get(Class<?> type, Object target, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @After
    public void finishActivity() throws Exception {
        if (controller != null) {
            // Walks the activity through pause, stop and destroy so that the next test builds a
            // new one.
            controller.pause().stop().destroy();
        }
        if (areaBefore != null) {
            // The area() call does not overwrite areaBefore here, because it is already set.
            area(areaBefore);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, as results of AsyncTasks land there. */
    protected static void waitFor(BooleanSupplier condition) {
        // Runs at most 500 rounds of idling plus a 10 ms sleep, about five seconds, which gives
        // background threads time to post their results; the loop stops as soon as the condition
        // holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it, and the loop goes on.
                Thread.currentThread().interrupt();
            }
        }
        // One last idle and check, so a condition met only by the final posted work still passes;
        // a timeout fails with the message.
        idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** What AppActivity handed to the game's script. */
    protected static List<String> js() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AppActivity.TAG)) {
            // Strips the six-character "JS <- " prefix, so "JS <- initback(0)" becomes
            // "initback(0)"; every message under this tag is expected to carry that prefix.
            lines.add(item.msg.substring("JS <- ".length()));
        }
        return lines;
    }

    /**
     * Counts rather than just finding a match, so callers can compare the number before and after
     * an action.
     */
    protected static long count(String prefix) {
        return js().stream().filter(line -> line.startsWith(prefix)).count();
    }

    /** A string resource of the SDK, by name. */
    protected static String str(String name) {
        return ResourceUtils.getValueStringByResId(RuntimeEnvironment.getApplication(), name);
    }

    protected static boolean jsHas(String prefix) {
        for (String line : js()) {
            if (line.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The latest showing dialog of that type, or null. */
    protected static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Walks back from the newest recorded dialog, so the most recent showing instance wins
        // over older ones.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) {
                return type.cast(all.get(i));
            }
        }
        return null;
    }

    /** The float button (the user centre's) while it shows, or null. */
    protected View floatButton() {
        ArrayList<View> found = new ArrayList<>();
        // Searches the activity's content frame for views whose text contains the user-centre
        // label and takes the first hit.
        activity.findViewById(android.R.id.content).findViewsWithText(found, str("xianyu_ui_user_center"), View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    protected static String text(Dialog dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static <T extends View> T view(Dialog dialog, String idName) {
        // Dialog.findViewById gives null when the id is not in the dialog's tree; the view type is
        // inferred from the caller's variable.
        return dialog.findViewById(ResourceUtils.getId(dialog.getContext(), idName));
    }

    protected static void type(Dialog dialog, String idName, String text) {
        TextView field = view(dialog, idName);
        field.setText(text);
    }

    protected static void click(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
        // Runs the work the click posted to the main looper before the caller checks the result.
        idle();
    }

    /** The visible texts of every dialog that is showing, one line a dialog. */
    protected static String screen() {
        StringBuilder out = new StringBuilder();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dismissed dialogs, so only those still showing are
            // written, each as a line like "ClassName: [first] [second]".
            if (shown.isShowing()) {
                out.append(shown.getClass().getSimpleName()).append(':');
                texts(shown.getWindow().getDecorView(), out);
                out.append('\n');
            }
        }
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped as well.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
