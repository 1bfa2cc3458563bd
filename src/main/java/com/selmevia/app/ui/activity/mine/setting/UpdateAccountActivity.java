/*
 * Edits the signed-in user's profile. On start it fetches the profile and fills the avatar,
 * nickname, address and sex rows. The avatar picker, the nickname screen, the address dialog and
 * the sex dialog each change the local fields. After each change, checkStatus shows the commit
 * button only while nickname, avatar URL and area are all non-empty. A picked avatar is uploaded
 * right away and only its returned URL is kept. The commit button sends every field in one update
 * request. A banner ad is loaded into its own container and is destroyed with the screen.
 */
package com.selmevia.app.ui.activity.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.orhanobut.logger.Logger;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.login.GetUserInfoApi;
import com.selmevia.app.http.api.login.UpdateUserInfoApi;
import com.selmevia.app.http.api.login.UploadUserAvatarApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.glide.GlideEngine;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.AddressBean;
import com.selmevia.app.http.response.UserInfoBean;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.AddressDialog;
import com.selmevia.app.ui.dialog.common.SelectDialog;
import com.selmevia.app.utils.ad.ads.AdBannerManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.utils.StringUtils;
import com.selmevia.base.widget.layout.SettingLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 修改账号信息
 */
public class UpdateAccountActivity extends BaseActivity {

    private ImageView mHeadImgView;

    private SettingLayout mNickNameLayout;
    SettingLayout mAddressLayout;
    SettingLayout mSexLayout;
    /**
     * Address text sent to the server: either the profile's area, or the dialog's province, city
     * and area names joined with underscores.
     */
    String mArea;
    private String mNickName;

    /**
     * Filled from the profile's province id on load and from the chosen area's id after the
     * address dialog.
     */
    int mCountyId;

    /**
     * Shown as 男 when 1 and 女 otherwise; it is also passed to the sex dialog as its preselection.
     */
    int mSex = 1;

