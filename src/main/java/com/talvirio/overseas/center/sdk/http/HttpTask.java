/*
 * Form-post request task. onPreExecute opens the listener's dialog and, unless isParameter is set,
 * fills in the common channel and device fields. doInBackground then signs the map and posts it as
 * a form with an Accept-Language header and 30-second timeouts. Only a 200 reply's body is
 * returned; anything else becomes null, which the shared onPostExecute treats as a server error.
 */
package com.talvirio.overseas.center.sdk.http;

import android.os.Build;

import com.github.kevinsawicki.http.HttpRequest;
import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.utils.SDKTools;
import com.talvirio.overseas.center.sdk.utils.UtilTools;

import java.util.HashMap;
import java.util.Map;

public class HttpTask extends BaseHttpTask {

    /**
     * When true, the caller's params are sent as given apart from the sign, which is still added.
     */
    private boolean isParameter = false;

    public HttpTask(String url, Map<String,String> params,HttpListener listener){
        super(url,params,listener);
    }
    public HttpTask(String url, Map<String,String> params,boolean isParameter,HttpListener listener){
        super(url,params,listener);
        this.isParameter = isParameter;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        if(listener != null){
            listener.onHttpStart();
        }

        // A null map is replaced so that the sign can still be put and a form still sent.
        if(params == null){
            params = new HashMap<String,String>();
        }

        if(!this.isParameter){
            params.put("cid", DataCenter.getInstance().getChannelId() + "");
            params.put("gameId", DataCenter.getInstance().getAppId() + "");
            params.put("channel", DataCenter.getInstance().getChannelSYID());
            //登录类型
            params.put("type","0");
            params.put("mac", DataCenter.getInstance().getMAC());
            params.put("idfa", "");
            params.put("idfv", "");
            params.put("model", Build.BRAND + Build.MODEL);
            // Unlike HttpFuseTask, the advertising id goes under advertisingId and no adId is
            // sent.
            params.put("advertisingId", DataCenter.getInstance().getAdvertisingId());
            params.put("udid", DataCenter.getInstance().getUDID());
            params.put("version", DataCenter.getInstance().getAppVersionName());
            params.put("imei", DataCenter.getInstance().getIMEI());
            params.put("ip", DataCenter.getInstance().getIp());
        }
    }

    @Override
    protected String doInBackground(Void... voids) {

        String response = null;
        try{

            // Signing runs on the worker thread after onPreExecute has added its fields, so the
            // sign covers them.
            String sign = UtilTools.getParamsSign(params);
            Logger.d("---sign-----"+sign);
            params.put("sign",sign);

            // Both timeouts are 30 * 1000 = 30000 ms.
            HttpRequest http = HttpRequest.post(url)
                    .header("Accept-Language", SDKTools.getLanguageHead())
                    .readTimeout(30* 1000).connectTimeout(30 * 1000)
                    .form(params);
            // ok() accepts only status 200; any other code leaves response null.
            if(http.ok()){
                response = http.body();
            }
        }catch(Exception e){
            Logger.e("Exception : " + e.toString());
        }
        return response;
    }
}
