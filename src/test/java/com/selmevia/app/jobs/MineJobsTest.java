package com.selmevia.app.jobs;

import static com.selmevia.app.jobs.SourceJobsTest.layout;
import static com.selmevia.app.jobs.SourceJobsTest.payPassword;
import static com.selmevia.app.jobs.SourceJobsTest.row;
import static com.selmevia.app.jobs.SourceJobsTest.settled;
import static com.selmevia.app.jobs.SourceJobsTest.tab;
import static com.selmevia.app.jobs.SourceJobsTest.tap;
import static com.selmevia.app.jobs.SourceJobsTest.tapRow;
import static com.selmevia.app.jobs.SourceJobsTest.text;
import static com.selmevia.app.jobs.SourceJobsTest.texts;
import static com.selmevia.app.jobs.SourceJobsTest.top;
import static com.selmevia.app.jobs.SourceJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.selmevia.app.AppHost;
import com.selmevia.app.R;
import com.google.gson.Gson;
import com.selmevia.app.http.api.mine.GetNoticeListApi;
import com.selmevia.app.ui.activity.MainActivity;
import com.selmevia.app.ui.activity.mine.notice.NoticeDetailActivity;
import com.selmevia.app.ui.activity.mine.auth.AuthActivity;
import com.selmevia.app.ui.activity.mine.auth.AuthDetailActivity;
import com.selmevia.app.ui.activity.mine.auth.AuthStatusActivity;
import com.selmevia.base.widget.layout.SettingLayout;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The Mine tab and the screens it opens, as the seed user (平台推荐官, 100 integral, two unread
 * welcome messages, not verified until j31 verifies it): summary and the real-name gate (J31),
 * real-name submit and view (J41, J42), team (J32), ranking and grade (J33), bonus (J34), invite
 * and share (J35), messages (J36), notices (J37), school (J38) and the UID exchange (J43).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MineJobsTest extends AppHost {

    @Test
    public void j31j41j42_summaryThenRealNameGateSubmitAndView() {
        MainActivity main = mine();
        // The nickname, integral and unread message count come from replies, so all three are
        // awaited together.
        await(() -> "平台推荐官".equals(text(main, R.id.mNickNameTxt)) && "100".equals(text(main, R.id.mIntegralTxt))
                && "2".equals(text(main, R.id.mMessageNumberTxt)));
        assertEquals("888888", text(main, R.id.mUIDTxt));
        assertTrue(server.requests().contains("GET /api/front/article/banner/list/833"));
        assertTrue(server.requests().contains("GET /api/front/article/hot/list/848"));

        // Not verified: team, ranking and bonus stop at the dialog, whose confirm opens AuthActivity.
        for (int menu : new int[]{R.id.mMenuTeamTxt, R.id.mMenuRankingTxt, R.id.mMenuBonusTxt}) {
            tap(main.findViewById(menu));
            assertTrue(texts(top().getWindow().getDecorView()).contains("您未实名认证"));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            tap(top().findViewById(R.id.mCancelBtn));
        }
        tap(main.findViewById(R.id.mMenuTeamTxt));
        tap(top().findViewById(R.id.mSubmitBtn));
        AuthActivity auth = follow();

        this.<EditText>view(auth, R.id.mNameEdt).setText("李四");
        this.<EditText>view(auth, R.id.mAlipayNameEdt).setText("李四");
        this.<EditText>view(auth, R.id.mWechatNameEdt).setText("阿明");
        // A 17-character ID number is rejected on the device with a toast, and no realAuth request
        // is sent.
        this.<EditText>view(auth, R.id.mIdCardEdt).setText("11010119900307123");
        tap(auth.findViewById(R.id.mCommitBtn));
        assertEquals(auth.getString(R.string.screen_auth_idcard_error), toast());
        assertFalse(server.requests().contains("POST /api/el/user/realAuth"));

        this.<EditText>view(auth, R.id.mIdCardEdt).setText("110101199003071234");
        // Three seconds of posted work run on the main looper before the second commit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(auth.findViewById(R.id.mCommitBtn));
        await(auth::isFinishing);
        AuthStatusActivity status = follow();
        tap(status.findViewById(R.id.mBtn));
        // The status screen's button closes it.
        assertTrue(status.isFinishing());

        tap(main.findViewById(R.id.mAuthTxt));
        AuthDetailActivity detail = follow();
        // The detail keeps the first three and last four characters. For 110101199003071234 that
        // gives 110, eleven stars, then 1234.
        await(() -> visibleTexts(detail).contains("110***********1234"));
        assertTrue(visibleTexts(detail).contains("李四"));
        assertEquals("李四", String.valueOf(this.<SettingLayout>view(detail, R.id.mAlipayLayout).getRightText()));
        assertEquals("阿明", String.valueOf(this.<SettingLayout>view(detail, R.id.mWechatLayout).getRightText()));

        // The main screen closes as soon as the Mine tab has sent its requests: the late replies reach no gone tab.
        tab(main, 0);
        // The Mine tab is clicked straight through the bar's child, without the tab helper's idle
        // and check, and the screens are closed right after.
        main.<RecyclerView>findViewById(R.id.rv_home_navigation).getChildAt(4).performClick();
        closeScreens();
        awaitReplies();
    }

    @Test
    public void j32_teamWithFilterRecommenderAndRule() {
        server.trader(PHONE, PASSWORD, 0, false);
        // The three phones are registered with the seed user as referrer, and one of them is then
        // given trader set-up.
        invite("13900000001", "13900000002", "13900000003");
        server.trader("13900000002", "a123456", 0, false);
        // Of the three invitees, only 0002 holds a source card (the free one).
        server.callAs("13900000002", "/api/el/sms/sendCoin", "{}");
        server.callAs("13900000002", "/api/el/manor/coin", "{\"id\":1,\"smsCode\":\"" + server.lastSmsCode("13900000002")
                + "\",\"payPassWord\":\"123456\",\"fourIdCard\":\"0002\"}");
        MainActivity main = mine();
        tap(main.findViewById(R.id.mMenuTeamTxt));
        Activity team = follow();
        RecyclerView members = members(team);
        // Three members are shown, one counted as valid and two as invalid, and the counts are
        // awaited together with the rows.
        await(() -> members.getAdapter().getItemCount() == 3 && "1".equals(text(team, R.id.mValidUserTxt))
                && "2".equals(text(team, R.id.mInvalidUserTxt)));

        // 已认证 sends authId 0: only the verified member is left.
        tap(team.findViewById(R.id.mChooseLayout));
        tap(top().findViewById(R.id.mAuthedBtn));
        tap(top().findViewById(R.id.mBtn));
        await(() -> server.lastRequestBody("/api/el/manor/breedingList").contains("\"authId\":0")
                && members.getAdapter().getItemCount() == 1);
        // The single row left after filtering must show the invitee's number.
        assertTrue(texts(row(members, 0)).toString(), texts(row(members, 0)).toString().contains("0002"));

        tap(team.findViewById(R.id.mRecommendLayout));
        // The recommender entry opens a dialog rather than a screen, and it is dismissed before
        // the rule screen opens.
        assertTrue(top().isShowing());
        top().dismiss();
        tap(team.findViewById(R.id.mRuleView));
        assertEquals("TeamRuleActivity", follow().getClass().getSimpleName());
    }

    @Test
    public void j33j34_rankingGradeAndBonus() {
        server.trader(PHONE, PASSWORD, 0, false);
        MainActivity main = mine();
        tap(main.findViewById(R.id.mMenuRankingTxt));
        Activity ranking = follow();
        await(() -> visibleTexts(ranking).contains("贡献达人1") && visibleTexts(ranking).contains("未上榜"));
        ViewPager pages = ranking.findViewById(R.id.mPagerView);
        // Switching the ranking pager to page 1 sends the myLuke request.
        pages.setCurrentItem(1, false);
        await(() -> server.requests().contains("POST /api/el/user/myLuke"));
        tap(ranking.findViewById(R.id.mGradeView));
        Activity grade = follow();
        // The grade screen is opened with type 2 in its intent.
        assertEquals(2, grade.getIntent().getIntExtra("type", 0));
        settled();
        tap(ranking.findViewById(R.id.mRuleView));
        assertEquals("RankingRuleActivity", follow().getClass().getSimpleName());

        tap(main.findViewById(R.id.mMenuBonusTxt));
        Activity bonus = follow();
        // The bonus screen must show both a value and a ranking name from its replies.
        await(() -> visibleTexts(bonus).contains("10000") && visibleTexts(bonus).contains("分红达人1"));
        tap(bonus.findViewById(R.id.mRuleView));
        assertEquals("BonusRuleActivity", follow().getClass().getSimpleName());
    }

    @Test
    public void j35_inviteAndShareThePoster() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // A package with this name is registered in the shadow package manager before the invite
        // screen opens.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        invite("13900000001");
        MainActivity main = mine();
        tap(main.findViewById(R.id.mMenuInviteTxt));
        Activity invite = follow();
        // One list by invite count: the catalogue's 50 down to 22, then the seed user's 1.
        RecyclerView ranks = invite.findViewById(R.id.mRecyclerView);
        await(() -> ranks.getAdapter().getItemCount() == 6);
        assertTrue(texts(row(ranks, 0)).contains("邀请达人1"));
        assertTrue(texts(row(ranks, 5)).contains("平台推荐官"));
        tap(invite.findViewById(R.id.mBtn));
        await(() -> top() != null && top().findViewById(R.id.mWechatLayout) != null);
        // The share URL request is sent with shareFlag 0 before the share option is tapped.
        assertTrue(server.lastRequestBody("/api/el/user/shareUrl").contains("\"shareFlag\":0"));
        tap(top().findViewById(R.id.mWechatLayout));
        await(() -> "分享成功".equals(toast()));
    }

    @Test
    public void j36j37j38_messagesNoticesAndSchool() {
        MainActivity main = mine();
        tap(main.findViewById(R.id.mSysMessageView));
        Activity messages = follow();
        // Opening messages marks all of them read with a readAll request.
        await(() -> visibleTexts(messages).contains("欢迎加入") && server.requests().contains("POST /api/el/msg/readAll"));

        // Eleven notices are published, so the first page holds 10 and the eleventh needs page 2.
        for (int i = 0; i < 11; i++) {
            server.publishArticle(827, "公告" + i, "<p>内容" + i + "</p>");
        }
        tap(main.findViewById(R.id.mNoticeTxt));
        Activity notices = follow();
        RecyclerView list = notices.findViewById(R.id.mRecyclerView);
        await(() -> list.getAdapter().getItemCount() == 10);
        // Pulling up past the last of the 10 rows loads page 2.
        ((SmartRefreshLayout) notices.findViewById(R.id.mRefreshLayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> list.getAdapter().getItemCount() > 10);
        assertTrue(server.lastRequestBody("/api/front/article/list/827").contains("page=2"));
        tapRow(list, 0, R.id.mDetailLayout);
        Activity desc = follow();
        // The first row opens the notice titled 公告10, the last one published.
        assertTrue(visibleTexts(desc).toString(), visibleTexts(desc).contains("公告10"));

        tap(main.findViewById(R.id.mMenuSchoolTxt));
        Activity school = follow();
        ViewPager pages = school.findViewById(R.id.mPagerView);
        // The school pager's page 0 lists texts and page 1 lists videos, and each row opens its
        // own screen.
        RecyclerView txt = list(pages, 0);
        await(() -> txt.getAdapter().getItemCount() > 0);
        tapRow(txt, 0, R.id.layout);
        assertEquals("DescActivity", follow().getClass().getSimpleName());
        pages.setCurrentItem(1, false);
        RecyclerView video = list(pages, 1);
        await(() -> video.getAdapter().getItemCount() > 0);
        tapRow(video, 0, R.id.mPlayBtn);
        assertEquals("VideoPlayActivity", follow().getClass().getSimpleName());

        // The orphan NoticeDetailActivity (nothing opens it) starts and shows its notice.
        NoticeDetailActivity.actionStart(main, new Gson().fromJson("{\"releaseTitle\":\"停机通知\","
                + "\"releaseContent\":\"今晚停机\",\"releaseTimeValue\":\"2026-12-01\"}", GetNoticeListApi.Bean.class));
        Activity detail = follow();
        assertTrue(visibleTexts(detail).toString(), visibleTexts(detail).contains("2026-12-01"));
    }

    @Test
    public void j43_uidSearchAndExchange() {
        MainActivity main = mine();
        tap(main.findViewById(R.id.mMenuUIDTxt));
        Activity uid = follow();
        RecyclerView codes = uid.findViewById(R.id.mRecyclerView);
        await(() -> codes.getAdapter().getItemCount() > 1);
        EditText key = uid.findViewById(R.id.mKeyEdt);
        // Searching for 888 narrows the list to one code, 888666.
        type(key, "888");
        tap(uid.findViewById(R.id.mBtn));
        await(() -> server.requests().contains("POST /api/el/pretty/search") && codes.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(codes, 0)).contains("888666"));

        tapRow(codes, 0, R.id.mExchangeBtn);
        Activity exchange = follow();
        tap(exchange.findViewById(R.id.mCommitBtn));
        // The pay password is entered after commit, and the exchange body must name the code
        // chosen.
        payPassword("123456");
        await(() -> top() != null && texts(top().getWindow().getDecorView()).contains("兑换成功"));
        assertTrue(server.lastRequestBody("/api/el/pretty/exchange").contains("888666"));
        tap(top().findViewById(R.id.mSubmitBtn));
        // The success dialog's submit closes the exchange screen.
        assertTrue(exchange.isFinishing());
    }

    /** Registers the phones on the stand-in with the seed user's invite code (set-up). */
    private static void invite(String... phones) {
        for (String phone : phones) {
            // For each phone, the register code is sent before lastSmsCode is read. Registration
            // then uses that code, the seed UID as referrer and a fixed password.
            server.callAs(PHONE, "/api/el/sms/sendRegisterCode", "{\"mobileNo\":\"" + phone + "\"}");
            server.callAs(PHONE, "/api/el/user/register", "{\"phone\":\"" + phone + "\",\"smsCode\":\"" + server.lastSmsCode(phone)
                    + "\",\"referrer\":\"888888\",\"password\":\"a123456\",\"secondPassword\":\"a123456\"}");
        }
    }

    /** Logs in from the start and opens the Mine tab. */
    private MainActivity mine() {
        MainActivity main = loginToMain(PHONE, PASSWORD);
        tab(main, 4);
        // settled() runs after the tab switch, before any menu is tapped.
        settled();
        return main;
    }

    private static RecyclerView members(Activity team) {
        RecyclerView list = team.findViewById(R.id.mRecyclerView);
        // layout() is applied so row() and the item count can be read.
        layout(list);
        return list;
    }

    private static RecyclerView list(ViewPager pager, int page) {
        // The page's fragment is taken from the adapter and its view searched for the list. That
        // view exists only once the fragment has been created, so the page must already be shown.
        View pageView = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        RecyclerView list = pageView.findViewById(R.id.mRecyclerView);
        layout(list);
        return list;
    }
}
