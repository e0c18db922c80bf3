// Stand-in for Firebase Cloud Messaging (not the real library): a plain Service whose callbacks only log.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FirebaseMessagingService extends Service {
    private static final String TAG = "FirebaseMessaging";

    public void onNewToken(String token) {
        Log.i(TAG, "onNewToken " + token);
    }

    public void onMessageReceived(RemoteMessage message) {
        Log.i(TAG, "onMessageReceived from " + message.getFrom() + " data " + message.getData());
    }

    public void onDeletedMessages() {
        Log.i(TAG, "onDeletedMessages");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
