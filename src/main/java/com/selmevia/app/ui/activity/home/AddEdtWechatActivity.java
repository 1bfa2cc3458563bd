/*
 * A screen that collects a name, an account, an SMS code and an uploaded payment-code image, then
 * submits them after a pay-password dialog, either as a new record or as an update to an existing
 * one. The "is_true" extra picks the mode: in edit mode initData loads the current record into the
 * fields, mPayUrl and mWechatBean. Picking an image in onActivityResult clears mPayUrl and starts
 * an upload, and a successful upload fills it again. Commit needs a non-empty mPayUrl. All network
 * calls go through requestApi, which chooses the request and its result handling by the model's
 * runtime type.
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
import com.selmevia.app.http.api.home.GetWechatInfoApi;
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
 * Also serves as the editor-action listener for the SMS code field, so the keyboard's Done key can
 * submit.
 */
public class AddEdtWechatActivity extends BaseActivity implements TextView.OnEditorActionListener{


    /**
     * Shows either the picked local image or the stored payment-code image loaded from its URL.
     */
    private ImageView mQrcodeView;
    private RegexEditText mAccountEdt;
    private RegexEditText mNameEdt;
    private RegexEditText mCodeEdt;
    private CountdownView mSendCodeView;
    SubmitButton mCommitBtn;
    /**
     * Server URL of the payment-code image. It is set from the loaded record or from a successful
     * upload, and set to null when a new image is picked; commit is refused while it is null or
     * empty.
     */
    String mPayUrl;
    /**
     * Existing record, set only when GetWechatInfoApi succeeds; the update request needs its id.
     */
    GetWechatInfoApi.Bean mWechatBean;

    /**
     * Starts the screen in add mode: "is_true" is false, so nothing is preloaded and the insert
     * request is used.
     */
    public static void actionStart(Activity activity) {
        Intent mIntent = new Intent(activity, AddEdtWechatActivity.class);
        mIntent.putExtra("is_true", false);
        if (!(activity instanceof Activity))
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(mIntent);
    }

    /**
     * Passing true opens edit mode, which loads the existing record and sends the update request
     * instead of the insert request.
     */
    public static void actionStart(Activity activity, boolean is_true) {
        Intent mIntent = new Intent(activity, AddEdtWechatActivity.class);
        mIntent.putExtra("is_true", is_true);
        if (!(activity instanceof Activity))
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(mIntent);
    }

    @Override
    public void setContentView(Bundle t) {
        setContentView(R.layout.activity_trade_wechat_add);
    }

    @Override
    protected void initView() {
        mNameEdt = findViewById(R.id.mNameEdt);
        mAccountEdt = findViewById(R.id.mAccountEdt);
        mCodeEdt = findViewById(R.id.mCodeEdt);
        mSendCodeView = findViewById(R.id.mSendCodeView);
        mQrcodeView = findViewById(R.id.mQrcodeView);
        mCommitBtn = findViewById(R.id.mCommitBtn);
        // Taps on these three views are routed to onClick.
        setOnClickListener(R.id.mSendCodeView, R.id.mQrcodeView, R.id.mCommitBtn);
        mCodeEdt.setOnEditorActionListener(this);
        // Registers the three input fields with mCommitBtn as the main view; onEditorAction later
        // checks that button's enabled state before submitting.
        InputTextManager.with(this)
                .addView(mNameEdt)
                .addView(mAccountEdt)
                .addView(mCodeEdt)
                .setMain(mCommitBtn)
                .build();
    }

