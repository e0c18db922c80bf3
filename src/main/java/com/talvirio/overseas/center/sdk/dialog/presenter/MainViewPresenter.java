/*
 * Presenter for the main login dialog. It reads the account and password typed into the view,
 * validates them, and starts a LoginTask against the token-verify, login, register or quick-login
 * endpoint. Each task gets the shared login listener from DataCenter and this dialog. The view is
 * also the BaseDialog, so toasts, fail dialogs and resource lookups all go through that dialog's
 * context. The presenter also builds the login channel list for the plugin's area type and opens
 * the agreement page or the password recovery dialog. For quick login it installs a listener in
 * DataCenter that can later show the guest credentials with a screenshot button.
 */
package com.talvirio.overseas.center.sdk.dialog.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.InitalizeBean;
import com.talvirio.overseas.center.sdk.bean.LoginChannelBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.common.BasePresenter;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.RecoveredPwdDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.listener.IMainViewListener;
import com.talvirio.overseas.center.sdk.listener.ShowToGuestListener;
import com.talvirio.overseas.center.sdk.task.LoginTask;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.ScreenshotUtil;
import com.talvirio.overseas.center.sdk.utils.UtilTools;
import com.talvirio.overseas.center.sdk.utils.ValidateUtils;
import com.talvirio.overseas.center.sdk.widget.H5WebViewActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MainViewPresenter extends BasePresenter<IMainViewListener.View> implements IMainViewListener.Presenter {
    /**
     * Same object as mView, cast once so dialog-only helpers such as showFailDialog and getContext
     * are available without casting at each call.
     */
    private BaseDialog dialog;

    public MainViewPresenter(IMainViewListener.View view) {
        super(view);
        // Registers this presenter with the view so the view's button callbacks reach the methods
        // below.
        mView.setPresenter(this);
        // Requires the view implementation to extend BaseDialog; otherwise the cast throws
        // ClassCastException when the presenter is built.
        dialog = (BaseDialog) mView;
    }

    /**
     * 用户登录
     */
    @Override
    public void onLoginUser() {
        String account = mView.getLoginAccount();
        String pwd = mView.getLoginPwd();
        // Checks run in order and stop at the first failure, so a bad username hides a bad
        // password; failures here are toasts, unlike registration.
        if (!ValidateUtils.checkUserName(account)) {
            showToast("xianyugame_verify_username_format_tip");
        } else if (!ValidateUtils.checkPassword(pwd)) {
            showToast("xianyugame_verify_password_format_tip");
        } else {
            String token = UtilTools.getTokenByAccount(account);
            // One-click login needs all three conditions: the account is in the view's saved
            // account list, the password field holds the fixed marker string, and a token is
            // stored for that account. Only then is the stored token sent instead of a password.
            if (mView.getListAccount().contains(account) && TextUtils.equals(pwd, "XHHDSDKPWD") && !StringUtils.isEmpty(token)) {
                //说明是一键登陆，需要传xyid到服务器
                String xyid = UtilTools.getXyidByAccount(account);
                doTokenVerify(account, token, xyid);
            } else {
                // Any other case, including a saved account with no stored token, falls back to a
                // normal account and password login.
                doLogin(account, pwd);
            }
        }
    }

    @Override
    public void onRegistAccount() {
        String account = mView.getRegistAccount();
        String pwd = mView.getRegistPwd();
        String pwdAgain = mView.getRegistRePwd();
        // Registration checks username format, then password format, then that the confirmation
        // matches, and reports the first failure as a fail dialog.
        if (!ValidateUtils.checkUserName(account)) {
            dialog.showFailDialog("xianyugame_verify_username_format_tip", null);
        } else if (!ValidateUtils.checkPassword(pwd)) {
            dialog.showFailDialog("xianyugame_verify_password_format_tip", null);
        } else if (!TextUtils.equals(pwdAgain, pwd)) {
            dialog.showFailDialog("xianyugame_verify_password_confirm_tip", null);
        } else {
            doRegister(account, pwd);
        }
    }

    @Override
    public List<LoginChannelBean> getChannels() {
        // All channel entries are built up front, but only the entries for the matching area are
        // added to the list.
        List<LoginChannelBean> list = new LinkedList<>();
        LoginChannelBean guest = new LoginChannelBean();

        guest.setChannelName(dialog.getContext().getString(ResourceUtils.getStringId(dialog.getContext(), "xianyugame_login_guest")));
        guest.setHot(false);
        guest.setBgId(ResourceUtils.getDrawableId(dialog.getContext(), "xianyugame_icon_guest"));

        LoginChannelBean google = new LoginChannelBean();
        google.setChannelName("Google");
        google.setHot(false);
        google.setBgId(ResourceUtils.getDrawableId(dialog.getContext(), "xianyugame_icon_google"));

        LoginChannelBean facebook = new LoginChannelBean();
        facebook.setChannelName("Facebook");
        facebook.setHot(false);
        facebook.setBgId(ResourceUtils.getDrawableId(dialog.getContext(), "xianyugame_icon_fb"));
        // For the japan area the list holds four entries in this order: google, facebook, twitter
        // and leadcode. The guest entry is left out.
        if (TextUtils.equals(PluginFactory.getInstance().getAreaType(), "japan")) {
            LoginChannelBean twitter = new LoginChannelBean();
            twitter.setChannelName("Twitter");
            twitter.setHot(false);
            twitter.setBgId(ResourceUtils.getDrawableId(dialog.getContext(), "xianyugame_icon_bind_twitter"));

            LoginChannelBean leadcode = new LoginChannelBean();
            leadcode.setChannelName(dialog.getContext().getString(ResourceUtils.getStringId(dialog.getContext(), "xianyugame_uc_leadcode_login")));
            leadcode.setHot(false);
            leadcode.setBgId(ResourceUtils.getDrawableId(dialog.getContext(), "xianyugame_icon_leadcode"));

            list.add(0, google);
            list.add(1, facebook);
            list.add(2, twitter);
            list.add(3, leadcode);
        } else if (TextUtils.equals(PluginFactory.getInstance().getAreaType(), "default")) {
            list.add(0, google);
            list.add(1, facebook);
            list.add(2, guest);
        }
        return list;
    }

    @Override
    public void onLoginForget() {
        // Trimmed so that an account of only spaces counts as empty and shows the hint toast
        // instead of opening recovery.
        String account = mView.getLoginAccount().trim();
        if (!StringUtils.isEmpty(account)) {
            // The recovery dialog is built on the activity held by DataCenter, not on this
            // dialog's context.
            new RecoveredPwdDialog(DataCenter.getInstance().getActivity(), account).show();
        } else {
            showToast("xianyugame_main_et_username_hint");
        }

    }

    @Override
    public void onRegistProtect() {
        Intent intent = new Intent(DataCenter.getInstance().getActivity(), H5WebViewActivity.class);
        InitalizeBean initalizeBean = DataCenter.getInstance().getInitalizeBean();
        String mUrl = "";
        // Falls back to the built-in agreement address when initialization data is missing or its
        // agreement URL is empty.
        if (initalizeBean == null || StringUtils.isEmpty(initalizeBean.getAgreementUrl())) {
            mUrl = "https://terms.example/agreement.html";
        } else {
            mUrl = initalizeBean.getAgreementUrl();
        }
        // Any exception while filling or launching the intent is printed and swallowed, so the tap
        // then has no visible effect.
        try {
            intent.putExtra("url", mUrl);
            intent.putExtra("url_type", 5);
            intent.putExtra("title", DataCenter.getInstance().getActivity().getString(ResourceUtils.getStringId(dialog.getContext(), "xianyugame_accepted_agreement")));
            // NEW_TASK is added so startActivity works even when the context in use is not an
            // activity's own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DataCenter.getInstance().getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Installed into DataCenter only when a quick login is confirmed. show() formats the guest tip
     * with the account and password that DataCenter holds at the time it is called.
     */
    private ShowToGuestListener showToGuestListener = new ShowToGuestListener() {
        // Decor view of the most recent tip dialog. The confirm callback screenshots it, and each
        // show() call overwrites it.
        private View decorView;

        @Override
        public void show() {
            String tip = String.format(dialog.getContext().getString(ResourceUtils.getStringId(dialog.getContext(), "xianyugame_login_guest_tip_show")), DataCenter.getInstance().getAccount(), DataCenter.getInstance().getPassword());
            XianyuDialog xianyuDialog = new XianyuDialog(dialog.getContext(), XianyuDialog.DialogType.WARN, tip, dialog.getContext().getString(ResourceUtils.getStringId(dialog.getContext(), "xianyugame_login_guest_screenshot")), new XianyuDialog.XianyuDialogCallback() {
                @Override
                public void onComfirm() {

                    if (decorView != null) {
                        ScreenshotUtil.screenshot(DataCenter.getInstance().getActivity(), decorView);
                    } else {
                        Logger.e("View is null in screenshot.");
                    }
                }
            });
            // Captured after the dialog is built but before it is shown. The confirm callback
            // reads the field at click time, so it sees this value; a null window leaves it unset
            // and the confirm only logs.
            Window window = xianyuDialog.getWindow();
            if (window != null) {
                decorView = window.getDecorView();
            }
            xianyuDialog.show();
        }
    };

    /**
     * 验证登陆session
     *
     * @param account
     * @param token
     * @param xyid
     */
    private void doTokenVerify(String account, String token, String xyid) {
        // Token login sends only token and xyid; the account goes to the task as its own argument
        // and is not a request parameter.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("xyid", xyid);
        LoginTask task = new LoginTask(dialog.getContext(), Api.mBaseUrl.TOKEN_VERIFY, params, DataCenter.getInstance().getLoginUCListener(), dialog, XianyuType.UCTaskType.TOKEN_LOGIN, account);
        task.start();
    }

    /**
     * 请求登陆
     *
     * @param account
     * @param pwd
     */
    private void doLogin(String account, String pwd) {
        Map<String, String> params = new HashMap<>();
        String mUrlPath = Api.mBaseUrl.LOGIN;
        params.put("account", account);
        params.put("password", pwd);
        // The entered account is passed to the task along with the request; the task type LOGIN
        // separates this from token and register requests.
        LoginTask task = new LoginTask(dialog.getContext(), mUrlPath, params, DataCenter.getInstance().getLoginUCListener(), dialog, XianyuType.UCTaskType.LOGIN, account);
        task.start();
    }

    @Override
    public void doLoginQuick() {
        String tip = dialog.getContext().getString(ResourceUtils.getStringId(dialog.getContext(), "xianyugame_login_guest_tip_to"));
        // Quick login first asks for confirmation in a warning dialog; nothing is sent unless the
        // user confirms.
        XianyuDialog xianyuDialog = new XianyuDialog(dialog.getContext(), XianyuDialog.DialogType.WARN, tip, dialog.getContext().getString(ResourceUtils.getStringId(dialog.getContext(), "xianyugame_login_guest")), new XianyuDialog.XianyuDialogCallback() {
            @Override
            public void onComfirm() {
                Map<String, String> params = new HashMap<>();
                String mUrlPath = Api.mBaseUrl.QUICK_LOGIN;
                // The guest-credentials listener is set before the task starts, and the request
                // has no parameters and an empty account.
                DataCenter.getInstance().setShowToGuestListener(showToGuestListener);
                LoginTask task = new LoginTask(dialog.getContext(), mUrlPath, params, DataCenter.getInstance().getLoginUCListener(), dialog, XianyuType.UCTaskType.LOGIN, "");
                task.start();
            }
        });
        xianyuDialog.show();
    }

    /**
     * 请求注册
     *
     * @param account
     * @param pwd
     */
    private void doRegister(String account, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", pwd);
        // Same task shape as password login but with the REGISTER type and the register endpoint.
        LoginTask task = new LoginTask(dialog.getContext(), Api.mBaseUrl.REG, params, DataCenter.getInstance().getLoginUCListener(), dialog, XianyuType.UCTaskType.REGISTER, account);
        task.start();
    }

}
