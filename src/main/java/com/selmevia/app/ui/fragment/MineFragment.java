/*
 * Shows the signed-in user's profile page: avatar, nickname, UID, a verification badge, a level
 * badge, three balances, an unread-message count, a notice marquee, a banner, and a grid of menu
 * and order entries. initView binds the views and click targets. initData opens the MMKV store and
 * loads the banner and notices once. onResume reloads the seven user-specific requests each time
 * the page comes back to the foreground. requestApi picks an EasyHttp call by the request object's
 * class, and each callback writes straight into the bound views; the user-info callback also
 * stores the verified flag under "is_auth", which onClick reads to gate some menu entries.
 */
package com.selmevia.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RoundLinesIndicator;
import com.youth.banner.util.BannerUtils;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.common.GetBannerApi;
import com.selmevia.app.http.api.common.GetNoticesApi;
import com.selmevia.app.http.api.login.GetUserInfoApi;
import com.selmevia.app.http.api.mine.CheckUserAuthApi;
import com.selmevia.app.http.api.mine.message.GetUnreadMessagesApi;
import com.selmevia.app.http.api.source.GetMyContributionValueApi;
import com.selmevia.app.http.api.source.GetMyIntegralApi;
import com.selmevia.app.http.api.source.GetSourceValueApi;
import com.selmevia.app.http.api.source.GetUserLevelApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.ArticleBean;
import com.selmevia.app.http.response.UserInfoBean;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.activity.common.BrowserActivity;
import com.selmevia.app.ui.activity.mine.ContactUsActivity;
import com.selmevia.app.ui.activity.mine.ServiceActivity;
import com.selmevia.app.ui.activity.mine.UID.UIDActivity;
import com.selmevia.app.ui.activity.mine.auth.AuthActivity;
import com.selmevia.app.ui.activity.mine.auth.AuthDetailActivity;
import com.selmevia.app.ui.activity.mine.bonus.BonusActivity;
import com.selmevia.app.ui.activity.mine.entertainment.EntertainmentActivity;
import com.selmevia.app.ui.activity.mine.invite.InviteActivity;
import com.selmevia.app.ui.activity.mine.message.MessageActivity;
import com.selmevia.app.ui.activity.mine.notice.NoticeActivity;
import com.selmevia.app.ui.activity.mine.ranking.RankingActivity;
import com.selmevia.app.ui.activity.mine.school.SchoolActivity;
import com.selmevia.app.ui.activity.mine.setting.SettingActivity;
import com.selmevia.app.ui.activity.mine.team.TeamActivity;
import com.selmevia.app.ui.adapter.common.BannersAdapter;
import com.selmevia.app.ui.base.TitleBarFragment;
import com.selmevia.app.ui.dialog.common.StatusDialog;
import com.selmevia.app.widget.MarqueeTextView;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.utils.DisplayUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 */

public final class MineFragment extends TitleBarFragment<MainActivity> {

    /**
     * Cycles the notice titles; filled by the notices callback and released in onDestroy.
     */
    private MarqueeTextView mNoticeMarquee;
    private Banner mBannerView;
    private ImageView mAvatarView;
    private ImageView mAuthView;
    private TextView mNickNameTxt;
    private TextView mUIDTxt;
    private ImageView mUidView;
    private ImageView mGradeView;
    /**
     * Badge with the unread count, hidden when the count is zero.
     */
    private ShapeTextView mMessageNumberTxt;
    /**
     * The three balance fields below are each filled by their own request and formatted with
     * stripTrailingZeros.
     */
    private TextView mIntegralTxt;
    private TextView mSourceTxt;
    private TextView mContributionTxt;

    /**
     * Default MMKV store, assigned in initData; onClick reads "is_auth" from it, so taps rely on
     * initData having run first.
     */
    private MMKV mMk;

    /**
     * Takes no arguments; all state is set up later in initView and initData.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Binds each field to its view by id; the fields stay null until this runs, so the request
     * callbacks and onClick depend on it.
     */
    @Override
    protected void initView() {
        mNoticeMarquee = findViewById(R.id.mNoticeMarquee);
        mBannerView = findViewById(R.id.mBannerView);
        mAvatarView = findViewById(R.id.mAvatarView);
        mAuthView = findViewById(R.id.mAuthView);
        mNickNameTxt = findViewById(R.id.mNickNameTxt);
        mUIDTxt = findViewById(R.id.mUIDTxt);
        mUidView = findViewById(R.id.mUidView);
        mGradeView = findViewById(R.id.mGradeView);
        mMessageNumberTxt = findViewById(R.id.mMessageNumberTxt);
        mIntegralTxt = findViewById(R.id.mIntegralTxt);
        mSourceTxt = findViewById(R.id.mSourceTxt);
        mContributionTxt = findViewById(R.id.mContributionTxt);

        // Makes this fragment the click listener for every menu, message, setting and order entry;
        // an id added here also needs a case in onClick, because that switch has no default
        // branch.
        setOnClickListener(R.id.mSysMessageView,
                R.id.mSettingView, R.id.mMenuTeamTxt, R.id.mMenuRankingTxt,
                R.id.mMenuBonusTxt, R.id.mMenuEntertainmentTxt, R.id.mMenuUIDTxt,
                R.id.mMenuInviteTxt, R.id.mMenuSchoolTxt, R.id.mNoticeTxt,
                R.id.mServiceTxt, R.id.mContactUsTxt, R.id.mAuthTxt,
                R.id.mMenuAddressTxt, R.id.mMenuCollectionTxt, R.id.mOrderLayout,
                R.id.mPaymentTxt, R.id.mDeliverTxt, R.id.mReceivingTxt, R.id.mRefundTxt);
    }

