/*
 * Shows either a personal or a team grade screen, chosen by the "type" extra that actionStart puts
 * on the intent. initData reads that type and posts the matching level request. The callback turns
 * the returned grade into a rotated list of card images in the shared list field, sets the label
 * text, then binds a new GradeAdapter to the banner. A failed request and a null grade both fall
 * back to grade 0, while a response whose isRequestSucceed is false leaves the banner unbound. The
 * title bar's right button opens the rule dialog for the same type.
 */
package com.selmevia.app.ui.activity.mine.ranking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.youth.banner.Banner;
import com.selmevia.app.R;
import com.selmevia.app.aop.CheckNet;
import com.selmevia.app.aop.SingleClick;
import com.selmevia.app.http.api.source.GetTeamLevelApi;
import com.selmevia.app.http.api.source.GetUserLevelApi;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.ui.adapter.mine.GradeAdapter;
import com.selmevia.app.ui.base.BaseActivity;
import com.selmevia.app.ui.dialog.mine.GradeTeamRuleDialog;
import com.selmevia.app.ui.dialog.mine.GradeUserRuleDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The type extra is not kept in a field; initData, onRightClick and initBannerData each read it
 * through getInt.
 */
public class GradeActivity extends BaseActivity {

    /**
     * Values of the "type" extra. Any other value makes initData send no request, so the banner
     * stays empty and the label keeps its layout text.
     */
    public static final int USER_GRADE = 1;
    public static final int TEAM_GRADE = 2;

