// Stand-in for the Facebook Android SDK (not the real library).
package com.facebook.share;

public interface Sharer {
    /** A finished share; the stand-in's share activity returns no post id. */
    final class Result {
        public Result() {
        }
    }
}
