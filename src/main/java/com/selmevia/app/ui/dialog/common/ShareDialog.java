/*
 * Builds a share dialog that shows a swipeable row of poster cards with the user's code and UUID,
 * and lets the user share, copy or save the current poster. The constructor sets up the dialog,
 * finds the views and registers click handlers, then fills the two code labels from user info JSON
 * stored in MMKV. setQRUrl builds the poster pager from image URLs and the QR link, and it must
 * run before any click, because onClick first turns the current card into a bitmap. That bitmap
 * goes into one ShareAction that the Umeng platform buttons send, and a toast reports the result.
 */
package com.selmevia.app.ui.dialog.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.selmevia.app.R;
import com.selmevia.app.http.response.SharePosterEntity;
import com.selmevia.app.http.response.UserInfoBean;
import com.selmevia.app.ui.dialog.mine.ShareAdapter;
import com.selmevia.app.utils.ShadowTransformer;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.utils.StringUtils;
import com.selmevia.base.utils.SystemUtils;
import com.selmevia.umeng.Platform;
import com.selmevia.umeng.UmengClient;
import com.selmevia.umeng.UmengShare;

import java.util.List;

public class ShareDialog {
    public final static class Builder extends AbsDialog.Builder<Builder> {
        private ShareAction mShareAction;
        private String qrUrl;
        private String shareUrl;
        private String title;
        private String desc;
        private LinearLayout mDownLayout;

        private ImageView imgQR;
        private ViewPager viewPager;
        private ShareAdapter mAdapter;
        private ShadowTransformer mCardShadowTransformer;

        private ShapeLinearLayout layZhituiCode;
        private ShapeLinearLayout layPaixianCode;

        private ImageView btnZhituiCopy;
        private ImageView btnPaixianCopy;

        private TextView tvZhituiCode;
        private TextView tvPaixianCode;

        private Bitmap shareBitmap;

        /**
         * Sets up a dismissable, dimmed dialog; initView must run before initData because initData
         * writes into the text views that initView looks up.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_share);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(true);
            setCanceledOnTouchOutside(true);
            setCancelable(true);
            initView();
            initData();
        }

        private void initView() {
            viewPager = findViewById(R.id.viewPager);
            imgQR = findViewById(R.id.imgQR);

            layZhituiCode = findViewById(R.id.layZhituiCode);
            layPaixianCode = findViewById(R.id.layPaixianCode);

            btnZhituiCopy = findViewById(R.id.btnZhituiCopy);
            btnPaixianCopy = findViewById(R.id.btnPaixianCopy);

            tvZhituiCode = findViewById(R.id.tvZhituiCode);
            tvPaixianCode = findViewById(R.id.tvPaixianCode);

            mDownLayout = findViewById(R.id.mDownLayout);

            setOnClickListener(R.id.layZhituiCode,
                    R.id.layPaixianCode,
                    R.id.btnZhituiCopy,
                    R.id.btnPaixianCopy,
                    R.id.mWechatLayout,
                    R.id.mMomentsLayout,
                    R.id.mQQLayout,
                    R.id.mZoneLayout,
                    R.id.mDownLayout,
                    R.id.mLineLayout,
                    R.id.btnClose);

        }

        /**
         * Reads the "user_info" JSON from the default MMKV store and parses it with Gson, so the
         * labels show whatever was last saved there.
         */
        private void initData() {
            mShareAction = new ShareAction(getActivity());

            String json = MMKV.defaultMMKV().decodeString("user_info");
            UserInfoBean userInfo = GsonFactory.getSingletonGson().fromJson(json, UserInfoBean.class);
            tvZhituiCode.setText(userInfo.getCode());
            tvPaixianCode.setText(userInfo.getUuid());
        }

