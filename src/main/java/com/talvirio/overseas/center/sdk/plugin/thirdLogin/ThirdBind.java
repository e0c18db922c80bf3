/*
 * Sends a bind request for the merged account and, when it succeeds, records the account as bound.
 * On success it sets the bound state in DataCenter, refreshes the customer-center dialog on the
 * main thread if that dialog is showing, and saves a BindUserBean. The request uses the xyid and
 * token already held by DataCenter. The name field carries the localized success text into both
 * the dialog and the saved bean. Only error code "1011" is reported to the user, as a short toast.
 */
package com.talvirio.overseas.center.sdk.plugin.thirdLogin;

import android.text.TextUtils;
import android.widget.Toast;

import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.BindUserBean;
import com.talvirio.overseas.center.sdk.dialog.CustomerCenterDialog;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdBind {
    /**
     * Empty until the first successful bind on this instance, then filled with the localized
     * success string; it is only loaded while empty, so later successes on the same instance reuse
     * the first value.
     */
    String name = "";
    /**
     * The extension is sent to the server unchanged, and bindState is stored as its decimal
     * string, so 2 becomes "2" in the saved bean.
     */
    public void reqBind(String extension, int bindState) {
        String url = Api.mFuseUrl.BIND;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("method", Api.getMethodName(url));
        paramsMap.put("extension", extension);
        paramsMap.put("checkUpdate", "0");
        paramsMap.put("xyid", DataCenter.getInstance().getMergeXyid());
        paramsMap.put("token", DataCenter.getInstance().getMergeToken());
        HttpUtils.postJson(url, paramsMap, new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject jsonObject, String msg) throws JSONException {
                try {
                    // The bound flag is set before any UI or bean work, so it stays set even if a
                    // later step throws into the catch below.
                    DataCenter.getInstance().setBindState(DataCenter.getInstance().getTRUE());
                    if (TextUtils.isEmpty(name))
                        name = DataCenter.getInstance().getActivity().getString(ResourceUtils.getStringId(DataCenter.getInstance()
                                .getActivity(), "xianyugame_uc_bind_success"));

                    final CustomerCenterDialog dialog = DataCenter.getInstance().getCusCenterDialog();
                    // The dialog is only updated when it exists and is on screen; the view changes
                    // are posted through runOnMainThread so they run on the main thread whichever
                    // thread delivers this callback.
                    if (dialog != null && dialog.isShowing()) {
                        DataCenter.getInstance().runOnMainThread(new Runnable() {    // 切换到主线程
                            @Override
                            public void run() {
                                dialog.changBindUI();
                                dialog.setTwitterBind(name);
                            }
                        });
                    }

                    //保存绑定成功数据
                    BindUserBean bindUserBean = DataCenter.getInstance().getBindUserBean();
                    // An existing bean is reused so its other fields are kept; a new one is
                    // created only when none is stored yet.
                    if (bindUserBean == null)
                        bindUserBean = new BindUserBean();
                    bindUserBean.setBindState(String.valueOf(bindState));
                    // The channel access token is cleared to an empty string, and the user name is
                    // set to the success text held in name.
                    bindUserBean.setChannelAccessToken("");
                    bindUserBean.setChannelUserName(name);
                    DataCenter.getInstance().setBindUserBean(bindUserBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpFailure(String errcode, String msg) {
                // Only error code "1011" shows the bind-failure toast; every other failure code is
                // ignored without any message.
                if (!StringUtils.isEmpty(errcode) && TextUtils.equals(errcode, "1011")) {
                    String text = DataCenter.getInstance().getActivity().getString(ResourceUtils.getStringId(
                            DataCenter.getInstance().getActivity(), "xianyugame_social_bind_fall"));
                    Toast.makeText(DataCenter.getInstance().getActivity(), text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
