/*
 * Serves as the presenter behind the SDK's public entry points, turning each call from the bound
 * view into work on the shared DataCenter singleton, the platform plugin managers and the dialogs.
 * Initialisation stores the host activity and the login callback in DataCenter, and it starts the
 * login and payment plugins only when an app key and a non-zero app id are set. Later calls such
 * as doLogin, onQuickLogin and XoPay read that same state, so initSDK should run first; onCreate
 * calls it. Login either replays the saved login JSON through autoLogin or shows the main dialog.
 * Payment stores the order and listener in DataCenter before starting PayFKTask, and activity
 * lifecycle and result callbacks are forwarded to the plugin managers.
 */
package com.talvirio.overseas.center.sdk.dialog.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.common.Ut;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.InitalizeBean;
import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.bean.RoleInfo;
import com.talvirio.overseas.center.sdk.bean.XianyuType.UCLoginMode;
import com.talvirio.overseas.center.sdk.bean.XianyuType.UCTaskType;
import com.talvirio.overseas.center.sdk.common.BasePresenter;
import com.talvirio.overseas.center.sdk.common.Consts;
import com.talvirio.overseas.center.sdk.dialog.BirthdayDialog;
import com.talvirio.overseas.center.sdk.dialog.LeadCodeCreateDialog;
import com.talvirio.overseas.center.sdk.dialog.MainDialog;
import com.talvirio.overseas.center.sdk.dialog.SplashDialog;
import com.talvirio.overseas.center.sdk.dialog.UpdateDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog.XianyuDialogCallback;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.listener.ICheckPaymenListener;
import com.talvirio.overseas.center.sdk.listener.ILoginUIShowDismissListener;
import com.talvirio.overseas.center.sdk.listener.IXoSDKListener;
import com.talvirio.overseas.center.sdk.listener.InitializeListener;
import com.talvirio.overseas.center.sdk.listener.LoginUCListener;
import com.talvirio.overseas.center.sdk.listener.LogoutListener;
import com.talvirio.overseas.center.sdk.listener.PayListener;
import com.talvirio.overseas.center.sdk.listener.SplashListener;
import com.talvirio.overseas.center.sdk.listener.UploadPlayInfoListener;
import com.talvirio.overseas.center.sdk.listener.VerifyListener;
import com.talvirio.overseas.center.sdk.plugin.AFService;
import com.talvirio.overseas.center.sdk.plugin.facebook.FacebookManager;
import com.talvirio.overseas.center.sdk.plugin.facebook.FacebookUpload;
import com.talvirio.overseas.center.sdk.plugin.google.GoogleLogin;
import com.talvirio.overseas.center.sdk.plugin.google.GooglePlay;
import com.talvirio.overseas.center.sdk.plugin.thirdLogin.ThirdLoginManager;
import com.talvirio.overseas.center.sdk.plugin.thirdPay.ThirdPayManager;
import com.talvirio.overseas.center.sdk.task.LoginCallback;
import com.talvirio.overseas.center.sdk.task.LoginTask;
import com.talvirio.overseas.center.sdk.task.merge.PayFKTask;
import com.talvirio.overseas.center.sdk.utils.PermissionUtils;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.UtilTools;
import com.talvirio.overseas.center.sdk.widget.FloatViewManager;
import com.talvirio.overseas.center.sdk.widget.H5WebViewActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class XosdkPresenter extends BasePresenter<IXoSDKListener.Ixosdk> implements
    IXoSDKListener.Presenter {
  /**
   * Permission name strings; of these, only WRITE_EXTERNAL_STORAGE is requested in the shown code,
   * under request code 1000, which onRequestPermissionsResult checks for.
   */
  private static final String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";
  private static final String WRITE_EXTERNAL_STORAGE =
      "android.permission.WRITE_EXTERNAL_STORAGE";
  private static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
  /**
   * Set true only after initSDK succeeds with an app key and app id present; it keeps plugin setup
   * from running twice, since onCreate also calls initSDK.
   */
  private boolean initSuc = false;

  public XosdkPresenter(IXoSDKListener.Ixosdk view) {
    super(view);
    // Registers this presenter back on the view so the view can route its calls here.
    mView.setPresenter(this);
  }

  @Override
  public void initSDK(Activity activity, boolean showSplash) {
    initSDK(activity, showSplash, null);
  }

  @Override
  public void initSDK(Activity activity, boolean showSplash, InitializeListener initListener) {
    // A repeated call only logs and reports the earlier success to its listener.
    if (initSuc) {
      Logger.e("已经初始化了");
      if (initListener != null) {
        initListener.initback(0);
      }
    } else {
      // The activity and the LoginCallback go into DataCenter first, because doLogin, autoLogin
      // and the login tasks all fetch them from there.
      DataCenter.getInstance().setActivity(activity);
      DataCenter.getInstance().setLoginUCListener(new LoginCallback());
      String[] permissions = {WRITE_EXTERNAL_STORAGE};
      // Request code 1000 ties this request to the handler in onRequestPermissionsResult; the
      // request goes out even when the credential check below fails.
      PermissionUtils.requestPermissions(activity, permissions, 1000);
      Logger.i("AAA activity " + activity);
      Logger.i("AAA showSplash " + showSplash);
      // Both credentials are required: an empty key or an app id of 0 takes the failure path with
      // code -1 and leaves initSuc false, so a later call can retry.
      if (!StringUtils.isEmpty(DataCenter.getInstance().getAppKey())
          && DataCenter.getInstance().getAppId() != 0) {
        GooglePlay.getInstance().setActivity(activity);
        GoogleLogin.getInstance().setActivity(activity);
        FacebookManager.getInstance().init(activity);
        ThirdPayManager.getInstance().init(activity);
        ThirdLoginManager.getInstance().onCreate(activity);
        InitalizeBean initalizeBean = DataCenter.getInstance().getInitalizeBean();
        // The floating view is set up when no init data exists yet or its floating window status
        // is 0; any other status skips it.
        if (initalizeBean == null || initalizeBean.getFloatingWindowStatus() == 0) {
          FloatViewManager.getInstance().init(activity);
        }
        if (showSplash) {
          // The splash is shown only on the successful path, with 2000 passed to show.
          new SplashDialog(activity).show(2000);
        }
        if (initListener != null) {
          initListener.initback(0);
        }
        initSuc = true;
      } else {
        initSuc = false;
        Logger.e("AAA APPID or APPKEY 为空，初始化失败");
        if (initListener != null) {
          initListener.initback(-1);
        }
      }
    }
  }

  @Override
  public void setVerifyListener(VerifyListener listener) {
    DataCenter.getInstance().setVerifyListener(listener);
  }

  @Override
  public void setILoginUIShowDismiss(ILoginUIShowDismissListener mListener) {
    DataCenter.getInstance().setILoginUIShowDismissListener(mListener);
  }

  @Override
  public void doLogin() {
    if (DataCenter.getInstance().getActivity() == null) {
      Logger.e("activity 为空，无法调用登录");
      return;
    }
    if (DataCenter.getInstance().getAppId() == 0) {
      Logger.e("AppID错误，值为：0");
      return;
    }
    if (StringUtils.isEmpty(DataCenter.getInstance().getAppKey())) {
      Logger.e("请输入AppKey");
      return;
    }

    InitalizeBean initalizeBean = DataCenter.getInstance().getInitalizeBean();
    // A forced update (updateForceApp equal to 1 with update data present) blocks login entirely:
    // only the update dialog is shown, and neither auto login nor the main dialog runs.
    if (initalizeBean != null
        && initalizeBean.getUpdateForceApp() == 1
        && initalizeBean.getUpdateData() != null) {

      InitalizeBean.UpdateDataBean updateData = initalizeBean.getUpdateData();

      if (updateData != null) {
        UpdateDialog updateDialog =
            new UpdateDialog(
                DataCenter.getInstance().getActivity(), updateData.getUpdateLog());
        updateDialog.show();
        return;
      }
    }

    // autoLogin returns true once it has either reported a saved third-party login or started a
    // token check. The main dialog therefore opens only when no usable saved login exists, for
    // example when loginUserJson is empty or holds unparsable JSON.
    boolean autoLogin = autoLogin(DataCenter.getInstance().getLoginUCListener());
    if (!autoLogin) {
      MainDialog dialog = new MainDialog(DataCenter.getInstance().getActivity());
      dialog.show();
    }
  }

  @Override
  public void doLogout() {
    Logger.e("登出");
    // Emptying loginUserJson means the next doLogin finds nothing to replay, so autoLogin returns
    // false and the main dialog shows.
    Ut.setStringParam(DataCenter.getInstance().getActivity(), "loginUserJson", "");
    // The current login mode decides which provider session is also ended; other modes only clear
    // local state.
    if (DataCenter.getInstance().getCurrLoginMode() == UCLoginMode.GOOGLE_LOGIN.getValue()) {
      GoogleLogin.getInstance().signOut();
    }
    if (DataCenter.getInstance().getCurrLoginMode() == UCLoginMode.FACEBOOK_LOGIN.getValue()) {
      FacebookManager.getInstance().logout();
    }
    DataCenter.getInstance().setLogined(false);
    DataCenter.getInstance().setCurrUserBean(null);
    FloatViewManager.getInstance().hideFloatingView();
    UtilTools.closeAllActivity();
    // The logout listener is notified last, after user state is cleared and activities are closed.
    LogoutListener logoutListener = DataCenter.getInstance().getLogoutListener();
    if (logoutListener != null) {
      logoutListener.onLogout();
    }
  }

  @Override
  public void setLogoutListener(LogoutListener listener) {
    DataCenter.getInstance().setLogoutListener(listener);
  }

  @Override
  public void setSplashListener(SplashListener listener) {
    DataCenter.getInstance().setSplashListener(listener);
  }

  @Override
  public void uploadPlayInfo(RoleInfo roleInfo, UploadPlayInfoListener listener) {
    // A null role is reported to the listener as a failure. When a role is given, it is handed to
    // the two upload services and the listener is not called here.
    if (roleInfo == null) {
      Logger.e("--uploadPlayInfo-缺少玩家信息");
      if (listener != null) {
        listener.onFailure("缺少玩家信息");
      }
      return;
    }
    AFService.getInstance().setRole(roleInfo);
    FacebookUpload.getInstance().setRole(roleInfo);
  }

  @Override
  public void XoPay(final PayInfoBean payInfoBean, final PayListener listener) {
    // Paying while logged out starts the login flow instead and drops this payment, so the caller
    // has to call XoPay again after login.
    if (!DataCenter.getInstance().isLogined()) {
      doLogin();
      return;
    }

    if (payInfoBean == null) {
      Logger.e("Pay payInfoBean is NULL");
      return;
    }

    if (listener == null) {
      Logger.e("PayListener is null");
      return;
    }

    // For the japan area, the order goes through BirthdayDialog with the amount and extension
    // first, and orderPay runs only from its onSuccess callback; other areas pay at once.
    if ("japan".equals(PluginFactory.getInstance().getAreaType())) {
      new BirthdayDialog(DataCenter.getInstance().getActivity())
          .startAvoidAddition(
              payInfoBean.getMoney(), payInfoBean.getExtension(), new ICheckPaymenListener() {
                @Override
                public void onSuccess() {
                  orderPay(payInfoBean, listener);
                }
              });
    } else {
      orderPay(payInfoBean, listener);
    }
  }

  /**
   * Stores the order and listener in DataCenter so the flow started by PayFKTask can reach them.
   * It then replaces the bean's extension with a JSON holding uid, token and loginMode, so the
   * caller's extension is gone by now; for japan it was already passed to BirthdayDialog in its
   * original form.
   */
  private void orderPay(final PayInfoBean payInfoBean, final PayListener listener) {
    DataCenter.getInstance().setPayInfoBean(payInfoBean);
    DataCenter.getInstance().setPayListener(listener);
    try {
      JSONObject json = new JSONObject();
      json.put("uid", DataCenter.getInstance().getMergeXyid());
      json.put("token", DataCenter.getInstance().getMergeToken());
      json.put("loginMode", DataCenter.getInstance().getCurrLoginMode());
      payInfoBean.setExtension(json.toString());
      PayFKTask payFKTask =
          new PayFKTask(
              DataCenter.getInstance().getActivity(),
              payInfoBean.report(payInfoBean.toString()),
              null);
      payFKTask.start();
    } catch (Exception e) {
      // Any exception while building the JSON or starting the task is reported through
      // onPaysFailure.
      e.printStackTrace();
      listener.onPaysFailure();
    }
  }

  @Override
  public void startHWebViewActivity(String url, String params, int titleType, String titleName) {
    // Nothing starts when no activity is stored; otherwise the web view activity opens as a new
    // task with url, params, url_type and title extras.
    if (DataCenter.getInstance().getActivity() != null) {
      Intent intent = new Intent(DataCenter.getInstance().getActivity(), H5WebViewActivity.class);
      intent.putExtra("url", url);
      intent.putExtra("params", params);
      intent.putExtra("url_type", titleType);
      intent.putExtra("title", titleName);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      DataCenter.getInstance().getActivity().startActivity(intent);
    }
  }

  @Override
  public void onBackPressed(XianyuDialogCallback callback) {
    // The callback passed in receives the user's confirm action; with no stored activity, no
    // dialog appears.
    final Activity mActivity = DataCenter.getInstance().getActivity();
    if (mActivity != null) {
      Logger.e("调起返回键弹提示框");
      XianyuDialog dialog =
          new XianyuDialog(
              mActivity,
              XianyuDialog.DialogType.WARN,
              mActivity.getString(
                  ResourceUtils.getStringId(mActivity, "xianyugame_quit_game_tip_content")),
              mActivity.getString(
                  ResourceUtils.getStringId(mActivity, "xianyugame_text_confirm")),
              callback);
      dialog.show();
    }
  }

  @Override
  public void onLeadCodeCreate() {
    // Only the japan area has a lead code dialog, so elsewhere the call does nothing; a logged-out
    // japan user is sent to login first.
    if (TextUtils.equals(
        PluginFactory.getInstance().getAreaType(), "japan")) {
      if (!DataCenter.getInstance().isLogined()) {
        doLogin();
        return;
      }

      LeadCodeCreateDialog dialog = new LeadCodeCreateDialog(DataCenter.getInstance().getActivity());
      dialog.show();
    }
  }

  @Override
  public void onQuickLogin() {
    if (DataCenter.getInstance().getActivity() == null) {
      Logger.e("activity 为空，无法调用登录");
      return;
    }
    if (DataCenter.getInstance().getAppId() == 0) {
      Logger.e("AppID错误，值为：0");
      return;
    }
    if (StringUtils.isEmpty(DataCenter.getInstance().getAppKey())) {
      Logger.e("AppKey 为空");
      return;
    }

    // Everything below runs only for the japan area, so other areas return without logging in; any
    // parse or task exception is only printed.
    try {
      if (TextUtils.equals(
          PluginFactory.getInstance().getAreaType(), "japan")) {

        String loginext =
            Ut.getStringParam(DataCenter.getInstance().getActivity(), "loginUserJson", "");
        Logger.i("onQuickLogin loginext = " + loginext);
        // A saved non-native login (loginMode other than XIANYU_LOGIN) is replayed straight to the
        // listener with flagLogin set to "1", without a server call, the same way autoLogin does
        // it.
        if (!StringUtils.isEmpty(loginext)) {
          JSONObject extJson = new JSONObject(loginext);
          int loginMode = extJson.optInt("loginMode");
          if (loginMode != UCLoginMode.XIANYU_LOGIN.getValue()) {

            Consts.FLAG_LOGIN = "1";
            extJson.put("flagLogin", Consts.FLAG_LOGIN);
            LoginUCListener loginUCListener = DataCenter.getInstance().getLoginUCListener();
            if (loginUCListener != null) {
              loginUCListener.onSuccess(loginMode, extJson.toString(), true);
            }
            return;
          } else {
            // A saved native login is token-checked only when sdknativetype is "1", and a missing
            // value defaults to "0"; otherwise control falls through to the japanloginjson path
            // below.
            String sdknativetype = extJson.optString("sdknativetype", "0");
            if (TextUtils.equals(sdknativetype, "1")) {
              Map<String, String> params = new HashMap<String, String>();
              params.put("token", extJson.optString("token"));
              params.put("xyid", extJson.optString("uid"));
              new LoginTask(
                      DataCenter.getInstance().getActivity(),
                      Api.mBaseUrl.TOKEN_VERIFY,
                      params,
                      DataCenter.getInstance().getLoginUCListener(),
                      null,
                      UCTaskType.TOKEN_LOGIN,
                      extJson.optString("userName"),
                      true)
                  .start();
              return;
            }
          }
        }
        // Reached when no saved login was replayed or token-checked above.
        DataCenter.getInstance().setIsJapan(true);
        String extension =
            Ut.getStringParam(DataCenter.getInstance().getActivity(), "japanloginjson", "");
        Logger.i("onQuickLogin extension = " + extension);

        Map<String, String> params = new HashMap<String, String>();
        String apiUrl = Api.mBaseUrl.QUICK_LOGIN;
        // When japanloginjson is empty, a quick login goes to QUICK_LOGIN with empty params.
        // Otherwise the stored token and uid are verified at TOKEN_VERIFY with overseasRandom set
        // to "1".
        if (TextUtils.isEmpty(extension)) {
          // 日本系统的游客登录
          new LoginTask(
              DataCenter.getInstance().getActivity(),
              apiUrl,
              params,
              DataCenter.getInstance().getLoginUCListener(),
              null,
              UCTaskType.LOGIN,
              "")
              .start();
        } else {
          JSONObject extJson = new JSONObject(extension);
          Map<String, String> params1 = new HashMap<String, String>();
          params1.put("token", extJson.optString("token"));
          params1.put("xyid", extJson.optString("uid"));
          params1.put("overseasRandom", "1");
          apiUrl = Api.mBaseUrl.TOKEN_VERIFY;
          new LoginTask(
              DataCenter.getInstance().getActivity(),
              apiUrl,
              params1,
              DataCenter.getInstance().getLoginUCListener(),
              null,
              UCTaskType.TOKEN_LOGIN,
              extJson.optString("userName"),
              true)
              .start();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState, Activity activity) {
    // Calls initSDK without a splash or listener; if init already succeeded, the repeated call
    // only logs.
    initSDK(activity, false, null);
    ThirdPayManager.getInstance().onCreate(savedInstanceState);
  }

  @Override
  public void onStart() {
    // The Google login check and the inapp purchase query run on a new plain thread on each
    // onStart, so the lifecycle call does not wait for them; ThirdPayManager.onStart runs right
    // after the thread starts.
    new Thread(
            new Runnable() {
              @Override
              public void run() {
                GoogleLogin.getInstance().isLoginGoogle();
                GooglePlay.getInstance().queryPurchases("inapp");
              }
            })
        .start();
    ThirdPayManager.getInstance().onStart();
  }

  @Override
  public void onResume() {
    ThirdPayManager.getInstance().onResume();
  }

  @Override
  public void onRestart() {
    ThirdPayManager.getInstance().onRestart();
  }

  @Override
  public void onNewIntent(Intent newIntent) {
    ThirdPayManager.getInstance().onNewIntent(newIntent);
  }

  @Override
  public void onPause() {
    ThirdPayManager.getInstance().onPause();
  }

  @Override
  public void onStop() {
    ThirdPayManager.getInstance().onStop();
  }

  @Override
  public void onDestroy() {
    ThirdPayManager.getInstance().onDestroy();
    // ThirdPayManager is torn down before destroy() clears login state and closes activities.
    destroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Each result is forwarded to all four handlers, with no filtering by requestCode here.
    GoogleLogin.getInstance().onLoginCall(requestCode, resultCode, data);
    FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
    ThirdPayManager.getInstance().onActivityResult(requestCode, resultCode, data);
    ThirdLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, final String[] permissions, int[] grantResults) {
    // Only API 23 and above with request code 1000 are handled. The loop reacts to the first
    // denied permission and then breaks, so at most one dialog or settings screen opens per
    // result.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (requestCode == 1000) {
        Logger.e(
            "permissions:"
                + Arrays.toString(permissions)
                + "; grantResults:"
                + Arrays.toString(grantResults));
        for (int i = 0; i < permissions.length; i++) {
          if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
            final Activity activity = DataCenter.getInstance().getActivity();
            // This saved flag is set further down when the rationale can no longer be shown after
            // a denial. Once it is set, later denials go straight to the app settings screen
            // instead of the explanation dialog.
            boolean isDontAsk =
                Ut.getBoolParam(activity, "shouldShowRequestPermissionRationale", false);
            if (isDontAsk) {
              openSettingActivity(activity);
            } else {
              XianyuDialog dialog =
                  new XianyuDialog(
                      activity,
                      XianyuDialog.DialogType.WARN,
                      activity.getString(
                          ResourceUtils.getStringId(activity, "xianyugame_permission_tip")),
                      activity.getString(
                          ResourceUtils.getStringId(activity, "xianyugame_dialog_bt_confirm")),
                      new XianyuDialogCallback() {
                        @Override
                        public void onComfirm() {
                          // Confirming re-requests the permission under the same code 1000, so the
                          // result returns to this method.
                          String[] permissions = {WRITE_EXTERNAL_STORAGE};
                          ActivityCompat.requestPermissions(activity, permissions, 1000);
                        }
                      });
              dialog.show();
            }
            // A false rationale result after a denial is taken as the user no longer being asked.
            // The flag is saved for the next denial, while this denial has already shown the
            // dialog unless the flag was set before.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                activity, permissions[i])) {
              Logger.e("=======================shouldShowRequestPermissionRationale");
              Ut.setBoolParam(activity, "shouldShowRequestPermissionRationale", true);
            }
            break;
          }
        }
      }
    }
  }

  /**
   * Opens this app's page in system settings, addressed by a package URI built from the activity's
   * package name.
   */
  private void openSettingActivity(Activity activity) {
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
    intent.setData(uri);
    activity.startActivity(intent);
  }

  /**
   * 自动登陆
   *
   * @return boolean 是否自动登陆
   */
  private boolean autoLogin(LoginUCListener loginUCListener) {
    // rlt stays false for an empty value, a parse failure, or a non-native mode with a null
    // listener; in each of these cases doLogin falls back to the main dialog.
    boolean rlt = false;
    String extension =
        Ut.getStringParam(DataCenter.getInstance().getActivity(), "loginUserJson", "");
    Logger.i("autoLogin extension = " + extension);
    if (!StringUtils.isEmpty(extension)) {
      try {
        JSONObject extJson = new JSONObject(extension);
        int loginMode = extJson.optInt("loginMode");
        // Non-native saved logins are replayed locally with flagLogin "1". Native ones
        // (XIANYU_LOGIN) start a TOKEN_VERIFY task with the stored token and uid, and rlt becomes
        // true as soon as the task starts, before any result comes back.
        if (loginMode != UCLoginMode.XIANYU_LOGIN.getValue()) {
          if (loginUCListener != null) {
            Consts.FLAG_LOGIN = "1";
            extJson.put("flagLogin", Consts.FLAG_LOGIN);
            loginUCListener.onSuccess(loginMode, extJson.toString(), true);
            rlt = true;
          }
        } else {
          Map<String, String> params = new HashMap<String, String>();
          params.put("token", extJson.optString("token"));
          params.put("xyid", extJson.optString("uid"));
          LoginTask task =
              new LoginTask(
                  DataCenter.getInstance().getActivity(),
                  Api.mBaseUrl.TOKEN_VERIFY,
                  params,
                  loginUCListener,
                  null,
                  UCTaskType.TOKEN_LOGIN,
                  extJson.optString("userName"),
                  true);
          task.start();
          rlt = true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return rlt;
  }

  /**
   * 全部销毁
   */
  private void destroy() {
    Logger.d("sdk执行destroy");
    // Marks the user logged out but leaves loginUserJson in place, unlike doLogout, so the next
    // doLogin can still log in automatically.
    DataCenter.getInstance().setLogined(false);
    UtilTools.closeAllActivity();
    FloatViewManager.getInstance().destroy();
  }
}
