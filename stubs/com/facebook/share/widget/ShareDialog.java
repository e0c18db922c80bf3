// Stand-in for the Facebook Android SDK (not the real library): a share is an activity started for
// result (ACTION_SHARE, SHARE_REQUEST_CODE); RESULT_OK is a success, RESULT_CANCELED a cancel,
// anything else an error.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

import java.util.List;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.standin.SHARE";
    public static final int SHARE_REQUEST_CODE = 0xFB02;
    public static final String EXTRA_CONTENT_TYPE = "content_type";
    public static final String EXTRA_MODE = "mode";

    private static final List<Class<?>> SUPPORTED = List.of(ShareLinkContent.class,
            SharePhotoContent.class, ShareVideoContent.class, ShareMediaContent.class);

    /**
     * Only AUTOMATIC here; the SDK's ShareDialog.Mode also has NATIVE, WEB and FEED.
     */
    public enum Mode {
        AUTOMATIC
    }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only checks the class against SUPPORTED; the SDK's canShow also depends on what the device
     * can handle for that content type, so it can return false for a type listed here.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return SUPPORTED.contains(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Registry) callbackManager).register(SHARE_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("share failed: resultCode " + resultCode));
                }
            }
        });
    }

    public void show(ShareContent content, Mode mode) {
        if (content == null || !canShow(content.getClass())) {
            throw new FacebookException("cannot share " + content);
        }
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra(EXTRA_CONTENT_TYPE, content.getClass().getSimpleName());
        intent.putExtra(EXTRA_MODE, mode.name());
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
    }
}
