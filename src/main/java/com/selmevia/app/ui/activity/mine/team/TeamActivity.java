/*
 * Builds the team screen: a collapsing header with the team level badge, union value, vitality,
 * valid and invalid member counts and the recommender's avatar and level, above a one-page pager
 * holding a TeamFragment. initView binds the header views, the scrim listener and the click
 * targets, and initData, which needs mPagerView from initView, sends four POST requests through
 * requestApi and then attaches the pager adapter and preloads an interstitial ad. Each response
 * callback fills only its own header views. The recommender bean kept from one response feeds the
 * recommend dialog, and the filter dialog's choices leave this screen only as an EventBus message.
 */
package com.selmevia.app.ui.activity.mine.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.config.HandleConstant;
import com.selmevia.app.http.api.source.GetMyRecommendUserApi;
import com.selmevia.app.http.api.source.GetTeamInfoApi;
import com.selmevia.app.http.api.source.GetTeamLevelApi;
import com.selmevia.app.http.api.source.GetTeamUnionValueApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.response.TeamUserParams;
import com.selmevia.app.ui.activity.mine.team.fragment.TeamFragment;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.mine.RecommendPeopleDialog;
import com.selmevia.app.ui.dialog.mine.TeamUserChooseDialog;
import com.selmevia.app.utils.ad.ads.AdInterstitialManager;
import com.selmevia.base.abs.AbsDialog;
import com.selmevia.base.utils.MessageEvent;
import com.selmevia.base.widget.layout.XCollapsingToolbarLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TeamActivity extends BaseActivity {
    private XCollapsingToolbarLayout mToolbarLayout;
    private Toolbar mToolbarView;
    private ViewPager mPagerView;
    private ImageView mLevelView;
    private TextView mUnionSourceTxt;
    private TextView mTeamValueTxt;
    private TextView mValidUserTxt;
    private TextView mInvalidUserTxt;

    private ImageView mAvatarView;
    private ImageView mLevelBgView;
    /**
     * Pages read by the pager adapter; initData fills it before setAdapter, so getCount is already
     * nonzero when the pager first asks for pages.
     */
    private List<Fragment> mTabFragments = new ArrayList<>();
    private AdInterstitialManager mAdInterstitialManager;
    /**
     * Stays null until GetMyRecommendUserApi succeeds with data, so a tap on mRecommendLayout
     * before then hands null to the dialog.
     */
    private GetMyRecommendUserApi.Bean mRecommendPeople;

    /**
     * Starts the screen with no extras, since nothing in this class reads the intent.
     */
    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, TeamActivity.class));
    }

    /**
     * Inverts the base class's choice of dark status bar font for this screen.
     */
    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }

    @Override
    public void setContentView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_team);
    }

    @Override
    protected void initView() {
        mToolbarLayout = findViewById(R.id.mToolbarLayout);
        mToolbarView = findViewById(R.id.mToolbarView);
        mPagerView = findViewById(R.id.mPagerView);
        mLevelView = findViewById(R.id.mLevelView);

        mUnionSourceTxt = findViewById(R.id.mUnionSourceTxt);
        mTeamValueTxt = findViewById(R.id.mTeamValueTxt);
        mValidUserTxt = findViewById(R.id.mValidUserTxt);
        mInvalidUserTxt = findViewById(R.id.mInvalidUserTxt);

        mAvatarView = findViewById(R.id.mAvatarView);
        mLevelBgView = findViewById(R.id.mLevelBgView);

        mToolbarLayout.setOnScrimsListener(onScrimsListener);
        // Fits the toolbar to the status bar, because the header is drawn in immersive mode.
        ImmersionBar.setTitleBar(getActivity(), mToolbarView);

        // Taps on these four ids go to onClick; nothing else here registers a click target.
        setOnClickListener(R.id.mBackView, R.id.mRuleView, R.id.mRecommendLayout, R.id.mChooseLayout);
    }

    @Override
    protected void initData() {
        // The four requests go out together and may answer in any order; each callback writes only
        // its own views, so no order among them is needed.
        requestApi(new GetTeamLevelApi());
        requestApi(new GetTeamUnionValueApi());
        requestApi(new GetTeamInfoApi());
        requestApi(new GetMyRecommendUserApi());


        mTabFragments.add(TeamFragment.newInstance());
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page is resumed; with a single
        // page that is always the TeamFragment.
        FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            /**
             * 得到当前的Fragment
             */
            @Override
            public Fragment getItem(int position) {
                return mTabFragments.get(position);
            }

            /**
             * 得到Fragment个数
             */
            @Override
            public int getCount() {
                return mTabFragments.size();
            }

            /**
             * ViewPager与TabLayout绑定后，这里获取到PageTitle就是Tab的Text
             */
            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Empty titles, as no tab strip is bound to this pager.
                return "";
            }
        };
        //给ViewPager设置适配器
        mPagerView.setAdapter(mFragmentPagerAdapter);
        // Created here and released in onDestroy; the null callback means this screen gets no word
        // of load results.
        mAdInterstitialManager = new AdInterstitialManager(getActivity());
        mAdInterstitialManager.loadAdWithCallback(null);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // An id that is not listed falls through with no action.
        switch (v.getId()) {
            case R.id.mBackView:
                finish();
                break;
            case R.id.mRuleView:
                TeamRuleActivity.actionStart(getActivity());
                break;
            case R.id.mRecommendLayout:
                // Passes the cached recommender, which may still be null if its request has not
                // succeeded.
                new RecommendPeopleDialog.Builder(getContext())
                        .setData(mRecommendPeople)
                        .show();
                break;
            case R.id.mChooseLayout:
                new TeamUserChooseDialog.Builder(getContext())
                        .setListener(new TeamUserChooseDialog.OnListener() {
                            @Override
                            public void onSave(AbsDialog dialog, int auth, int receive, int grade, int complete, String key) {
                                // Packs the five dialog values in the same order onSave receives
                                // them.
                                TeamUserParams params = new TeamUserParams(auth, receive, grade, complete, key);
                                // Only subscribers that match TEAM_USER_BACK_CODE receive the filter
                                // values. This activity applies none of them itself.
                                EventBus.getDefault().post(new MessageEvent<TeamUserParams>(HandleConstant.TEAM_USER_BACK_CODE, params));
                            }
                        }).show();

                break;
        }
    }


    /**
     * Picks the request and its response type from the runtime class of api; an object matching
     * none of the four classes sends nothing. Each request and callback is tied to this activity
     * as owner.
     */
    private void requestApi(final Object api) {
        if (api instanceof GetTeamLevelApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<Integer>>(this) {
                        @Override
                        public void onSucceed(HttpData<Integer> data) {
                            // A failed response or a missing level leaves the badge as it was.
                            if (!data.isRequestSucceed() || data.getData() == null) {
                                return;
                            }
                            // For example, a level of 3 shows source_grade_team_3; 6 or -1 hits
                            // default and the image stays unchanged.
                            switch (data.getData()) {
                                case 5:
                                    mLevelView.setImageResource(R.mipmap.source_grade_team_5);
                                    break;
                                case 4:
                                    mLevelView.setImageResource(R.mipmap.source_grade_team_4);
                                    break;
                                case 3:
                                    mLevelView.setImageResource(R.mipmap.source_grade_team_3);
                                    break;
                                case 2:
                                    mLevelView.setImageResource(R.mipmap.source_grade_team_2);
                                    break;
                                case 1:
                                    mLevelView.setImageResource(R.mipmap.source_grade_team_1);
                                    break;
                                case 0:
                                    mLevelView.setImageResource(R.mipmap.source_grade_team_0);
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
        } else if (api instanceof GetTeamUnionValueApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<BigDecimal>>(this) {
                        @Override
                        public void onSucceed(HttpData<BigDecimal> data) {
                            if (data.isRequestSucceed()) {
                                // stripTrailingZeros then toPlainString trims the display: 12.500
                                // becomes "12.5", and 100.00 becomes "100" instead of "1E+2".
                                mUnionSourceTxt.setText(data.getData().stripTrailingZeros().toPlainString());
                            }
                        }
                    });
        } else if (api instanceof GetTeamInfoApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<GetTeamInfoApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<GetTeamInfoApi.Bean> data) {
                            if (data.isRequestSucceed()) {
                                GetTeamInfoApi.Bean bean = data.getData();
                                if (bean != null) {
                                    // Vitality gets the same trimming as the union value, so 8.000
                                    // shows "8".
                                    mTeamValueTxt.setText(bean.getVitality().stripTrailingZeros().toPlainString());
                                    mValidUserTxt.setText(String.valueOf(bean.getValid()));
                                    // Invalid users are derived, not sent: a count of 10 with 7
                                    // valid shows 3.
                                    mInvalidUserTxt.setText(String.valueOf(bean.getCount() - bean.getValid()));
                                }
                            }
                        }
                    });
        } else if (api instanceof GetMyRecommendUserApi) {
            EasyHttp.post(this)
                    .api((IRequestApi) api)
                    .request(new HttpCallback<HttpData<GetMyRecommendUserApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<GetMyRecommendUserApi.Bean> data) {
                            // Only a successful response with data replaces the cached
                            // recommender; otherwise the earlier value, possibly null, stays.
                            if (data.isRequestSucceed() && data.getData() != null) {
                                mRecommendPeople = data.getData();
                                // Crops the avatar to a circle; if the load fails, the round
                                // launcher icon is shown instead.
                                GlideApp.with(getActivity()).load(mRecommendPeople.getAvatar()).error(R.mipmap.ic_launcher_round).circleCrop().into(mAvatarView);

                                // Levels 1 to 5 pick a level icon, 0 clears the badge with a
                                // transparent color, and any other value leaves the previous
                                // image.
                                switch (mRecommendPeople.getLevel()) {
                                    case 5:
                                        mLevelBgView.setImageResource(R.mipmap.source_grade_team_5_ic);
                                        break;
                                    case 4:
                                        mLevelBgView.setImageResource(R.mipmap.source_grade_team_4_ic);
                                        break;
                                    case 3:
                                        mLevelBgView.setImageResource(R.mipmap.source_grade_team_3_ic);
                                        break;
                                    case 2:
                                        mLevelBgView.setImageResource(R.mipmap.source_grade_team_2_ic);
                                        break;
                                    case 1:
                                        mLevelBgView.setImageResource(R.mipmap.source_grade_team_1_ic);
                                        break;
                                    case 0:
                                        mLevelBgView.setImageResource(R.color.transparent);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Built as a field initializer, so it already exists when initView registers it.
     */
    private XCollapsingToolbarLayout.OnScrimsListener onScrimsListener = new XCollapsingToolbarLayout.OnScrimsListener() {
        @Override
        public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
            // When the scrim is shown the toolbar turns solid dark; otherwise it goes transparent
            // so the header behind it shows through.
            if (shown) {
                mToolbarView.setBackgroundColor(getColor(R.color.text_color_dark));
            } else {
                mToolbarView.setBackgroundColor(getColor(R.color.transparent));
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that comes before initData has created the manager.
        if (mAdInterstitialManager != null) {
            mAdInterstitialManager.destroy();
        }
        // The ad manager is released before the base teardown runs.
        super.onDestroy();
    }
}
