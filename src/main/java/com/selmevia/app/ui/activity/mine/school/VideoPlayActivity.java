/*
 * Plays a tutorial page in a WebView and saves any file that page offers for download as an MP4 in
 * external storage, then registers it with the media store. The caller passes an ArticleBean under
 * the "bean" extra; initData reads it and loads its synopsis as the page URL, so without a bean
 * nothing is loaded. A download is named from the bean's title, rejected if that name resolves
 * outside the storage folder, fetched with EasyHttp, and on completion probed with MediaPlayer for
 * size and duration before insertVideoToMediaStore writes the row.
 */
package com.selmevia.app.ui.activity.mine.school;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;
import com.selmevia.app.R;
import com.selmevia.app.http.response.ArticleBean;
import com.selmevia.app.ui.base.BaseActivity;

import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;

/**
 * 使用教程--视频播放
 */
public class VideoPlayActivity extends BaseActivity {

    private WebView viewWeb;
    private ArticleBean mBean;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, since Android rejects
     * starting an activity from such a context without that flag.
     */
    public static void actionStart(Context context, ArticleBean bean) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("bean", bean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teaching_video);
    }

    @Override
    protected void initView() {
        viewWeb = findViewById(R.id.viewWeb);
    }

    @Override
    protected void initData() {

        mBean = getSerializable("bean");
        if (mBean != null) {
            initWebView(mBean.getSynopsis());
        }
    }

    public void initWebView(String url) {

        WebChromeClient chromeClient = new WebChromeClient();

        WebSettings settings = viewWeb.getSettings();
        settings.setJavaScriptEnabled(true);//设置支持Java Script脚本
        settings.setUseWideViewPort(true);   //自适应手机屏幕
        settings.setAllowFileAccess(true);   //允许访问文件
        settings.setSupportZoom(true); // 支持缩放
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存

        // 该监听只做下载功能  视频类型的网址
        viewWeb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                // mBean is read inside the listener, so it must still be set when the page starts
                // a download; the title becomes the file name, for example a title "intro" gives
                // intro.mp4 in the storage root.
                final File folder = Environment.getExternalStorageDirectory();
                final File file = new File(folder, mBean.getTitle()+".mp4");
                // Canonical paths resolve any ".." in the title, so a title such as "../x" that
                // would land outside the folder ends here before any download starts.
                if (!isInsideFolder(folder, file)) {
                    return;
                }
                EasyHttp.download(VideoPlayActivity.this)
                        .method(HttpMethod.GET)
                        .file(file)
                        .url(url)
                        .listener(new OnDownloadListener() {
                            @Override
                            public void onStart(File file) {
                                // 开始下载
                                toast("开始下载");
                            }

                            @Override
                            public void onProgress(File file, int progress) {
                                // 下载进度回调  0-100
                            }

                            // An IOException from setDataSource or prepare is caught below, and
                            // the media store row is then skipped.
                            @SneakyThrows
                            @Override
                            public void onComplete(File file) {
                                // 下载完成（下载成功）
                                toast("下载完成");

                                // A fresh player is used only to read the video's width, height
                                // and duration, and the finally block releases it whether or not
                                // probing succeeds.
                                MediaPlayer player = new MediaPlayer();
                                try {
                                    player.setDataSource(file.getPath());
                                    player.prepare();
                                    long duration = player.getDuration();
                                    // The current time is passed as the creation time, so
                                    // getTimeWrap keeps it unchanged.
                                    insertVideoToMediaStore(getContext(), file.getPath(), System.currentTimeMillis(), player.getVideoWidth(),player.getVideoHeight(), duration);
                                } catch (IOException e) {
                                    // 无法读取视频信息，不更新媒体库
                                } finally {
                                    player.release();
                                }
                            }

                            @Override
                            public void onError(File file, Exception e) {
                                // 下载失败
                            }

                            @Override
                            public void onEnd(File file) {
                                // 结束回调（不管成功和失败）
                            }
                        }).start();
            }
        });

        viewWeb.setWebChromeClient(chromeClient);

        //处理跳转
        WebViewClient webViewClient = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links inside this WebView
                // instead of handing them to another app.
                viewWeb.loadUrl(url);
                return true;
            }
        };

        viewWeb.setWebViewClient(webViewClient);
        viewWeb.loadUrl(url);
    }

    /**
     * 更新媒体库
     * @param context 上下文对象
     * @param src 视频源路径
     * @param createTime 创建时间
     * @param width 宽
     * @param height 高
     * @param duration 时长
     */
    public void insertVideoToMediaStore(Context context, String src, long createTime, int width, int height, long duration) {

        // A non-positive time is replaced by the current time; the result is used for the date
        // taken and again for the modified and added dates.
        long fileModifyTime = getTimeWrap(createTime);

        ContentValues values = initCommonContentValues(src, fileModifyTime);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, fileModifyTime);
        // A zero or negative duration, width or height is left out of the row rather than stored.
        if(duration > 0){
            values.put(MediaStore.MediaColumns.DURATION, duration);
        }
        //大于sdk 16才使用此方法
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Width and height are written only when the SDK level is above 16, that is API 17 and up.
        if (sdkVersion > Build.VERSION_CODES.JELLY_BEAN){
            if (width > 0) {
                values.put(MediaStore.MediaColumns.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.MediaColumns.HEIGHT, height);
            }
        }

        String mimeType = getVideoMimeType(src);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // The row goes into the external video collection, with DATA pointing at the downloaded
        // file's absolute path.
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private ContentValues initCommonContentValues(String path, long fileModifyTime) {
        ContentValues values = new ContentValues();
        File file = new File(path);

        String fileName = file.getName();
        long nowFileModifyTime = getTimeWrap(fileModifyTime);
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, nowFileModifyTime);
        values.put(MediaStore.MediaColumns.DATE_ADDED, nowFileModifyTime);

        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // file.length() is read after the download has completed, so SIZE reflects the finished
        // file.
        values.put(MediaStore.Images.ImageColumns.SIZE, file.length());

        return values;
    }

    private String getVideoMimeType(String path) {
        String lowerPath = path.toLowerCase();
        // The check is on the lower-cased ending: "clip.3GP" gives video/3gp, while "clip.mp4" or
        // any other ending gives video/mp4.
        if (lowerPath.endsWith("mp4") || lowerPath.endsWith("mpeg4")) {
            return "video/mp4";
        } else if (lowerPath.endsWith("3gp")) {
            return "video/3gp";
        }
        return "video/mp4";
    }

    private long getTimeWrap(long time) {
        // For example 0 or -5 becomes the current epoch milliseconds, and 42 stays 42, so wrapping
        // an already wrapped value changes nothing.
        return time <= 0 ? System.currentTimeMillis() : time;
    }

    /**
     * Compares canonical paths with a separator appended to the folder, so folder /a accepts
     * /a/b.mp4 but not the sibling /ab.mp4; if either path cannot be resolved the file counts as
     * outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
