/*
 * Lets the user publish an order by entering a quantity, a unit price within a server-supplied
 * range and a payment password, and shows the resulting total. The right-hand text of the setting
 * rows is the form's only state: dialogs write to it, and the commit handler reads and checks it
 * in a fixed order. `requestApi` picks the HTTP call from the runtime type of the object it is
 * given. Price ranges are loaded once in `initData`, payment methods are fetched again on every
 * `onResume`, and a banner ad is loaded in `initData` and released in `onDestroy`.
 */
package com.selmevia.app.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.home.GetOpenTimeApi;
import com.selmevia.app.http.api.home.GetPayListApi;
import com.selmevia.app.http.api.home.GetPriceApi;
import com.selmevia.app.http.api.home.InsetReleaseOrderApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.PayIntegralDialog;
import com.selmevia.app.ui.dialog.common.PayPasswordDialog;
import com.selmevia.app.ui.dialog.common.PayPriceDialog;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.app.utils.ad.ads.AdBannerManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.manager.ActivityManager;
import com.selmevia.base.utils.StringUtils;
import com.selmevia.base.widget.layout.SettingLayout;
import com.selmevia.base.widget.view.SubmitButton;

import java.math.BigDecimal;
import java.util.List;

public class ReleaseOrderActivity extends BaseActivity {

    /**
     * These rows keep the entered values as displayed text. Commit parses them back with
     * `Integer.parseInt` and `BigDecimal`, so they must hold plain numbers or be empty.
     */
    SettingLayout mNumberLayout;
    SettingLayout mPriceLayout;
    SettingLayout mTotalLayout;
    SubmitButton mCommitBtn;

    private SettingLayout mPayLayout;
    private FrameLayout mBannerAdLayout;
    private TextView mPrice10BelowTxt;
    private TextView mPrice10AboveTxt;

    private AdBannerManager mAdBannerManager;
    /**
     * Both callbacks clear the container first, so a banner view is never stacked on an earlier
     * one. On error, the banner object is destroyed as well.
     */
    private AdListener.OnBannerAdListener onBannerAdListener = new AdListener.OnBannerAdListener() {
        @Override
        public void error() {
            mBannerAdLayout.removeAllViews();
            mAdBannerManager.getBannerAd().destroy();
        }

        @Override
        public void onShow() {
            mBannerAdLayout.removeAllViews();
            View bannerView = mAdBannerManager.getBannerAd().getBannerView();
            mBannerAdLayout.addView(bannerView);
        }

    };

    /**
     * Stays null until `GetPriceApi` succeeds. Index 0 holds the range for fewer than 10 units and
     * index 1 the range for 10 or more, so the list needs at least two entries.
     */
    List<GetPriceApi.Bean> mSectionPriceBeans;

