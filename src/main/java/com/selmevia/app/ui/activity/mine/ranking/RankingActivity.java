/*
 * Shows two ranking tabs (contribution and source) in a ViewPager under a MagicIndicator tab
 * strip, plus a header with the user's own value and rank and the top three avatars with grade
 * badges. initData fills the tab labels and fragments, builds the indicator and pager adapter, and
 * fetches the first tab's data. Switching pages sets mType, relabels the header and issues that
 * tab's pair of requests through requestApi. Every response callback checks mType before writing
 * to the shared header views. Clicks on back, rule and grade go through onClick, whose
 * repeat-click filter runs before onClickBody routes by view id.
 */
package com.selmevia.app.ui.activity.mine.ranking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.selmevia.app.R;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.aop.SingleClickAspect;
import com.selmevia.app.http.api.source.GetContributionRankApi;
import com.selmevia.app.http.api.source.GetMyContributionRankApi;
import com.selmevia.app.http.api.source.GetMySourceRankApi;
import com.selmevia.app.http.api.source.GetSourceRankApi;
import com.selmevia.app.http.glide.GlideApp;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.response.RankRecodeBean;
import com.selmevia.app.ui.activity.mine.ranking.fragment.ContributionRankFragment;
import com.selmevia.app.ui.activity.mine.ranking.fragment.SourceRankFragment;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.utils.ad.ads.AdInterstitialManager;
import com.selmevia.app.widget.ScaleTransitionPagerTitleView;
import com.selmevia.base.utils.DisplayUtil;
import com.selmevia.base.widget.layout.XCollapsingToolbarLayout;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Owns the header views, the tab state in mType, and an interstitial ad manager that lives from
 * initData until onDestroy.
 */
