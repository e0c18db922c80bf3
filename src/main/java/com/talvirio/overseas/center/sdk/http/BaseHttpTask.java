/*
 * Shared completion step for the SDK's HTTP tasks. Subclasses build params and perform the request
 * in doInBackground, returning the raw body or null. onPostExecute then runs on the UI thread,
 * parses the common response envelope, and routes it to the listener's success, failure or
 * exception callback, followed by onHttpFinish.
 */
package com.talvirio.overseas.center.sdk.http;

import android.app.Application;
import android.os.AsyncTask;

import com.talvirio.common.GsonUtil;
import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.AllocationCenter;
import com.talvirio.overseas.center.sdk.bean.BaseResBean;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import java.util.Map;

import org.json.JSONObject;

public abstract class  BaseHttpTask extends AsyncTask<Void, Void, String> {

    /**
     * url, params and listener are set once by the constructor; subclasses add entries to params
     * before the request is sent.
     */
    protected String url = "";
    protected Map<String,String> params = null;
    protected HttpListener listener = null;

    public BaseHttpTask(String url, Map<String,String> params,HttpListener listener){
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);

        Logger.i("BaseHttpTask_url= " + url);
        Logger.i("BaseHttpTask_params= " + params);
        Logger.i("BaseHttpTask_response= " + response);

        if(listener!=null){
            Application context = AllocationCenter.getInstance().getApplication();
            // A null or empty body is reported as code "-1" with the localized server-error text,
            // the same as an envelope that parses to null.
            if(StringUtils.isEmpty(response)){

                listener.onHttpFailure("-1", ResourceUtils.getValueStringByResId(context,"xianyugame_net_server_error"));
            }else{
                try{
                    // The body is parsed twice: into BaseResBean to read the success flag, code
                    // and message, and, on success, into a JSONObject handed to the listener.
                    BaseResBean baseResBean = GsonUtil.parseJsonWithGson(response,BaseResBean.class);
                    if(baseResBean!=null){
                        String msg = baseResBean.getMsg();
                        // An empty server message is replaced by the localized generic network
                        // error, so callbacks receive readable text.
                        if(StringUtils.isEmpty(msg)){
                            msg = ResourceUtils.getValueStringByResId(context, "xianyugame_net_error");
                        }

                        if(baseResBean.isSuc()){
                            JSONObject json = new JSONObject(response);
                            listener.onHttpSuccess(json,msg);
                        }else{
                            listener.onHttpFailure(baseResBean.getCode(),msg);
                        }
                    }else{
                        listener.onHttpFailure("-1", ResourceUtils.getValueStringByResId(context,"xianyugame_net_server_error"));
                    }
                }catch (Exception e){
                    // Gson parse errors, JSONObject errors and any JSONException thrown by the
                    // listener's own onHttpSuccess all end up here and reach onHttpException.
                    e.printStackTrace();
                    Logger.e("BaseHttpTask_url="+e.toString());
                    listener.onHttpException(e.toString());
                }
            }
            // Runs after each branch, so the loading dialog opened in onHttpStart is dismissed
            // whether or not the call succeeded.
            listener.onHttpFinish();
        }else{
            // With no listener the response is only logged.
            Logger.e("HttpListener is null.");
        }
    }

}
