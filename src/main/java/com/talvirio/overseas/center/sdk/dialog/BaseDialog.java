package com.talvirio.overseas.center.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.listener.ILoginUIShowDismissListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

/**
 * Base of the SDK dialogs: the content is the layout named in the constructor, and views are
 * found by id name.
 */
public class BaseDialog extends Dialog {

    protected Context mContext;

    // the progress dialog this dialog opened (buildProgressDialog)
    private Dialog mProgressDialog;

    public BaseDialog(Context context, String layoutName) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getLayoutId(context, layoutName));
    }

    public <T extends View> T getView(String idName) {
        return findViewById(ResourceUtils.getId(mContext, idName));
    }

    /**
     * Warning with cancel and confirm; msgStringName is a string resource name, cb may be null.
     */
    public void showWarnDialog(String msgStringName, XianyuDialog.XianyuDialogCallback cb) {
        showResultDialog(XianyuDialog.DialogType.WARN, msgStringName, cb);
    }

    public void showFailDialog(String msgStringName, XianyuDialog.XianyuDialogCallback cb) {
        showResultDialog(XianyuDialog.DialogType.FAIL, msgStringName, cb);
    }

    private void showResultDialog(XianyuDialog.DialogType type, String msgStringName, XianyuDialog.XianyuDialogCallback cb) {
        new XianyuDialog(mContext, type,
                ResourceUtils.getValueStringByResId(mContext, msgStringName),
                ResourceUtils.getValueStringByResId(mContext, "xianyugame_dialog_bt_confirm"), cb).show();
    }

    /**
     * Keeps the dialog so dismissProgressDialog can close it; an earlier one is closed first.
     */
    public Dialog buildProgressDialog(Dialog progressDialog) {
        dismissProgressDialog();
        mProgressDialog = progressDialog;
        return progressDialog;
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    /**
     * For the login dialog: reports its showing and closing to DataCenter's
     * ILoginUIShowDismissListener (read at that moment, so a listener set later still counts).
     */
    protected void reportLoginUI() {
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ILoginUIShowDismissListener listener = DataCenter.getInstance().getILoginUIShowDismissListener();
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ILoginUIShowDismissListener listener = DataCenter.getInstance().getILoginUIShowDismissListener();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }
}