    @Override
    protected void initData() {
        // "is_true" marks editing an existing binding, so load its current data
        boolean is_true = getBoolean("is_true");
        // In add mode the fields start empty and mPayUrl stays null, so an image must be uploaded
        // before commit is accepted.
        if (is_true) {
            requestApi(new GetWechatInfoApi());
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSendCodeView:
                // The phone number comes from the login JSON stored in MMKV under "login_info",
                // not from any field on this screen.
                String info = MMKV.defaultMMKV().decodeString("login_info");
                LoginInfoBean bean = GsonFactory.getSingletonGson().fromJson(info, LoginInfoBean.class);
                // Only a phone of exactly 11 characters gets an SMS request. For example,
                // "1380013800" has 10 characters, so it shows the error toast and no request is
                // sent.
                if (bean.getPhone().length() != 11) {
                    toast(R.string.common_phone_input_error);
                    return;
                }
                requestApi(new GetSmsAddPayApi(bean.getPhone()));
                break;
            case R.id.mQrcodeView:
                // Opens a single-image picker with a 1:1 crop, compression and a camera option;
                // the result comes back in onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(AddEdtWechatActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isPreviewImage(true)
                        .isPreviewVideo(false)
                        .isEnableCrop(true)
                        .isGif(false)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isCamera(true)
                        .isEnablePreviewAudio(false)
                        .isWeChatStyle(true)
                        .isCompress(true)
                        .withAspectRatio(1, 1)
                        .cutOutQuality(90)
                        .minimumCompressSize(200)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.mCommitBtn:
                // Covers add mode before any upload, and the time after picking a new image while
                // its upload is pending or has failed.
                if (StringUtils.isEmpty(mPayUrl)) {
                    new StatusDialog.Builder(getContext())
                            .setData(R.mipmap.common_dialog_tips_icon, "请上传收款码")
                            .show();
                    mCommitBtn.showError(3000);
                    return;
                }
                // The text is read before the dialog opens, so the request carries what the fields
                // held when commit was tapped.
                final String name = mNameEdt.getEditableText().toString();
                final String account = mAccountEdt.getEditableText().toString();
                final String smsCode = mCodeEdt.getEditableText().toString();
                new PayPasswordDialog.Builder(getContext()).setListener(new PayPasswordDialog.OnListener() {
                    @Override
                    public void onCompleted(AbsDialog dialog, String password) {
                        // The mode is read from the intent again here rather than stored. If the
                        // record load has not succeeded yet, mWechatBean is null and the
                        // submission stops with a button error.
                        if (getBoolean("is_true")) {
                            if (mWechatBean == null) {
                                mCommitBtn.showError(3000);
                                return;
                            }
                            // The update and insert constructors take their arguments in different
                            // orders. The update takes the id, account, password, SMS code, 0, 1,
                            // URL and name; the insert takes the account, password, 1, URL, SMS
                            // code, 0 and name. Keep each order when editing.
                            requestApi(new UpdateWechatOrAlipayApi(mWechatBean.getId(),
                                    account,
                                    password,
                                    smsCode,
                                    0,
                                    1,
                                    mPayUrl,
                                    name));
                        } else {
                            requestApi(new InsetWechatOrAlipayApi(account,
                                    password,
                                    1,
                                    mPayUrl,
                                    smsCode,
                                    0,
                                    name));
                        }
                    }

                    @Override
                    public void onCancel(AbsDialog dialog) {
                        // Resets the button so it can be pressed again after the password dialog
                        // is dismissed.
                        mCommitBtn.reset();
                    }
                }).show();
                break;
        }
    }

