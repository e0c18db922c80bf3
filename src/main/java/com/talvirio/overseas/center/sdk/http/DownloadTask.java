/*
 * Fetches a URL into a file on an AsyncTask: onPreExecute reports the start on the main thread,
 * doInBackground opens an HTTP connection, streams the body into the target and publishes
 * whole-number percents, and onPostExecute turns the returned file or null into onSuccess or
 * onFailure followed by onFinish. A null listener silences every callback, but the download still
 * runs. A non-200 status, an exception or a body that differs from the announced length yields
 * null, and once writing has begun the target is deleted so no partial file stays.
 */
package com.talvirio.overseas.center.sdk.http;

import android.os.AsyncTask;

import com.talvirio.common.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into target. Listener calls arrive on the main thread: onStart, onProgress (0-100,
 * only when the size is known), then onSuccess or onFailure, then onFinish.
 */
public class DownloadTask extends AsyncTask<Void, Integer, File> {

    private final String url;
    private final File target;
    private final DownloadListener listener;

    public DownloadTask(String url, File target, DownloadListener listener) {
        this.url = url;
        this.target = target;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Returns the target on a complete download, else null (a partial file is deleted).
     */
    @Override
    protected File doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        // Set just before the output stream opens, so a failure while connecting or reading the
        // status leaves an existing target file untouched.
        boolean writing = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            // Only 200 is accepted; any other status returns null before the target is touched.
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.e("download failed, http " + code + ": " + url);
                return null;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // -1 when the server sends no Content-Length or one beyond int range, which turns off
            // both progress and the completeness check below.
            long total = conn.getContentLength();
            long done = 0;
            // Starts at -1 so the first computed percent, even 0, is always published.
            int last = -1;
            writing = true;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // done is a long, so done * 100 cannot overflow for files above about 21
                        // MB; e.g. 4096 of 10000 bytes gives 40.
                        int percent = (int) (done * 100 / total);
                        // Publishing only on change sends one update per distinct percent rather
                        // than one per 8 KB read.
                        if (percent != last) {
                            last = percent;
                            publishProgress(percent);
                        }
                    }
                }
            }
            // A body shorter or longer than the announced length counts as a failed download.
            if (total > 0 && done != total) {
                Logger.e("download incomplete: " + done + "/" + total);
                target.delete();
                return null;
            }
            return target;
        } catch (Exception e) {
            Logger.e("download error: " + e);
            // Only a file this task may have created or truncated is deleted.
            if (writing) {
                target.delete();
            }
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) {
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (listener != null) {
            if (file != null) {
                listener.onSuccess(file);
            } else {
                // Failure receives the intended target path, so the listener can tell which
                // download failed.
                listener.onFailure(target);
            }
            // onFinish follows both outcomes.
            listener.onFinish();
        }
    }
}
