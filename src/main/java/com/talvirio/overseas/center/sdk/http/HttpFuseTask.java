/*
 * Request task for the aggregated service. onPreExecute, on the UI thread, opens the listener's
 * loading dialog and adds channel, game and device fields plus a signature into the caller's map.
 * doInBackground then posts that map through XianyuHttpUtils.httpPost, and the shared
 * onPostExecute handles the reply.
 */
package com.talvirio.overseas.center.sdk.http;

import android.os.Build;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.utils.UtilTools;

import java.util.Map;

public class HttpFuseTask extends BaseHttpTask {


    public HttpFuseTask(String url, Map<String,String> params,HttpListener listener){
        super(url,params,listener);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(listener != null){
            listener.onHttpStart();
        }

        // A null map is only logged: no fields and no sign are added, and the request still goes
        // out with null params.
        if(params==null){
            Logger.e("---params为空---");
        }else{

            // These writes go into the caller's own map, so the caller sees the added fields
            // afterwards.
            params.put("cid", DataCenter.getInstance().getChannelId() + "");
            params.put("gameId", DataCenter.getInstance().getAppId() + "");
            params.put("channel", DataCenter.getInstance().getChannelSYID());
            //登录类型
            params.put("type","0");
            params.put("mac", DataCenter.getInstance().getMAC());
            // idfa, idfv and advertisingId are sent empty here; the advertising id travels as adId
            // instead.
            params.put("idfa", "");
            params.put("idfv", "");
            params.put("model", Build.BRAND + Build.MODEL);
            params.put("advertisingId", "");
            //设备唯一标识
            params.put("udid", DataCenter.getInstance().getUDID());
            params.put("version", DataCenter.getInstance().getAppVersionName());
            params.put("imei", DataCenter.getInstance().getIMEI());
            params.put("ip", DataCenter.getInstance().getIp());
            params.put("adId", DataCenter.getInstance().getAdvertisingId());

            //签名
            String sign = UtilTools.getParamsSign(params);
            params.put("sign",sign);

        }



    }

    @Override
    protected String doInBackground(Void... voids) {
        String response = null;
        try{
            response = XianyuHttpUtils.httpPost(url, params);

        }catch(Exception e){
            // A failure leaves response null, which onPostExecute reports as a server error with
            // code "-1".
            Logger.e("Exception : " + e.getMessage());
        }

        return response;
    }
}
