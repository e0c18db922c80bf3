/*
 * Runs the user-center dialog: logout, third-party binding, the bind request, and opening the
 * password and mobile/email bind or unbind dialogs. Its state is the view, also held cast as a
 * BaseDialog, plus session values read from and written to the DataCenter singleton. A bind starts
 * in bindGoogle, bindFacebook or bindTwitter, which mark the view as binding and record the
 * channel in its bind state. reqBind later reads that state back with getBindState to build the
 * BindTask and to cache the result. Warnings and child dialogs all use the held dialog and its
 * context.
 */
package com.talvirio.overseas.center.sdk.dialog.presenter;

import android.text.TextUtils;
import android.widget.TextView;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.bean.BindUserBean;
import com.talvirio.overseas.center.sdk.bean.ExtUserBean;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.common.BasePresenter;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.BindEmailDialog;
import com.talvirio.overseas.center.sdk.dialog.BindMobileDialog;
import com.talvirio.overseas.center.sdk.dialog.ChangePwdDialog;
import com.talvirio.overseas.center.sdk.dialog.CustomerCenterDialog;
import com.talvirio.overseas.center.sdk.dialog.UnbindEmailDialog;
import com.talvirio.overseas.center.sdk.dialog.UnbindMobileDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.listener.ICustomerCenterInter;
import com.talvirio.overseas.center.sdk.listener.ReadProfileListener;
import com.talvirio.overseas.center.sdk.listener.UCRefreshListener;
import com.talvirio.overseas.center.sdk.plugin.facebook.FacebookManager;
import com.talvirio.overseas.center.sdk.plugin.google.GoogleLogin;
import com.talvirio.overseas.center.sdk.plugin.thirdLogin.ThirdLoginManager;
import com.talvirio.overseas.center.sdk.task.merge.BindTask;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心Presenter
 */
public class CustomerCenterPresenter extends BasePresenter<ICustomerCenterInter.View> implements ICustomerCenterInter.Presenter {

    /**
     * The same object as mView, seen as a BaseDialog for showWarnDialog, dismiss and getContext.
     */
    private BaseDialog dialog;

    public CustomerCenterPresenter(ICustomerCenterInter.View view) {
        super(view);
        mView.setPresenter(this);

        // Requires the view to be a BaseDialog; any other view type throws ClassCastException
        // during construction.
        dialog = (BaseDialog) mView;
    }

    @Override
    public void onLogout() {
        // A warning is possible only for an unbound account in the XIANYU_LOGIN mode. Every other
        // case logs out at once in the final else.
        if (!DataCenter.getInstance().isBind() &&
                DataCenter.getInstance().getCurrLoginMode() == XianyuType.UCLoginMode.XIANYU_LOGIN.getValue()) {
            UserBean userBean = DataCenter.getInstance().getCurrUserBean();
            if (userBean != null) {
                String bindMobile = userBean.getBindMobile();
                String bindEmail = userBean.getBindEmail();
                // A flag counts only when it equals "1". For example, bindMobile "1" with
                // bindEmail "0" skips the warning and logs out directly; both "0" shows the
                // warning, and logout happens only on confirm.
                if (!TextUtils.equals(bindEmail, "1") && !TextUtils.equals(bindMobile, "1")) {
                    dialog.showWarnDialog("xianyugame_uc_guest_logout_tip", new XianyuDialog.XianyuDialogCallback() {
                        @Override
                        public void onComfirm() {
                            XoSDK.doLogout();
                            DataCenter.getInstance().setIsJapan(false);
                            dialog.dismiss();
                        }
                    });
                } else {
                    XoSDK.doLogout();
                    DataCenter.getInstance().setIsJapan(false);
                    dialog.dismiss();
                }
            } else {
                // With no user bean the binding flags cannot be checked, so the warning is shown
                // as if nothing were bound.
                dialog.showWarnDialog("xianyugame_uc_guest_logout_tip", new XianyuDialog.XianyuDialogCallback() {
                    @Override
                    public void onComfirm() {
                        XoSDK.doLogout();
                        DataCenter.getInstance().setIsJapan(false);
                        dialog.dismiss();
                    }
                });
            }
        } else {
            // Each logout path runs the same three steps: SDK logout, resetting the isJapan flag
            // to false, and closing the dialog.
            XoSDK.doLogout();
            DataCenter.getInstance().setIsJapan(false);
            dialog.dismiss();
        }
    }

    /**
     * google绑定
     */
    @Override
    public void bindGoogle() {
        // Binding is offered only in the XIANYU_LOGIN mode. An account already bound gets the
        // bound tip, and any other mode gets the not-needed tip; neither tip has a confirm
        // callback.
        if (DataCenter.getInstance().getCurrLoginMode() == XianyuType.UCLoginMode.XIANYU_LOGIN.getValue()) {
            if (DataCenter.getInstance().isBind()) {
                dialog.showWarnDialog("xianyugame_uc_bound_tip", null);
                return;
            }

            // The channel's mode value is stored in the view here, and reqBind reads it back for
            // the BindTask and the cached BindUserBean.
            mView.setBinding(true);
            mView.setBindState(XianyuType.UCLoginMode.GOOGLE_LOGIN.getValue());
            // The view is passed as the ReadProfileListener for the sign-in result, so it must
            // implement that interface or the cast throws.
            GoogleLogin.getInstance().signIn((ReadProfileListener) mView);
        } else {
            dialog.showWarnDialog("xianyugame_uc_not_need_bind", null);
        }
    }

