/*
 * Builds Facebook share content for a link, a photo, a local video, or a mix of photos and videos,
 * each with an optional hashtag, and shows it in a ShareDialog in automatic mode. One callback,
 * registered on the shared CallbackManager at construction, reports success, cancel or error to
 * the listener stored by the most recent share call. A newer share therefore replaces the listener
 * of an older one that is still pending. Results arrive only after the activity result is
 * forwarded to that CallbackManager.
 */
package com.talvirio.overseas.center.sdk.plugin.facebook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMedia;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.listener.FBShareListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: FacebookShare
 */

public class FacebookShare {
    private CallbackManager mCallbackManager;
    private Activity mActivity;
    private ShareDialog mShareDialog;
    /**
     * Set by shareCallback before each dialog is shown and read by the callback, so it always
     * holds the latest caller's listener.
     */
    private FBShareListener shareListener;

    FacebookShare(ShareDialog shareDialog, CallbackManager callbackManager, Activity activity) {
        mShareDialog = shareDialog;
        mCallbackManager = callbackManager;
        mActivity = activity;
        // Registered once per instance; each share reuses this callback rather than registering
        // its own.
        mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        if (shareListener != null) {
                            shareListener.onSuccess();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (shareListener != null) {
                            shareListener.onCancel();
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // The listener receives only the exception message, which may be null.
                        error.printStackTrace();
                        if (shareListener != null) {
                            shareListener.onFail(error.getMessage());
                        }
                    }
                }
        );
    }

    /**
     * Uri.parse does not validate, so the string is used as given.
     */
    public void fbShareLink(String linkURL, FBShareListener shareListener) {
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(linkURL))
                .build();
        shareCallback(shareListener, linkContent);
    }

    /**
     * The tag becomes the hashtag shown with the shared link.
     */
    public void fbShareLink(String linkURL, String tag, FBShareListener shareListener) {
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(linkURL))
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag(tag)
                        .build())
                .build();
        shareCallback(shareListener, linkContent);
    }

    public void fbSharePhoto(Bitmap image, FBShareListener shareListener) {
        // A single in-memory bitmap is wrapped as the only photo of the content.
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .build();
        SharePhotoContent shareContent = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        shareCallback(shareListener, shareContent);
    }

    public void fbSharePhoto(Bitmap image, String tag, FBShareListener shareListener) {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .build();
        SharePhotoContent shareContent = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag(tag)
                        .build()).build();
        shareCallback(shareListener, shareContent);
    }

    public void fbShareVideo(String path, FBShareListener shareListener) {
        Uri videoFileUri = Uri.fromFile(new File(path));

        ShareVideo shareVideo = new ShareVideo.Builder()
                .setLocalUrl(videoFileUri)
                .build();

        ShareVideoContent shareVideoContent = new ShareVideoContent.Builder()
                .setVideo(shareVideo)
                .build();

        shareCallback(shareListener, shareVideoContent);
    }

    public void fbShareVideo(String path, String tag, FBShareListener shareListener) {
        Uri videoFileUri = Uri.fromFile(new File(path));

        ShareVideo shareVideo = new ShareVideo.Builder()
                .setLocalUrl(videoFileUri)
                .build();

        ShareVideoContent shareVideoContent = new ShareVideoContent.Builder()
                .setVideo(shareVideo)
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag(tag)
                        .build()).build();

        shareCallback(shareListener, shareVideoContent);
    }


    public void fbShareMedia(List<Bitmap> bitmaps, List<String> paths, FBShareListener shareListener) {
        // Photos are added before videos, so 2 bitmaps and 1 path give [photo, photo, video]. Null
        // or empty lists add nothing, and if both are empty the media list is empty.
        List<ShareMedia> mediaList = new ArrayList<>();
        if (bitmaps != null && bitmaps.size() > 0) {
            for (Bitmap bitmap : bitmaps) {
                SharePhoto sharePhoto = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();
                mediaList.add(sharePhoto);
            }
        }

        if (paths != null && paths.size() > 0) {
            for (String path : paths) {
                Uri videoFileUri = Uri.fromFile(new File(path));
                ShareVideo shareVideo = new ShareVideo.Builder()
                        .setLocalUrl(videoFileUri)
                        .build();
                mediaList.add(shareVideo);
            }
        }
        // The whole list, in the order built above, goes into one ShareMediaContent.
        ShareContent content = new ShareMediaContent.Builder()
                .addMedia(mediaList)
                .build();

        shareCallback(shareListener, content);

    }

    public void fbShareMedia(List<Bitmap> bitmaps, List<String> paths, String tag, FBShareListener shareListener) {
        // Builds the list the same way as the untagged overload, photos first and then videos.
        List<ShareMedia> mediaList = new ArrayList<>();
        if (bitmaps != null && bitmaps.size() > 0) {
            for (Bitmap bitmap : bitmaps) {
                SharePhoto sharePhoto = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();
                mediaList.add(sharePhoto);
            }
        }

        if (paths != null && paths.size() > 0) {
            for (String path : paths) {
                Uri videoFileUri = Uri.fromFile(new File(path));
                ShareVideo shareVideo = new ShareVideo.Builder()
                        .setLocalUrl(videoFileUri)
                        .build();
                mediaList.add(shareVideo);
            }
        }
        // Same as the untagged version, plus the hashtag on the whole media share.
        ShareContent content = new ShareMediaContent.Builder()
                .addMedia(mediaList)
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag(tag)
                        .build()).build();

        shareCallback(shareListener, content);
    }


    /**
     * The listener is stored before the dialog opens so the constructor's callback knows whom to
     * notify. The canShow checks are only logged and never stop the show. Media content matches
     * none of these branches and is shown without a log.
     */
    private void shareCallback(FBShareListener shareListener, ShareContent shareContent) {
        try {
            this.shareListener = shareListener;

            if (shareContent instanceof ShareLinkContent) {
                boolean isshow = ShareDialog.canShow(ShareLinkContent.class);
                Logger.e(" ShareLinkContent -isshow-  " + isshow);
            } else if (shareContent instanceof SharePhotoContent) {
                boolean isshow = ShareDialog.canShow(SharePhotoContent.class);
                Logger.e("SharePhotoContent -isshow-  " + isshow);
            } else if (shareContent instanceof ShareVideoContent) {
                boolean isshow = ShareDialog.canShow(ShareVideoContent.class);
                Logger.e("ShareVideoContent -isshow-  " + isshow);
            }

            // AUTOMATIC lets the dialog choose how to present the share. If show throws, the
            // exception is printed and the listener is never called.
            mShareDialog.show(shareContent, ShareDialog.Mode.AUTOMATIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
