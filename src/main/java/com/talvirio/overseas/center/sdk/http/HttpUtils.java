/*
 * Entry points for starting requests. post runs an HttpTask and the three-argument postJson runs
 * an HttpFuseTask, each on a new cached thread pool. The four-argument postJson encrypts a JSON
 * string on a plain thread and delivers the parsed reply itself, while download hands off to
 * DownloadTask. An empty URL is reported straight to the listener without any request being made.
 */
package com.talvirio.overseas.center.sdk.http;

import android.content.Context;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.utils.RSAUtils;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.UtilTools;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    public static void post(String url, Map<String, String> params, HttpListener listener) {
        // An empty url triggers onHttpException then onHttpFinish directly, without onHttpStart,
        // so no dialog is opened.
        if (StringUtils.isEmpty(url)) {
            if(listener != null){
                listener.onHttpException("url is not null");
                listener.onHttpFinish();
            }
        } else {
            HttpTask task = new HttpTask(url, params, listener);
            // Each call builds a new executor, so tasks run concurrently instead of on AsyncTask's
            // default serial executor.
            task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[]{});
        }
    }
    public static void postJson(final String url, Map<String,String> params, HttpListener listener) {
        if (StringUtils.isEmpty(url)) {
            if(listener != null){
                listener.onHttpException("url is not null");
                listener.onHttpFinish();
            }
            Logger.e("http postJson ------url is not null----");
        } else {
            HttpFuseTask task = new HttpFuseTask(url, params, listener);
            task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[]{});
        }
    }

    /**
     * Unlike the task-based calls, this path never calls onHttpStart or onHttpFinish, and its
     * callbacks run on the background thread rather than the UI thread.
     */
    public static void postJson(final Context context, final String url, final String json, final HttpListener listener) {
        if (StringUtils.isEmpty(url)) {
            if(listener != null){
                listener.onHttpException("url is not null");
                listener.onHttpFinish();
            }
            Logger.e("http postJson ------url is not null----");
        } else {

            new Thread(new Runnable() {
                @Override
                public void run() {

                    Logger.setTesting(1,"http postJson请求，url = " +url);
                    Logger.setTesting(1,"http postJson请求，json = " +json);
                    String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqYZ3S47iGtBGhBhsClrbvTZD8V2T5wtCqO/SkwACN76dQPhvjeyKQlWS+xy8mH3UXGgw8qLWGR2AWY+5MCVMeCa9TUOT1EJY+omILHn8kgaJ3ao+NjNZlnvYm/i5+LRg6WqoAI/SvakMAE0aiSkjIKq23EDMn9gL6qS1+aVnQFQIDAQAB";

                    // The whole JSON string is encrypted with the key above through RSAUtils, and
                    // the result is posted as the request body.
                    String encryptedJson = RSAUtils.encrypt(PUBLIC_KEY,json);
                    Logger.setTesting(1,"http postJson请求，sign = " +encryptedJson);

                    String result = XianyuHttpUtils.httpPost(url,encryptedJson);
                    Logger.setTesting(1,"http postJson响应，result = " +result);

                    // An empty reply is a failure with code "-1". Any non-empty reply that parses
                    // as a JSON object counts as success with message "suc", without the envelope
                    // success check that BaseHttpTask performs.
                    if(StringUtils.isEmpty(result)){
                        if(listener != null){
                            listener.onHttpFailure("-1", ResourceUtils.getValueStringByResId(context,"xianyugame_net_server_error"));
                        }
                    }else{
                        try{

                            JSONObject data = new JSONObject(result);
                            if(listener != null){
                                listener.onHttpSuccess(data,"suc");
                            }

                        }catch (JSONException e){
                            // Reached when the reply is not a JSON object, or when the listener's
                            // onHttpSuccess throws JSONException.
                            e.printStackTrace();
                            Logger.e("http postJson error ="+e.toString());
                            if(listener != null){
                                listener.onHttpException(e.toString());
                            }
                        }


                    }

                }
            }).start();

        }
    }

    public static void download(String url, File target, DownloadListener listener) {
        // Without external storage, with a null target, or with an empty url, the listener gets
        // onFailure then onFinish and no download starts.
        if (!UtilTools.existSDCard() || target == null || StringUtils.isEmpty(url)) {
            if(listener != null){
                listener.onFailure(target);
                listener.onFinish();
            }
        } else {

            DownloadTask task = new DownloadTask(url, target, listener);
            task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[]{});
        }
    }

}