    /**
     * FaceBook绑定
     */
    @Override
    public void bindFacebook() {
        if (DataCenter.getInstance().getCurrLoginMode() == XianyuType.UCLoginMode.XIANYU_LOGIN.getValue() ) {
            if (DataCenter.getInstance().isBind()) {
                dialog.showWarnDialog("xianyugame_uc_bound_tip", null);
                return;
            }

            mView.setBinding(true);
            mView.setBindState(XianyuType.UCLoginMode.FACEBOOK_LOGIN.getValue());
            FacebookManager.getInstance().login((ReadProfileListener) mView);
        } else {
            dialog.showWarnDialog("xianyugame_uc_not_need_bind", null);
        }
    }

    /**
     * twitter绑定
     */
    @Override
    public void bindTwitter() {
        if (DataCenter.getInstance().getCurrLoginMode() == XianyuType.UCLoginMode.XIANYU_LOGIN.getValue()) {
            if (DataCenter.getInstance().isBind()) {
                dialog.showWarnDialog("xianyugame_uc_bound_tip", null);
                return;
            }

            mView.setBinding(true);
            mView.setBindState(XianyuType.UCLoginMode.TWITTER_LOGIN.getValue());
            // Unlike Google and Facebook, the Twitter login is started without passing the view as
            // a listener.
            ThirdLoginManager.getInstance().onLogin(false);
        } else {
            dialog.showWarnDialog("xianyugame_uc_not_need_bind", null);
        }
    }

    /**
     * 三方绑定请求
     */
    @Override
    public void reqBind(final ExtUserBean extUserBean, String extension, final TextView mTvShowName) {
        String url = Api.mFuseUrl.BIND;

        Map<String, String> mParams = new HashMap<>();
        // The method name is derived from the BIND URL, and the session id and token come from
        // DataCenter at call time.
        mParams.put("method", Api.getMethodName(url));
        mParams.put("extension", extension);
        mParams.put("checkUpdate", "0");
        mParams.put("xyid", DataCenter.getInstance().getXyid());
        mParams.put("token", DataCenter.getInstance().getToken());
        // The task runs against the current activity and carries the channel chosen by the bind
        // method that ran before.
        BindTask mBindTask = new BindTask(DataCenter.getInstance().getActivity(), url, mParams, mView.getBindState(), new UCRefreshListener() {
            @Override
            public void onRefreshUI() {
                String showName = extUserBean.getExtName();

                // An empty third-party name is replaced with the localized bind-success text,
                // which is then shown and cached as the name.
                if (StringUtils.isEmpty(showName)) {
                    showName = DataCenter.getInstance().getActivity().getString(ResourceUtils.getStringId(DataCenter.getInstance().getActivity(), "xianyugame_uc_bind_success"));
                }

                mTvShowName.setText(showName);

                ((CustomerCenterDialog) mView).changBindUI();//界面改变

                Logger.e("绑定成功showName = " + showName);

                //缓存绑定用户信息
                BindUserBean sdkBindUserBean = DataCenter.getInstance().getBindUserBean();
                // The existing cached bean is updated in place when present, and a new one is
                // created only when none is cached yet.
                if (sdkBindUserBean == null) {
                    sdkBindUserBean = new BindUserBean();
                }
                // The numeric mode value is stored as its decimal string.
                sdkBindUserBean.setBindState(String.valueOf(mView.getBindState()));
                sdkBindUserBean.setChannelAccessToken(extUserBean.getExtToken());
                sdkBindUserBean.setChannelUserId(extUserBean.getExtUid());
                sdkBindUserBean.setChannelUserName(showName);
                DataCenter.getInstance().setBindUserBean(sdkBindUserBean);
            }
        });
        mBindTask.start();
    }

    @Override
    public void changePwd() {
        UserBean userBean = DataCenter.getInstance().getCurrUserBean();
        if (null != userBean) {
            String bindMobile = userBean.getBindMobile();
            String bindEmail = userBean.getBindEmail();
            // Either flag equal to "1" opens the password dialog, since changing the password
            // needs a code sent to the bound mobile or email. With a null user bean this method
            // does nothing.
            if (TextUtils.equals(bindMobile, "1") || TextUtils.equals(bindEmail, "1")) {
                new ChangePwdDialog(dialog.getContext()).show();
            } else {
                dialog.showWarnDialog("xianyugame_uc_bing_mobile_email_tip", null);
            }
        }
    }

    @Override
    public void bindMobileDialog() {
        // Opens the mobile bind dialog with false as its third argument; the rebind opened after
        // unbinding passes true.
        new BindMobileDialog(dialog.getContext(), new UCRefreshListener() {
            @Override
            public void onRefreshUI() {
                mView.bindMobileSucc();
            }
        }, false).show();
    }

    @Override
    public void bindEmailDialog() {
        new BindEmailDialog(dialog.getContext(), new UCRefreshListener() {
            @Override
            public void onRefreshUI() {
                mView.bindEmailSucc();
            }
        }).show();
    }

    @Override
    public void unbindMobileDialog() {
        new UnbindMobileDialog(dialog.getContext(), new UCRefreshListener() {
            @Override
            public void onRefreshUI() {
                // A successful mobile unbind goes straight on to a new mobile bind dialog, and
                // only that bind's success refreshes the view.
                new BindMobileDialog(dialog.getContext(), new UCRefreshListener() {
                    @Override
                    public void onRefreshUI() {
                        mView.bindMobileSucc();
                    }
                }, true).show();
            }
        }).show();
    }

    @Override
    public void unbindEmailDialog() {
        // Unlike mobile, a successful email unbind opens no follow-up dialog and only tells the
        // view the email was removed.
        new UnbindEmailDialog(dialog.getContext(), new UCRefreshListener() {
            @Override
            public void onRefreshUI() {
                mView.untieEmailSucc();
            }
        }).show();
    }
}