        @Override
        public void onClick(View v) {
            // This runs on every click, even copy and close, and it reads mAdapter. mAdapter is
            // only created in initPager, so a click before setQRUrl has nothing to read. It also
            // replaces any bitmap passed to setShareUrl.
            shareBitmap = SystemUtils.getViewBitmap(mAdapter.getCardViewAt(viewPager.getCurrentItem()));
            //分享的图片
            UMImage image = new UMImage(getActivity(), shareBitmap);
            image.setTitle(getString(R.string.app_name));
            // The full image is also used as its own thumbnail.
            image.setThumb(image);
            mShareAction.withMedia(image);
            // Only the four platform cases send mShareAction, which by then already holds the
            // image of the current card.
            switch (v.getId()) {
                case R.id.btnPaixianCopy:
                    StringUtils.copyText(getContext(), tvPaixianCode.getText().toString());
                    break;
                case R.id.btnZhituiCopy:
                    StringUtils.copyText(getContext(), tvZhituiCode.getText().toString());
                    break;
                // Acts as a two-way toggle: the tapped code box gets the filled selector and the
                // other gets the white one.
                case R.id.layZhituiCode:
                    layZhituiCode.setBackgroundResource(R.drawable.button_circle_selector);
                    layPaixianCode.setBackgroundResource(R.drawable.button_circle_white_selector);
                    break;
                case R.id.layPaixianCode:
                    layZhituiCode.setBackgroundResource(R.drawable.button_circle_white_selector);
                    layPaixianCode.setBackgroundResource(R.drawable.button_circle_selector);
                    break;
                case R.id.mWechatLayout:
                    UmengClient.share(getActivity(), Platform.WECHAT, mShareAction, listener);
                    break;
                case R.id.mMomentsLayout:
                    UmengClient.share(getActivity(), Platform.CIRCLE, mShareAction, listener);
                    break;
                case R.id.mQQLayout:
                    UmengClient.share(getActivity(), Platform.QQ, mShareAction, listener);
                    break;
                case R.id.mZoneLayout:
                    UmengClient.share(getActivity(), Platform.QZONE, mShareAction, listener);
                    break;
                case R.id.mLineLayout:
                    // Copies the QR link, or the share URL when the QR link is empty; for example,
                    // with qrUrl "" the share URL is copied.
                    StringUtils.copyText(getContext(), StringUtils.isEmpty(qrUrl) ? shareUrl : qrUrl);
                    break;
                case R.id.mDownLayout:
                    // Renders the current card again instead of reusing shareBitmap, then saves it
                    // to the gallery. This button is visible only when initPager found a non-empty
                    // qrUrl.
                    SystemUtils.saveImageToGallery(getContext(), SystemUtils.getViewBitmap(mAdapter.getCardViewAt(viewPager.getCurrentItem())));
                    break;
                case R.id.btnClose:
                    dismiss();
                    break;
                default:
                    break;
            }
        }

        /**
         * A single listener for all platforms; it shows a long success or failure toast and does
         * not use the platform argument.
         */
        private UmengShare.OnShareListener listener = new UmengShare.OnShareListener() {
            @Override
            public void onSucceed(Platform platform) {
                Toast.makeText(getContext(), "分享成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Platform platform, Throwable t) {
                Toast.makeText(getContext(), "分享失败", Toast.LENGTH_LONG).show();
            }
        };

        /**
         * Stores qrUrl first, because initPager passes it to SharePosterEntity.getPosters to build
         * the cards.
         */
        public Builder setQRUrl(String qrUrl, List<String> urls) {
            this.qrUrl = qrUrl;
            initPager(urls);
            return this;
        }

        /**
         * Only stores the values. The bitmap set here is replaced by the card snapshot on the next
         * click.
         */
        public Builder setShareUrl(String url, String title, String desc, Bitmap bitmap) {
            this.shareUrl = url;
            this.title = title;
            this.desc = desc;
            this.shareBitmap = bitmap;
            return this;
        }

        /**
         * Creating a new adapter on each call replaces the old pages; the shadow transformer gets
         * both the pager and the adapter so it can style the cards as they scroll.
         */
        private void initPager(List<String> urls) {
            mAdapter = new ShareAdapter(getContext());
            mAdapter.addCardItems(SharePosterEntity.getPosters(urls, qrUrl));
            mCardShadowTransformer = new ShadowTransformer(viewPager, mAdapter);
            viewPager.setAdapter(mAdapter);
            viewPager.setPageTransformer(false, mCardShadowTransformer);
            // Keeps up to three pages on each side of the current one alive rather than the
            // default one.
            viewPager.setOffscreenPageLimit(3);

            // The save button is hidden when there is no QR link, so saving is only offered for
            // posters built with a QR URL.
            if (!StringUtils.isEmpty(qrUrl)) {
                mDownLayout.setVisibility(View.VISIBLE);
            } else {
                mDownLayout.setVisibility(View.GONE);
            }

        }
    }
}
