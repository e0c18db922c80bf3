/*
 * Account center dialog that shows the signed-in account and lets the user bind or unbind Google,
 * Facebook, Twitter, phone and email, change the password, or switch account. The constructor
 * builds the views and wires every row to the shared onClick. It then fills the views from
 * DataCenter's current user and third-party bind record. Taps are routed to
 * CustomerCenterPresenter, which calls back through the success methods to update rows.
 * Third-party binds come back through the ReadProfileListener methods, which use the binding flag
 * and the mTvShowName set before the request. Dismissing clears the dialog reference DataCenter
 * keeps.
 */
package com.talvirio.overseas.center.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.BindUserBean;
import com.talvirio.overseas.center.sdk.bean.ExtUserBean;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.dialog.presenter.CustomerCenterPresenter;
import com.talvirio.overseas.center.sdk.listener.ICustomerCenterInter;
import com.talvirio.overseas.center.sdk.listener.ReadProfileListener;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

/**
 * 客户中心dialog
 */
public class CustomerCenterDialog extends BaseDialog implements ICustomerCenterInter.View, View.OnClickListener, ReadProfileListener {

    /**
     * Label that receives the third-party name after a bind; it is pointed at the Google, Facebook
     * or Twitter label before the presenter is asked to bind, and is passed to reqBind.
     */
    private TextView mTvShowName;
    /**
     * -1 means no bind is in progress or the last attempt failed; the presenter sets it via
     * setBindState, and a Facebook profile error resets it.
     */
    private int bindState = -1;//绑定初始值-1
    /**
     * One-shot guard: true only between setBinding(true) and the next successful profile read.
     */
    private boolean binding = false;
    private CustomerCenterPresenter presenter;

    private TextView mTvAccount, mTvBack, mTvGoogleName, mTvFacebookName, mTextEmail, mTextViewMobile, mTextTwittername;
    private View mTvGuestTip;
    private Button mButUnbindMobile, mButUnbindEmail, mBtnSwitch;
    private RelativeLayout mGoogleBindLayout, mFacebookBindLayout, mMobileBindLayout, mEmailBindLayout, mChangePwdLayout;