public class RankingActivity extends BaseActivity {
    /**
     * Holds the SingleClick annotation of onClick, looked up by reflection on the first click and
     * reused after that.
     */
    private static Annotation ajc$anno$0;
    /**
     * Static description of the onClick execution join point, built once in the static initializer
     * and passed to Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Created and preloaded in initData and released in onDestroy, so it is null only before
     * initData runs.
     */
    private AdInterstitialManager mAdInterstitialManager;
    private ImageView mAvatarRank1View;
    private ImageView mAvatarRank2View;
    private ImageView mAvatarRank3View;
    private ImageView mAvatarRankBg1View;
    private ImageView mAvatarRankBg2View;
    private ImageView mAvatarRankBg3View;
    private TextView mContributionTxt;
    private ImageView mGradeView;
    private TextView mMyValueTxt;
    private ViewPager mPagerView;
    private TextView mRankTxt;
    private MagicIndicator mTabLayout;
    private XCollapsingToolbarLayout mToolbarLayout;
    private Toolbar mToolbarView;
    private TextView mValueTxt;
    /**
     * Tab labels, indexed by page position both by the tab strip adapter and by getPageTitle, so
     * they must stay in the same order as mTabFragments.
     */
    private List<String> mCategories = new ArrayList();
    /**
     * Pages for the ViewPager, where index 0 is the contribution list and index 1 the source list,
     * matching the positions handled in onPageSelected.
     */
    private List<Fragment> mTabFragments = new ArrayList();
    /**
     * Selected tab, 0 for contribution and 1 for source. Response callbacks compare against it to
     * drop stale data, and onClickBody uses it to pick the user or team grade screen.
     */
    private int mType = 0;
    /**
     * Reacts only to page selection. Scroll callbacks are left empty.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageScrollStateChanged(int state) {
        }

        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageSelected(int position) {
            // Example: tapping the second tab title calls setCurrentItem(1), which lands here with
            // position 1. mType becomes 1, the header is relabelled, and the source requests are
            // sent.
            if (position == 0) {
                RankingActivity.this.mType = 0;
                RankingActivity.this.mGradeView.setImageResource(R.mipmap.ranking_my_grade);
                RankingActivity.this.mValueTxt.setText("贡献值");
                RankingActivity.this.mMyValueTxt.setText("我的贡献值");
                // Both "my rank" responses write into the same mContributionTxt and mRankTxt. Both
                // list responses write into the same three header avatars. Each response is
                // applied only while its own tab is still selected.
                RankingActivity.this.requestApi(new GetMyContributionRankApi());
                // Uses the same arguments as the initial request in initData, so returning to this
                // tab refetches the same list.
                RankingActivity.this.requestApi(new GetContributionRankApi(1, 10));
                return;
            }
            // Only two pages exist, so any other position leaves mType and the header untouched.
            if (position != 1) {
                return;
            }
            RankingActivity.this.mType = 1;
            RankingActivity.this.mGradeView.setImageResource(R.mipmap.ranking_team_grade);
            RankingActivity.this.mValueTxt.setText("联盟源力值");
            RankingActivity.this.mMyValueTxt.setText("联盟源力值");
            RankingActivity.this.requestApi(new GetMySourceRankApi());
            RankingActivity.this.requestApi(new GetSourceRankApi(1, 10));
        }
    };
    /**
     * Switches the toolbar between an opaque dark background, while the collapsing layout reports
     * its scrims shown, and a transparent one, while it is expanded.
     */
    private XCollapsingToolbarLayout.OnScrimsListener onScrimsListener = new XCollapsingToolbarLayout.OnScrimsListener() {
        @Override // com.selmevia.base.widget.layout.XCollapsingToolbarLayout.OnScrimsListener
        public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
            if (shown) {
                RankingActivity.this.mToolbarView.setBackgroundColor(RankingActivity.this.getColor(R.color.text_color_dark));
            } else {
                RankingActivity.this.mToolbarView.setBackgroundColor(RankingActivity.this.getColor(R.color.transparent));
            }
        }
    };

    static {
        // Must run before the first onClick, because onClick passes ajc$tjp_0 to Factory.makeJP.
        initJoinPoints();
    }

    // Drops a repeated click on the same target that arrives within the configured interval.
    private static final void onClickAdvice_aroundBody0(RankingActivity rankingActivity, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
        CodeSignature codeSignature = (CodeSignature) proceedingJoinPoint.getSignature();
        String className = codeSignature.getDeclaringType().getName();
        String methodName = codeSignature.getName();
        // Builds a tag of the form "declaringClass.onClick(arg)" from the join point's signature
        // and arguments. Two clicks count as the same target only when these strings are equal, so
        // the clicked View's string form takes part in the match.
        StringBuilder sb = new StringBuilder(className + "." + methodName);
        sb.append("(");
        Object[] args = proceedingJoinPoint.getArgs();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (i == 0) {
                sb.append(arg);
            } else {
                sb.append(", ");
                sb.append(arg);
            }
        }
        String tag = sb.append(")").toString();
        long currentTimeMillis = System.currentTimeMillis();
        // Lets the click through when the interval has elapsed or the tag differs. Example with
        // value() = 500: a click at t = 1000 stores that time and tag, then a click with the same
        // tag at t = 1300 gives 300 < 500 and is dropped, while one at t = 1600 gives 600 ≥ 500
        // and passes.
        if (currentTimeMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTime(singleClickAspect) >= singleClick.value() || !tag.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTag(singleClickAspect))) {
            // Time and tag are recorded only for clicks that pass, on the aspect instance returned
            // by aspectOf, so a dropped click never extends the window.
            SingleClickAspect.ajc$inlineAccessFieldSet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTime(singleClickAspect, currentTimeMillis);
            SingleClickAspect.ajc$inlineAccessFieldSet$com_selmevia_app_aop_SingleClickAspect$com_selmevia_app_aop_SingleClickAspect$mLastTag(singleClickAspect, tag);
            onClickBody(rankingActivity, view, proceedingJoinPoint);
            return;
        }
        // Dropped clicks only log the interval and tag. onClickBody is not called.
        Logger.t("SingleClick").i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RankingActivity.java", RankingActivity.class);
        // Describes onClick as a public method taking a single View argument named v and returning
        // void. That description is what the advice reads back through getSignature and getArgs.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.selmevia.app.ui.activity.mine.ranking.RankingActivity", "android.view.View", "v", "", "void"), 172);
    }

    @Override // android.view.View.OnClickListener
    @SingleClick
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = ajc$anno$0;
            // The annotation is looked up lazily so reflection happens only on the first click. A
            // race between threads would at worst repeat the lookup.
            if (annotation == null) {
                annotation = RankingActivity.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            onClickAdvice_aroundBody0(this, view, joinPoint, aspect, proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Any throwable from the advice or the handler is rethrown unchanged, including
            // checked ones, even though onClick declares none.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Starts this screen from any activity with no extras, because the ranking data is fetched
     * after the screen opens.
     */
    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, RankingActivity.class));
    }

    @Override // com.selmevia.app.ui.base.BaseActivity
    public void setContentView(Bundle bundle) {
        setContentView(R.layout.activity_ranking);
    }

    @Override // com.selmevia.app.ui.base.BaseActivity
    protected void initView() {
        this.mToolbarLayout = findViewById(R.id.mToolbarLayout);
        this.mToolbarView = findViewById(R.id.mToolbarView);
        this.mTabLayout = findViewById(R.id.mTabLayout);
        this.mPagerView = findViewById(R.id.mPagerView);
        this.mAvatarRank1View = findViewById(R.id.mAvatarRank1View);
        this.mAvatarRank2View = findViewById(R.id.mAvatarRank2View);
        this.mAvatarRank3View = findViewById(R.id.mAvatarRank3View);
        this.mAvatarRankBg1View = findViewById(R.id.mAvatarRankBg1View);
        this.mAvatarRankBg2View = findViewById(R.id.mAvatarRankBg2View);
        this.mAvatarRankBg3View = findViewById(R.id.mAvatarRankBg3View);
        this.mContributionTxt = findViewById(R.id.mContributionTxt);
        this.mRankTxt = findViewById(R.id.mRankTxt);
        this.mGradeView = findViewById(R.id.mGradeView);
        this.mValueTxt = findViewById(R.id.mValueTxt);
        this.mMyValueTxt = findViewById(R.id.mMyValueTxt);
        this.mToolbarLayout.setOnScrimsListener(this.onScrimsListener);
        // Offsets the toolbar below the status bar so that its content is not drawn under it.
        ImmersionBar.setTitleBar(getActivity(), this.mToolbarView);
        // onClickBody branches on exactly these three ids. A new clickable id needs to be added
        // both here and there.
        int[] ids = {R.id.mBackView, R.id.mRuleView, R.id.mGradeView};
        setOnClickListener(ids);
    }

    @Override // com.selmevia.app.ui.base.BaseActivity
    protected void initData() {
        mAdInterstitialManager = new AdInterstitialManager(getActivity());
        // Preloads the interstitial with no callback, so this screen does not react to the load
        // result.
        mAdInterstitialManager.loadAdWithCallback(null);
        // Labels are added before initMagicIndicator and before the adapter is set, because both
        // adapters read mCategories by position.
        this.mCategories.add("贡献榜");
        this.mCategories.add("源力榜");
        initMagicIndicator();
        this.mTabFragments.add(ContributionRankFragment.newInstance());
        this.mTabFragments.add(SourceRankFragment.newInstance());
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches the
        // resumed state. The off-screen one stays started.
        this.mPagerView.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override // androidx.fragment.app.FragmentPagerAdapter
            public Fragment getItem(int position) {
                return RankingActivity.this.mTabFragments.get(position);
            }

            @Override // androidx.viewpager.widget.PagerAdapter
            public int getCount() {
                return RankingActivity.this.mTabFragments.size();
            }

            @Override // androidx.viewpager.widget.PagerAdapter
            public CharSequence getPageTitle(int position) {
                return RankingActivity.this.mCategories.get(position);
            }
        });
        // Page 0 is already current when the listener is attached, so onPageSelected does not fire
        // for it. The two requests below load the first tab directly, relying on mType's initial
        // value of 0.
        this.mPagerView.setOnPageChangeListener(this.onPageChangeListener);
        requestApi(new GetMyContributionRankApi());
        requestApi(new GetContributionRankApi(1, 10));
    }

    /**
     * Routes by view id. Example: on the source tab mType is 1, so tapping the grade view opens
     * GradeActivity with TEAM_GRADE. On the contribution tab it passes USER_GRADE.
     */
    private static final void onClickBody(RankingActivity rankingActivity, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.mBackView) {
            rankingActivity.finish();
        } else if (id == R.id.mGradeView) {
            if (rankingActivity.mType == 0) {
                GradeActivity.actionStart(rankingActivity.getActivity(), GradeActivity.USER_GRADE);
            } else {
                GradeActivity.actionStart(rankingActivity.getActivity(), GradeActivity.TEAM_GRADE);
            }
        } else if (id == R.id.mRuleView) {
            RankingRuleActivity.actionStart(rankingActivity.getActivity());
        }
    }

    /**
     * Dispatches on the request's runtime type to one of four POST calls, each with its own
     * callback type. A request of any other type is silently ignored.
     */
    private void requestApi(Object request) {
        if (request instanceof GetMyContributionRankApi) {
            EasyHttp.post(this).api((IRequestApi) request).request(new HttpCallback<HttpData<GetMyContributionRankApi.Bean>>(this) {
                @Override // com.hjq.http.listener.OnHttpListener
                public void onSucceed(HttpData<GetMyContributionRankApi.Bean> httpData) {
                    // Example: the user opens the contribution tab and then switches to source
                    // before this response arrives. mType is now 1, so the old result is discarded
                    // instead of overwriting the source header.
                    if (RankingActivity.this.mType != 0) {
                        return;
                    }
                    // A failed request or null data leaves the header showing whatever it held
                    // before, including the other tab's values.
                    if (httpData.isRequestSucceed()) {
                        GetMyContributionRankApi.Bean data = httpData.getData();
                        if (data != null) {
                            // stripTrailingZeros removes padding zeros and toPlainString avoids
                            // scientific notation. For example, 12.50 shows as 12.5, and 100.00
                            // shows as 100 rather than 1E+2.
                            RankingActivity.this.mContributionTxt.setText(data.getMyContribute().stripTrailingZeros().toPlainString());
                            RankingActivity.this.mRankTxt.setText(data.getMyRankNumber());
                            return;
                        }
                        return;
                    }
                }
            });
        } else if (request instanceof GetContributionRankApi) {
            EasyHttp.post(this).api((IRequestApi) request).request(new HttpCallback<HttpData<PageData.ListBean<RankRecodeBean>>>(this) {
                @Override // com.hjq.http.listener.OnHttpListener
                public void onSucceed(HttpData<PageData.ListBean<RankRecodeBean>> httpData) {
                    if (RankingActivity.this.mType != 0) {
                        return;
                    }
                    if (httpData.isRequestSucceed()) {
                        List<RankRecodeBean> itemList = httpData.getData().getItemList();
                        // A null or empty list clears the top-three avatars and grade badges and
                        // returns early.
                        if (itemList == null || itemList.size() <= 0) {
                            RankingActivity.this.clearTopThree();
                            return;
                        }
                        // Only the first three items are shown, and extra items are ignored. The
                        // checks run from the largest count down, so each branch sets the
                        // visibility of every slot it owns.
                        if (itemList.size() >= 3) {
                            RankingActivity.this.mAvatarRank2View.setVisibility(View.VISIBLE);
                            RankingActivity.this.mAvatarRank3View.setVisibility(View.VISIBLE);
                            // Each avatar is circle-cropped. A load failure shows the launcher
                            // icon instead.
                            GlideApp.with(RankingActivity.this.getActivity()).load(itemList.get(0).getAvatar()).error(R.mipmap.ic_launcher_round).circleCrop().into(RankingActivity.this.mAvatarRank1View);
                            GlideApp.with(RankingActivity.this.getActivity()).load(itemList.get(1).getAvatar()).error(R.mipmap.ic_launcher_round).circleCrop().into(RankingActivity.this.mAvatarRank2View);
                            GlideApp.with(RankingActivity.this.getActivity()).load(itemList.get(2).getAvatar()).error(R.mipmap.ic_launcher_round).circleCrop().into(RankingActivity.this.mAvatarRank3View);
                            RankingActivity.this.mAvatarRankBg1View.setVisibility(View.VISIBLE);
                            // The badge view is made visible before setGrade runs. A level outside
                            // 1–4 therefore shows whatever image the badge held before.
                            RankingActivity.this.setGrade(itemList.get(0).getLevel(), RankingActivity.this.mAvatarRankBg1View);
                            RankingActivity.this.mAvatarRankBg2View.setVisibility(View.VISIBLE);
                            RankingActivity.this.setGrade(itemList.get(1).getLevel(), RankingActivity.this.mAvatarRankBg2View);
                            RankingActivity.this.mAvatarRankBg3View.setVisibility(View.VISIBLE);
                            RankingActivity.this.setGrade(itemList.get(2).getLevel(), RankingActivity.this.mAvatarRankBg3View);
                            return;
                        }
                        // Example: a list of two fills slots 1 and 2 and hides slot 3 with its
                        // badge, so no stale third avatar stays visible from an earlier, longer
                        // list.
                        if (itemList.size() >= 2) {
                            RankingActivity.this.mAvatarRank2View.setVisibility(View.VISIBLE);
                            GlideApp.with(RankingActivity.this.getActivity()).load(itemList.get(0).getAvatar()).error(R.mipmap.ic_launcher_round).circleCrop().into(RankingActivity.this.mAvatarRank1View);
                            GlideApp.with(RankingActivity.this.getActivity()).load(itemList.get(1).getAvatar()).error(R.mipmap.ic_launcher_round).circleCrop().into(RankingActivity.this.mAvatarRank2View);
                            RankingActivity.this.mAvatarRankBg1View.setVisibility(View.VISIBLE);
                            RankingActivity.this.setGrade(itemList.get(0).getLevel(), RankingActivity.this.mAvatarRankBg1View);
                            RankingActivity.this.mAvatarRankBg2View.setVisibility(View.VISIBLE);
                            RankingActivity.this.setGrade(itemList.get(1).getLevel(), RankingActivity.this.mAvatarRankBg2View);
                            RankingActivity.this.mAvatarRank3View.setVisibility(View.GONE);
                            RankingActivity.this.mAvatarRankBg3View.setVisibility(View.GONE);
                            return;
                        }
                        // With one item, slot 1 stays visible (no branch hides it) and slots 2 and
                        // 3 are hidden together with their badges.
                        if (itemList.size() >= 1) {
                            GlideApp.with(RankingActivity.this.getActivity()).load(itemList.get(0).getAvatar()).error(R.mipmap.ic_launcher_round).circleCrop().into(RankingActivity.this.mAvatarRank1View);
                            RankingActivity.this.mAvatarRankBg1View.setVisibility(View.VISIBLE);
                            RankingActivity.this.setGrade(itemList.get(0).getLevel(), RankingActivity.this.mAvatarRankBg1View);
                            RankingActivity.this.mAvatarRank2View.setVisibility(View.GONE);
                            RankingActivity.this.mAvatarRankBg2View.setVisibility(View.GONE);
                            RankingActivity.this.mAvatarRank3View.setVisibility(View.GONE);
                            RankingActivity.this.mAvatarRankBg3View.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else if (request instanceof GetMySourceRankApi) {
            EasyHttp.post(this).api((IRequestApi) request).request(new HttpCallback<HttpData<GetMySourceRankApi.Bean>>(this) {
                @Override // com.hjq.http.listener.OnHttpListener
                public void onSucceed(HttpData<GetMySourceRankApi.Bean> httpData) {
                    // The source tab's counterpart to the contribution header callback. It writes
                    // the same mContributionTxt and mRankTxt fields, guarded by mType being 1.
                    if (RankingActivity.this.mType != 1) {
                        return;
                    }
                    if (httpData.isRequestSucceed()) {
                        GetMySourceRankApi.Bean data = httpData.getData();
                        if (data != null) {
                            // Uses the same formatting as the contribution value: trailing zeros
                            // are stripped and the result is printed without an exponent.
                            RankingActivity.this.mContributionTxt.setText(data.getMyContribute().stripTrailingZeros().toPlainString());
                            RankingActivity.this.mRankTxt.setText(data.getMyRankNumber());
                            return;
                        }
                        return;
                    }
                }
            });
        } else if (request instanceof GetSourceRankApi) {
            EasyHttp.post(this).api((IRequestApi) request).request(new HttpCallback<HttpData<PageData.ListBean<RankRecodeBean>>>(this) {
                @Override // com.hjq.http.listener.OnHttpListener
                public void onSucceed(HttpData<PageData.ListBean<RankRecodeBean>> httpData) {
                    if (RankingActivity.this.mType != 1) {
                        return;
                    }
                    if (httpData.isRequestSucceed()) {
                        List<RankRecodeBean> itemList = httpData.getData().getItemList();
                        // An empty or null source list resets the top three in the same way as the
                        // contribution list does.
                        if (itemList == null || itemList.size() <= 0) {
                            RankingActivity.this.clearTopThree();
                            return;
                        }
                        // The source list fills the three avatar slots and badges with the same
                        // rules as the contribution list.
                        if (itemList.size() >= 3) {
                            RankingActivity.this.mAvatarRank2View.setVisibility(View.VISIBLE);
                            RankingActivity.this.mAvatarRank3View.setVisibility(View.VISIBLE);
                            GlideApp.with(RankingActivity.this.getActivity()).load(itemList.get(0).getAvatar()).error(R.mipmap.ic_launcher_round).circleCrop().into(RankingActivity.this.mAvatarRank1View);
                            GlideApp.with(RankingActivity.this.getActivity()).load(itemList.get(1).getAvatar()).error(R.mipmap.ic_launcher_round).circleCrop().into(RankingActivity.this.mAvatarRank2View);
                            GlideApp.with(RankingActivity.this.getActivity()).load(itemList.get(2).getAvatar()).error(R.mipmap.ic_launcher_round).circleCrop().into(RankingActivity.this.mAvatarRank3View);
                            RankingActivity.this.mAvatarRankBg1View.setVisibility(View.VISIBLE);
                            RankingActivity.this.setGrade(itemList.get(0).getLevel(), RankingActivity.this.mAvatarRankBg1View);
                            RankingActivity.this.mAvatarRankBg2View.setVisibility(View.VISIBLE);
                            RankingActivity.this.setGrade(itemList.get(1).getLevel(), RankingActivity.this.mAvatarRankBg2View);
                            RankingActivity.this.mAvatarRankBg3View.setVisibility(View.VISIBLE);
                            RankingActivity.this.setGrade(itemList.get(2).getLevel(), RankingActivity.this.mAvatarRankBg3View);
                            return;
                        }
                        if (itemList.size() >= 2) {
                            RankingActivity.this.mAvatarRank2View.setVisibility(View.VISIBLE);
                            GlideApp.with(RankingActivity.this.getActivity()).load(itemList.get(0).getAvatar()).error(R.mipmap.ic_launcher_round).circleCrop().into(RankingActivity.this.mAvatarRank1View);
                            GlideApp.with(RankingActivity.this.getActivity()).load(itemList.get(1).getAvatar()).error(R.mipmap.ic_launcher_round).circleCrop().into(RankingActivity.this.mAvatarRank2View);
                            RankingActivity.this.mAvatarRank3View.setVisibility(View.GONE);
                            RankingActivity.this.mAvatarRankBg3View.setVisibility(View.GONE);
                            RankingActivity.this.mAvatarRankBg1View.setVisibility(View.VISIBLE);
                            RankingActivity.this.setGrade(itemList.get(0).getLevel(), RankingActivity.this.mAvatarRankBg1View);
                            RankingActivity.this.mAvatarRankBg2View.setVisibility(View.VISIBLE);
                            RankingActivity.this.setGrade(itemList.get(1).getLevel(), RankingActivity.this.mAvatarRankBg2View);
                            RankingActivity.this.mAvatarRank3View.setVisibility(View.GONE);
                            RankingActivity.this.mAvatarRankBg3View.setVisibility(View.GONE);
                            return;
                        }
                        // With a single source entry, only slot 1 stays visible.
                        if (itemList.size() >= 1) {
                            GlideApp.with(RankingActivity.this.getActivity()).load(itemList.get(0).getAvatar()).error(R.mipmap.ic_launcher_round).circleCrop().into(RankingActivity.this.mAvatarRank1View);
                            RankingActivity.this.mAvatarRankBg1View.setVisibility(View.VISIBLE);
                            RankingActivity.this.setGrade(itemList.get(0).getLevel(), RankingActivity.this.mAvatarRankBg1View);
                            RankingActivity.this.mAvatarRank2View.setVisibility(View.GONE);
                            RankingActivity.this.mAvatarRankBg2View.setVisibility(View.GONE);
                            RankingActivity.this.mAvatarRank3View.setVisibility(View.GONE);
                            RankingActivity.this.mAvatarRankBg3View.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Cancels any pending load for the first avatar and clears its image, but keeps that view
     * visible. The second and third avatars are only hidden, not cleared, so a later list that
     * shows them again reloads their images first.
     */
    private void clearTopThree() {
        GlideApp.with(getActivity()).clear(this.mAvatarRank1View);
        this.mAvatarRankBg1View.setVisibility(View.GONE);
        this.mAvatarRank2View.setVisibility(View.GONE);
        this.mAvatarRankBg2View.setVisibility(View.GONE);
        this.mAvatarRank3View.setVisibility(View.GONE);
        this.mAvatarRankBg3View.setVisibility(View.GONE);
    }

    /**
     * Maps levels 1–4 to the four team grade badge images. Other values leave the view's current
     * image in place.
     */
    private void setGrade(int grade, ImageView imageView) {
        if (grade == 1) {
            imageView.setImageResource(R.mipmap.source_grade_team_1_ic);
            return;
        }
        if (grade == 2) {
            imageView.setImageResource(R.mipmap.source_grade_team_2_ic);
        } else if (grade == 3) {
            imageView.setImageResource(R.mipmap.source_grade_team_3_ic);
        } else if (grade == 4) {
            imageView.setImageResource(R.mipmap.source_grade_team_4_ic);
        }
    }

    private void initMagicIndicator() {
        // Builds the tab strip from mCategories. Each title is a scaling title view and the
        // indicator is a rounded line.
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override // net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
            public int getCount() {
                // Returns 0 when mCategories is null, so the navigator builds no titles instead of
                // throwing.
                return RankingActivity.this.mCategories == null ? 0 : RankingActivity.this.mCategories.size();
            }

            @Override // net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setText(RankingActivity.this.mCategories.get(index));
                scaleTransitionPagerTitleView.setNormalColor(RankingActivity.this.getResources().getColor(R.color.text_color_primary));
                scaleTransitionPagerTitleView.setSelectedColor(RankingActivity.this.getResources().getColor(R.color.white));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        // Selecting the page this way triggers onPageSelected, which updates mType
                        // and sends that tab's requests.
                        RankingActivity.this.mPagerView.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override // net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // A 40dp-tall line with a 40dp corner radius forms a filled rounded highlight
                // behind the selected title. It uses the color of unselected titles, while the
                // selected title turns white.
                linePagerIndicator.setLineHeight(DisplayUtil.dip2px(RankingActivity.this.getContext(), 40.0f));
                linePagerIndicator.setColors(RankingActivity.this.getResources().getColor(R.color.text_color_primary));
                linePagerIndicator.setRoundRadius(DisplayUtil.dip2px(RankingActivity.this.getContext(), 40.0f));
                return linePagerIndicator;
            }
        });
        this.mTabLayout.setNavigator(commonNavigator);
        // Keeps the indicator's position and selection in step with the pager's scrolling and page
        // changes.
        ViewPagerHelper.bind(this.mTabLayout, this.mPagerView);
    }

    @Override // com.selmevia.app.ui.base.BaseActivity
    protected boolean isStatusBarDarkFont() {
        // Inverts whatever the base activity uses for the status bar font, to suit this screen's
        // header.
        return !super.isStatusBarDarkFont();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    protected void onDestroy() {
        // Releases the ad manager before the activity is torn down. The null check covers a
        // destroy that happens before initData ran.
        if (mAdInterstitialManager != null) {
            mAdInterstitialManager.destroy();
        }
        super.onDestroy();
    }
}