    /**
     * Static entry point, so callers don't build the `Intent` themselves.
     */
    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, ReleaseOrderActivity.class));
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_release_order);
    }

    @Override
    protected void initView() {

        mPrice10BelowTxt = this.findViewById(R.id.mPrice10BelowTxt);
        mPrice10AboveTxt = this.findViewById(R.id.mPrice10AboveTxt);
        mPayLayout = this.findViewById(R.id.mPayLayout);
        mNumberLayout = this.findViewById(R.id.mNumberLayout);
        mPriceLayout = this.findViewById(R.id.mPriceLayout);
        mTotalLayout = this.findViewById(R.id.mTotalLayout);
        mCommitBtn = this.findViewById(R.id.mCommitBtn);
        mBannerAdLayout = this.findViewById(R.id.mBannerAdLayout);

        // All four rows send clicks to `onClick`, where `@SingleClick` applies to each of them.
        this.setOnClickListener(R.id.mPayLayout, R.id.mNumberLayout, R.id.mPriceLayout, R.id.mCommitBtn);

    }

    @Override
    protected void initData() {
        // Price ranges are requested here for the range labels. The price dialog requests them
        // again if they are still missing when a price is saved.
        this.requestApi(new GetOpenTimeApi());
        this.requestApi(new GetPriceApi());

        mAdBannerManager = new AdBannerManager(this.getActivity());
        mAdBannerManager.loadAdWithCallback(onBannerAdListener);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mPayLayout:
                this.startActivity(PayActivity.class);
                break;
            case R.id.mNumberLayout:
                // Starts at 0 and is capped at 200. An empty or zero entry keeps the previous
                // quantity and leaves the price and total alone.
                new PayIntegralDialog.Builder(this.getContext()).setTitle("期权数量").setNum(0).setMax(200).setListener(new PayIntegralDialog.OnListener() {
                    @Override
                    public void onSave(AbsDialog dialog, String integral) {
                        mCommitBtn.reset();
                        if (!StringUtils.isEmpty(integral) && Integer.parseInt(integral) != 0) {
                            mNumberLayout.setRightText(integral);
                            // The price range and total depend on the quantity, so the price is entered again.
                            mPriceLayout.setRightText("");
                            mTotalLayout.setRightText("");
                        }
                    }
                }).show();
                break;
            case R.id.mPriceLayout:
                // The quantity is read once here and reused later by the price dialog callback,
                // which closes over `s`.
                String s = mNumberLayout.getRightText().toString();
                if(!StringUtils.isEmpty(s) && !s.equals("0")){
                    new PayPriceDialog.Builder(this.getContext()).setTitle("设置期权单价").setMoney(0).setListener(new PayPriceDialog.OnListener() {
                        @Override
                        public void onSave(AbsDialog dialog, String money) {
                            mCommitBtn.reset();
                            // If the ranges are not loaded yet, a fetch is started and the entered
                            // price is dropped. The user has to open the dialog again once the
                            // fetch returns.
                            if (mSectionPriceBeans == null) {
                                requestApi(new GetPriceApi());
                                return;
                            }
                            // Empty input and the literal zero forms "0", "0.0" and "0.00" skip
                            // the range check and set the price to "0".
                            if (!StringUtils.isEmpty(money) && !money.equals("0") && !money.equals("0.0") && !money.equals("0.00")) {

                                // Fewer than 10 units use the first price range, otherwise the second
                                if (Integer.parseInt(s) < 10) {
                                    BigDecimal min = mSectionPriceBeans.get(0).getMin();
                                    BigDecimal max = mSectionPriceBeans.get(0).getMax();
                                    BigDecimal price = new BigDecimal(money);
                                    // `compareTo` ignores scale and both bounds are inclusive.
                                    // With a range of 1 to 2, the entries "1", "2.00" and "1.5"
                                    // are accepted, while "2.01" and "0.99" show the range prompt.
                                    if (price.compareTo(min) != -1 && price.compareTo(max) != 1) {
                                        mPriceLayout.setRightText(money);
                                    } else {
                                        new StatusDialog.Builder(getContext()).setData(R.mipmap.common_dialog_tips_icon, "请输入对应区间单价").show();
                                    }
                                } else {
                                    BigDecimal min = mSectionPriceBeans.get(1).getMin();
                                    BigDecimal max = mSectionPriceBeans.get(1).getMax();
                                    BigDecimal price = new BigDecimal(money);
                                    if (price.compareTo(min) != -1 && price.compareTo(max) != 1) {
                                        mPriceLayout.setRightText(money);
                                    } else {
                                        new StatusDialog.Builder(getContext()).setData(R.mipmap.common_dialog_tips_icon, "请输入对应区间单价").show();
                                    }
                                }
                            } else {
                                // A zero price gives a zero total below, so commit later stops at
                                // the check for a zero total.
                                mPriceLayout.setRightText("0");
                            }
                            // Example: quantity "12" and price "1.5" give 12 × 1.5, which is
                            // written as "18.0". An empty price counts as zero, so the total
                            // becomes "0".
                            BigDecimal quantity = new BigDecimal(s);
                            BigDecimal unitPrice = StringUtils.isEmpty(money) ? BigDecimal.ZERO : new BigDecimal(money);
                            mTotalLayout.setRightText(quantity.multiply(unitPrice).toPlainString());
                        }
                    }).show();
                }else {
                    new StatusDialog.Builder(this.getContext()).setData(R.mipmap.common_dialog_tips_icon, "请输入买入数量").show();
                }
                break;
            case R.id.mCommitBtn:
                // The checks run in order: payment method, quantity, price, then a non-zero total.
                // Only the first failing check shows its dialog, and confirming that dialog resets
                // the submit button.
                if (StringUtils.isEmpty(mPayLayout.getRightText().toString())) {
                    new StatusDialog.Builder(this.getContext()).setData(R.mipmap.common_dialog_tips_icon, "请选择支付方式").setListener(new StatusDialog.OnListener() {
                        @Override
                        public void onConfirm(AbsDialog dialog) {
                            mCommitBtn.reset();
                        }
                    }).show();
                } else if (StringUtils.isEmpty(mNumberLayout.getRightText().toString())) {
                    new StatusDialog.Builder(this.getContext()).setData(R.mipmap.common_dialog_tips_icon, "请输入买入数量").setListener(new StatusDialog.OnListener() {
                        @Override
                        public void onConfirm(AbsDialog dialog) {
                            mCommitBtn.reset();
                        }
                    }).show();
                } else if (StringUtils.isEmpty(mPriceLayout.getRightText().toString())) {
                    new StatusDialog.Builder(this.getContext()).setData(R.mipmap.common_dialog_tips_icon, "请输入期权单价").setListener(new StatusDialog.OnListener() {
                        @Override
                        public void onConfirm(AbsDialog dialog) {
                            mCommitBtn.reset();
                        }
                    }).show();
                } else if (StringUtils.isEmpty(mTotalLayout.getRightText().toString()) || new BigDecimal(mTotalLayout.getRightText().toString()).signum() == 0) {
                    // `signum()` treats "0", "0.0" and "0.00" all as zero, so any zero form blocks
                    // the order.
                    new StatusDialog.Builder(this.getContext()).setData(R.mipmap.common_dialog_tips_icon, "总价不能为0").setListener(new StatusDialog.OnListener() {
                        @Override
                        public void onConfirm(AbsDialog dialog) {
                            mCommitBtn.reset();
                        }
                    }).show();
                } else {
                    // The price is parsed before the password dialog opens. The quantity is read
                    // again from its row once the password is completed.
                    final BigDecimal price = new BigDecimal(mPriceLayout.getRightText().toString());
                    new PayPasswordDialog.Builder(this.getContext()).setListener(new PayPasswordDialog.OnListener() {
                        @Override
                        public void onCompleted(AbsDialog dialog, String password) {
                            // The `mCommitBtn.reset()` calls on the failure branches and on
                            // cancel, together with `showSucceed` on confirmed success, settle the
                            // button for every outcome of this request.
                            requestApi(new InsetReleaseOrderApi(Integer.parseInt(mNumberLayout.getRightText().toString()), price,password));
                        }

                        @Override
                        public void onCancel(AbsDialog dialog) {
                            mCommitBtn.reset();
                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * Branches on the object's runtime type. The first three types are exclusive, and
     * `GetPayListApi` is checked by a separate `if` after them. An object of any other type sends
     * no request.
     */
    final void requestApi(Object object) {

        if (object instanceof GetOpenTimeApi) {
            EasyHttp.post(this).api((IRequestApi) object).request(new HttpCallback<HttpData>(this) {
                @Override
                public void onSucceed(HttpData result) {
                    result.isRequestSucceed();
                }
            });
        } else if (object instanceof GetPriceApi) {
            EasyHttp.post(this).api((IRequestApi) object).request(new HttpCallback<HttpData<List<GetPriceApi.Bean>>>(this) {
                @Override
                public void onSucceed(HttpData<List<GetPriceApi.Bean>> result) {
                    if (result.isRequestSucceed()) {
                        // Replaces any earlier list, so later price entries are checked against
                        // the latest ranges.
                        mSectionPriceBeans = result.getData();

                        // `stripTrailingZeros` drops padding, so a range of 5.00 to 10.00 is shown
                        // as "(5-10)".
                        mPrice10BelowTxt.setText("(" + mSectionPriceBeans.get(0).getMin().stripTrailingZeros().toPlainString() + "-" + mSectionPriceBeans.get(0).getMax().stripTrailingZeros().toPlainString() + ")");
                        mPrice10AboveTxt.setText("(" + mSectionPriceBeans.get(1).getMin().stripTrailingZeros().toPlainString() + "-" + mSectionPriceBeans.get(1).getMax().stripTrailingZeros().toPlainString() + ")");
                    }
                }
            });
        } else if (object instanceof InsetReleaseOrderApi) {
            EasyHttp.post(this).api((IRequestApi) object).request(new HttpCallback<HttpData>(this) {
                @Override
                public void onSucceed(HttpData result) {
                    if (result.isRequestSucceed()) {
                        // Leaving the screen waits until the success dialog is confirmed.
                        new StatusDialog.Builder(ReleaseOrderActivity.this.getContext()).setData(R.mipmap.common_dialog_successe_icon, "发布成功").setListener(new StatusDialog.OnListener() {
                            @Override
                            public void onConfirm(AbsDialog dialog) {
                                mCommitBtn.showSucceed();
                                // Any open `TransactionActivity` is finished before a new one is
                                // started, so the new one is built fresh and a stale one is not
                                // brought back.
                                ActivityManager.getInstance().finishActivity(TransactionActivity.class);
                                TransactionActivity.actionStart(ReleaseOrderActivity.this.getActivity());
                                ReleaseOrderActivity.this.finish();
                            }
                        }).show();
                    } else {
                        // A server-side rejection lets the user try again and shows the server's
                        // message.
                        mCommitBtn.reset();
                        new StatusDialog.Builder(ReleaseOrderActivity.this.getContext()).setData(R.mipmap.common_dialog_tips_icon, result.getMessage()).show();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // Transport failures run the base callback's handling first, then reset the
                    // button and show the exception message.
                    super.onFail(e);
                    mCommitBtn.reset();
                    new StatusDialog.Builder(ReleaseOrderActivity.this.getContext()).setData(R.mipmap.common_dialog_tips_icon, e.getMessage()).show();
                }
            });
        }
        // The row lists only entries whose type name matches one of the three fixed names and
        // whose `getIsOpen()` is 0.
        if (object instanceof GetPayListApi) {
            EasyHttp.post(this).api((IRequestApi) object).request(new HttpCallback<HttpData<List<GetPayListApi.Bean>>>(this) {
                @Override
                public void onSucceed(HttpData<List<GetPayListApi.Bean>> result) {
                    if (result.isRequestSucceed()) {

                        List<GetPayListApi.Bean> payList = result.getData();
                        if (payList != null && payList.size() > 0) {
                            // Each matching name gets two leading spaces, so two matches give "
                            // name1  name2".
                            StringBuffer names = new StringBuffer();

                            for (GetPayListApi.Bean pay : payList) {

                                if (pay.getPayTypeName().equals("银行卡") && pay.getIsOpen() == 0) {
                                    names.append("  ").append("银行卡");
                                } else if (pay.getPayTypeName().equals("微信") && pay.getIsOpen() == 0) {
                                    names.append("  ").append("微信");
                                } else if (pay.getPayTypeName().equals("支付宝") && pay.getIsOpen() == 0) {
                                    names.append("  ").append("支付宝");
                                }
                            }
                            // If no entry matches, the row text stays empty, and commit then asks
                            // the user to pick a payment method.
                            mPayLayout.setRightText(names);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Flips whatever the base class chooses for the status bar font on this screen.
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from `PayActivity` opened by the payment row,
        // so the shown methods follow the latest server state.
        this.requestApi(new GetPayListApi());
    }

    @Override
    protected void onDestroy() {
        // `mAdBannerManager` is only set in `initData`, so the null check covers a destroy that
        // happens before then.
        if (mAdBannerManager != null) {
            mAdBannerManager.destroy();
        }
        super.onDestroy();
    }
}
