// Stand-in for the Facebook Android SDK (not the real library).
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class ShareMediaContent extends ShareContent {
    private final List<ShareMedia> media;

    private ShareMediaContent(Builder builder) {
        super(builder);
        media = new ArrayList<>(builder.media);
    }

    /**
     * Has only addMedia; the SDK's builder also has addMedium for one item.
     */
    public static final class Builder extends ShareContent.Builder<ShareMediaContent, Builder> {
        private final List<ShareMedia> media = new ArrayList<>();

        public Builder addMedia(List<ShareMedia> media) {
            if (media != null) {
                this.media.addAll(media);
            }
            return this;
        }

        @Override
        public ShareMediaContent build() {
            return new ShareMediaContent(this);
        }
    }
}