    /**
     * Runs the one-time loads; the banner and notices are requested here rather than in onResume,
     * so returning to the page does not fetch them again.
     */
    @Override
    protected void initData() {
        mMk = MMKV.defaultMMKV();

        // The numeric arguments are passed to the request constructors unchanged.
        requestApi(new GetBannerApi(833));
        requestApi(new GetNoticesApi(848));
    }

    /**
     * Inverts the base fragment's answer, so this page takes the opposite status-bar setting from
     * the parent's default.
     */
    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    /**
     * Likewise inverts the base choice of dark status-bar text.
     */
    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }

    /**
     * Refreshes user-specific data each time the page becomes visible, so name, badges, balances
     * and unread count pick up changes made on other screens, such as after finishing
     * verification.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Besides filling the header, this request rewrites the cached "is_auth" flag that onClick
        // checks.
        requestApi(new GetUserInfoApi());
        requestApi(new CheckUserAuthApi());
        requestApi(new GetMyIntegralApi());
        requestApi(new GetSourceValueApi());
        requestApi(new GetMyContributionValueApi());
        requestApi(new GetUserLevelApi());
        requestApi(new GetUnreadMessagesApi());
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.mMenuBonusTxt -> {
                // Reads the cached verification flag and defaults to false when the user-info
                // callback has never written it, so the prompt appears until that request has
                // succeeded at least once.
                if (mMk.decodeBool("is_auth", false)) {
                    BonusActivity.actionStart(getLifecycleActivity());
                } else {
                    // Shows a tips dialog saying the user is unverified; confirming opens the
                    // verification screen instead of the bonus page.
                    new StatusDialog.Builder(getContext())
                            .setData(R.mipmap.common_dialog_tips_icon, "您未实名认证", true)
                            .setListener(new StatusDialog.OnListener() {
                                @Override
                                public void onConfirm(AbsDialog dialog) {
                                    AuthActivity.actionStart(getLifecycleActivity());
                                }
                            })
                            .show();
                }

            }
            // Same gate as the bonus entry: verified users open the team page, and others get the
            // prompt that leads to verification.
            case R.id.mMenuTeamTxt -> {
                if (mMk.decodeBool("is_auth", false)) {
                    TeamActivity.actionStart(getLifecycleActivity());
                } else {
                    new StatusDialog.Builder(getContext())
                            .setData(R.mipmap.common_dialog_tips_icon, "您未实名认证", true)
                            .setListener(new StatusDialog.OnListener() {
                                @Override
                                public void onConfirm(AbsDialog dialog) {
                                    AuthActivity.actionStart(getLifecycleActivity());
                                }
                            })
                            .show();
                }

            }
            // Same gate again, this time for the ranking page.
            case R.id.mMenuRankingTxt -> {
                if (mMk.decodeBool("is_auth", false)) {
                    RankingActivity.actionStart(getLifecycleActivity());
                } else {
                    new StatusDialog.Builder(getContext())
                            .setData(R.mipmap.common_dialog_tips_icon, "您未实名认证", true)
                            .setListener(new StatusDialog.OnListener() {
                                @Override
                                public void onConfirm(AbsDialog dialog) {
                                    AuthActivity.actionStart(getLifecycleActivity());
                                }
                            })
                            .show();
                }

            }
            // The entries from here on open their screens directly, with no check of the
            // verification flag.
            case R.id.mMenuEntertainmentTxt ->
                    EntertainmentActivity.actionStart(getLifecycleActivity());
            case R.id.mMenuUIDTxt -> UIDActivity.actionStart(getLifecycleActivity());
            case R.id.mMenuSchoolTxt -> SchoolActivity.actionStart(getLifecycleActivity());
            case R.id.mMenuInviteTxt -> InviteActivity.actionStart(getLifecycleActivity());
            case R.id.mNoticeTxt -> NoticeActivity.actionStart(getLifecycleActivity());
            case R.id.mServiceTxt -> ServiceActivity.actionStart(getLifecycleActivity());
            case R.id.mContactUsTxt -> ContactUsActivity.actionStart(getLifecycleActivity());
            // The verification entry branches the other way: verified users see their verification
            // details, and others start verification.
            case R.id.mAuthTxt -> {
                if (mMk.decodeBool("is_auth", false)) {
                    AuthDetailActivity.actionStart(getAttachActivity());
                } else {
                    AuthActivity.actionStart(getLifecycleActivity());
                }
            }
            case R.id.mSettingView -> SettingActivity.actionStart(getLifecycleActivity());
            case R.id.mSysMessageView -> MessageActivity.actionStart(getLifecycleActivity());
            // Order and shop entries open fixed pages in the in-app browser without a title bar;
            // the four order-list entries differ only by their status query value.
            case R.id.mOrderLayout ->
                    BrowserActivity.startNoTitle(getAttachActivity(), "https://shop.example/pages/users/order_list/index");
            case R.id.mPaymentTxt ->
                    BrowserActivity.startNoTitle(getAttachActivity(), "https://shop.example/pages/users/order_list/index?status=0");
            case R.id.mDeliverTxt ->
                    BrowserActivity.startNoTitle(getAttachActivity(), "https://shop.example/pages/users/order_list/index?status=1");
            case R.id.mReceivingTxt ->
                    BrowserActivity.startNoTitle(getAttachActivity(), "https://shop.example/pages/users/order_list/index?status=2");
            case R.id.mRefundTxt ->
                    BrowserActivity.startNoTitle(getAttachActivity(), "https://shop.example/pages/users/user_return_list/index");
            case R.id.mMenuAddressTxt ->
                    BrowserActivity.startNoTitle(getAttachActivity(), "https://shop.example/pages/users/user_address_list/index");
            case R.id.mMenuCollectionTxt ->
                    BrowserActivity.startNoTitle(getAttachActivity(), "https://shop.example/pages/users/user_goods_collection/index");
        }
    }

    /**
     * Takes an untyped request object and chooses the HTTP method and response type by its class:
     * GET for notices and banner, POST for the rest. The first six types are tested in one else-if
     * chain and the last two in separate if statements; an object of any other type sends nothing.
     */
    private void requestApi(Object api) {
        if (api instanceof GetUserInfoApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<UserInfoBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<UserInfoBean> result) {
                            // Needs both the success flag and non-null data before touching any
                            // view.
                            if (result.isRequestSucceed() && result.getData() != null) {
                                UserInfoBean userInfoBean = result.getData();

                                // Loads the avatar cropped to a circle and shows the launcher icon
                                // if loading fails.
                                GlideApp.with(getLifecycleActivity())
                                        .load(userInfoBean.getAvatar())
                                        .error(R.mipmap.ic_launcher)
                                        .circleCrop()
                                        .into(mAvatarView);
                                mNickNameTxt.setText(userInfoBean.getNickName());
                                // The badge is visible only when isAuth equals 1; any other value
                                // hides it.
                                mAuthView.setVisibility(userInfoBean.getIsAuth() == 1 ? View.VISIBLE : View.GONE);
                                mAuthView.setImageResource(userInfoBean.getIsAuth() == 1 ? R.mipmap.mine_auth_ic : R.mipmap.mine_auth_un_ic);
                                // With codeFlag 0 the raw code is shown alone; any other flag adds
                                // the UID label in front, so code 1024 becomes "UID：1024".
                                mUIDTxt.setText(userInfoBean.getCodeFlag() == 0 ? userInfoBean.getCode() : "UID：" + userInfoBean.getCode());
                                //如果是UUID则显示复制按钮，否则隐藏
                                mUidView.setVisibility(userInfoBean.getCodeFlag() == 0 ? View.VISIBLE : View.GONE);
                                // Caches the whole user object as JSON under "user_info", using
                                // the shared Gson instance.
                                MMKV.defaultMMKV().encode("user_info", GsonFactory.getSingletonGson().toJson(result.getData()));
                                //将实名状态设置到缓存
                                MMKV.defaultMMKV().encode("is_auth", result.getData().getIsAuth() == 1);
                            }
                        }
                    });
        } else if (api instanceof GetMyIntegralApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<BigDecimal>>(this) {
                        @Override
                        public void onSucceed(HttpData<BigDecimal> result) {
                            if (result.isRequestSucceed()) {
                                // stripTrailingZeros followed by toPlainString turns 12.500 into
                                // "12.5" and 100.00 into "100" rather than "1E+2".
                                mIntegralTxt.setText(result.getData().stripTrailingZeros().toPlainString());
                            }
                        }
                    });
        } else if (api instanceof GetSourceValueApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<GetSourceValueApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<GetSourceValueApi.Bean> result) {
                            if (result.isRequestSucceed()) {
                                GetSourceValueApi.Bean bean = result.getData();
                                // The source balance comes from the bean's total field and is
                                // formatted the same way as the integral.
                                mSourceTxt.setText(bean.getTotal().stripTrailingZeros().toPlainString());
                            }
                        }
                    });
        } else if (api instanceof GetMyContributionValueApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<BigDecimal>>(this) {
                        @Override
                        public void onSucceed(HttpData<BigDecimal> result) {
                            if (result.isRequestSucceed()) {
                                // The contribution value uses the same trimming, so 3.10 shows as
                                // "3.1".
                                mContributionTxt.setText(result.getData().stripTrailingZeros().toPlainString());
                            }
                        }
                    });
        } else if (api instanceof GetNoticesApi) {
            EasyHttp.get(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ArticleBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ArticleBean>> result) {
                            if (result.isRequestSucceed()) {
                                List<ArticleBean> items = result.getData().getList();
                                // An empty or missing list leaves the marquee showing whatever it
                                // held before.
                                if (items != null && items.size() > 0) {
                                    mNoticeMarquee.setTextArrays(items);
                                }
                            }
                        }
                    });
        } else if (api instanceof GetBannerApi) {
            EasyHttp.get(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<PageData.ListBean<ArticleBean>>>(this) {
                        @Override
                        public void onSucceed(HttpData<PageData.ListBean<ArticleBean>> result) {
                            if (result.isRequestSucceed()) {
                                List<ArticleBean> imageBeans = result.getData().getList();
                                if (imageBeans != null && imageBeans.size() > 0) {
                                    // Collects each item's image address in list order; the
                                    // adapter shows them in that order.
                                    List<String> imageString = new ArrayList<>();
                                    for (ArticleBean item : imageBeans) {
                                        imageString.add(item.getImageInput());
                                    }
                                    // Rounds the banner corners by 10dp and adds a line indicator
                                    // whose selected segment is 15dp wide.
                                    mBannerView.setAdapter(new BannersAdapter(getLifecycleActivity(), imageString))
                                            .setBannerRound(DisplayUtil.dip2px(getLifecycleActivity(), 10))
                                            .setIndicator(new RoundLinesIndicator(getAttachActivity()))
                                            .setIndicatorSelectedWidth(BannerUtils.dp2px(15));
                                } else {
                                    // With no items the banner is hidden rather than left empty.
                                    mBannerView.setVisibility(View.GONE);
                                }
                            } else {
                                // A failed request also hides the banner; it is not shown again
                                // until a later load sets it visible, which no code here does.
                                mBannerView.setVisibility(View.GONE);
                            }
                        }
                    });
        }

        // The level and unread-count checks are separate if statements outside the else-if chain,
        // so they are evaluated even when an earlier branch has already matched.
        if (api instanceof GetUserLevelApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<Integer>>(this) {
                        @Override
                        public void onSucceed(HttpData<Integer> result) {
                            if (result.isRequestSucceed()) {
                                // A level above zero shows the badge and picks its image; zero or
                                // below hides it.
                                if (result.getData() > 0) {
                                    mGradeView.setVisibility(View.VISIBLE);
                                    setGrade(result.getData());
                                } else {
                                    mGradeView.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }

        if (api instanceof GetUnreadMessagesApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<Integer>>(this) {
                        @Override
                        public void onSucceed(HttpData<Integer> result) {
                            if (result.isRequestSucceed()) {
                                // A positive count shows the badge, for example 5 shows "5" and
                                // 150 shows "99+"; zero hides it.
                                if (result.getData() > 0) {
                                    mMessageNumberTxt.setVisibility(View.VISIBLE);
                                    // Caps the label so a large count still fits the small badge.
                                    if (result.getData() > 99) {
                                        mMessageNumberTxt.setText("99+");
                                    } else {
                                        mMessageNumberTxt.setText(String.valueOf(result.getData()));
                                    }
                                } else {
                                    mMessageNumberTxt.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Releases the marquee's resources when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initView has bound the view.
        if (mNoticeMarquee != null) {
            mNoticeMarquee.releaseResources();
        }
    }

    /**
     * Maps levels 1 to 4 to their team-grade icons; any other value leaves the badge's current
     * image unchanged, so level 5 keeps whatever icon was set before or the layout default.
     */
    private void setGrade(int grade) {
        switch (grade) {
            case 1:
                mGradeView.setImageResource(R.mipmap.source_grade_team_1_ic);
                break;
            case 2:
                mGradeView.setImageResource(R.mipmap.source_grade_team_2_ic);
                break;
            case 3:
                mGradeView.setImageResource(R.mipmap.source_grade_team_3_ic);
                break;
            case 4:
                mGradeView.setImageResource(R.mipmap.source_grade_team_4_ic);
                break;
        }
    }

}
