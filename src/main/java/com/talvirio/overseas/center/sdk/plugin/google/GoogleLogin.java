/*
 * Drives Google Sign-In: an init overload builds options that request an ID token for the given
 * client id, plus email, id, profile and a drive.appdata scope, then creates the client. signIn
 * saves the listener and starts the sign-in intent with request code 9009 on the held activity;
 * the result must be passed to onLoginCall from onActivityResult. A fresh result and a cached
 * account found by isLoginGoogle both go through loginMessage into an ExtUserBean and a JSON
 * summary, which reach the listener on the main thread. Consts.FLAG_LOGIN is set to "0" for a new
 * sign-in and "1" for a cached account before doCallBack reads it.
 */
package com.talvirio.overseas.center.sdk.plugin.google;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.ExtUserBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.common.Consts;
import com.talvirio.overseas.center.sdk.listener.ReadProfileListener;
import com.talvirio.overseas.center.sdk.listener.VerifyListener;

import org.json.JSONObject;

public class GoogleLogin {


  /**
   * onLoginCall ignores any result whose request code differs from this one.
   */
  private static final int RC_SIGN_IN = 9009;
  /**
   * Set only by the Activity init overload or setActivity; signIn, signOut, revokeAccess and
   * isLoginGoogle all rely on it, and the Application overload leaves it unset.
   */
  private Activity activity;
  //标识Google account最基本的信息请求，如ID，Email等都是默认的
  private GoogleSignInOptions gso;
  //标识scope表示查阅用户联系人信息
  private static final String CONTACTS_SCOPE = "https://www.googleapis.com/auth/contacts.readonly";

  private GoogleSignInClient mGoogleSignInClient;

  private ReadProfileListener mReadProfileListener ;

  private GoogleLogin() {
  }

  /**
   * Holder idiom: the JVM creates INSTANCE the first time getInstance touches this nested class.
   */
  private static class GoogleLoginInstance {
    private static final GoogleLogin INSTANCE = new GoogleLogin();
  }

  public static GoogleLogin getInstance() {
    return GoogleLoginInstance.INSTANCE;
  }

  // extends Application
  public void init(Application application, String google_clientid) {

    // With an empty client id the client is left as it was, so if it was never built, signIn,
    // signOut and revokeAccess only log.
    if (!StringUtils.isEmpty(google_clientid)) {
      gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
              .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
              .requestIdToken(google_clientid)
              .requestEmail()
              .requestId()
              .requestProfile()
              .build();

      mGoogleSignInClient = GoogleSignIn.getClient(application, gso);

    } else {
      Logger.e("google_clientid为空，请检查配置文件...");
    }

  }

