/*
 * Shows a version-update dialog that downloads an installer package over HTTP and hands it to the
 * system installer. The Builder fills its views from the setters, and a tap on the update button
 * drives the flow: it either starts a download or installs a file that was already downloaded.
 * Download callbacks update the progress bar and the button text, store the finished file in
 * mApkFile and then start installation at once. mDownloading blocks a second download while one is
 * running. Cancel and the close button are hidden during a download and come back afterwards only
 * if the download failed and the update is not forced.
 */
package com.selmevia.app.ui.dialog.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;
import com.hjq.toast.ToastUtils;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.base.abs.AbsDialog;

import java.io.File;

/**
 *    desc   : 版本更新对话框：下载安装包并调起安装
 */
public final class UpdateDialog {

    public static final class Builder extends AbsDialog.Builder<Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        private final ProgressBar mProgressView;
        private final TextView mUpdateView;
        private final TextView mCloseView;

        /** 版本名 */
        private String mVersionName;
        /** 下载地址 */
        private String mDownloadUrl;
        /** 是否强制更新 */
        private boolean mForceUpdate;
        /** 当前是否下载中 */
        private boolean mDownloading;
        /** 下载完成的安装包 */
        private File mApkFile;

        /**
         * The layout must be set before the findViewById lookups below, because they search inside
         * it.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.layer_dialog_update);
            setAnimStyle(AbsDialog.ANIM_SCALE);
            setCanceledOnTouchOutside(false);

            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mProgressView = findViewById(R.id.pb_update_progress);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView = findViewById(R.id.tv_update_close);
            setOnClickListener(mUpdateView, mCloseView);
        }

        public Builder setVersionName(String name) {
            mVersionName = name;
            // The title is a format string that takes the version name as its argument;
            // mVersionName is also used in the downloaded file's name.
            mNameView.setText(getContext().getString(R.string.layer_update_title, name));
            return this;
        }

        public Builder setUpdateLog(String text) {
            mContentView.setText(text);
            // A null or empty log hides the text view, so no blank area is left in the dialog.
            mContentView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * 强制更新：不能取消，没有关闭按钮
         */
        public Builder setForceUpdate(boolean force) {
            // onEnd reads this flag to decide whether to restore cancel and the close button after
            // a failed download, so set it before the user can start a download.
            mForceUpdate = force;
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            setCancelable(!force);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            // The URL is not checked here; downloadApk passes it straight to the request.
            mDownloadUrl = url;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == mCloseView) {
                dismiss();
            } else if (view == mUpdateView) {
                // After a completed download, later taps reinstall from the stored file instead of
                // downloading again. While mDownloading is true, a tap does nothing.
                if (mApkFile != null) {
                    installApk();
                } else if (!mDownloading) {
                    downloadApk();
                }
            }
        }

        private void downloadApk() {
            // getExternalFilesDir returns null when external storage is unavailable, so the file
            // falls back to the app's internal cache directory.
            File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = getContext().getCacheDir();
            }
            // The name is the package name plus "_v", the version and ".apk". A retry for the same
            // version therefore writes to the same path.
            File file = new File(dir, getContext().getPackageName() + "_v" + mVersionName + ".apk");
            // 下载期间不能关闭对话框
            setCancelable(false);
            mCloseView.setVisibility(View.GONE);

            // The request is bound to the Activity when it is a LifecycleOwner and to the dialog
            // otherwise.
            LifecycleOwner owner = getActivity() instanceof LifecycleOwner
                    ? (LifecycleOwner) getActivity() : getDialog();
            EasyHttp.download(owner)
                    .method(HttpMethod.GET)
                    .file(file)
                    .url(mDownloadUrl)
                    .listener(new OnDownloadListener() {

                        @Override
                        public void onStart(File file) {
                            // The flag is set here and cleared in onEnd, which brackets the whole
                            // download.
                            mDownloading = true;
                            mProgressView.setProgress(0);
                            mProgressView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onProgress(File file, int progress) {
                            // The same percentage feeds both the button text and the bar; for
                            // example, 42 shows in the downloading string and fills the bar to 42.
                            mUpdateView.setText(getContext().getString(R.string.layer_update_downloading, progress));
                            mProgressView.setProgress(progress);
                        }

                        @Override
                        public void onComplete(File file) {
                            // Storing the file before installing sends later taps to installApk,
                            // and it tells onEnd to keep the close button hidden.
                            mApkFile = file;
                            mUpdateView.setText(R.string.layer_update_install);
                            installApk();
                        }

                        @Override
                        public void onError(File file, Exception e) {
                            // The partial file is deleted and mApkFile stays null, so the next tap
                            // downloads again from the start.
                            file.delete();
                            mUpdateView.setText(R.string.layer_update_fail);
                            ToastUtils.show(e.getMessage());
                        }

                        @Override
                        public void onEnd(File file) {
                            // Clearing the flag lets the button start a new download after a
                            // failure.
                            mDownloading = false;
                            mProgressView.setVisibility(View.GONE);
                            // 下载失败后非强制更新可以再关闭
                            if (mApkFile == null && !mForceUpdate) {
                                setCancelable(true);
                                mCloseView.setVisibility(View.VISIBLE);
                            }
                        }
                    })
                    .start();
        }

        /**
         * 调起系统安装界面
         */
        private void installApk() {
            // The authority is the package name plus ".provider" and must match a FileProvider the
            // app declares for this directory. The content URI and the read-grant flag let the
            // installer open a file that is private to this app.
            Uri uri = FileProvider.getUriForFile(getContext(),
                    getContext().getPackageName() + ".provider", mApkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }
    }
}
