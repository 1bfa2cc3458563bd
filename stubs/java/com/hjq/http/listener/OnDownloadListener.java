/* A small replacement of the EasyHttp library (com.hjq.http, 11.x API), holding only the members this app calls. */
package com.hjq.http.listener;

import java.io.File;

/** Download callbacks, delivered on the main thread. */
public interface OnDownloadListener {

    void onStart(File file);

    /** progress: 0-100 */
    void onProgress(File file, int progress);

    void onComplete(File file);

    void onError(File file, Exception e);

    void onEnd(File file);
}
