/*
 * Runs a screen where the user converts an integral balance into shares: it shows current balances
 * and the charge rate, quotes the charge and the remainder for an entered amount, and submits the
 * exchange after a two-step confirmation. All four network calls go through requestApi, which
 * picks a branch by the request object's type and updates views from the response callbacks. The
 * entered amount is kept only as the right-hand text of mInputIntegralLayout, which is read back
 * both for the remainder quote and for the submission. A banner ad is loaded in initData and
 * released in onDestroy.
 */
package com.selmevia.app.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.home.GetChargeApi;
import com.selmevia.app.http.api.home.GetIntegralChargeApi;
import com.selmevia.app.http.api.home.GetMyIntegralSharesApi;
import com.selmevia.app.http.api.home.InsetIntegralToSharesApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.common.PayIntegralDialog;
import com.selmevia.app.ui.dialog.common.PayPasswordDialog;
import com.selmevia.app.ui.dialog.common.SafeDialog;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.app.utils.ad.ads.AdBannerManager;
import com.selmevia.app.utils.ad.listener.AdListener;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.utils.StringUtils;
import com.selmevia.base.widget.layout.SettingLayout;
import com.selmevia.base.widget.view.SubmitButton;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ExchangeActivity extends BaseActivity {

    /**
     * Created in initData and used by the banner listener and onDestroy; it is null until initData
     * runs.
     */
    private AdBannerManager mAdBannerManager;
    private TextView mIntegralTxt;
    private TextView mSharesTxt;
    private TextView mChargeTxt;
    private TextView mChargeIntegralTxt;
    private SettingLayout mStockLayout;
    private FrameLayout mBannerAdLayout;

    /**
     * The right-hand text of this layout is the only record of the entered amount; the charge
     * callback and the submit step both parse it back.
     */
    SettingLayout mInputIntegralLayout;
    SubmitButton  mCommitBtn;

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, ExchangeActivity.class));
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_exchange);
    }

    @Override
    protected void initView() {
        mIntegralTxt = findViewById(R.id.mIntegralTxt);
        mSharesTxt = findViewById(R.id.mSharesTxt);
        mInputIntegralLayout = findViewById(R.id.mInputIntegralLayout);
        mChargeIntegralTxt = findViewById(R.id.mChargeIntegralTxt);
        mChargeTxt = findViewById(R.id.mChargeTxt);
        mStockLayout = findViewById(R.id.mStockLayout);
        mCommitBtn = findViewById(R.id.mCommitBtn);
        mBannerAdLayout = findViewById(R.id.mBannerAdLayout);

        // Only the amount row and the commit button are routed to onClick; other views get no
        // click handling here.
        setOnClickListener(R.id.mInputIntegralLayout, R.id.mCommitBtn);
    }

    @Override
    protected void initData() {
        // These two requests are independent and may complete in either order, since each fills
        // only its own views.
        requestApi(new GetMyIntegralSharesApi());
        requestApi(new GetChargeApi());

        // The manager is assigned before loading starts, so the listener can reach
        // mAdBannerManager when onShow or error fires.
        mAdBannerManager = new AdBannerManager(getActivity());
        mAdBannerManager.loadAdWithCallback(onBannerAdListener);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mInputIntegralLayout:
                // The amount picker opens at 0 and is capped at 400 by the dialog.
                new PayIntegralDialog.Builder(getContext())
                        .setTitle("兑换期权")
                        .setNum(0)
                        .setMax(400)
                        .setListener(new PayIntegralDialog.OnListener() {

                            @Override
                            public void onSave(AbsDialog dialog, String message) {
                                mCommitBtn.reset();

                                // Empty or zero input is ignored, so the previous amount and quote
                                // stay on screen; a value such as "100" is shown and then sent to
                                // get a charge quote.
                                if (!StringUtils.isEmpty(message) && Integer.parseInt(message) != 0) {
                                    mInputIntegralLayout.setRightText(message);

                                    requestApi(new GetIntegralChargeApi(Integer.parseInt(message)));
                                }
                            }
                        })
                        .show();
                break;
            case R.id.mCommitBtn:
                // Without an amount, a tip is shown and the flow stops; the tip's confirm resets
                // the button so it can be pressed again.
                if (StringUtils.isEmpty(mInputIntegralLayout.getRightText().toString())) {
                    new StatusDialog.Builder(getContext())
                            .setData(R.mipmap.common_dialog_tips_icon, "请输入积分数量")
                            .setListener(new StatusDialog.OnListener() {
                                @Override
                                public void onConfirm(AbsDialog dialog) {
                                    mCommitBtn.reset();
                                }
                            }).show();
                    return;
                }

                // Confirmation takes two steps: the type 1 safety dialog supplies id and code,
                // then the payment password dialog supplies the password. Cancelling at either
                // step resets the button.
                new SafeDialog.Builder(getContext())
                        .setType(1)
                        .setListener(new SafeDialog.OnListener() {

                            @Override
                            public void onConfirm(AbsDialog dialog, String id, String code) {
                                new PayPasswordDialog.Builder(getContext())
                                        .setListener(new PayPasswordDialog.OnListener() {

                                            @Override
                                            public void onCompleted(AbsDialog dialog, String password) {
                                                // The amount is read again from the layout at submit
                                                // time, so it is whatever the last accepted picker
                                                // input set.
                                                requestApi(new InsetIntegralToSharesApi(Integer.parseInt(mInputIntegralLayout.getRightText().toString()),
                                                        id, code, password));
                                            }

                                            @Override
                                            public void onCancel(AbsDialog dialog) {
                                                mCommitBtn.reset();
                                            }
                                        }).show();
                            }

                            @Override
                            public void onCancel(AbsDialog dialog) {
                                mCommitBtn.reset();
                            }
                        }).show();
                break;
        }
    }


    /**
     * Chooses the request and its response handling by the runtime type of api; an object of any
     * other type sends nothing. Each HttpCallback is given this activity, tying the callback to
     * the screen.
     */
    final void requestApi(Object api) {
        if (api instanceof GetMyIntegralSharesApi) {
            EasyHttp.post(ExchangeActivity.this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<GetMyIntegralSharesApi.Bean>>(ExchangeActivity.this) {
                        @Override
                        public void onSucceed(HttpData<GetMyIntegralSharesApi.Bean> result) {
                            // When the request does not succeed, the balance views keep their
                            // current text.
                            if (result.isRequestSucceed()) {
                                GetMyIntegralSharesApi.Bean bean = result.getData();

                                // stripTrailingZeros plus toPlainString shows 12.500 as "12.5" and
                                // 100.00 as "100", without scientific notation.
                                mIntegralTxt.setText(bean.getGranule().stripTrailingZeros().toPlainString());
                                mSharesTxt.setText(bean.getKb().stripTrailingZeros().toPlainString());
                            }
                        }
                    });
        } else if (api instanceof GetChargeApi) {
            EasyHttp.post(ExchangeActivity.this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<Double>>(ExchangeActivity.this) {
                        @Override
                        public void onSucceed(HttpData<Double> result) {
                            if (result.isRequestSucceed()) {
                                Double data = result.getData();

                                // A successful response with no rate leaves the label unchanged
                                // rather than failing on unboxing.
                                if (data != null) {
                                    // The rate arrives as a fraction and the conversion drops any
                                    // remainder, e.g. 0.05 shows as "(5%)".
                                    mChargeTxt.setText("(" + BigDecimal.valueOf(data).multiply(BigDecimal.valueOf(100)).intValue() + "%)");
                                }
                            }
                        }
                    });
        } else if (api instanceof GetIntegralChargeApi) {
            EasyHttp.post(ExchangeActivity.this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<BigDecimal>>(ExchangeActivity.this) {
                        @Override
                        public void onSucceed(HttpData<BigDecimal> result) {
                            // The button is reset whether or not the quote succeeds, because the
                            // picker's onSave already reset it before this request.
                            mCommitBtn.reset();

                            if (result.isRequestSucceed()) {
                                BigDecimal data = result.getData();
                                // The returned value is the charge for the entered amount, shown
                                // trimmed the same way as the balances.
                                mChargeIntegralTxt.setText(data.stripTrailingZeros().toPlainString());

                                Logger.i("手续费率：%s", data);

                                // Amount left after the charge is deducted from the entered integral
                                BigDecimal stock = new BigDecimal(mInputIntegralLayout.getRightText().toString());
                                // Example: entered 100 with charge 2.345 gives 97.655, which
                                // rounds half up to 97.66; a charge of 5.00 gives 95.00, shown as
                                // "95".
                                mStockLayout.setRightText(stock.subtract(data).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                            }
                        }
                    });
        } else if (api instanceof InsetIntegralToSharesApi) {
            EasyHttp.post(ExchangeActivity.this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData>(ExchangeActivity.this) {
                        @Override
                        public void onSucceed(HttpData result) {
                            // Resetting first covers every outcome below, including the branch
                            // that resets again before its tip.
                            mCommitBtn.reset();

                            if (result.isRequestSucceed()) {
                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_successe_icon, "兑换成功")
                                        .setListener(new StatusDialog.OnListener() {

                                            @Override
                                            public void onConfirm(AbsDialog dialog) {
                                                // Confirming success opens the exchange records and
                                                // finishes this screen, so going back does not
                                                // return to the filled-in form.
                                                mCommitBtn.reset();

                                                ExchangeRecordActivity.actionStart(getActivity());
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                mCommitBtn.reset();

                                // The server's message is shown as-is; this tip has no listener,
                                // because the button was already reset.
                                new StatusDialog.Builder(getContext())
                                        .setData(R.mipmap.common_dialog_tips_icon, result.getMessage())
                                        .show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // The base failure handling runs first, then the button is freed and
                            // the exception message is shown in a tip.
                            super.onFail(e);

                            mCommitBtn.reset();

                            new StatusDialog.Builder(getContext())
                                    .setData(R.mipmap.common_dialog_tips_icon, e.getMessage())
                                    .show();
                        }
                    });
        }
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // The title bar's right action opens the exchange record list.
        ExchangeRecordActivity.actionStart(getActivity());
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever the base activity returns for status bar font darkness on this screen.
        return !super.isStatusBarDarkFont();
    }

    /**
     * Built as a field initializer, but it only dereferences mAdBannerManager inside its
     * callbacks, which fire after initData assigns it.
     */
    private AdListener.OnBannerAdListener onBannerAdListener = new AdListener.OnBannerAdListener() {
        @Override
        public void onShow() {
            // Clearing first keeps a repeated onShow from stacking several banner views in the
            // container.
            mBannerAdLayout.removeAllViews();

            View view = mAdBannerManager.getBannerAd().getBannerView();
            mBannerAdLayout.addView(view);
        }

        @Override
        public void error() {
            mBannerAdLayout.removeAllViews();

            // On error the container is emptied and the banner ad destroyed; the manager itself is
            // still destroyed in onDestroy.
            mAdBannerManager.getBannerAd().destroy();
        }
    };

    @Override
    protected void onDestroy() {
        // The null check covers a screen destroyed before initData created the manager.
        if (mAdBannerManager != null) {
            mAdBannerManager.destroy();
        }
        // The ad resources are released before the base class tears down the activity.
        super.onDestroy();
    }
}
