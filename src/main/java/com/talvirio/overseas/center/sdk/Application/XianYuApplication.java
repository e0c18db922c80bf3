/*
 * Forwards the application's two earliest lifecycle hooks to the AllocationCenter singleton: the
 * base context right after it is attached, then the application itself in onCreate, each after the
 * superclass call.
 */
package com.talvirio.overseas.center.sdk.Application;

import android.app.Application;
import android.content.Context;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.AllocationCenter;

public class XianYuApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Logger.d("--XianYuApplication------attachBaseContext------");
        AllocationCenter.getInstance().onAppAttachBaseContext(this,base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("--XianYuApplication------attachBaseContext------");
        AllocationCenter.getInstance().onAppCreate(this);

    }
}
