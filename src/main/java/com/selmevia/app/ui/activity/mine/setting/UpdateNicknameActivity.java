/*
 * Lets the user edit a nickname and hands it back to the caller as an activity result. actionStart
 * passes the current name under "name" and starts this screen with request code 1. initData fills
 * the field from that value and starts loading a banner ad. The commit click returns the field
 * text under the same "name" key with result code RESULT_NAME and closes the screen; nothing is
 * sent to a server here.
 */
package com.selmevia.app.ui.activity.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.utils.ad.ads.AdBannerManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.base.manager.InputTextManager;
import com.selmevia.base.widget.view.RegexEditText;
import com.selmevia.base.widget.view.SubmitButton;

public class UpdateNicknameActivity extends BaseActivity implements TextView.OnEditorActionListener{

    private RegexEditText mNickNameEdt;
    private SubmitButton mCommitBtn;
    private FrameLayout mBannerAdLayout;

    /**
     * The result code set on commit; leaving by back sets no result, so the caller gets Android's
     * cancelled result.
     */
    public static final int RESULT_NAME = 1;

    private AdBannerManager mAdBannerManager;


    public static void actionStart(Activity activity, String name) {
        Intent intent = new Intent(activity, UpdateNicknameActivity.class);
        intent.putExtra("name", name);
        // Request code 1 lets the caller match this screen's result in onActivityResult.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nickname_update);
    }

    @Override
    protected void initView() {
        mNickNameEdt = findViewById(R.id.mNickNameEdt);
        mCommitBtn = findViewById(R.id.mCommitBtn);
        mBannerAdLayout = findViewById(R.id.mBannerAdLayout);

        // Registered, but onEditorAction consumes nothing, so editor actions keep their default
        // handling.
        mNickNameEdt.setOnEditorActionListener(this);

        // Links the commit button's state to the nickname field.
        InputTextManager.with(this)
                .addView(mNickNameEdt)
                .setMain(mCommitBtn)
                .build();
        setOnClickListener(R.id.mCommitBtn);
    }

    @Override
    protected void initData() {
        // Fills the field with the value stored under "name", the key actionStart uses.
        mNickNameEdt.setText(getString("name"));

        mAdBannerManager = new AdBannerManager(getActivity());
        mAdBannerManager.loadAdWithCallback(onBannerAdListener);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mCommitBtn:
                Intent intent = new Intent();
                // The edited text goes back unchanged under the same "name" key, with no further
                // validation here.
                intent.putExtra("name",mNickNameEdt.getText().toString());
                setResult(RESULT_NAME,intent);
                finish();
                break;
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // 返回真表示黑色字体
        return !super.isStatusBarDarkFont();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Always false, so no editor action is consumed and the keyboard keeps its default
        // behaviour.
        return false;
    }

    /**
     * 关于广告的控制
     */
    private AdListener.OnBannerAdListener onBannerAdListener = new AdListener.OnBannerAdListener() {

        @Override
        public void error() {
            // On a load error the container is cleared and the banner ad is released.
            mBannerAdLayout.removeAllViews();
            mAdBannerManager.getBannerAd().destroy();
        }

        @Override
        public void onShow() {
            // Clearing first keeps at most one banner view in the container.
            mBannerAdLayout.removeAllViews();
            View bannerView = mAdBannerManager.getBannerAd().getBannerView();
            mBannerAdLayout.addView(bannerView);
        }
    };

    @Override
    protected void onDestroy() {
        // The null check covers destruction before initData created the manager.
        if (mAdBannerManager != null) {
            mAdBannerManager.destroy();
        }
        super.onDestroy();
    }
}
