/*
 * Lets the user bind or edit a payment account by collecting a name, an account number, an SMS
 * code and an uploaded payment QR image, then asking for a pay password before sending the final
 * request. The boolean "is_true" intent extra selects edit mode. In edit mode initData fetches the
 * existing record to prefill the fields, and commit sends an update keyed by that record's id;
 * otherwise commit inserts a new record. All network calls go through requestApi, which picks a
 * handler by the request object's type. mPayUrl is the shared state that gates commit: it holds
 * the server URL of the payment image, is cleared whenever a new image is picked, and must be
 * non-empty before the password dialog opens.
 */
package com.selmevia.app.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.tencent.mmkv.MMKV;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.home.GetAlipayInfoApi;
import com.selmevia.app.http.api.home.InsetWechatOrAlipayApi;
import com.selmevia.app.http.api.home.UpdateWechatOrAlipayApi;
import com.selmevia.app.http.api.home.UploadPayCodeApi;
import com.selmevia.app.http.api.sms.GetSmsAddPayApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.glide.GlideEngine;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.LoginInfoBean;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.PayPasswordDialog;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.manager.InputTextManager;
import com.selmevia.base.utils.StringUtils;
import com.selmevia.base.widget.view.CountdownView;
import com.selmevia.base.widget.view.RegexEditText;
import com.selmevia.base.widget.view.SubmitButton;

import java.io.File;
import java.util.List;

/**
 * Implements the editor-action listener so that the keyboard's done action on the SMS code field
 * can trigger the same commit path as the button.
 */
