/*
 * Callback base for file downloads whose methods all do nothing, so callers override only the
 * events they need.
 */
package com.talvirio.overseas.center.sdk.http;

import java.io.File;

public class DownloadListener {

    public void onStart() {

    }

    public void onSuccess(File target) {

    }

    public void onProgress(int percentage) {

    }

    public void onFailure(File target) {

    }

    public void onFinish() {

    }
}
