/*
 * Default handlers for HTTP task events, meant to be subclassed. onHttpStart shows a loading
 * dialog that is created on first use and kept for reuse, and onHttpFinish dismisses it, so the
 * two are expected in pairs. The failure and exception handlers show a toast on DataCenter's
 * current activity when there is one.
 */
package com.talvirio.overseas.center.sdk.http;

import android.app.Activity;
import android.widget.Toast;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.LoadingDialog;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpListener {

    /**
     * Created lazily by onHttpStart and null until the first start.
     */
    private BaseDialog mDialog;

    public void onHttpStart(){
        if (mDialog == null){
            mDialog = new LoadingDialog();
        }
        mDialog.show();
    }

    /**
     * Does nothing by default; subclasses override it to read the response JSON and may throw
     * JSONException, which the callers route to onHttpException.
     */
    public void onHttpSuccess(JSONObject data,String msg) throws JSONException {

    }

    /**
     * Shows errorMsg when present, otherwise "Fail.", but only when an activity exists.
     */
    public void onHttpFailure(String code,String errorMsg){

        Logger.e("onHttpFailure  code :  "+code + "   Err :  " + errorMsg);

        if(!StringUtils.isEmpty(errorMsg)){
            Activity activity=DataCenter.getInstance().getActivity();
            if(activity!=null){
                Toast.makeText(activity,errorMsg, Toast.LENGTH_SHORT).show();
            }
        }else{
            Activity activity=DataCenter.getInstance().getActivity();
            if(activity!=null){
                Toast.makeText(DataCenter.getInstance().getActivity(),"Fail.", Toast.LENGTH_SHORT).show();
            }
        }



    }

    /**
     * An empty message does nothing at all; otherwise the message is logged, but the toast shows
     * the generic localized server-error text rather than the message itself.
     */
    public void onHttpException(String errorMsg){

        if(!StringUtils.isEmpty(errorMsg)){
            Logger.e("onHttpException Err:" + errorMsg);
            Activity activity=DataCenter.getInstance().getActivity();
            if(activity!=null){
                Toast.makeText(activity, ResourceUtils.getValueStringByResId(activity,"xianyugame_net_server_error"), Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void onHttpFinish(){
        dismissDialog();
    }

    /**
     * Does nothing when no dialog was ever shown.
     */
    private void dismissDialog(){
        if (mDialog != null){
            mDialog.dismiss();
        }
    }
}