    /**
     * Dispatches on the model's runtime type through an instanceof chain. Each branch posts the
     * model through EasyHttp with its own callback, and a model matching no branch sends nothing.
     */
    final void requestApi(Object model) {
        if (model instanceof GetWechatInfoApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) model)
                    .request(new HttpCallback<HttpData<GetWechatInfoApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<GetWechatInfoApi.Bean> result) {
                            // Setting mPayUrl from the record lets an edit be committed without
                            // picking a new image; the stored image is shown from the same URL.
                            mWechatBean = result.getData();
                            mNameEdt.setText(mWechatBean.getUserName());
                            mAccountEdt.setText(mWechatBean.getAccountNumber());
                            mPayUrl = mWechatBean.getPaymentUrl();
                            GlideApp.with(getActivity()).load(mWechatBean.getPaymentUrl()).into(mQrcodeView);
                        }
                    });
        }else if(model instanceof GetSmsAddPayApi){
            EasyHttp.post(this)
                    .api((IRequestApi) model)
                    .request(new HttpCallback<HttpData<String>>(this) {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            // The countdown starts only after the server accepts the request. On
                            // failure it is stopped and the error message is shown as a toast.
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
        }else if (model instanceof InsetWechatOrAlipayApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) model)
                    .request(new HttpCallback<HttpData>(this) {
                        @Override
                        public void onSucceed(HttpData _bean) {
                            // onSucceed can still carry a server-side rejection, so
                            // isRequestSucceed decides. On success, confirming the dialog finishes
                            // the activity; on rejection, the server's message is shown and the
                            // button shows an error.
                            if (_bean.isRequestSucceed()) {
                                mCommitBtn.showSucceed();
                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_successe_icon, "绑定成功")
                                        .setListener(new StatusDialog.OnListener() {
                                            @Override
                                            public void onConfirm(AbsDialog dialog) {
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                mCommitBtn.showError(3000);
                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_tips_icon, _bean.getMessage())
                                        .show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // Transport failures get the same button error and dialog as a server
                            // rejection, using the exception's message.
                            mCommitBtn.showError(3000);
                            new StatusDialog.Builder(getContext())
                                    .setData(R.mipmap.common_dialog_tips_icon, e.getMessage())
                                    .show();
                        }
                    });
        } else if (model instanceof UpdateWechatOrAlipayApi) {
            // Handled the same way as the insert result: success and confirm close the screen, and
            // a rejection or failure shows the message.
            EasyHttp.post(this)
                    .api((IRequestApi) model)
                    .request(new HttpCallback<HttpData>(this) {
                        @Override
                        public void onSucceed(HttpData _bean) {
                            if (_bean.isRequestSucceed()) {
                                mCommitBtn.showSucceed();
                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_successe_icon, "绑定成功")
                                        .setListener(new StatusDialog.OnListener() {
                                            @Override
                                            public void onConfirm(AbsDialog dialog) {
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                mCommitBtn.showError(3000);
                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_tips_icon, _bean.getMessage())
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
        } else if (model instanceof UploadPayCodeApi) {
            // Upload results only change mPayUrl or show a toast; the commit button's state is not
            // touched here, and progress updates are ignored.
            EasyHttp.post(this)
                    .api((IRequestApi) model)
                    .request(new OnUpdateListener<HttpData<String>>() {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            // mPayUrl is cleared when a new image is picked and set only on
                            // success, so commit is refused until an upload passes.
                            if (result.isRequestSucceed()) {
                                mPayUrl = result.getData();
                                // After a successful upload, the picker's cached files are
                                // deleted; the preview has already been drawn from the local path.
                                PictureFileUtils.deleteAllCacheDirFile(getContext());
                            } else {
                                toast(result.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    });
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever the base class chooses for the status-bar font.
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK combined with CHOOSE_REQUEST is acted on. Cancelled picks and other
        // request codes leave the preview and mPayUrl unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty selection changes nothing.
                    if (selectList.size() > 0) {
                        LocalMedia media = selectList.get(0);
                        // The preview uses the cropped path when the image was cropped, otherwise
                        // the original path. The upload below chooses its file separately: the
                        // compressed path when the image was compressed, otherwise the cropped
                        // path.
                        GlideApp.with(this).load(media.isCut() ? media.getCutPath() : media.getPath()).into(mQrcodeView);
                        // Cleared before the upload so the URL of an earlier image cannot be
                        // submitted alongside the new preview.
                        mPayUrl = null;
                        requestApi(new UploadPayCodeApi(new File(media.isCompressed() ? media.getCompressPath() : media.getCutPath())));
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the code field acts like a commit tap only while the button is enabled;
        // returning true consumes the action. Any other action returns false so default handling
        // applies.
        if (actionId == EditorInfo.IME_ACTION_DONE && mCommitBtn.isEnabled()) {
            onClick(mCommitBtn);
            return true;
        }
        return false;
    }
}
