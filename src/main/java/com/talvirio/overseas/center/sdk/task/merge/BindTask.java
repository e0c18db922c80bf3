/*
 * Posts a bind request as JSON and reacts to the outcome. On success, DataCenter's bind state is
 * set to its TRUE value and the listener is asked to refresh its UI. On a failure with code
 * "1011", a short toast is shown, with the Google text when bindState matches the Google login
 * mode and the Facebook text otherwise. Other failure codes produce nothing here.
 */
package com.talvirio.overseas.center.sdk.task.merge;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.listener.UCRefreshListener;
import com.talvirio.overseas.center.sdk.task.BaseTask;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindTask implements BaseTask {

    private Context mContext;
    private String url;
    private Map<String, String> params;
    /**
     * Holds a XianyuType.UCLoginMode value; it only selects which "1011" failure message is shown.
     */
    private int bindState;
    private UCRefreshListener ucRefreshListener;

    public BindTask(Context mContext, String url, Map<String, String> params, int bindState, UCRefreshListener ucRefreshListener) {
        this.mContext = mContext;
        this.url = url;
        this.params = params;
        this.bindState = bindState;
        this.ucRefreshListener = ucRefreshListener;
    }

    @Override
    public void start() {
        HttpUtils.postJson(url, params, new HttpListener() {

            @Override
            public void onHttpSuccess(JSONObject respJson, String msg) throws JSONException {
                // The bind state comes from DataCenter.getTRUE(), not from the response, whose
                // body is not read.
                DataCenter.getInstance().setBindState(DataCenter.getInstance().getTRUE());
                if(ucRefreshListener != null){
                    ucRefreshListener.onRefreshUI();
                }
            }

            @Override
            public void onHttpFailure(String errorNo, String errorMsg) {
                // Only code "1011" leads to a toast; every other code is ignored by this override.
                if(!StringUtils.isEmpty(errorNo) && TextUtils.equals(errorNo, "1011")){
                    String message = "";
                    // Any mode other than GOOGLE_LOGIN, Twitter included, falls through to the
                    // Facebook message.
                    if(bindState == XianyuType.UCLoginMode.GOOGLE_LOGIN.getValue()){
                        // The resource id is looked up by name through mContext, while the text is
                        // read through DataCenter's activity.
                        message = DataCenter.getInstance().getActivity().getString(ResourceUtils.getStringId(mContext, "xianyugame_bind_fall_gg"));
                    }else{
                        message = DataCenter.getInstance().getActivity().getString(ResourceUtils.getStringId(mContext, "xianyugame_bind_fall_fb"));
                    }
                    Toast.makeText(DataCenter.getInstance().getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
