/*
 * Login dialog for an existing account. The user's account and password are checked locally, then
 * posted to the login endpoint without any token. When the response has a data object and a
 * LoginUCListener is registered, the dialog closes and passes a built login JSON to that listener.
 * A missing data object, an exception while handling it, an HTTP failure or an HTTP exception all
 * go to fail(), which reports to the VerifyListener. If data is present but no LoginUCListener is
 * registered, nothing happens and the dialog stays open.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.listener.LoginUCListener;
import com.talvirio.overseas.center.sdk.listener.VerifyListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.ValidateUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeadCodeDialog extends BaseDialog {
    private ImageView mImageClose;

    private EditText mEditUserName;
    private EditText mEditPass;

    private Button mButtonLogin;


    public LeadCodeDialog(Context context) {
        super(context, "xianyu_dialog_lead_code_login");
        initView();
        initData();
    }

    private void initView() {
        mImageClose = getView("xianyugame_id_leadcode_close");
        mEditUserName = getView("xianyugame_lead_code_login");
        mEditPass = getView("xianyugame_lead_code_password");
        mButtonLogin = getView("xianyugame_id_but_leadcode_login");
    }

    private void initData() {
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mButtonLogin.setOnClickListener(loginListener);
    }

    private View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String username = mEditUserName.getText().toString();
            final String pass = mEditPass.getText().toString();
            // Checks run in order: an empty account is reported first, then the password format.
            if (TextUtils.isEmpty(username)) {
                showToast("xianyugame_login_input_leadcode");
            } else {
                if (!ValidateUtils.checkPassword(pass)) {
                    showToast("xianyugame_verify_password_format_tip");
                } else {
                    onLogin(username, pass);
                }
            }

        }
    };

    private void onLogin(String username, String pass) {
        Map<String, String> params = new HashMap<>();
        params.put("ccore", username);//注册账号
        params.put("ccorePass", pass);
        HttpUtils.post(Api.mBaseUrl.LEAD_CODE_LOGIN, params, new HttpListener() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onHttpSuccess(JSONObject json, String msg) throws JSONException {
                try {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        LoginUCListener listener = DataCenter.getInstance().getLoginUCListener();
                        // The dialog is dismissed only when a listener exists to receive the
                        // result.
                        if (listener != null) {
                            dismiss();
                            // The same XIANYU_LOGIN value goes into the JSON and is also passed as
                            // the first argument to onSuccess. The flag fields are fixed strings.
                            JSONObject fuse = new JSONObject();
                            fuse.put("uid", data.optString("xyid")); // uid
                            fuse.put("token", data.optString("token")); // 统一登录token
                            fuse.put("userName", data.optString("userName"));  // 用户名
                            fuse.put("loginMode", XianyuType.UCLoginMode.XIANYU_LOGIN.getValue());
                            fuse.put("flagLogin", "0");
                            fuse.put("sdknativetype", "1");
                            listener.onSuccess(XianyuType.UCLoginMode.XIANYU_LOGIN.getValue(), fuse.toString());

                        }
                    } else {
                        fail();
                    }
                } catch (Exception e) {
                    // If this exception comes from put or onSuccess, the dialog may already be
                    // dismissed when fail() runs.
                    e.printStackTrace();
                    fail();
                }
            }

            // The base handler runs first, then this failure is reported the same way as a
            // response without data.
            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
                fail();
            }

            @Override
            public void onHttpException(String errorMsg) {
                super.onHttpException(errorMsg);
                fail();
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
            }
        });
    }

    /**
     * Reports the failure to the VerifyListener, not to the LoginUCListener, using code "-2". It
     * does nothing if no listener is set, and the dialog stays open for another attempt.
     */
    private void fail() {
        VerifyListener listener = DataCenter.getInstance().getVerifyListener();
        if (listener != null) {
            listener.onFailure("-2", "失败");
        }
    }

    private void showToast(String name) {
        Activity activity = DataCenter.getInstance().getActivity();
        Toast.makeText(activity, activity.getText(ResourceUtils.getStringId(activity, name)), Toast.LENGTH_SHORT).show();
    }
}