    private Banner mBannerView;
    private ShapeTextView mGradeTxt;
    /**
     * A new adapter replaces this one each time a response is handled. It is built over the same
     * list instance that initBannerData fills.
     */
    private GradeAdapter mAdapter;

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity, such as an application context. From an Activity, the screen opens in the
     * caller's task.
     */
    @CheckNet
    public static void actionStart(Context context, int type) {
        Intent intent = new Intent(context, GradeActivity.class);
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts the screen without any "type" extra, so which request initData makes, if any, depends
     * on what getInt returns for an absent key.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, GradeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_grade);
    }

    @Override
    protected void initView() {
        mBannerView = findViewById(R.id.mBannerView);
        mGradeTxt = findViewById(R.id.mGradeTxt);
    }

    @Override
    protected void initData() {
        if (getInt("type") == USER_GRADE) {
            requestApi(new GetUserLevelApi());
        } else if (getInt("type") == TEAM_GRADE) {
            requestApi(new GetTeamLevelApi());
        }
    }

    /**
     * Inverts whatever the base class returns, so this screen uses the opposite status bar icon
     * shade from the default.
     */
    @Override
    protected boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }

    @Override
    @SingleClick
    public void onClick(View view) {
    }

    /**
     * Uses the same type check as initData, so user grades get the user rule dialog and team
     * grades the team one. For any other type the button does nothing.
     */
    @Override
    public void onRightClick(TitleBar titleBar) {
        if (getInt("type") == USER_GRADE) {
            new GradeUserRuleDialog.Builder(getContext())
                    .show();
        } else if (getInt("type") == TEAM_GRADE) {
            new GradeTeamRuleDialog.Builder(getContext())
                    .show();
        }
    }

    /**
     * Holds the resource ids of card images as decimal strings, in display order. initBannerData
     * only appends to it and nothing here clears it, so each call adds to any entries already
     * present.
     */
    private List<String> list = new ArrayList<>();

    /**
     * Takes Object and checks for the two level request types before casting to IRequestApi, so
     * any other argument sends nothing. The response body is an Integer grade that decides the
     * card order and the label.
     */
    private void requestApi(Object api) {
        if (api instanceof GetUserLevelApi || api instanceof GetTeamLevelApi) {
            EasyHttp.post(this)
                    .api(((IRequestApi) api))
                    .request(new HttpCallback<HttpData<Integer>>(this) {

                        @Override
                        public void onSucceed(HttpData<Integer> data) {
                            // When the server reports a non-success status, neither the list nor
                            // the adapter is touched, and the banner stays empty.
                            if (data.isRequestSucceed()) {
                                // A success with no grade is handled exactly like grade 0, the
                                // same as a failed request.
                                if (data.getData() == null) {
                                    initBannerData(0);
                                    mAdapter = new GradeAdapter(getActivity(), list, 0);
                                } else {
                                    initBannerData(data.getData());
                                    mAdapter = new GradeAdapter(getActivity(), list, data.getData());
                                }

                                // Binding happens after initBannerData has filled the list the
                                // adapter holds. The gallery effect uses the same arguments as the
                                // failure path, so both outcomes look alike.
                                mBannerView.setAdapter(mAdapter);
                                mBannerView.setBannerGalleryEffect(50, 10);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // The base error handling runs first. The screen then still shows the
                            // full card set starting from grade 0 instead of staying blank.
                            super.onFail(e);
                            initBannerData(0);
                            mAdapter = new GradeAdapter(getActivity(), list, 0);
                            mBannerView.setAdapter(mAdapter);
                            mBannerView.setBannerGalleryEffect(50, 10);
                        }
                    });
        }
    }

    // The cards start at the current grade and wrap around to the lower ones
    private void initBannerData(int grade) {
        // Only grades 0 through 5 match a branch, and each matching branch adds six cards, one per
        // grade. Any other value adds no card at all.
        if (getInt("type") == USER_GRADE) {
            // For grade 3 the order is 3, 4, 5, 0, 1, 2. In general, position i holds card (grade
            // + i) % 6.
            if (grade == 0) {
                // Grade 0 needs no rotation, so the cards go in ascending order from 0 to 5.
                list.add(String.valueOf(R.mipmap.source_grade_user_card_0));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_1));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_2));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_3));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_4));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_5));
            } else if (grade == 1) {
                list.add(String.valueOf(R.mipmap.source_grade_user_card_1));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_2));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_3));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_4));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_5));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_0));
            } else if (grade == 2) {
                list.add(String.valueOf(R.mipmap.source_grade_user_card_2));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_3));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_4));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_5));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_0));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_1));
            } else if (grade == 3) {
                list.add(String.valueOf(R.mipmap.source_grade_user_card_3));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_4));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_5));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_0));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_1));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_2));
            } else if (grade == 4) {
                list.add(String.valueOf(R.mipmap.source_grade_user_card_4));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_5));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_0));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_1));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_2));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_3));
            } else if (grade == 5) {
                list.add(String.valueOf(R.mipmap.source_grade_user_card_5));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_0));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_1));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_2));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_3));
                list.add(String.valueOf(R.mipmap.source_grade_user_card_4));
            }

            // The label is built from the raw grade and is set even when no card branch matched.
            // For grade 7, the list stays empty but the label still ends in LV7.
            mGradeTxt.setText("当前等级LV"+grade);
        } else if (getInt("type") == TEAM_GRADE) {
            // Team grades use the same rotation with the team card images. Each branch also sets
            // its own rank name on the label instead of a number, so a grade outside 0 to 5 leaves
            // the label unchanged.
            if (grade == 0) {
                list.add(String.valueOf(R.mipmap.source_grade_team_card_0));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_1));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_2));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_3));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_4));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_5));

                // Grade 0 gets a no-grade label rather than a rank name.
                mGradeTxt.setText("当前等级：无等级");
            } else if (grade == 1) {
                list.add(String.valueOf(R.mipmap.source_grade_team_card_1));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_2));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_3));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_4));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_5));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_0));

                mGradeTxt.setText("当前等级：伯爵");
            } else if (grade == 2) {
                list.add(String.valueOf(R.mipmap.source_grade_team_card_2));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_3));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_4));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_5));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_0));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_1));

                mGradeTxt.setText("当前等级：侯爵");
            } else if (grade == 3) {
                list.add(String.valueOf(R.mipmap.source_grade_team_card_3));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_4));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_5));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_0));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_1));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_2));

                mGradeTxt.setText("当前等级：公爵");
            } else if (grade == 4) {
                list.add(String.valueOf(R.mipmap.source_grade_team_card_4));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_5));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_0));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_1));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_2));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_3));

                mGradeTxt.setText("当前等级：国王");
            } else if (grade == 5) {
                list.add(String.valueOf(R.mipmap.source_grade_team_card_5));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_0));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_1));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_2));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_3));
                list.add(String.valueOf(R.mipmap.source_grade_team_card_4));

                mGradeTxt.setText("当前等级：王者");
            }
        }
    }
}
