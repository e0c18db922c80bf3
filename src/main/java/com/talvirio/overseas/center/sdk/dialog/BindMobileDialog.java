/*
 * Dialog for binding a first phone number or, when isChangeMobile is true, changing an existing
 * one; the flag chooses both the title and the presenter call on submit. The country code comes
 * first from the presenter's default through onDefault. Later it can come from
 * ChoiceCountryCodeActivity, which reports through a listener registered globally on DataCenter
 * and cleared in dismiss. On success the dialog stores the number in DataCenter and the cached
 * UserBean, closes and triggers a refresh.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.CountryCodeBean;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.dialog.presenter.BindMobilePresenter;
import com.talvirio.overseas.center.sdk.listener.IBindMobileListener;
import com.talvirio.overseas.center.sdk.listener.IChoiceCountryCodeListener;
import com.talvirio.overseas.center.sdk.listener.UCRefreshListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.widget.ChoiceCountryCodeActivity;

/**
 * 绑定手机号码，修改手机号码的界面
 */
public class BindMobileDialog extends BaseDialog implements IBindMobileListener.View {


    /**
     * 显示国家号码的
     */
    private TextView mTextViewCountryMobileCode;

    /**
     * 要绑定的手机号码界面
     */
    private EditText mEditBind;
    /**
     * 验证码界面
     */
    private EditText mEditCode;
    /**
     * Captcha button, handed to the presenter through getCodeView.
     */
    private TextView mTextCaptcha;

    /**
     * 是否是修改手机
     */
    private boolean isChangeMobile = false;
    /**
     * 选择的国家电话区号
     */
    private String phoneCode;

    /**
     * 刷新的接口
     */
    private UCRefreshListener listener;

    // 选择发送验证码的监听接口
    private IChoiceCountryCodeListener mListener = new IChoiceCountryCodeListener() {
        // Called when a country is picked; a null locale leaves the previous code and label
        // untouched. The label shows the country and the phone code, so country JP with code 81
        // reads "JP  +81".
        @Override
        public void onClickBack(CountryCodeBean.CountryPhoneCodeBean locale) {
            if (locale != null) {
                String countryCode = locale.getCountry();
                phoneCode = locale.getPhoneCountryCode();
                mTextViewCountryMobileCode.setText(countryCode + "  " + "+" + phoneCode);
            }
        }
    };
    /**
     * Field initializers run after the BaseDialog constructor returns but before initView, so
     * mListener and mPresenter already exist when initView uses them. setPresenter can replace
     * this instance.
     */
    private BindMobilePresenter mPresenter = new BindMobilePresenter(this);

    /**
     * @param context  上下文
     * @param listener 刷新界面的监听接口
     * @param isChangeMobile 是否是修改手机
     */
    public BindMobileDialog(Context context, UCRefreshListener listener, boolean isChangeMobile) {
        super(context, "xianyugame_dialog_center_bind");
        this.isChangeMobile = isChangeMobile;
        initView();
        this.listener = listener;
    }

    private void initView() {
        TextView mTextViewTitle = (TextView) getView("xianyugame_bind_title");

        // Only the title differs here; the same flag decides the submit call below.
        if (isChangeMobile){
            mTextViewTitle.setText(mContext.getText(ResourceUtils.getStringId(mContext, "xianyugame_uc_change_mobile")));
        }else {
            mTextViewTitle.setText(mContext.getText(ResourceUtils.getStringId(mContext,"xianyugame_authentication_tv_title")));
        }
        mTextViewCountryMobileCode = (TextView) getView("tv_bind_country_mobile_code");
        mEditBind = (EditText) getView("xianyugame_bind_email_address");
        LinearLayout mLinearCountry = (LinearLayout) getView("ll_country_mobile_onclick");

        ImageView mImageClose = (ImageView) getView("xianyugame_id_close");
        mTextCaptcha = (TextView) getView("xianyugame_login_get_captcha");
        mEditCode = (EditText) getView("xianyugame_login_captcha");
        Button mButBind = (Button) getView("xianyugame_id_button_bind");

        mEditBind.setHint(mContext.getText(ResourceUtils.getStringId(mContext,"xianyugame_login_input_set_mobile")));
        // 注册选择国家代码的监听者
        DataCenter.getInstance().setIChoiceCountryCodeListener(mListener);

        // 选择国家代码
        mLinearCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launched from DataCenter's current activity; the chosen country comes back
                // through mListener, not through an activity result.
                DataCenter.getInstance().getActivity().startActivity(new Intent(mContext, ChoiceCountryCodeActivity.class));
            }
        });

        //关闭界面
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // 验证码按钮添加监听
        mTextCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onAuthCode();
            }
        });

        // 绑定手机按钮添加监听
        mButBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChangeMobile chooses between changing an existing number and binding a first one.
                if (isChangeMobile) {
                    mPresenter.onBindNewMobile();
                } else {
                    mPresenter.onBindMobile();
                }
            }
        });

        // 设置默认的国家代码
        mPresenter.onCurrentCountry();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 移除掉之前的国家代码监听
        DataCenter.getInstance().setIChoiceCountryCodeListener(null);
        // 要注意该行代码位置
        mPresenter.cancelCountDown();
    }


    @Override
    public void setPresenter(IBindMobileListener.Presenter presenter) {
        // Replaces the presenter created at field initialization, so later clicks and dismiss use
        // whichever instance was set last.
        mPresenter = (BindMobilePresenter) presenter;
    }

    @Override
    public String getMobile() {
        return mEditBind.getText().toString();
    }

    @Override
    public TextView getCodeView() {
        return mTextCaptcha;
    }

    @Override
    public String getPhoneCode() {
        // Null until onDefault or a country pick has set it.
        return phoneCode;
    }

    @Override
    public String getAuthCode() {
        return mEditCode.getText().toString();
    }

    @Override
    public void bindSucc(String mobile) {
        // 保存手机号
        DataCenter.getInstance().setMobile(mobile);
        // 刷新内存中保存的数据
        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
        // When no user is cached, only DataCenter's mobile is updated. Otherwise the bean gets the
        // number and "1" as its bound flag and is written back.
        if (userBean != null) {
            userBean.setMobile(mobile);
            userBean.setBindMobile("1");
            DataCenter.getInstance().setCurrUserBean(userBean);
        }
        // 关闭界面
        dismiss();
        // 刷新界面
        if (listener != null) {
            // Called after dismiss, so the country listener is already cleared and the countdown
            // cancelled when the UI refreshes.
            listener.onRefreshUI();
        }
    }

    @Override
    public void onDefault(String[] defaultCountry) {
        // 默认
        phoneCode = defaultCountry[0];
        // defaultCountry needs at least two entries, with the phone code at index 0 and the label
        // at index 1. For example, {"81", "JP"} displays "JP  +81", the same format onClickBack
        // uses.
        mTextViewCountryMobileCode.setText(defaultCountry[1] + "  " + "+" + phoneCode);

    }

}
