/*
 * Receives Firebase Cloud Messaging callbacks and forwards each refreshed registration token to
 * AppsFlyer for uninstall measurement. Incoming messages and deleted-message notices are only
 * written to the log at error level. The messaging framework invokes these overrides itself, and
 * nothing here displays a notification or hands data to other code.
 */
package com.talvirio.overseas.center.sdk.plugin;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talvirio.common.Logger;

public class AFNewFirebaseManager extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.e("--AFNewFirebaseManager-- s : " + token);
        // The token is logged in full and then handed to AppsFlyer on every refresh, so AppsFlyer
        // receives each newer token as it arrives.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Logger.e("From: " + remoteMessage.getFrom());

        // The data map is logged only when it has entries, whereas the message fields below are
        // logged even when their values are null.
        if (remoteMessage.getData().size() > 0) {
            Logger.e("Message data payload: " + remoteMessage.getData());
        }
        Logger.e("Message  CollapseKey: " + remoteMessage.getCollapseKey());
        Logger.e("Message  MessageId: " + remoteMessage.getMessageId());
        Logger.e("Message  MessageType: " + remoteMessage.getMessageType());
        Logger.e("Message  To: " + remoteMessage.getTo());
        // A data-only message has no notification part, so getNotification() returns null and all
        // of the notification fields are skipped.
        if (remoteMessage.getNotification() != null) {
            Logger.e("Message Notification Body: " + remoteMessage.getNotification().getBody());
            Logger.e("Message Notification Tag: " + remoteMessage.getNotification().getTag());
            Logger.e("Message Notification Title: " + remoteMessage.getNotification().getTitle());
            Logger.e("Message Notification BodyLocalizationKey: " + remoteMessage.getNotification().getBodyLocalizationKey());
            Logger.e("Message Notification ClickAction: " + remoteMessage.getNotification().getClickAction());
            Logger.e("Message Notification Color: " + remoteMessage.getNotification().getColor());
            Logger.e("Message Notification Icon: " + remoteMessage.getNotification().getIcon());
            Logger.e("Message Notification Sound: " + remoteMessage.getNotification().getSound());
            Logger.e("Message Notification Link: " + remoteMessage.getNotification().getLink());
        }
    }

    @Override
    public void onDeletedMessages() {
        // The framework's own handling runs first; this override adds only a log line and does
        // nothing else about the dropped messages.
        super.onDeletedMessages();

        Logger.e("- onDeletedMessages -");
    }
}
