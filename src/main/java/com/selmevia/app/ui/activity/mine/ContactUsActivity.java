/*
 * Shows contact QR codes fetched from the server, with a banner ad below them. initData posts
 * GetContactUsApi and starts the banner load, and the response's location-13 entry fills up to two
 * title/image pairs through Glide. A long press on either image opens CallDialog. Its scan option
 * decodes the shown bitmap with ZXing and opens the text as a URI, and its save option writes the
 * view's rendered bitmap to the gallery. onDestroy releases the banner ad.
 */
package com.selmevia.app.ui.activity.mine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.mine.GetContactUsApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.mine.CallDialog;
import com.selmevia.app.utils.ad.ads.AdBannerManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.base.utils.StringUtils;
import com.selmevia.base.utils.SystemUtils;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ContactUsActivity extends BaseActivity {

    private ImageView mQrcode1View;
    private ImageView mQrcode2View;
    private TextView mTitle1Txt;
    private TextView mTitle2Txt;
    private FrameLayout mBannerAdLayout;
    /**
     * Created in initData; the banner listener and onDestroy both reach the ad through it.
     */
    private AdBannerManager mAdBannerManager;

    /**
     * Empty: interaction on this screen goes through the long-press listeners set in initView.
     */
    @SingleClick
    @Override
    public void onClick(View v) {

    }

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, ContactUsActivity.class));
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact_us);
    }

    @Override
    protected void initView() {
        mQrcode1View = findViewById(R.id.mQrcode1View);
        mQrcode2View = findViewById(R.id.mQrcode2View);
        mTitle1Txt = findViewById(R.id.mTitle1Txt);
        mTitle2Txt = findViewById(R.id.mTitle2Txt);
        mBannerAdLayout = findViewById(R.id.mBannerAdLayout);

        mQrcode1View.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveQR(v, mQrcode1View);
                // Returning false leaves the long press unconsumed, so the view's default
                // long-click handling can still run after the dialog opens.
                return false;
            }
        });

        mQrcode2View.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveQR(v, mQrcode2View);
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The contact request and the banner load run independently, and either may finish first.
        requestApi(new GetContactUsApi(1, "13"));
        mAdBannerManager = new AdBannerManager(getActivity());
        mAdBannerManager.loadAdWithCallback(onBannerAdListener);
    }

    private void requestApi(Object object) {
        if (object instanceof GetContactUsApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) object)
                    .request(new HttpCallback<HttpData<List<GetContactUsApi.Bean>>>(this) {

                        @Override
                        public void onSucceed(HttpData<List<GetContactUsApi.Bean>> data) {
                            // A failed call, null data or an empty list leaves both QR slots as
                            // laid out.
                            if (data.isRequestSucceed() && data.getData() != null && data.getData().size() > 0) {
                                for (GetContactUsApi.Bean bean :
                                        data.getData()) {
                                    // APP联系我们
                                    if (bean.getLocationType() == 13) {
                                        // If several entries carry location 13, each later one
                                        // overwrites the views filled by the one before.
                                        initQRData(bean.getItemList());
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void initQRData(List<GetContactUsApi.Bean.ItemListBean> list) {
        // Each index is checked separately: one item fills only the first slot, and items past the
        // second are ignored.
        if (list.size() > 0) {
            mTitle1Txt.setText(list.get(0).getBannerName());
            GlideApp.with(this)
                    .load(list.get(0).getBannerUrl())
                    .into(mQrcode1View);
        }
        if (list.size() > 1) {
            mTitle2Txt.setText(list.get(1).getBannerName());
            GlideApp.with(this)
                    .load(list.get(1).getBannerUrl())
                    .into(mQrcode2View);
        }
    }

    private void saveQR(View v, ImageView imageView) {
        CallDialog.Builder builder = new CallDialog.Builder(this);
        builder.setListener(new CallDialog.OnCallListener() {

            @Override
            public void scanning() {
                // Decodes the drawable currently shown in the image, so the scan works on the
                // picture Glide loaded rather than on its URL.
                String str = parseQRcode(((BitmapDrawable) imageView.getDrawable()).getBitmap());
                // parseQRcode yields null when ZXing finds no readable code, and in that case
                // nothing is opened.
                if (!StringUtils.isEmpty(str)) {
                    // openUri hides this dialog again right before it launches the viewer.
                    showDialog();
                    openUri(str);
                }
            }

            @Override
            public void save() {
                // v is the long-pressed image itself, so the saved picture is its rendered bitmap
                // at view size.
                SystemUtils.saveImageToGallery(getContext(), SystemUtils.getViewBitmap(v));
            }
        });
        builder.show();
    }

    private String parseQRcode(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        // One ARGB int per pixel, read row by row with stride w. For example, a 300 by 300 bitmap
        // gives 90000 entries.
        int[] data = new int[w * h];
        bmp.getPixels(data, 0, w, 0, 0, w, h);
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, data);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        // 扫描二维码
        Result result = null;
        try {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            // TRY_HARDER spends more time searching the image, and the character set tells ZXing
            // to read byte content as UTF-8.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            result = reader.decode(bitmap, hints);
            return result.getText();
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        // Reached after any of the three ZXing failures, once the stack trace is printed.
        return null;
    }

    private void openUri(String str) {
        hideDialog();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Any decoded text becomes the intent data, so text that no app can view ends in the catch
        // below.
        intent.setData(Uri.parse(str));
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void onDestroy() {
        // Both checks are needed because the manager is null if initData never ran, and
        // getBannerAd may also return null.
        if (mAdBannerManager != null && mAdBannerManager.getBannerAd() != null) {
            mAdBannerManager.getBannerAd().destroy();
        }
        super.onDestroy();
    }
    /**
     * 广告横幅 callback
     */
    private AdListener.OnBannerAdListener onBannerAdListener = new AdListener.OnBannerAdListener() {
        // On failure the container is emptied and the ad released, leaving the banner area blank.
        @Override
        public void error() {
            mBannerAdLayout.removeAllViews();
            mAdBannerManager.getBannerAd().destroy();
        }

        // Called when the banner is ready. Clearing first means a repeated call replaces the old
        // view rather than stacking a second one.
        @Override
        public void onShow() {
            mBannerAdLayout.removeAllViews();//先删除 -> 再添加 view
            View bannerView = mAdBannerManager.getBannerAd().getBannerView();
            mBannerAdLayout.addView(bannerView);
        }
    };
}
