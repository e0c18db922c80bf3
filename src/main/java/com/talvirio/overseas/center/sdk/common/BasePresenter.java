/*
 * Base for presenters that keep the view they drive in mView and can show a short toast from a
 * string resource name, resolved against DataCenter's current activity.
 */
package com.talvirio.overseas.center.sdk.common;

import android.app.Activity;
import android.widget.Toast;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;

public class BasePresenter<T extends BaseView> {

    protected T mView;

    public BasePresenter(T view) {
        this.mView = view;
    }

    protected void showToast(String nameStr){
        Activity activity = DataCenter.getInstance().getActivity();
        Toast.makeText(activity, activity.getText(ResourceUtils.getStringId(activity, nameStr)), Toast.LENGTH_SHORT).show();
    }
}
