/*
 * Runs the second registration step, where the user picks an avatar and enters a nickname and a
 * password twice, then submits everything along with the step-one values passed as extras. Tapping
 * the avatar opens a single-image picker that crops and compresses. onActivityResult shows the
 * pick as a circle and uploads the file at once. A successful upload stores the returned URL in
 * mAvatarUrl, which commit reads, so a commit sent before any upload succeeds carries a null
 * avatar URL. Commit checks that the passwords match and posts the registration with device
 * details. Success opens the success screen; failure marks the button for 3000 ms and shows a
 * toast.
 */
package com.selmevia.app.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.selmevia.app.R;
import com.selmevia.app.aop.DebugLog;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.login.InsetRegisterUserApi;
import com.selmevia.app.http.api.login.UploadUserAvatarApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.glide.GlideEngine;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.base.manager.InputTextManager;
import com.selmevia.base.utils.SystemUtils;
import com.selmevia.base.widget.view.SubmitButton;

import java.io.File;
import java.util.List;

/**
 *  注册第二步
 */
public class RegisterStepTwoActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    /**
     * Opens this screen without the phone, number and uuid extras that commit later reads.
     */
    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterStepTwoActivity.class));
    }

    /**
     * Stores the step-one values under "phone", "number" and "uuid"; the SMS code goes under
     * "number", the key onClick reads it back from.
     */
    @DebugLog
    public static void actionStart(Context context, String phone, String code, String uuid) {
        Intent intent = new Intent(context, RegisterStepTwoActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("number", code);
        intent.putExtra("uuid", uuid);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ImageView mAvatarView;
    private EditText mNickNameEdt;
    private EditText mRegisterPassword1Edt;
    private EditText mRegisterPassword2Edt;
    private SubmitButton mCommitBtn;

    /**
     * Null until an avatar upload succeeds; it is assigned only in the upload success callback and
     * is sent as-is in the registration request.
     */
    private String mAvatarUrl;

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_step_two);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void initView() {
        mAvatarView = findViewById(R.id.mAvatarView);
        mNickNameEdt = findViewById(R.id.mNickNameEdt);
        mRegisterPassword1Edt = findViewById(R.id.mRegisterPassword1Edt);
        mRegisterPassword2Edt = findViewById(R.id.mRegisterPassword2Edt);
        mCommitBtn = findViewById(R.id.mCommitBtn);

        mNickNameEdt.setOnEditorActionListener(this);
        mRegisterPassword1Edt.setOnEditorActionListener(this);
        mRegisterPassword2Edt.setOnEditorActionListener(this);
        // Both clicks go through the @SingleClick onClick below.
        setOnClickListener(R.id.mAvatarView, R.id.mCommitBtn);

        InputTextManager.with(this)
                .addView(mNickNameEdt)
                .addView(mRegisterPassword1Edt)
                .addView(mRegisterPassword2Edt)
                .setMain(mCommitBtn)
                .build();
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mAvatarView:
                // 进入相册
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .isPreviewImage(true)
                        .isPreviewVideo(false)
                        //是否可以裁剪
                        .isEnableCrop(true)
                        .isGif(false)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isCamera(true)
                        .isEnablePreviewAudio(false)
                        .isWeChatStyle(true)
                        .isCompress(true)
                        // 返回图片宽高比例
                        .withAspectRatio(1, 1) // 1:1
                        .cutOutQuality(90)
                        .minimumCompressSize(200)
                        .selectionMode(PictureConfig.SINGLE) //单选
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调
                break;
            case R.id.mCommitBtn:
                // These values come from the extras set by the four-argument actionStart.
                String mPhone = getString("phone");
                String mNumber = getString("number");
                String mUuid = getString("uuid");

                String mNickName = mNickNameEdt.getText().toString();
                String mRegisterPassword1 = mRegisterPassword1Edt.getText().toString();
                String mRegisterPassword2 = mRegisterPassword2Edt.getText().toString();
                // The only local check is exact string equality, so "abc" and "abc " count as
                // different and the request is not sent.
                if (!mRegisterPassword1.equals(mRegisterPassword2)) {
                    mCommitBtn.showError(3000);
                    toast(R.string.common_password_input_unlike);
                    return;
                }
                //设备品牌
                String mDeviceBrand = SystemUtils.getDeviceBrand();
                //设备编号
                String mDeviceId = SystemUtils.ID(this);
                String mDeviceModel = SystemUtils.getDeviceBrand();
                //分辨率
                String mResolution = SystemUtils.getResolutionRatio(this);
                //运营商
                String mOperator = SystemUtils.getSimOperator(this);
                //操作系统版本号
                String mVersion = SystemUtils.getSystemVersion();
                //手机型号
                String mSystemModel = SystemUtils.getSystemModel();


                //提交注册数据，手机操作系统为 Android
                requestApi(new InsetRegisterUserApi(mPhone, mNumber, mUuid, mAvatarUrl,
                        mNickName, mRegisterPassword1, mRegisterPassword2,
                        mDeviceBrand, mDeviceId, mDeviceModel, mResolution,
                        mOperator, "Android", mVersion, mSystemModel));
                break;
        }
    }

    /**
     * Dispatches on the runtime type of the request object; any other type sends nothing.
     */
    private void requestApi(Object api) {
        if (api instanceof InsetRegisterUserApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<String>>(this) {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            // Only a server-accepted registration resets the button and opens the
                            // success screen; a rejection keeps the user here with the server
                            // message.
                            if (data.isRequestSucceed()) {
                                mCommitBtn.reset();
                                RegisterSuccessActivity.actionStart(getActivity());
                            } else {
                                mCommitBtn.showError(3000);
                                toast(data.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            mCommitBtn.showError(3000);
                            toast(e.getMessage());
                        }
                    });
        }else if(api instanceof UploadUserAvatarApi){
            // The upload uses an OnUpdateListener rather than an activity-bound HttpCallback, and
            // its failures only toast, leaving the commit button untouched.
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new OnUpdateListener<HttpData<String>>() {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            if (data.isRequestSucceed()) {
                                // The crop cache is cleared only after a successful upload; after
                                // a failed one the cropped files stay on disk.
                                mAvatarUrl = data.getData();
                                //上传完成之后清除裁剪产生的缓存
                                PictureFileUtils.deleteAllCacheDirFile(getContext());
                            }else{
                                toast(data.getMessage());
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

    /**
     * Done on any of the three edits submits only while the commit button is enabled; otherwise it
     * returns false so default handling runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 判断是否是我想要的那个点击事件
        if (actionId == EditorInfo.IME_ACTION_DONE && mCommitBtn.isEnabled()) {
            // 触发注册按钮点击事件
            onClick(mCommitBtn);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick leaves the current avatar and mAvatarUrl
        // as they were.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // 图片、视频、音频选择结果回调
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        // 例如 LocalMedia 里面返回三种path
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                        // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                        if (selectList.size() > 0){
                            // Only the first picked item is used. The preview shows the cropped
                            // path if the image was cut and the original otherwise, while the
                            // upload uses the compressed path if compressed and the cropped path
                            // otherwise.
                            final LocalMedia media = selectList.get(0);
                            GlideApp.with(this)
                                    .load(media.isCut() ? media.getCutPath() : media.getPath())
                                    .circleCrop()
                                    .into(mAvatarView);
                            // The upload starts as soon as the image is picked, so mAvatarUrl is
                            // set only once the server answers, independently of commit.
                            requestApi(new UploadUserAvatarApi(new File(media.isCompressed() ? media.getCompressPath() : media.getCutPath())));
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }
}
