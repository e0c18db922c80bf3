// Stand-in for the Facebook Android SDK (not the real library): a photo or video to share.
package com.facebook.share.model;

public abstract class ShareMedia {
}
