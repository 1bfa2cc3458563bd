/*
 * Shows a buyer's unpaid order and lets the buyer pick one of the seller's payment methods, attach
 * payment voucher images and confirm payment before a countdown runs out. initData reads the
 * OrderBean passed by actionStart and requests the order detail. The success callback fills the
 * screen, starts the countdown and seeds the voucher list with a "" placeholder that stands for
 * the add slot. Adding a voucher opens the picture selector, onActivityResult uploads the chosen
 * file, and the upload callback appends the returned URL to mImageUrls, which the adapter renders.
 * Submitting sends the order number, the selected payment type and the URLs, then opens the order
 * list; the countdown ending does the same without submitting. bean and mPayType are shared by the
 * click handlers and stay null until the detail loads.
 */
package com.selmevia.app.ui.activity.home.order.activity.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.selmevia.app.aop.DebugLog;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.home.GetOrderDetailApi;
import com.selmevia.app.http.api.home.InsetPaidApi;
import com.selmevia.app.http.api.home.UploadVoucherApi;
import com.selmevia.app.http.glide.GlideEngine;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.OrderBean;
import com.selmevia.app.http.response.PayTypeBean;
import com.selmevia.app.ui.activity.common.ImagePreviewActivity;
import com.selmevia.app.ui.activity.home.order.activity.OrderActivity;
import com.selmevia.app.ui.adapter.home.VoucherImageAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.MenuDialog;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.app.utils.TimeUtil;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.utils.StringUtils;
import com.selmevia.base.widget.layout.SettingLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 买家-等待付款
 */
public class PayOrderDetailActivity extends BaseActivity {

    /**
     * Stores the order under the "bean" key, which initData reads back. FLAG_ACTIVITY_NEW_TASK is
     * added only for a non-Activity context, because Android needs it to start an activity from
     * outside an activity task.
     */
    @DebugLog
    public static void actionStart(Context context, OrderBean bean) {
        Intent intent = new Intent(context, PayOrderDetailActivity.class);
        intent.putExtra("bean", bean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private SettingLayout mTotalPriceLayout;
    private SettingLayout mUnitPriceLayout;
    private SettingLayout mNumberLayout;
    private SettingLayout mOrderNoLayout;
    private SettingLayout mCreateTimeLayout;
    private SettingLayout mSellNameLayout;
    private TextView mPayNameTxt;
    SettingLayout mQrcodeLayout;
    ImageView mPayTypeView;
    TextView mPayTypeTxt;
    TextView mAccountTxt;
    private ImageView mCopyView;
    private RecyclerView mRecyclerView;
    private Button mSubmitBtn;

    /**
     * The loaded order detail. It is set only by a successful GetOrderDetailApi response, which is
     * why onClick returns early while it is null.
     */
    private GetOrderDetailApi.Bean bean;
    private TextView mStatusTxt;
    private TextView mStatusHintTxt;
    /**
     * Created on each successful detail load and cancelled in onDestroy.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail_buy_pay);
    }

    @Override
    protected void initView() {
        mStatusTxt = findViewById(R.id.mStatusTxt);
        mStatusHintTxt = findViewById(R.id.mStatusHintTxt);
        mTotalPriceLayout = findViewById(R.id.mTotalPriceLayout);
        mUnitPriceLayout = findViewById(R.id.mUnitPriceLayout);
        mNumberLayout = findViewById(R.id.mNumberLayout);
        mOrderNoLayout = findViewById(R.id.mOrderNoLayout);
        mCreateTimeLayout = findViewById(R.id.mCreateTimeLayout);
        mSellNameLayout = findViewById(R.id.mSellNameLayout);
        mQrcodeLayout = findViewById(R.id.mQrcodeLayout);
        mPayNameTxt = findViewById(R.id.mPayNameTxt);
        mPayTypeView = findViewById(R.id.mPayTypeView);
        mAccountTxt = findViewById(R.id.mAccountTxt);
        mPayTypeTxt = findViewById(R.id.mPayTypeTxt);
        mCopyView = findViewById(R.id.mCopyView);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mSubmitBtn = findViewById(R.id.mSubmitBtn);

        // Every id registered here is dispatched through onClick below.
        setOnClickListener(R.id.mSendMessageTxt, R.id.mSendPhoneTxt, R.id.mPayTypeLayout, R.id.mSubmitBtn,
                R.id.mOrderNoLayout, R.id.mSellNameLayout, R.id.mCopyView,R.id.mQrcodeLayout);
    }

    @Override
    protected void initData() {
        // The order number from the launching OrderBean is the only input the detail request
        // needs. mAdapter, which the detail callback fills, is created here after the request is
        // issued.
        OrderBean orderBean = getSerializable("bean");
        requestApi(new GetOrderDetailApi(orderBean.getOrderNo()));
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAdapter = new VoucherImageAdapter(getContext());
        mAdapter.setTag(true);
        mAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(manager);
    }

    private VoucherImageAdapter mAdapter;
    /**
     * Uploaded voucher URLs, plus at most one "" entry kept at the end as the add slot while fewer
     * than three entries are held. The delete handler, the upload callback and submit each remove
     * that placeholder first and re-add it only when there is room.
     */
    private List<String> mImageUrls = new ArrayList<>();
    private VoucherImageAdapter.OnItemClickListener onItemClickListener = new VoucherImageAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

        }

        @Override
        public void onItemAddClick(View v, int position) {
            // This is single-image selection from the gallery or camera, with compression and no
            // cropping. The result arrives in onActivityResult under PictureConfig.CHOOSE_REQUEST.
            PictureSelector.create(getActivity())
                    .openGallery(PictureMimeType.ofImage())
                    .isPreviewImage(true)
                    .isPreviewVideo(false)
                    .isEnableCrop(false)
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
        }

        @Override
        public void onItemDeleteClick(View v, int position) {
            // The item is removed by value, so if the same URL is present twice only the first
            // copy goes. Example: [a, b, c] with b deleted becomes [a, c]; its size of 2 is below
            // 3, so the slot comes back as [a, c, ""].
            mImageUrls.remove(mAdapter.getData().get(position));
            mImageUrls.remove("");
            if (mImageUrls.size() < 3){
                mImageUrls.add("");
            }
            mAdapter.setData(mImageUrls);
        }
    };