public class AddEdtAlipayActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private RegexEditText mNameEdt;
    private RegexEditText mAccountEdt;
    private RegexEditText mCodeEdt;
    private CountdownView mSendCodeView;
    private ImageView mQrcodeView;
    SubmitButton mCommitBtn;

    /**
     * Server-side URL of the payment image. It is set from the fetched record in edit mode or from
     * the upload response, and it is null before any upload and while a new upload is pending.
     */
    String mPayUrl;
    /**
     * Record fetched in edit mode; its id is required by the update request, so it stays null
     * until the fetch succeeds and edit-mode commits are refused until then.
     */
    GetAlipayInfoApi.Bean mAlipayBean;

    /**
     * Opens the screen in add mode by passing false for "is_true", the same as calling the
     * two-argument overload with false.
     */
    public static void actionStart(Activity activity){
        Intent intent = new Intent(activity, AddEdtAlipayActivity.class);
        intent.putExtra("is_true", false);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * Passing true for is_true opens edit mode, which prefills the form from the server and makes
     * commit send an update instead of an insert.
     */
    public static void actionStart(Activity activity, boolean is_true){
        Intent intent = new Intent(activity, AddEdtAlipayActivity.class);
        intent.putExtra("is_true", is_true);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_alipay_add);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever the base class returns, so this screen uses the opposite status-bar
        // font tone.
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void initView() {
        mNameEdt = findViewById(R.id.mNameEdt);
        mAccountEdt = findViewById(R.id.mAccountEdt);
        mCodeEdt = findViewById(R.id.mCodeEdt);
        mSendCodeView = findViewById(R.id.mSendCodeView);
        mQrcodeView = findViewById(R.id.mQrcodeView);
        mCommitBtn = findViewById(R.id.mCommitBtn);
        // The send-code view, the QR image and the commit button all route to onClick; the editor
        // listener on the code field adds the keyboard route to commit.
        setOnClickListener(R.id.mSendCodeView, R.id.mQrcodeView, R.id.mCommitBtn);
        mCodeEdt.setOnEditorActionListener(this);

        // Registers the three text fields with the commit button as the main view; onEditorAction
        // submits only while that button is enabled, so this wiring also controls keyboard
        // submission.
        InputTextManager.with(this)
                .addView(mNameEdt)
                .addView(mAccountEdt)
                .addView(mCodeEdt)
                .setMain(mCommitBtn)
                .build();

    }

    @Override
    protected void initData() {

        // Only edit mode fetches existing data; in add mode the fields start empty and mPayUrl is
        // null, so an image must be uploaded before commit can proceed.
        if (getBoolean("is_true")) {
            requestApi(new GetAlipayInfoApi());
        }
    }

    /**
     * Handles the three clickable views; onEditorAction also calls this method directly with the
     * commit button.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
         switch (v.getId()) {
             case R.id.mSendCodeView:
                 // The SMS code goes to the phone number stored in the cached login info (JSON
                 // under "login_info" in MMKV), not to a number typed on this screen.
                 String value = MMKV.defaultMMKV().decodeString("login_info");
                 LoginInfoBean mLoginInfoBean = GsonFactory.getSingletonGson().fromJson(value, LoginInfoBean.class);
                 // Only an 11-character phone number is accepted; any other length shows an error
                 // toast and sends no request.
                 if (mLoginInfoBean.getPhone().length() != 11) {
                     toast(R.string.common_phone_input_error);
                     return;
                 }
                 requestApi(new GetSmsAddPayApi(mLoginInfoBean.getPhone()));
                 break;
             case R.id.mQrcodeView:
                 // Opens a single-image picker with a camera option, a 1:1 crop and compression;
                 // the chosen image returns through onActivityResult under CHOOSE_REQUEST.
                 PictureSelector.create(this)
                         .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                         .isPreviewImage(true) // 是否可预览图片 true or false
                         .isPreviewVideo(false) // 是否可预览视频 true or false
                         .isEnableCrop(true) // 是否裁剪 true or false
                         .isGif(false) // 是否显示gif图片 true or false
                         .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
                         .isCamera(true) // 是否显示拍照按钮 true or false
                         .isEnablePreviewAudio(false) // 是否可播放音频
                         .isWeChatStyle(true) // 是否开启微信图片选择风格，这里设为true
                         .isCompress(true) // 是否压缩 true or false
                         .withAspectRatio(1, 1) // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                         .cutOutQuality(90) // 裁剪输出质量
                         .minimumCompressSize(200)// 小于200kb的图片不压缩
                         .selectionMode(PictureConfig.SINGLE) // 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                         .forResult(PictureConfig.CHOOSE_REQUEST);
                 break;
             case R.id.mCommitBtn:
                 // Blocks commit until mPayUrl holds an uploaded image URL. It is empty both
                 // before any upload and after a new pick whose upload has not yet succeeded.
                 if (StringUtils.isEmpty(mPayUrl)) {
                     new StatusDialog.Builder(getContext())
                             .setData(R.mipmap.common_dialog_tips_icon, "请上传收款码")
                             .show();
                     mCommitBtn.showError(3000);
                     return;
                 }
                 // Field text is captured into finals here, so the dialog callback submits the
                 // values as they were when commit was pressed.
                 final String name = mNameEdt.getEditableText().toString();
                 final String account = mAccountEdt.getEditableText().toString();
                 final String sms = mCodeEdt.getEditableText().toString();
                 // The pay password typed into the dialog arrives in onCompleted as data and is
                 // sent along with the captured fields.
                 new PayPasswordDialog.Builder(getContext())
                     .setListener(new PayPasswordDialog.OnListener() {
                         @Override
                         public void onCompleted(AbsDialog dialog, String data) {
                             // The same intent extra decides between update and insert. Edit mode
                             // needs the fetched record's id, so if that fetch has not succeeded
                             // the button shows an error and nothing is sent.
                             if (getBoolean("is_true")) {
                                 if (mAlipayBean == null) {
                                     mCommitBtn.showError(3000);
                                     return;
                                 }
                                 requestApi(new UpdateWechatOrAlipayApi(
                                         mAlipayBean.getId(),
                                         account,
                                         data,
                                         sms,
                                         0,
                                         2,
                                         mPayUrl,
                                         name
                                 ));
                             } else {
                                 // The insert takes the same values as the update, minus the
                                 // record id, and in a different argument order.
                                 requestApi(new InsetWechatOrAlipayApi(
                                         account,
                                         data,
                                         2,
                                         mPayUrl,
                                         sms,
                                         0,
                                         name
                                 ));
                             }
                         }

                         @Override
                         public void onCancel(AbsDialog dialog) {
                             // Cancelling the password dialog resets the button so the user can
                             // commit again.
                             mCommitBtn.reset();
                         }
                     }).show();
                 break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits only for the done action and only while the commit button is enabled. Returning
        // true consumes the action; false leaves it to the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_DONE &&
                mCommitBtn.isEnabled()) {
            // 模拟点击提交按钮
            onClick(mCommitBtn);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks fall through, leaving the current image and mPayUrl unchanged.
        if (resultCode == RESULT_OK) {
            //结果回调
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList =  PictureSelector.obtainMultipleResult(data);
                    // An empty selection list changes nothing.
                    if (selectList.size() > 0) {
                        LocalMedia localMedia = selectList.get(0);
                        // The preview loads the cropped path if the image was cropped, otherwise
                        // the original path. The upload below uses the compressed path if
                        // compressed, otherwise the crop path.
                        GlideApp.with(this)
                                .load(localMedia.isCut() ? localMedia.getCutPath() : localMedia.getPath())
                                .into(mQrcodeView);
                        // Clearing mPayUrl before the upload stops commit from submitting the
                        // previous image's URL while the new upload is pending or after it fails.
                        mPayUrl = null;
                        requestApi(new UploadPayCodeApi(new File(localMedia.isCompressed() ?
                                localMedia.getCompressPath() : localMedia.getCutPath())));
                    }
                    break;
            }
        }
    }

    /**
     * Single dispatcher for every request on this screen; each branch posts with EasyHttp and
     * handles its own response type, and an object that matches no branch is ignored.
     */
    final void requestApi(Object api) {
        if (api instanceof GetAlipayInfoApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<GetAlipayInfoApi.Bean>>(this) {

                        @Override
                        public void onSucceed(HttpData<GetAlipayInfoApi.Bean> data) {

                            // The edit-mode prefill sets mPayUrl to the existing image URL, so
                            // commit works without uploading again.
                            mAlipayBean = data.getData();
                            mNameEdt.setText(mAlipayBean.getUserName());
                            mAccountEdt.setText(mAlipayBean.getAccountNumber());
                            mPayUrl = mAlipayBean.getPaymentUrl();
                            GlideApp.with(getActivity())
                                    .load(mAlipayBean.getPaymentUrl())
                                    .into(mQrcodeView);
                        }
                    });
        } else if (api instanceof GetSmsAddPayApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<String>>(this) {

                        @Override
                        public void onSucceed(HttpData<String> data) {
                            // The countdown starts only after the server confirms the send; on
                            // failure the countdown is stopped and the error message is toasted.
                            toast(R.string.common_code_send_hint);
                            mSendCodeView.start();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            toast(e.getMessage());
                            mSendCodeView.stop();
                        }
                    });
        } else if (api instanceof InsetWechatOrAlipayApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(this) {

                        @Override
                        public void onSucceed(HttpData data) {
                            // onSucceed can still carry a server-side failure, so isRequestSucceed
                            // is checked. Success shows a dialog whose confirm closes the screen;
                            // failure marks the button and shows the server's message.
                            if (data.isRequestSucceed()) {
                                mCommitBtn.showSucceed();
                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_successe_icon, "绑定成功")
                                        .setListener(new StatusDialog.OnListener() {
                                            @Override
                                            public void onConfirm(AbsDialog dialog) {
                                                finish();
                                            }
                                        }).show();

                            } else {
                                mCommitBtn.showError(3000);
                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_tips_icon, data.getMessage())
                                        .show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // A request that fails at the transport level also marks the button
                            // and shows the exception message in a tips dialog.
                            mCommitBtn.showError(3000);
                            new StatusDialog.Builder(getContext())
                                    .setData(R.mipmap.common_dialog_tips_icon, e.getMessage())
                                    .show();
                        }
                    });
        } else if (api instanceof UpdateWechatOrAlipayApi) {
            // The update branch handles success and failure exactly as the insert branch does.
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(this) {

                        @Override
                        public void onSucceed(HttpData data) {
                            if (data.isRequestSucceed()) {
                                mCommitBtn.showSucceed();
                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_successe_icon, "绑定成功")
                                        .setListener(new StatusDialog.OnListener() {
                                            @Override
                                            public void onConfirm(AbsDialog dialog) {
                                                finish();
                                            }
                                        }).show();

                            } else {
                                mCommitBtn.showError(3000);
                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_tips_icon, data.getMessage())
                                        .show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            mCommitBtn.showError(3000);
                            new StatusDialog.Builder(getContext())
                                    .setData(R.mipmap.common_dialog_tips_icon, e.getMessage())
                                    .show();
                        }
                    });
        } else if (api instanceof UploadPayCodeApi) {
             EasyHttp.post(this)
                     .api((IRequestApi) api)
                     .request( new OnUpdateListener<HttpData<String>>() {

                         @Override
                         public void onSucceed(HttpData<String> data) {
                             if (data.isRequestSucceed()) {
                                 // On success the server returns the stored image URL as data,
                                 // which unblocks commit. The picker's cache files are then
                                 // deleted.
                                 mPayUrl = data.getData();
                                 PictureFileUtils.deleteAllCacheDirFile(getContext());
                             } else {
                                 // On upload failure mPayUrl stays empty, as it was cleared when
                                 // the new image was picked, so the commit is blocked.
                                 toast(data.getMessage());


                             }
                         }

                         @Override
                         public void onFail(Exception e) {
                             // A failed upload only shows a toast; mPayUrl stays null, so commit
                             // remains blocked until another picked image uploads.
                             toast(e.getMessage());
                         }

                         @Override
                         public void onProgress(int progress) {

                         }
                     });
        }
    }
}
