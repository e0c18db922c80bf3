/*
 * Dialog for binding an email. It reuses the bind layout with the phone-number row hidden and
 * forwards captcha and bind taps to a BindEmailPresenter, which reads the email and code back
 * through the getters. On success it updates the cached UserBean, closes itself and asks the
 * listener to refresh the user center.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.dialog.presenter.BindEmailPresenter;
import com.talvirio.overseas.center.sdk.listener.IBindEmailListener;
import com.talvirio.overseas.center.sdk.listener.UCRefreshListener;

/**
 * 功能：绑定邮箱的界面
 */
public class BindEmailDialog extends BaseDialog implements IBindEmailListener.View {

    /** 绑定邮箱的地址 */
    private EditText mEditEmail;
    /** 获取验证码Tv */
    private TextView mTextCode;
    /** 验证码edit */
    private EditText mEditCode;
    /** 主持，处理类 */
    private BindEmailPresenter presenter;
    /** 绑定成功后刷新UI的接口 */
    private UCRefreshListener listener;

    public BindEmailDialog(Context context, UCRefreshListener listener) {
        super(context, "xianyugame_dialog_center_bind");
        // The new presenter is not stored here. The presenter field is assigned only through
        // setPresenter, so the click handlers and dismiss depend on that call having happened
        // before they run.
        new BindEmailPresenter(this);
        initView();
        // Assigned after initView; this works because listener is read only in onbindSucc, which
        // runs after a bind request.
        this.listener = listener;
    }

    private void initView(){
        // 手机号相关的视图不显示
        LinearLayout mLinearLayoutCountry = (LinearLayout) getView("ll_country_mobile_onclick");
        mLinearLayoutCountry.setVisibility(View.GONE);

        mTextCode = (TextView) getView("xianyugame_login_get_captcha");
        Button mButBind = (Button) getView("xianyugame_id_button_bind");

        ImageView mImageClose = (ImageView) getView("xianyugame_id_close");
        mEditEmail = (EditText) getView("xianyugame_bind_email_address");
        mEditCode = (EditText) getView("xianyugame_login_captcha");
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // 验证码按钮监听
        mTextCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onAuthCode();
            }
        });
        // 绑定邮箱按钮监听
        mButBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onBindEmail();
            }
        });
    }

    @Override
    public void setPresenter(IBindEmailListener.Presenter presenter) {
        this.presenter = (BindEmailPresenter) presenter;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 注意该行代码执行顺序
        presenter.cancelCountDown();
    }

    @Override
    public String getEmail() {
        return mEditEmail.getText().toString();
    }

    @Override
    public String getCode() {
        return mEditCode.getText().toString();
    }

    /**
     * Exposes the captcha TextView itself rather than its text, so the presenter can change the
     * view directly.
     */
    @Override
    public TextView getViewCode() {
        return mTextCode;
    }

    @Override
    public void onbindSucc(String  email) {
        // 刷新内存中保存的数据
        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
        if(userBean != null){
            // "1" marks the email as bound, and the same object is written back so DataCenter
            // holds the new email. Nothing is cached when no user is current.
            userBean.setBindEmail("1");
            userBean.setEmail(email);
            DataCenter.getInstance().setCurrUserBean(userBean);
        }
        // 关闭界面
        dismiss();
        // 刷新用户中心的数据
        if(listener != null){
            // Runs after dismiss, so the refresh happens with this dialog already closed and its
            // countdown cancelled.
            listener.onRefreshUI();
        }
    }
}
