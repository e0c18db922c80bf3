// Stand-in for the Facebook Android SDK (not the real library).
package com.facebook.share.model;

import android.net.Uri;

/**
 * Lacks the SDK's getLocalUrl, so the Uri cannot be read back.
 */
public final class ShareVideo extends ShareMedia {
    private final Uri localUrl;

    private ShareVideo(Uri localUrl) {
        this.localUrl = localUrl;
    }

    public static class Builder {
        private Uri localUrl;

        public Builder setLocalUrl(Uri localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(localUrl);
        }
    }
}
