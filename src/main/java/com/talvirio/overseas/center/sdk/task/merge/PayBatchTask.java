/*
 * Posts a JSON string prepared by the caller to the fuse PAY_BATCH endpoint. Every callback is
 * empty, so the reply and any error are dropped, and the caller is not told how the request ended.
 */
package com.talvirio.overseas.center.sdk.task.merge;

import android.app.Activity;

import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.task.BaseTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PayBatchTask implements BaseTask {

    private Activity mActivity;
    /**
     * Sent as given; this task neither builds nor checks it.
     */
    private String json;

    public PayBatchTask(Activity activity, String json) {
        mActivity = activity;
        this.json = json;
    }


    @Override
    public void start() {
        // This overload takes the activity and a raw JSON string, unlike the map-based postJson
        // used by the other tasks.
        HttpUtils.postJson(mActivity, Api.mFuseUrl.PAY_BATCH, json, new HttpListener() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHttpSuccess(JSONObject json, String msg) throws JSONException {

            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {

            }

            @Override
            public void onHttpException(String errorMsg) {

            }
        });

    }
}
