/*
 * Dialog that lets the current user set a new password after confirming with a code sent to the
 * bound phone or email. It reads the user's bind flags from DataCenter to preselect a channel, or
 * waits for the user to tap the phone or email row. The chosen channel is held in isByEmail. Both
 * the send-code and confirm buttons branch on that flag to call the matching presenter method. The
 * presenter then reads the code and the two password entries back through the getters at the end
 * of the class.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.dialog.presenter.ChangePwdPresenter;
import com.talvirio.overseas.center.sdk.listener.IChangePwdListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

/**
 * 修改密码dialog
 */
public class ChangePwdDialog extends BaseDialog implements IChangePwdListener.View {

    /**
     * Filled only by setPresenter; every button handler below calls it, so it must be set before
     * the user taps send-code or confirm.
     */
    private IChangePwdListener.Presenter presenter;

    private LinearLayout mLinearPhone;
    private LinearLayout mLinearEmail;
    private LinearLayout mLinearMain;
    /**
     * Selects the verification channel; it starts as phone, so an untouched dialog routes code and
     * confirm taps to the mobile presenter methods.
     */
    private boolean isByEmail = false;
    private TextView mTextCode;
    private TextView mTextBind;

    private EditText mEditCode;
    private EditText mEditPwd;
    private EditText mEditRepeatPwd;

    public ChangePwdDialog(Context context) {
        super(context, "xianyugame_uc_changepwd");
        // The created presenter is not kept here; the field above is filled only through
        // setPresenter.
        new ChangePwdPresenter(this);
        initView();
    }

    private void initView() {
        ImageView mImageClose = (ImageView) getView("xianyugame_id_pwd_close");
        mTextCode = (TextView) getView("xianyugame_login_ucpwd_get_captcha");
        Button mButChangePwd = (Button) getView("xianyugame_find_pwd_change_confirm");

        mEditCode = (EditText) getView("xianyugame_login_ucpwd_captcha");
        mEditPwd = (EditText) getView("xianyugame_edit_find_pwd_new_pwd");
        mEditRepeatPwd = (EditText) getView("xianyugame_edit_find_pwd_repeat");

        mLinearPhone = (LinearLayout) getView("ll_change_password_by_phone");
        mLinearEmail = (LinearLayout) getView("ll_change_password_by_email");
        mTextBind = (TextView) getView("xianyugame_uc_bind_info_pwd");
        // The input area that stays hidden until changeMobile or changeEmail reveals it.
        mLinearMain = (LinearLayout) getView("ll_change_password_by_main");

        UserBean bean = DataCenter.getInstance().getCurrUserBean();
        if(bean != null) {
            String bindemail = bean.getBindEmail();
            String bindmobile = bean.getBindMobile();
            // Flags are "1"/"0" strings; for example email "1" with mobile "0" selects email, so
            // later taps call onSendEmailCode and onChangeEmailPwd. With no bean or any other
            // combination nothing is preselected and the user picks a row.
            if (TextUtils.equals(bindemail,"1") && TextUtils.equals(bindmobile,"0")) {
                changeEmail();
            } else if (TextUtils.equals(bindemail,"0") && TextUtils.equals(bindmobile,"1")) {
                changeMobile();
            } else if (TextUtils.equals(bindemail,"1") && TextUtils.equals(bindmobile,"1")) {
                //添加逻辑
            }
        }

        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePwdDialog.this.dismiss();
            }
        });
        mLinearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeMobile();
            }
        });
        mLinearEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeEmail();
            }
        });
        mTextCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads isByEmail at tap time, so it follows whichever channel was chosen last.
                if(isByEmail) {
                    presenter.onSendEmailCode();
                } else {
                    presenter.onSendMobileCode();
                }
            }
        });
        mButChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isByEmail){
                    presenter.onChangeEmailPwd();
                }else {
                    presenter.onChangeMobilePwd();
                }
            }
        });
    }

    /**
     * 密码通过手机号验证
     */
    private void changeMobile() {
        isByEmail = false;
        // Disabling both rows stops them from responding to taps, so once a channel is picked it
        // cannot be switched in this dialog.
        mLinearPhone.setEnabled(false);
        mLinearEmail.setEnabled(false);
        // The localized pattern receives the phone number as its format argument; the main area
        // becomes visible only after this text is set.
        mTextBind.setText(String.format(ResourceUtils.getValueStringByResId(getContext(), "xianyugame_login_mobile_verified_number"), getPhone()));
        mLinearMain.setVisibility(View.VISIBLE);
    }

    /**
     * 密码通过邮箱验证
     */
    private void changeEmail() {
        // Mirrors changeMobile but sets the flag to email and shows the bound email address
        // instead.
        isByEmail = true;
        mLinearPhone.setEnabled(false);
        mLinearEmail.setEnabled(false);
        mTextBind.setText(String.format(ResourceUtils.getValueStringByResId(getContext(), "xianyugame_login_mobile_verified_email"), getEmail()));
        mLinearMain.setVisibility(View.VISIBLE);
    }

    /**
     * Returns "" when no current user exists.
     */
    private String getEmail() {
        String email = "";
        UserBean bean = DataCenter.getInstance().getCurrUserBean();
        if(bean != null) email = bean.getEmail();
        return email;
    }

    private String getPhone() {
        String phone = "";
        UserBean bean = DataCenter.getInstance().getCurrUserBean();
        if(bean != null) phone = bean.getMobile();
        // Falls back to the phone kept directly in DataCenter when the user has none or no user is
        // loaded.
        if(TextUtils.isEmpty(phone)) {
            phone = DataCenter.getInstance().getMobile();
        }
        return phone;
    }

    @Override
    public void setPresenter(IChangePwdListener.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public TextView getCodeView() {
        return mTextCode;
    }

    /**
     * Getters return the raw field text; any checks on it are left to the presenter.
     */
    @Override
    public String getCode() {
        return mEditCode.getText().toString();
    }

    @Override
    public String getNewPwd() {
        return mEditPwd.getText().toString();
    }

    @Override
    public String getRepeatPwd() {
        return mEditRepeatPwd.getText().toString();
    }
}
