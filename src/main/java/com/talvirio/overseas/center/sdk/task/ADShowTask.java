/*
 * Asks the server whether an ad image should be shown, sending cid and gameId to the given URL.
 * The listener receives the image and link when advStatus is 1. Any other status or an HTTP
 * failure gives onFailure, and an HTTP exception gives onError.
 */
package com.talvirio.overseas.center.sdk.task;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.listener.ADShowListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ADShowTask implements BaseTask {
    private String url;
    private Map<String, String> mapParams;

    private String cid;
    private String gameId;

    private ADShowListener showListener;

    public ADShowTask(String url, String cid, String gameId, ADShowListener adShowListener) {
        this.url = url;
        this.cid = cid;
        this.gameId = gameId;
        // The map starts empty and is filled only in start, so calling start again puts the same
        // two keys and sends the same request.
        mapParams = new HashMap<>();
        showListener = adShowListener;
    }

    @Override
    public void start() {
        mapParams.put("cid", cid);
        mapParams.put("gameId", gameId);
        HttpUtils.post(url, mapParams, new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject response, String desc) throws JSONException {
                //判断是不是需要显示图片
                JSONObject jsonObject = response.getJSONObject("data");
                // Only status 1 means show the ad; 0 or any other value goes to onFailure. A
                // missing data or advStatus field throws JSONException out of this callback, so no
                // listener method is called from here.
                int advStatus = jsonObject.getInt("advStatus");
                if (advStatus == 1) {
                    // getString throws when advImage or advUrl is absent, so a status-1 reply must
                    // carry both fields before onSucess is reached.
                    String advImg = jsonObject.getString("advImage");
                    String advUrl = jsonObject.getString("advUrl");
                    Logger.i("advImage：" + advImg + " advUrl:" + advUrl);
                    showListener.onSucess(advImg, advUrl);

                } else {
                    showListener.onFailure();
                }
            }

            @Override
            public void onHttpFailure(String errcode, String desc) {
                // Server-side failures and non-1 statuses both end in onFailure, so the listener
                // cannot tell them apart.
                showListener.onFailure();
            }

            @Override
            public void onHttpException(String desc) {
                // Only the exception path reports onError, which keeps transport errors separate
                // from an answer of no ad.
                showListener.onError();
            }
        });


    }
}