    public CustomerCenterDialog(Context context) {
        super(context,"xianyu_dialog_customer");
        // Kept as the concrete type; setPresenter casts to the same type.
        presenter = new CustomerCenterPresenter(this);
        // Order matters: initData writes into the views that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        mTvAccount.setText(DataCenter.getInstance().getUCShowName());
        changBindUI();

        // Phone, email and password rows apply only to the account's own login mode; any
        // third-party login mode hides them.
        if(DataCenter.getInstance().getCurrLoginMode() != XianyuType.UCLoginMode.XIANYU_LOGIN.getValue()){
            mMobileBindLayout.setVisibility(View.GONE);
            mEmailBindLayout.setVisibility(View.GONE);
            mChangePwdLayout.setVisibility(View.GONE);
        }
        //绑定第三方
        BindUserBean bindUserBean = DataCenter.getInstance().getBindUserBean();
        if(bindUserBean != null) {
            String bindState = bindUserBean.getBindState();
            // Skips an empty value or DataCenter's false marker; any other value must parse as an
            // integer or parseInt throws. The number is compared with login-mode values, so the
            // Facebook mode value, for example, sends the name into the Facebook label.
            if (!StringUtils.isEmpty(bindState) && !DataCenter.getInstance().getFALSE().equals(bindState)) {
                if (Integer.parseInt(bindState) == XianyuType.UCLoginMode.GOOGLE_LOGIN.getValue()) { //google
                    mTvShowName = mTvGoogleName;
                } else if (Integer.parseInt(bindState) == XianyuType.UCLoginMode.FACEBOOK_LOGIN.getValue()) { //facebook
                    mTvShowName = mTvFacebookName;
                } else if (Integer.parseInt(bindState) == XianyuType.UCLoginMode.TWITTER_LOGIN.getValue()) { //twitter
                    mTvShowName = mTextTwittername;
                }
                String extName = bindUserBean.getChannelUserName();
                if (StringUtils.isEmpty(extName)){
                    // With no channel user name, the row shows a generic bind-success string
                    // instead.
                    extName = mContext.getString(ResourceUtils.getStringId(mContext,"xianyugame_uc_bind_success"));
                }
                mTvShowName.setText(extName);
            }
        }

        //判断手机、邮箱是否绑定
        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
        Logger.d("--UserBean-- : "+userBean);
        if(userBean != null) {
            // A flag of "1" means bound: a bound phone shows its number and unbind button,
            // disables the bind row and hides the guest tip, and email is handled the same way
            // below.
            if (TextUtils.equals(userBean.getBindMobile(), "1")) {
                mButUnbindMobile.setVisibility(View.VISIBLE);
                mMobileBindLayout.setEnabled(false);
                mTvGuestTip.setVisibility(View.GONE);
                mTextViewMobile.setText(userBean.getMobile()); //手机号
            } else {
                mButUnbindMobile.setVisibility(View.GONE);
            }
            if (TextUtils.equals(userBean.getBindEmail(), "1")) {
                mButUnbindEmail.setVisibility(View.VISIBLE);
                mEmailBindLayout.setEnabled(false);
                mTvGuestTip.setVisibility(View.GONE);
                mTextEmail.setText(userBean.getEmail());
            } else {
                mButUnbindEmail.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 检测提示绑定的UI界面
     */
    public void changBindUI(){
        // Hides the guest tip when DataCenter reports a bind or the login mode is not the
        // account's own; it never shows the tip, so callers set its visibility first.
        if (DataCenter.getInstance().isBind() || DataCenter.getInstance().getCurrLoginMode() != XianyuType.UCLoginMode.XIANYU_LOGIN.getValue())
            mTvGuestTip.setVisibility(View.GONE);
    }

    private void initView() {
        // Each init step looks up its views by resource name; initID must run first because the
        // back and switch listeners below use its views.
        initID();
        initGoogleView();
        initFacebookView();
        initMobileView();
        initEmailView();
        initChangePwd();
        initTwitter();
        mTvBack.setOnClickListener(this);
        mBtnSwitch.setOnClickListener(this);
    }

    private void initID() {
        mBtnSwitch = (Button) getView("xianyugame_id_button_switch");
        mTvBack = (TextView) getView("xianyugame_id_tv_back");
        mTvAccount = (TextView) getView("xianyugame_id_tv_account");
        mTvGuestTip = getView("xianyugame_id_guest_tip");
    }

    private void initGoogleView() {
        mGoogleBindLayout = (RelativeLayout) getView("xianyugame_id_normal_bind_google");
        mTvGoogleName = (TextView) getView("xianyugame_id_tv_google_name");
        mGoogleBindLayout.setOnClickListener(this);
    }

    private void initFacebookView() {
        mFacebookBindLayout = (RelativeLayout) getView("xianyugame_id_normal_bind_facebook");
        mTvFacebookName = (TextView) getView("xianyugame_id_tv_facebook_name");
        mFacebookBindLayout.setOnClickListener(this);
    }

    private void initMobileView() {
        mMobileBindLayout = (RelativeLayout) getView("xianyugame_id_normal_bind_mobile");
        mTextViewMobile = (TextView) getView("xianyugame_id_tv_mobile_number");
        mButUnbindMobile = (Button) getView("xianyugame_id_tv_unbind_mobile");
        mMobileBindLayout.setOnClickListener(this);
        mButUnbindMobile.setOnClickListener(this);
    }

    private void initEmailView() {
        mButUnbindEmail = (Button) getView("xianyugame_id_tv_unbind_email");
        mEmailBindLayout = (RelativeLayout) getView("xianyugame_id_normal_bind_email");
        mTextEmail = (TextView) getView("xianyugame_id_tv_email_address");
        mEmailBindLayout.setOnClickListener(this);
        mButUnbindEmail.setOnClickListener(this);
    }

    private void initChangePwd() {
        mChangePwdLayout = (RelativeLayout) getView("xianyugame_id_normal_change_pwd");
        mChangePwdLayout.setOnClickListener(this);
    }

    private void initTwitter(){
        // Twitter views exist only for the "japan" area type; elsewhere mTextTwittername stays
        // null, which is why setTwitterBind and onClick repeat the same area check.
        if(TextUtils.equals(PluginFactory.getInstance().getAreaType(),"japan")) {
            RelativeLayout mRelativeTwitter = (RelativeLayout) getView("xianyugame_id_normal_bind_twitter");
            mTextTwittername = (TextView) getView("xianyugame_id_tv_twitter_name");
            mRelativeTwitter.setOnClickListener(this);
        }
    }

    public void setTwitterBind(String name){
        if(TextUtils.equals(PluginFactory.getInstance().getAreaType(),"japan")) {
            mTextTwittername.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by resource name at each tap and compared in order; only one branch in
        // the chain can match.
        final int id = v.getId();
        if (id == ResourceUtils.getId(mContext, "xianyugame_id_tv_back")) {      //返回
            dismiss();
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_button_switch")) { //切换账号
            presenter.onLogout();
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_normal_bind_google")) { //google绑定
            // The target label is chosen before the bind starts so the later onReadProfileSuccess
            // can hand it to reqBind.
            mTvShowName = mTvGoogleName;
            presenter.bindGoogle();
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_normal_bind_facebook")) {// facebook绑定
            mTvShowName = mTvFacebookName;
            presenter.bindFacebook();
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_normal_bind_mobile")) {// mobile绑定
            presenter.bindMobileDialog();
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_normal_bind_email")) {// email绑定
            presenter.bindEmailDialog();
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_normal_change_pwd")) {// 修改密码
            presenter.changePwd();
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_tv_unbind_mobile")) { //mobile解绑
            presenter.unbindMobileDialog();
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_tv_unbind_email")) { //email解绑
            presenter.unbindEmailDialog();
        }

        // The Twitter id is checked separately, after the main chain, and only in the "japan" area
        // where its listener was attached.
        if(TextUtils.equals(PluginFactory.getInstance().getAreaType(),"japan")) {
            if (id == ResourceUtils.getId(mContext, "xianyugame_id_normal_bind_twitter")) { // twitter绑定
                presenter.bindTwitter();
            }
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the instance DataCenter holds so it is not reused after closing.
        DataCenter.getInstance().setCustomerCenterDialog(null);
    }


    @Override
    public void untieEmailSucc() {
        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
        Logger.d("--UserBean-- : " + userBean);
        if (userBean != null) {
            // The tip reappears unless a phone is still bound; changBindUI may then hide it again
            // for bound or third-party accounts.
            if (TextUtils.equals(userBean.getBindMobile(), "1"))
                mTvGuestTip.setVisibility(View.GONE);
            else
                mTvGuestTip.setVisibility(View.VISIBLE);
            changBindUI();
            // The email flag is cleared in the stored user so later reads, such as reopening this
            // dialog, show email as unbound.
            userBean.setBindEmail("0");//改变绑定标识
            DataCenter.getInstance().setCurrUserBean(userBean);
        }
        mEmailBindLayout.setEnabled(true);
        mTextEmail.setText("");   //清空邮箱
        mButUnbindEmail.setVisibility(View.GONE);
        // After unbinding, the bind-email dialog opens at once.
        presenter.bindEmailDialog();
    }

    @Override
    public void bindMobileSucc() {
        mTvGuestTip.setVisibility(View.GONE);
        mButUnbindMobile.setVisibility(View.VISIBLE);
        mMobileBindLayout.setEnabled(false);
        // The mobile text is read from the updated current user; with no user, the previous text
        // stays.
        UserBean bean = DataCenter.getInstance().getCurrUserBean();
        if(bean != null) {
            mTextViewMobile.setText(bean.getMobile());
        }
    }

    @Override
    public void bindEmailSucc() {
        mTvGuestTip.setVisibility(View.GONE);
        mEmailBindLayout.setEnabled(false);
        mButUnbindEmail.setVisibility(View.VISIBLE);
        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
        if (userBean != null) {
            mTextEmail.setText(userBean.getEmail());
        }
    }

    @Override
    public void onReadProfileCancel() {
        // Cancel shows the same bind-failure toast as an error but leaves bindState unchanged.
        Toast.makeText(mContext, ResourceUtils.getValueStringByResId(mContext, "xianyugame_toast_bind_fail"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReadProfileSuccess(ExtUserBean extUserBean, String extension) {
        if (binding) {
            // Forwarded once per bind request; the flag is reset so a repeated callback is ignored
            // until setBinding(true) runs again.
            presenter.reqBind(extUserBean, extension, mTvShowName);
            binding = false;
        }
    }

    @Override
    public void onReadProfileError(FacebookException error) {
        bindState = -1;
        Logger.e("绑定失败,onReadProfileError:" + error.getMessage());
        Toast.makeText(mContext, ResourceUtils.getValueStringByResId(mContext, "xianyugame_toast_bind_fail"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(ICustomerCenterInter.Presenter presenter) {
        // The presenter must be a CustomerCenterPresenter or the cast throws ClassCastException.
        this.presenter = (CustomerCenterPresenter) presenter;
    }

    @Override
    public void setBindState(int bindState) {
        this.bindState = bindState;
    }

    @Override
    public void setBinding(Boolean isBinding) {
        this.binding = isBinding;
    }

    @Override
    public int getBindState() {
        return bindState;
    }
}