    @SingleClick
    @Override
    public void onClick(View v) {
        // Apart from the three copy rows, every branch reads bean, which is null until the detail
        // has loaded.
        if (bean == null && v.getId() != R.id.mOrderNoLayout && v.getId() != R.id.mSellNameLayout
                && v.getId() != R.id.mCopyView) {
            return;
        }
        // Only the copy rows read from views rather than bean. Every other branch depends on the
        // loaded detail or on mPayType.
        switch (v.getId()) {
            case R.id.mSendMessageTxt:
                // This opens a messaging app addressed to the seller (getPhone) with an empty body.
                Uri uri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                sendIntent.putExtra("address", bean.getPhone());
                sendIntent.putExtra("sms_body", "");
                sendIntent.setType("vnd.android-dir/mms-sms");
                startActivity(sendIntent);
                break;

            case R.id.mSendPhoneTxt:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills the seller's number into the dialer and does not place
                // the call, so no call permission is needed.
                intent.setData(Uri.parse("tel:" + bean.getPhone()));
                startActivity(intent);
                break;

            case R.id.mQrcodeLayout:
                // 预览收款二维码
                List<String> mImages = new ArrayList<>();
                // Previews the payment QR image of whichever method is currently selected: the
                // first one from the detail, or the last one chosen in the menu.
                mImages.add(mPayType.getPaymentUrl());
                ImagePreviewActivity.start(getActivity(), mImages, 0);
                break;
            case R.id.mOrderNoLayout:
                // Copies whatever the row currently shows. This is why the row is exempt from the
                // null-bean guard.
                StringUtils.copyText(getContext(), mOrderNoLayout.getRightText().toString());
                break;
            case R.id.mCopyView:
                StringUtils.copyText(getContext(), mAccountTxt.getText().toString());
                break;

            case R.id.mPayTypeLayout:
                // Picking an entry replaces mPayType, which submit later sends. Type 0 shows the
                // bank name and hides the QR row. Type 1 and every other value show a fixed
                // account label and show the QR row.
                List<PayTypeBean> payTypes = bean.getPayTypes();
                new MenuDialog.Builder(this)
                        .setCancel(getString(R.string.common_cancel))
                        .setList(payTypes)
                        .setListener(new MenuDialog.OnListener<PayTypeBean>() {
                            @Override
                            public void onSelected(AbsDialog dialog, int position, PayTypeBean data) {
                                mPayType = data;
                                if (data.getPayType() == 0) {
                                    mPayTypeView.setImageResource(R.mipmap.bank_ic);
                                    mAccountTxt.setText(data.getAccountNumber());
                                    mPayTypeTxt.setText(data.getAccountBank());
                                    mQrcodeLayout.setVisibility(View.GONE);
                                } else if (data.getPayType() == 1) {
                                    mPayTypeView.setImageResource(R.mipmap.trade_pay_wechat_ic);
                                    mAccountTxt.setText(data.getAccountNumber());
                                    mPayTypeTxt.setText("微信账号");
                                    mQrcodeLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mPayTypeView.setImageResource(R.mipmap.trade_pay_alipay_ic);
                                    mAccountTxt.setText(data.getAccountNumber());
                                    mPayTypeTxt.setText("支付宝账号");
                                    mQrcodeLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }).show();
                break;
            case R.id.mSellNameLayout:
                StringUtils.copyText(getContext(), mSellNameLayout.getRightText().toString());
                break;
            case R.id.mSubmitBtn:
                // The placeholder is dropped before the count, so a list that holds only "" has
                // size 0 and gets the toast instead of a request.
                mImageUrls.remove("");
                if (mImageUrls.size() <= 0) {
                    toast("请上传支付凭证");
                    return;
                }
                // The payment type sent is the one currently in mPayType, not necessarily the
                // first one the server listed.
                requestApi(new InsetPaidApi(bean.getOrderNo(), mPayType.getPayType(), mImageUrls));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.i("信息回传： requestCode：%s,  resultCode:%s", requestCode, resultCode);
        // A cancelled pick returns another result code and leaves the voucher list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The request code passed to forResult in onItemAddClick.
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList1 = PictureSelector.obtainMultipleResult(data);
                    // Selection mode is SINGLE, so only the first entry is used.
                    if (selectList1.size() > 0) {
                        LocalMedia media = selectList1.get(0);
                        String path;
                        // The compressed file is preferred, then the crop path, then the original file.
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else if (media.isCut()) {
                            path = media.getCutPath();
                        } else {
                            path = media.getRealPath();
                        }
                        // Only the upload is started here; the list changes when its callback
                        // succeeds.
                        requestApi(new UploadVoucherApi(new File(path)));
                    }
                    break;
            }
        }
    }

    PayTypeBean mPayType;

    /**
     * Dispatches on the runtime type of model to one of three EasyHttp POST calls, each with its
     * own callback. Any other type is ignored.
     */
    private void requestApi(Object model) {
        if (model instanceof GetOrderDetailApi) {
            EasyHttp.post(this).api((IRequestApi) model).request(new HttpCallback<HttpData<GetOrderDetailApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<GetOrderDetailApi.Bean> data) {
                    if (data.isRequestSucceed()) {
                        bean = data.getData();
                        // Only status 1, unpaid, fills the screen, starts the timer and seeds the
                        // voucher list; other statuses leave the layout's defaults in place.
                        if (bean.getOrderStatus() == 1){
                            mStatusTxt.setText("未付款");
                            // Counts down from getEndMillisecond in one-second ticks, so a value
                            // of 90000 gives roughly 90 updates of the hint and the button text.
                            // When it finishes, the screen is replaced by the order list.
                            mCountDownTimer = new CountDownTimer(bean.getEndMillisecond(), 1000) {
                                public void onTick(long millisUntilFinished) {
                                    mStatusHintTxt.setText("(" + TimeUtil.timeToString(millisUntilFinished) + ")");
                                    mSubmitBtn.setText("我已付款 （" + TimeUtil.timeToString(millisUntilFinished) + ") ");
                                }

                                public void onFinish() {
                                    OrderActivity.actionStart(getActivity(), 2, 0);
                                    finish();
                                }
                            }.start();
                            // stripTrailingZeros followed by toPlainString turns 12.500 into
                            // "12.5" and 100.00 into "100"; calling toString after
                            // stripTrailingZeros would give "1E+2" for the second.
                            mTotalPriceLayout.setRightText(bean.getTotalPrice().stripTrailingZeros().toPlainString() + "CNY");
                            mUnitPriceLayout.setRightText(bean.getUnitPrice().stripTrailingZeros().toPlainString() + "CNY");
                            mNumberLayout.setRightText(bean.getKbNumber().stripTrailingZeros().toPlainString());
                            mOrderNoLayout.setRightText(bean.getOrderNo());
                            mCreateTimeLayout.setRightText(bean.getBuyOrderTime());
                            mSellNameLayout.setLeftText("卖家实名");
                            mSellNameLayout.setRightText(bean.getSaleRealName());
                            mPayNameTxt.setText("【" + bean.getBuyRealName() + "】");

                            // The first listed payment method is the default selection, so the
                            // detail is expected to carry at least one; get(0) throws on an empty
                            // list.
                            PayTypeBean payTypeBean = bean.getPayTypes().get(0);
                            mPayType = payTypeBean;
                            if (payTypeBean.getPayType() == 0) {
                                mPayTypeView.setImageResource(R.mipmap.bank_ic);
                                mAccountTxt.setText(payTypeBean.getAccountNumber());
                                mPayTypeTxt.setText(payTypeBean.getAccountBank());
                            } else if (payTypeBean.getPayType() == 1) {
                                mPayTypeView.setImageResource(R.mipmap.trade_pay_wechat_ic);
                                mAccountTxt.setText(payTypeBean.getAccountNumber());
                                mPayTypeTxt.setText("微信账号");
                                mQrcodeLayout.setVisibility(View.VISIBLE);
                            } else {
                                mPayTypeView.setImageResource(R.mipmap.trade_pay_alipay_ic);
                                mAccountTxt.setText(payTypeBean.getAccountNumber());
                                mPayTypeTxt.setText("支付宝账号");
                                mQrcodeLayout.setVisibility(View.VISIBLE);
                            }

                            // Adds the single add slot to the empty voucher list so the adapter
                            // offers an upload button.
                            mImageUrls.add("");
                            mAdapter.setData(mImageUrls);
                        }

                    }
                }
            });
        } else if (model instanceof UploadVoucherApi) {
            // Upload progress is ignored; only the final result changes the list.
            EasyHttp.post(this).api((IRequestApi) model)
                    .request(new OnUpdateListener<HttpData<String>>() {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            if (data.isRequestSucceed()) {
                                // Replaces the slot with the new URL and re-adds it while there is
                                // room. For example, [a, ""] becomes [a, b, ""], and [a, b, ""]
                                // becomes [a, b, c] with no slot left.
                                mImageUrls.remove("");
                                mImageUrls.add(data.getData());
                                if (mImageUrls.size() < 3) {
                                    mImageUrls.add("");
                                }
                                mAdapter.setData(mImageUrls);
                                // Clears the picture library's cache directory once the file has
                                // been uploaded.
                                PictureFileUtils.deleteAllCacheDirFile(getContext());
                            }else {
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
        } else if (model instanceof InsetPaidApi) {
            // On success the buyer is sent to the order list and this screen closes. A server-side
            // refusal or a transport failure instead shows the message in a status dialog and
            // leaves the screen open.
            EasyHttp.post(this).api((IRequestApi) model).request(new HttpCallback<HttpData>(this) {
                @Override
                public void onSucceed(HttpData data) {
                    if (data.isRequestSucceed()) {
                        OrderActivity.actionStart(getActivity(), 2, 0);
                        finish();
                    } else {
                        new StatusDialog.Builder(getContext()).setData(R.mipmap.common_dialog_tips_icon, data.getMessage()).show();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // The base callback's failure handling runs first, then the dialog with the
                    // exception message is shown.
                    super.onFail(e);
                    new StatusDialog.Builder(getContext()).setData(R.mipmap.common_dialog_tips_icon, e.getMessage()).show();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to views and stops onFinish from opening the
        // order list after this activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Returns the opposite of the base class default for this screen.
     */
    @Override
    protected boolean isStatusBarDarkFont() {
        // 返回真表示黑色字体
        return !super.isStatusBarDarkFont();
    }
}
