/*
 * Shows either the saved account and password for the current merged xyid or a form to create one.
 * initData reads a stored "account&password&xyid" string and picks which panel to show. A valid
 * password is posted with the merged token and xyid. On success the returned token replaces the
 * one in DataCenter and the new triple is saved under the xyid key. The dialog then switches to
 * the account panel on the main thread, and the token in the cached loginUserJson is updated when
 * its login mode matches. The constructor must call initView before initData, because initData
 * uses the views.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.common.Ut;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.ValidateUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeadCodeCreateDialog extends BaseDialog {
    private ImageView mImageClose;

    private LinearLayout mLinearCreate;
    private LinearLayout mLinearAccount;

    private EditText mEditPass;
    private Button mButCreate;

    private TextView mTextViewAccount;
    private TextView mTextPass;
    private Button mButCreateUi;

    private TextView mTextTitle;

    public LeadCodeCreateDialog(Context context) {
        super(context, "xianyu_dialog_lead_code_create");
        initView();
        initData();
    }

    private void initView() {
        mImageClose = getView("xianyugame_id_leadcode_close");
        mLinearCreate = getView("ll_leadcode_create");
        mLinearAccount = getView("ll_leadcode_account");
        mEditPass = getView("xianyugame_lead_code_pass");
        mButCreate = getView("xianyugame_id_but_leadcode_create");
        mTextViewAccount = getView("tv_leadcode_account");
        mTextPass = getView("tv_leadcode_pass");
        mTextTitle = getView("xianyugame_leadcode_create_title");
        mButCreateUi = getView("but_create_leadcode_");
    }

    private void initData() {
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 已保存的账号格式: 账号&密码&xyid
        String lead = Ut.getStringParam(mContext, DataCenter.getInstance().getMergeXyid(), "");
        // An empty string skips the split check through short-circuit and shows the create form.
        // For example, "abc&pw1&123" with xyid "123" shows account abc and password pw1. A stored
        // value with fewer than three parts throws on accpass[2]. The catch then leaves both
        // panels as inflated and the title unset.
        try {
            String[] accpass = lead.split("&");
            if (!TextUtils.isEmpty(lead) && TextUtils.equals(accpass[2],
                    DataCenter.getInstance().getMergeXyid())) {
                mLinearCreate.setVisibility(View.GONE);
                mLinearAccount.setVisibility(View.VISIBLE);
                mTextTitle.setText(mContext.getText(ResourceUtils.getStringId(mContext,
                        "xianyugame_uc_leadcode_login")));//闲娱帐号
                mTextViewAccount.setText(accpass[0]);
                mTextPass.setText(accpass[1]);
            } else {
                mLinearCreate.setVisibility(View.VISIBLE);
                mLinearAccount.setVisibility(View.GONE);
                mTextTitle.setText(mContext.getText(ResourceUtils.getStringId(mContext,
                        "xianyugame_create_leadcode")));//创建闲娱账户
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mButCreate.setOnClickListener(createListener);
        // Lets the user return to the create form even when a saved account is being shown.
        mButCreateUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLinearCreate.setVisibility(View.VISIBLE);
                mLinearAccount.setVisibility(View.GONE);
                mTextTitle.setText(mContext.getText(ResourceUtils.getStringId(mContext,
                        "xianyugame_create_leadcode")));//创建闲娱账户
            }
        });
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when
     * initData attaches it.
     */
    private View.OnClickListener createListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String pass = mEditPass.getText().toString();
            // An invalid password only shows a toast, and no request is sent.
            if (!ValidateUtils.checkPassword(pass)) {
                showToast("xianyugame_verify_password_format_tip");
            } else {
                onCreate(pass);
            }
        }
    };

    /**
     * description : 创建闲娱账号
     */
    private void onCreate(final String pass) {
        Map<String, String> params = new HashMap<>();
        params.put("ccorePass", pass);
        params.put("token", DataCenter.getInstance().getMergeToken());
        params.put("xyid", DataCenter.getInstance().getMergeXyid());

        // Only the success callback does work here, so failures and exceptions get no handling
        // from this dialog beyond the HttpListener base.
        HttpUtils.post(Api.mBaseUrl.LEAD_CODE_CREATE, params, new HttpListener() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onHttpSuccess(JSONObject json, String msg) throws JSONException {
                try {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        final String ccore = data.optString("ccore");
                        final String token = data.optString("token");
                        // The token is stored before anything else, so it stays updated even if a
                        // later step throws into the catch below.
                        DataCenter.getInstance().setMergeToken(token);
                        // Uses the same "&"-joined format and xyid key that initData parses, so
                        // reopening the dialog shows this account.
                        Ut.setStringParam(mContext, DataCenter.getInstance().getMergeXyid(),
                                ccore + "&" + pass + "&" + DataCenter.getInstance().getMergeXyid());
                        // UI changes go through runOnMainThread inside createSucc, so they work
                        // whichever thread delivers this callback.
                        createSucc(ccore, pass);
                        //取到登录token 判断登录模式 修改token
                        String extension = Ut.getStringParam(DataCenter.getInstance().getActivity(),
                                "loginUserJson", "");
                        // The cached token is rewritten only when loginUserJson exists and its
                        // loginMode equals XIANYU_LOGIN. A missing loginMode reads as 0 through
                        // optInt. Other modes keep their cached token.
                        if (!TextUtils.isEmpty(extension)) {
                            JSONObject extjson = new JSONObject(extension);
                            int loginMode = extjson.optInt("loginMode");
                            if (loginMode == XianyuType.UCLoginMode.XIANYU_LOGIN.getValue()) {//闲娱登录模式
                                extjson.put("token", token);
                                //刷新保存内部缓存
                                Ut.setStringParam(DataCenter.getInstance().getActivity(), "loginUserJson", extjson.toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors are only logged, and no message reaches the user.
                    e.printStackTrace();
                }
            }
        });
    }

    private void createSucc(final String ccore, final String pass) {
        DataCenter.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mLinearCreate.setVisibility(View.GONE);
                mLinearAccount.setVisibility(View.VISIBLE);
                mTextViewAccount.setText(ccore);
                mTextPass.setText(pass);
                mTextTitle.setText(mContext.getText(ResourceUtils.getStringId(mContext,
                        "xianyugame_uc_leadcode_login")));//闲娱帐号
            }
        });
    }

    /**
     * Uses the activity from DataCenter rather than mContext, so it needs that activity to be set.
     */
    private void showToast(String name) {
        Activity activity = DataCenter.getInstance().getActivity();
        Toast.makeText(activity, activity.getText(ResourceUtils.getStringId(activity, name)), Toast.LENGTH_SHORT).show();
    }
}
