/*
 * Fetches startup configuration from the server and stores it in DataCenter as an InitalizeBean.
 * start posts the work to the main thread, and initialize sends a request that carries only the
 * method name. On success the data object is parsed, the force-upgrade flag is cleared, and the
 * bean is saved. A failure or a missing data object leaves DataCenter unchanged, and the failure
 * is only logged. openDialog builds an update prompt whose buttons either quit the app or open the
 * download link.
 */
package com.talvirio.overseas.center.sdk.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.talvirio.common.GsonUtil;
import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.InitalizeBean;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化任务
 */
public class AuthInitializeTask implements BaseTask {

    /**
     * Used only to look up the string resources for the dialog title and buttons.
     */
    private Context mContext;

    public AuthInitializeTask(Context context) {
        this.mContext = context;
    }

    /**
     * 初始化
     */
    private void initialize() {
        try {
            String url = Api.mFuseUrl.INIT;
            Map<String, String> paramsMap = new HashMap<>();
            // The method parameter is the only request field, taken from the INIT URL by
            // Api.getMethodName.
            paramsMap.put("method", Api.getMethodName(url));

            HttpUtils.post(url, paramsMap, new HttpListener() {
                @Override
                public void onHttpStart() {
                }

                @Override
                public void onHttpSuccess(JSONObject jsonObject, String msg) throws JSONException {
                    // optJSONObject returns null when data is absent or not an object; nothing is
                    // stored then, and any earlier bean stays in DataCenter.
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject != null) {
                        Logger.i("AuthInitializeTask initialize json : " + dataObject.toString());
                        try {
                            // A parse error is caught and printed below, so no bean is stored and
                            // the caller is not told.
                            InitalizeBean initalizeBean = GsonUtil.parseJsonWithGson(dataObject.toString(), InitalizeBean.class);

                            // 关闭服务器返回的强制升级
                            initalizeBean.setUpdateForceApp(0);

                            // The stored bean always has the force-upgrade flag at 0, whatever the
                            // server sent.
                            DataCenter.getInstance().setInitalizeBean(initalizeBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onHttpFailure(String errcode, String msg) {
                    // A failure is only logged; there is no retry, and no bean is set.
                    Logger.e("----初始化接口失败------code--" + errcode + "----errorMsg--" + msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        // The request is started from the main thread rather than from the caller's thread.
        DataCenter.getInstance().runOnMainThread(new Runnable() {    // 切换到主线程
            @Override
            public void run() {
                initialize();
            }
        });
    }

    private void openDialog(InitalizeBean initalizeBean) {
        // All dialog text and the download link come from the update data inside the bean.
        final InitalizeBean.UpdateDataBean updateData = initalizeBean.getUpdateData();
        AlertDialog.Builder builder = new AlertDialog.Builder(DataCenter.getInstance().getActivity());
        // 设置对话框的内容
        builder.setMessage(updateData.getUpdateLog());
        // 设置对话框的标题
        builder.setTitle(DataCenter.getInstance().getActivity().getString(ResourceUtils.getStringId(mContext,"xianyu_force_update")));
        // 设置"退出"按钮的点击更新
        builder.setNegativeButton(DataCenter.getInstance().getActivity().getString(ResourceUtils.getStringId(mContext,"xianyu_app_quit")), new DialogInterface.OnClickListener() {
            // Quitting finishes the current activity and then ends the whole process with exit
            // code 0.
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                DataCenter.getInstance().getActivity().finish();
                System.exit(0);
            }
        });
        // 设置"更新"按钮的点击更新
        builder.setPositiveButton(DataCenter.getInstance().getActivity().getString(ResourceUtils.getStringId(mContext,"xianyu_app_update")), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The download URL is parsed as given and opened with an ACTION_VIEW intent, so
                // the system picks the app that handles it.
                Uri uri = Uri.parse(updateData.getDownloadUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                DataCenter.getInstance().getActivity().startActivity(intent);
            }
        });
        builder.create().show();
        builder.setCancelable(false);
    }
}