    /**
     * Remote URL of the avatar, never a local file path; it comes from the profile load or from
     * the upload response.
     */
    private String mAvatarUrl;

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, UpdateAccountActivity.class));
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_update);
    }

    @Override
    protected void initView() {
        mHeadImgView = findViewById(R.id.mHeadImgView);
        mNickNameLayout = findViewById(R.id.mNickNameLayout);
        mAddressLayout = findViewById(R.id.mAddressLayout);
        mSexLayout = findViewById(R.id.mSexLayout);
        // The banner container must be bound here, before initData starts the ad load whose
        // callbacks write into it.
        mBannerAdLayout = findViewById(R.id.mBannerAdLayout);
        // Clicks on these four views are routed to onClick below.
        setOnClickListener(R.id.mNickNameLayout, R.id.mHeadImgView, R.id.mAddressLayout, R.id.mSexLayout);
    }

    @Override
    protected void initData() {
        // 拉取自己的用户信息
        requestApi(new GetUserInfoApi());
        // Started after the profile request; the banner listener fills mBannerAdLayout when the ad
        // shows.
        mAdBannerManager = new AdBannerManager(getActivity());
        mAdBannerManager.loadAdWithCallback(onBannerAdListener);

    }
    @Override
    public void onRightClick(TitleBar titleBar) {
        // Sends the current state of all fields at once, including unchanged ones, so every field
        // must already hold the loaded or edited value.
        requestApi(new UpdateUserInfoApi(mAvatarUrl, mNickName,mSex, mArea, mCountyId));
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mHeadImgView:
                // Opens the gallery (with camera) for a single still image, cropped square and
                // compressed; the result comes back through onActivityResult with CHOOSE_REQUEST.
                PictureSelector.create(this)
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
                        .withAspectRatio(1,1)
                        .cutOutQuality(90)
                        .minimumCompressSize(200)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
                case R.id.mNickNameLayout:
                    // The new nickname comes back through onActivityResult with resultCode
                    // RESULT_NAME.
                    UpdateNicknameActivity.actionStart(this, mNickName);
                    break;
                case R.id.mAddressLayout:
                        new AddressDialog.Builder(this)
                                .setTitle(getString(R.string.address_title))
                                .setListener(new AddressDialog.OnListener() {

                                    @Override
                                    public void onSelected(AbsDialog dialog, AddressBean province, AddressBean city, AddressBean area) {
                                    }

                                    @Override
                                    public void onSave(AbsDialog dialog, AddressBean province, AddressBean city, AddressBean area) {
                                        // For example, province "P", city "C" and area "D" give
                                        // "P_C_D", and that string is shown as the row text.
                                        mArea = province.getName() + "_" + city.getName() + "_" + area.getName();
                                        mAddressLayout.setRightText(mArea);
                                        mCountyId = area.getId();
                                        checkStatus();
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                        break;
                case R.id.mSexLayout:
                        new SelectDialog.Builder(this)
                                .setTitle("请选择你的性别")
                                .setList("女", "男")
                                .setSingleSelect()
                                .setSelect(mSex)
                                .setListener(new SelectDialog.OnListener<String>() {

                                    @Override
                                    public void onSelected(AbsDialog dialog, HashMap<Integer, String> data) {
                                        // A single-select result is expected to hold one entry; if
                                        // it held several, the last in HashMap iteration order
                                        // would win.
                                        for (Map.Entry<Integer, String> infoEntry : data.entrySet()) {
                                            // The dialog's integer key is stored directly as the
                                            // sex value that is sent on commit and preselected
                                            // next time.
                                            mSex = infoEntry.getKey();
                                            mSexLayout.setRightText(infoEntry.getValue());
                                        }
                                        // Sex is not part of the checkStatus test, but calling it
                                        // keeps the button in step with the other fields.
                                        checkStatus();
                                    }
                                })
                                .show();
                        break;
                default:
                    break;
        }
    }

    /**
     * Dispatches on the request object's runtime type; an object of any other type sends nothing.
     */
    private void requestApi(Object obj) {
        if (obj instanceof GetUserInfoApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) obj)
                    .request(new HttpCallback<HttpData<UserInfoBean>>(this) {

                        @Override
                        public void onSucceed(HttpData<UserInfoBean> result) {
                            // A failure reported by the server shows its message, and the fields
                            // keep their previous values.
                            if (result.isRequestSucceed() && result.getData() != null) {
                                UserInfoBean mUserInfo=result.getData();
                                mAvatarUrl = mUserInfo.getAvatar();
                                mNickName = mUserInfo.getNickName();
                                GlideApp.with(getActivity())
                                        .load(mAvatarUrl)
                                        .circleCrop()
                                        .into(mHeadImgView);
                                mNickNameLayout.setRightText(mNickName);
                                mSex =mUserInfo.getSex();
                                // A null area becomes "" so that checkStatus treats it as missing
                                // rather than failing on null.
                                mArea = mUserInfo.getArea()==null ? "" :mUserInfo.getArea();
                                mAddressLayout.setRightText(mArea);
                                mCountyId = mUserInfo.getProvinceId();
                                // Any value other than 1 is displayed as 女.
                                mSexLayout.setRightText(mSex==1?"男":"女");
                            } else {
                                toast(result.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            toast(e.getMessage());
                        }
                    });
        } else if (obj instanceof UploadUserAvatarApi) {
            // Uses OnUpdateListener, which adds an upload progress callback; that callback is left
            // empty.
            EasyHttp.post(this)
                    .api((IRequestApi) obj)
                    .request(new OnUpdateListener<HttpData<String>>() {

                        @Override
                        public void onSucceed(HttpData<String> result) {
                            if (result.isRequestSucceed()) {
                                // Only the server URL returned by the upload is kept; the commit
                                // step sends this URL, not the local file.
                                mAvatarUrl=result.getData();
                                GlideApp.with(getActivity())
                                        .load(mAvatarUrl)
                                        .circleCrop()
                                        .into(mHeadImgView);
                                // Clears PictureSelector's cache files, but only after a
                                // successful upload.
                                PictureFileUtils.deleteAllCacheDirFile(getContext());
                                checkStatus();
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
        } else if (obj instanceof UpdateUserInfoApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) obj)
                    .request(new HttpCallback<HttpData>(this) {
                        @Override
                        public void onSucceed(HttpData data) {
                            if (data.isRequestSucceed()) {
                                // Hides the commit button after a successful save; the next edit
                                // calls checkStatus and shows it again.
                                setRightTitle(null);
                                toast("更新成功");
                            } else {
                                toast(data.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            toast(e.getMessage());
                        }
                    });

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("信息回传： requestCode：%s,  resultCode:%s", requestCode, resultCode);
        // 判断请求码和结果码
        if (resultCode == UpdateNicknameActivity.RESULT_NAME) {
            // 昵称修改页面回传的新昵称
            mNickName = data.getExtras().getString("name");
            mNickNameLayout.setRightText(mNickName);
            checkStatus();
        } else if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // An empty selection (for example, a cancelled pick) uploads nothing.
            if (selectList.size() > 0) {
                LocalMedia localMedia = selectList.get(0);
                // Uses the compressed file when compression ran, and otherwise the cropped file.
                File file=new File(localMedia.isCompressed()?localMedia.getCompressPath():localMedia.getCutPath());
                requestApi(new UploadUserAvatarApi(file));
            }
        }
    }

    /**
     * Shows the commit title only when nickname, avatar URL and area are all non-empty. Sex and
     * county id are not checked.
     */
    final void checkStatus() {
        if (!StringUtils.isEmpty(mNickName)&&!StringUtils.isEmpty(mAvatarUrl)&&!StringUtils.isEmpty(mArea)) {
            setRightTitle(R.string.common_step_commit);
        } else {
            setRightTitle(null);
        }
    }


    private AdBannerManager mAdBannerManager;
    private FrameLayout mBannerAdLayout;

    /**
     * Replaces whatever the container holds with the loaded banner view when the ad shows.
     */
    private AdListener.OnBannerAdListener onBannerAdListener = new AdListener.OnBannerAdListener() {
        @Override
        public void onShow() {
            mBannerAdLayout.removeAllViews();
            View view = mAdBannerManager.getBannerAd().getBannerView();
            mBannerAdLayout.addView(view);
        }

        @Override
        public void error() {
            // On error it empties the container and destroys the banner held by the manager.
            mBannerAdLayout.removeAllViews();
            mAdBannerManager.getBannerAd().destroy();
        }

    };


    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts the base activity's status bar font choice for this screen.
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void onDestroy() {
        // Guarded because the manager is only created in initData.
        if (mAdBannerManager != null) {
            mAdBannerManager.destroy();
        }
        super.onDestroy();
    }
}