  // extends Activity 执行
  public void init(Activity activity, String google_clientid) {
    // Same options as the Application overload, but this overload also keeps the activity for
    // later calls.
    this.activity = activity;

    if (!StringUtils.isEmpty(google_clientid)) {
      gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
              .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
              .requestIdToken(google_clientid)
              .requestEmail()
              .requestId()  //请求用户ID
              .requestProfile()
              .build();

      mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);

    } else {
      Logger.e("google_clientid为空，请检查配置文件...");
    }
  }

  public void setActivity(Activity activity){
    this.activity = activity;
  }


  public void signIn(ReadProfileListener readProfileListener) {
    if (mGoogleSignInClient == null) {
      Logger.e("-----------没有初始化------------");

    } else {
      // Each call replaces the stored listener, and doCallBack later uses it when onLoginCall
      // delivers the result.
      mReadProfileListener = readProfileListener;
      Intent signInIntent = mGoogleSignInClient.getSignInIntent();
      activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }
  }


  public void signOut() {
    if (mGoogleSignInClient == null) {
      Logger.e("-----------没有初始化------------");
    } else {
      try {
        // Revocation starts only in the sign-out completion listener, and it runs whether the
        // sign-out task succeeded or failed.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(activity,
                        new OnCompleteListener<Void>() {
                          @Override
                          public void onComplete(@NonNull Task<Void> task) {
                            revokeAccess();
                            Logger.e("google  退出成功");
                          }
                        });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 判断期间是否已经登陆，如果已经登陆直接返回值
   *
   */
  public boolean isLoginGoogle() {
    // Returns true only when an activity is set, DataCenter reports no current login, and a
    // previously signed-in account exists; in that case it also fires the profile callback with
    // flag "1".
    boolean isLogin =false;
    if (activity == null) {
      Logger.e("activity为空，初始化失败，请检查配置文件...");

    } else if (DataCenter.getInstance().isLogined()){
      Logger.e("--已经 login 成功了--");

    } else {
      try {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null){
          Logger.i("--isLoginGoogle--"+account.toString());
          //account null 没有login 过，否则 为login 过
          Consts.FLAG_LOGIN = "1";
          loginMessage(account);

          if (GoogleSignIn.hasPermissions(account, new Scope(CONTACTS_SCOPE))) {
            Logger.e("=============isLoginGoogle========================");
            //判断有没有权限
            isLogin = true;
          }
          isLogin = true;
        } else {
          Logger.e("--google 的 account 为空，没有login--");
        }

      } catch (Exception e) {
        e.printStackTrace();
      }

    }
    return isLogin;
  }

  /**
   * @param requestCode 请求码
   * @param resultCode 结果码
   * @param data 消息体
   * 放到 onActivityForResult 里执行
   */
  public void onLoginCall(int requestCode, int resultCode, Intent data) {
    try {
      Logger.i("google onLoginCall resultCode=="+resultCode+"; requestCode=="+requestCode+"; data = "+data);
      // A null data intent or a different request code is only logged; no listener is called.
      if (requestCode==RC_SIGN_IN && data != null) {
        // The Task returned from this call is always completed, no need to attach
        // a listener.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

        //result 会包含一个GoogleSignInAccount实体
        GoogleSignInAccount account = task.getResult(ApiException.class);

        // Marks this as a fresh interactive login before loginMessage builds the callback.
        Consts.FLAG_LOGIN = "0";
        loginMessage(account);

      } else {
        Logger.e("Google onLoginCall fail.");
      }
    } catch (Exception e) {
      Logger.e("Google onLoginCall error : " + e.toString());
      // 有异常抛出到上层onFailure(code:-2)
      VerifyListener verifyListener = DataCenter.getInstance().getVerifyListener();
      if (verifyListener != null) {
        verifyListener.onFailure("-2","失败");
      }
    }
  }

  private void loginMessage(GoogleSignInAccount account) {

    //account从结果中，可以通过result返回值中获得GoogleSignInAccount对象，
    //如果acc对象不为空,可以根据acc不同api获取特定的信息,如账号电子邮件,用户id.
    if (account != null) {
      final ExtUserBean extUserBean = new ExtUserBean();
      // String concatenation turns a null photo Uri into the text "null".
      extUserBean.setPhotoUrl(account.getPhotoUrl() + "");
      extUserBean.setExtUid(account.getId());
      extUserBean.setExtToken(account.getIdToken());
      extUserBean.setExtName(account.getDisplayName());
      extUserBean.setServerAuthCode(account.getServerAuthCode());

      Logger.i("GoogleSignInAccount profile =" + extUserBean.toString());

      doCallBack(extUserBean);

    } else {
      Logger.e("GoogleSignInAccount is null,loginCall fail.");
    }
  }

  private  void  doCallBack(ExtUserBean extUserBean) {
    // If a put throws, the keys added before it stay and the rest are missing; the listener still
    // gets whatever was built.
    JSONObject json = new JSONObject();
    try {
      json.put("uid", extUserBean.getExtUid());
      json.put("token", extUserBean.getExtToken());
      json.put("userName", extUserBean.getExtName());
      json.put("loginMode", XianyuType.UCLoginMode.GOOGLE_LOGIN.getValue());
      json.put("flagLogin", Consts.FLAG_LOGIN);

    } catch (Exception e) {
      e.printStackTrace();
    }

    if (mReadProfileListener != null) {
      // Delivers the success callback on the main thread; if no listener was stored by signIn,
      // nothing is delivered.
      DataCenter.getInstance().runOnMainThread(new Runnable() {
        @Override
        public void run() {
          //执行登陆成功回调
          mReadProfileListener.onReadProfileSuccess(extUserBean, json.toString());
        }
      });
    }
  }

  //Revoker 权限撤销后，会再次打开权限提示框要求重新授权
  private void revokeAccess() {
    // Reached from the sign-out completion; it removes the app's granted access, not just the
    // session, so the next sign-in asks for consent again.
    if (mGoogleSignInClient == null) {
      Logger.e("-----------没有初始化------------");
    } else {
      try {
        mGoogleSignInClient.revokeAccess()
                .addOnCompleteListener(activity,
                        new OnCompleteListener<Void>() {
                          @Override
                          public void onComplete(@NonNull Task<Void> task) {
                            Logger.e("Google 账户与应用程序断开连接成功");

                          }
                        });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

}
