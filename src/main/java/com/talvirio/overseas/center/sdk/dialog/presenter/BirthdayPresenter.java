/*
 * Gates a payment on HTTP limit checks and, when asked, collects a birthday before letting payment
 * continue. queryLimit stores the payment callback in a static field; error 1014 also stores the
 * amount and opens BirthdayDialog, error 1015 shows a reach-limit warning. bindBirthday later
 * sends the stored amount with the birthday and, on success, calls the stored callback. The static
 * state is reset when the bind request finishes, so bindBirthday depends on an earlier queryLimit
 * that got 1014.
 */
package com.talvirio.overseas.center.sdk.dialog.presenter;

import android.app.Activity;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.common.BasePresenter;
import com.talvirio.overseas.center.sdk.dialog.BirthdayDialog;
import com.talvirio.overseas.center.sdk.dialog.Model.BirthdayModel;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.listener.IBirthdayListener;
import com.talvirio.overseas.center.sdk.listener.ICheckPaymenListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import org.json.JSONObject;

public class BirthdayPresenter extends BasePresenter<IBirthdayListener.View> implements IBirthdayListener.Presenter {

    private BirthdayModel model;
    /**
     * Static, so shared by every instance: set by queryLimit, read and cleared by bindBirthday's
     * request.
     */
    private static ICheckPaymenListener checkPaymenListener;
    /**
     * The amount waiting for a birthday; set only when queryLimit gets 1014, empty otherwise,
     * which makes bindBirthday return early.
     */
    private static String payMoney = "";
    private static final String NO_BIRTHDAY = "1014";// 绑定生日
    private static final String REACH_LIMIT = "1015";// 达到限额

    public BirthdayPresenter(IBirthdayListener.View view) {
        super(view);
        mView.setPresenter(this);
        model = new BirthdayModel();
    }

    /**
     * 后台检查限额
     *
     * @param money
     * @param cpExtension
     * @param listener ICheckPaymenListener 检查支付条件回调，成功进行下一步支付逻辑
     */
    @Override
    public void queryLimit(final String money, String cpExtension, ICheckPaymenListener listener) {
        // An empty amount or a null callback aborts with only a log; the caller gets no callback
        // either way.
        if(StringUtils.isEmpty(money)){
            Logger.e("异常支付，支付金额为空");
            return;
        }
        if(listener == null){
            Logger.e("异常支付，支付环境检查回调为空");
            return;
        }
        checkPaymenListener = listener;
        final Activity activity = DataCenter.getInstance().getActivity();
        model.queryLimit(money, cpExtension, new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject result, String msg) {
                // Success uses the local listener, not the static field.
                listener.onSuccess();
            }

            @Override
            public void onHttpFailure(String errorId, String errorMsg) {
                // 1014: remember the amount and open the birthday dialog; the payment callback
                // stays pending.
                if(NO_BIRTHDAY.equals(errorId)){
                    payMoney = money;
                    BirthdayDialog birthdayDialog = new BirthdayDialog(activity);
                    birthdayDialog.show();
                }else if(REACH_LIMIT.equals(errorId)){
                    new XianyuDialog(activity, XianyuDialog.DialogType.WARN,
                            activity.getString(ResourceUtils.getStringId(activity, "xianyugame_dialog_reach_limit")),
                            activity.getString(ResourceUtils.getStringId(activity, "xianyugame_text_confirm")),
                            false, null).show();
                }else{
                    Logger.e("未知错误，code："+errorId);
                }
            }
        });
    }

    /**
     * 绑定生日
     */
    @Override
    public void bindBirthday() {
        String birthday = mView.getBirthday();
        if (StringUtils.isEmpty(birthday)) {
            showToast("xianyugame_no_content_tip");
            return;
        }
        // No stored amount means no pending 1014 case from queryLimit, so nothing is sent.
        if(StringUtils.isEmpty(payMoney)){
            Logger.e("生日绑定，支付金额为空");
            return;
        }
        model.bindBirthday(payMoney, birthday, new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject result, String msg) {
                Logger.i("生日绑定成功");
                // Payment continues through the callback stored by queryLimit.
                if(checkPaymenListener!=null){
                    checkPaymenListener.onSuccess();
                }else{
                    Logger.e("生日绑定成功listener为空");
                }
            }

            @Override
            public void onHttpFailure(String errorId, String errorMsg) {
                Activity activity = DataCenter.getInstance().getActivity();
                if(REACH_LIMIT.equals(errorId)){
                    new XianyuDialog(activity, XianyuDialog.DialogType.WARN,
                            activity.getString(ResourceUtils.getStringId(activity, "xianyugame_dialog_reach_limit")),
                            activity.getString(ResourceUtils.getStringId(activity, "xianyugame_text_confirm")),
                            false, null).show();
                }else{
                    showToast("xianyugame_net_error");
                }
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
                checkPaymenListener = null;
                payMoney = "";
            }
        });
    }

}
