/*
 * Backend stand-in (test code): source (源力) cards, integral, contribution, team, rank, bonus
 * and the daily tasks of the stand-in backend (apis.md groups D and E).
 */
package com.selmevia.server;

import static com.selmevia.server.BackendServer.bean;

import com.google.gson.JsonObject;
import com.selmevia.server.BackendServer.Call;
import com.selmevia.server.BackendServer.Fail;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SourceApi {

    private SourceApi() {
    }

    static void register(BackendServer s) {
        State st = s.state;

        // ---- integral, source value, contribution
        s.on("/api/el/manor/checkStatus", true, c -> activeCards(c.user).isEmpty() ? c.user.isAuth : 2);
        s.on("/api/el/manor/granule", true, c -> settle(c.user).integral);
        s.on("/api/el/manor/granuleAttributeValue", true, c -> bean("id", c.user.uid,
                "dayIntegral", today(c.user.integralRecords, true), "dayShare", today(c.user.contributeRecords, false),
                "freeze", BigDecimal.ZERO));
        s.on("/api/el/manor/yl", true, c -> {
            BigDecimal basic = basic(c.user);
            BigDecimal add = teamBasic(st, c.user).multiply(s.catalogue.decimal("teamAddRate")).setScale(2, RoundingMode.HALF_UP);
            return bean("id", c.user.uid, "add", add, "basic", basic, "total", basic.add(add));
        });
        s.on("/api/el/manor/contributeNum", true, c -> contribution(c.user));
        s.on("/api/el/manor/contributes", true, c -> {
            BigDecimal day = BigDecimal.ZERO;
            BigDecimal share = BigDecimal.ZERO;
            BigDecimal task = BigDecimal.ZERO;
            String today = LocalDate.now().toString();
            for (Map<String, Object> r : c.user.contributeRecords) {
                if (String.valueOf(r.get("time")).startsWith(today)) {
                    BigDecimal n = (BigDecimal) r.get("number");
                    day = day.add(n);
                    if (String.valueOf(r.get("title")).startsWith("好友")) {
                        share = share.add(n);
                    } else {
                        task = task.add(n);
                    }
                }
            }
            return bean("id", c.user.uid, "dayGet", day, "shareGet", share, "taskGet", task);
        });
        s.on("/api/el/manor/contribute", true, c -> level(s, "userLevels", contribution(c.user)));
        s.on("/api/el/manor/level", true, c -> level(s, "teamLevels", new BigDecimal(AccountApi.team(st, c.user).size())));
        s.on("/api/el/manor/plotVitality", true, c -> teamBasic(st, c.user));
        s.on("/api/el/manor/teamVitality", true, c -> {
            List<State.User> team = AccountApi.team(st, c.user);
            int valid = 0;
            for (State.User u : team) {
                if (!activeCards(u).isEmpty()) {
                    valid++;
                }
            }
            return bean("count", team.size(), "valid", valid, "invalid", team.size() - valid,
                    "vitality", teamBasic(st, c.user).add(basic(c.user)));
        });
        s.on("/api/el/manor/mine", true, c -> {
            State.User referrer = st.findByCode(c.user.referrer);
            if (referrer == null) {
                return bean("avatar", "", "id", 0, "level", 0, "phone", "", "userId", "");
            }
            return bean("avatar", referrer.avatar, "id", referrer.uid, "level", level(s, "userLevels", contribution(referrer)),
                    "phone", referrer.phone, "userId", referrer.userId);
        });
        s.on("/api/el/manor/breedingList", true, c -> {
            List<Object> rows = new ArrayList<>();
            for (State.User u : AccountApi.team(st, c.user)) {
                int level = level(s, "userLevels", contribution(u));
                boolean hasCard = !activeCards(u).isEmpty();
                boolean taskToday = today(u.integralRecords, true).signum() > 0;
                // As the app's filter dialog sends them: 0 = verified / has a card / done today, 1 = not.
                if ((c.has("authId") && (c.integer("authId", 0) == 0) != (u.isAuth == 1))
                        || (c.has("level") && c.integer("level", 0) != level)
                        || (c.has("cultivateId") && (c.integer("cultivateId", 0) == 0) != hasCard)
                        || (c.has("taskId") && (c.integer("taskId", 0) == 0) != taskToday)
                        || (!c.str("phone").isEmpty() && !u.phone.contains(c.str("phone")))) {
                    continue;
                }
                rows.add(bean("id", u.uid, "avatar", u.avatar, "code", u.code, "farm", activeCards(u).size(),
                        "invite", AccountApi.team(st, u).size(), "level", level, "mine", basic(u),
                        "nickname", u.nickName, "phone", u.phone, "team", teamBasic(st, u), "time", u.createTime,
                        "userId", u.uid, "isAuth", u.isAuth));
            }
            return BackendServer.page(rows, c.page(), c.limit());
        });
        s.on("/api/el/manor/additionList", true, c -> records(c, c.user.additionRecords));
        s.on("/api/el/manor/integralList", true, c -> records(c, c.user.integralRecords));
        s.on("/api/el/manor/contributeList", true, c -> records(c, c.user.contributeRecords));

        // ---- source cards
        s.on("/api/el/manor/warehouse", true, c -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject card : s.catalogue.list("sourceCards")) {
                card.addProperty("alwayCount", exchanged(c.user, Catalogue.num(card, "id")));
                out.add(card);
            }
            return out;
        });
        s.on("/api/el/manor/coin", true, c -> {
            JsonObject card = null;
            for (JsonObject o : s.catalogue.list("sourceCards")) {
                if (Catalogue.num(o, "id") == c.integer("id", -1)) {
                    card = o;
                }
            }
            if (card == null) {
                throw new Fail("源力卡不存在");
            }
            s.checkSms(c.user.phone, c.str("smsCode"));
            if (c.user.isAuth == 1 && !c.user.certNo.endsWith(c.str("fourIdCard").trim())) {
                throw new Fail("身份证后四位错误");
            }
            AccountApi.checkPayPassword(c.user, c.str("payPassWord"));
            int id = Catalogue.num(card, "id");
            if (exchanged(c.user, id) >= Catalogue.num(card, "count")) {
                throw new Fail("该源力卡已兑完");
            }
            BigDecimal consume = card.get("consume").getAsBigDecimal();
            if (settle(c.user).integral.compareTo(consume) < 0) {
                throw new Fail("积分不足");
            }
            State.MyCard mine = new State.MyCard();
            mine.id = st.nextId();
            mine.zid = id;
            mine.title = Catalogue.str(card, "title");
            mine.type = Catalogue.str(card, "type");
            mine.picture = Catalogue.str(card, "picture");
            mine.award = card.get("award").getAsBigDecimal();
            mine.consume = consume;
            mine.liveness = card.get("liveness").getAsBigDecimal();
            mine.cycle = Catalogue.num(card, "days");
            mine.start = LocalDate.now();
            mine.changeTime = BackendServer.now();
            c.user.cards.add(mine);
            if (consume.signum() > 0) {
                addIntegral(c.user, consume.negate(), "兑换" + mine.title);
            }
            addRecord(c.user.additionRecords, basic(c.user), mine.liveness, "兑换" + mine.title);
            return null;
        });
        s.on("/api/el/manor/myWarehouse", true, c -> cardBeans(settle(c.user).cards, false));
        s.on("/api/el/manor/myZoonHistory", true, c -> cardBeans(settle(c.user).cards, true));

        // ---- ranks and bonus
        s.on("/api/el/user/dividend", true, c -> bean("conPopNumber", s.catalogue.list("bonusContribution").size(),
                "teamPopNumber", s.catalogue.list("bonusTeam").size(), "totalNumber", s.catalogue.decimal("bonusPool")));
        s.on("/api/el/user/conDiviList", true, c -> BackendServer.page(s.catalogue.list("bonusContribution"), c.page(), c.limit()));
        s.on("/api/el/user/teamDiviList", true, c -> BackendServer.page(s.catalogue.list("bonusTeam"), c.page(), c.limit()));
        s.on("/api/el/user/conList", true, c -> BackendServer.page(rank(s, "contributionRanks", true), c.page(), c.limit()));
        s.on("/api/el/user/lukeList", true, c -> BackendServer.page(rank(s, "sourceRanks", false), c.page(), c.limit()));
        s.on("/api/el/user/myCon", true, c -> myRank(s, c.user, "contributionRanks", true));
        s.on("/api/el/user/myLuke", true, c -> myRank(s, c.user, "sourceRanks", false));

        // ---- tasks
        s.on("/api/el/task/tasks", true, c -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject t : s.catalogue.list("tasks")) {
                t.addProperty("status", taskDone(s, c.user, Catalogue.str(t, "taskName")));
                out.add(t);
            }
            return out;
        });
        s.on("/api/el/manor/getIntegral", true, c -> {
            int n = count(c.user, "rice");
            if (n >= s.catalogue.integer("riceTimes")) {
                throw new Fail("今日领取次数已用完");
            }
            c.user.dayCounts.put(key("rice"), n + 1);
            addIntegral(c.user, s.catalogue.decimal("riceIntegral"), "看视频领积分");
            return true;
        });
        s.on("/api/el/manor/riceDay", true, c -> {
            int n = count(c.user, "rice");
            int total = s.catalogue.integer("riceTimes");
            return bean("id", c.user.uid, "dayTime", LocalDate.now().toString(), "number", n, "rate", (double) n / total);
        });
        s.on("/api/el/task/threeMinute", true, c -> {
            long id = c.lng("id", 0);
            String name = id == 1 ? "视频" : id == 2 ? "新闻" : null;
            if (name == null) {
                throw new Fail("任务不存在");
            }
            if (c.user.dayMarks.contains(key(name))) {
                throw new Fail("今日奖励已领取");
            }
            c.user.dayMarks.add(key(name));
            finishTask(s, st, c.user, name);
            return null;
        });
        s.on("/api/el/task/signIn", true, c -> {
            if (c.user.signDays.contains(LocalDate.now())) {
                throw new Fail("今日已签到");
            }
            c.user.signDays.add(LocalDate.now());
            finishTask(s, st, c.user, "签到");
            return null;
        });
        s.on("/api/el/task/signInDay", true, c -> {
            LocalDate d = c.user.signDays.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
            int n = 0;
            while (c.user.signDays.contains(d)) {
                n++;
                d = d.minusDays(1);
            }
            return n;
        });
        s.on("/api/el/task/signInList", true, c -> {
            LocalDate month = LocalDate.now().withDayOfMonth(1);
            Matcher m = Pattern.compile("(\\d{4})\\D?(\\d{1,2})").matcher(c.str("dateTime"));
            if (m.find()) {
                month = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), 1);
            }
            List<LocalDate> days = new ArrayList<>();
            for (LocalDate d : c.user.signDays) {
                if (d.getYear() == month.getYear() && d.getMonthValue() == month.getMonthValue()) {
                    days.add(d);
                }
            }
            Collections.sort(days);
            List<String> out = new ArrayList<>();
            days.forEach(d -> out.add(String.valueOf(d.getDayOfMonth())));
            return out;
        });
        s.on("/api/el/task/getUpList", true, c -> {
            int streak = getUpStreak(c.user);
            boolean doneToday = LocalDate.now().equals(c.user.lastGetUp);
            List<Object> out = new ArrayList<>();
            int i = 0;
            for (JsonObject d : s.catalogue.list("getUp")) {
                d.addProperty("status", i < streak);
                d.addProperty("select", !doneToday && i == streak);
                out.add(d);
                i++;
            }
            return out;
        });
        s.on("/api/el/task/getUp", true, c -> {
            if (LocalDate.now().equals(c.user.lastGetUp)) {
                throw new Fail("今日已打卡");
            }
            List<JsonObject> days = s.catalogue.list("getUp");
            int streak = getUpStreak(c.user) % days.size();
            c.user.getUpDays = streak + 1;
            c.user.lastGetUp = LocalDate.now();
            JsonObject day = days.get(streak);
            addIntegral(c.user, day.get("point").getAsBigDecimal(), "早起打卡第" + (streak + 1) + "天");
            addContribution(st, c.user, "早起打卡");
            return null;
        });
        s.on("/api/el/task/sleepSurplus", true, c -> surplus(s, c.user, "sleep"));
        s.on("/api/el/task/sleep", true, c -> countedTask(s, st, c, "sleep", "睡"));
        s.on("/api/el/task/rechargeSurplus", true, c -> surplus(s, c.user, "recharge"));
        s.on("/api/el/task/recharge", true, c -> countedTask(s, st, c, "recharge", "充电"));
        s.on("/api/el/task/eatSurplus", true, c -> surplus(s, c.user, "eat"));
        s.on("/api/el/task/eat", true, c -> countedTask(s, st, c, "eat", "吃饭"));
    }

    // ------------------------------------------------------------------------------------------

    static void addIntegral(State.User u, BigDecimal amount, String title) {
        u.integral = u.integral.add(amount);
        addRecord(u.integralRecords, u.integral, amount, title);
    }

    static void addRecord(List<Map<String, Object>> list, BigDecimal balance, BigDecimal number, String title) {
        list.add(bean("mine", balance, "time", BackendServer.now(), "title", title, "number", number));
    }

    /** Adds the released integral of the user's cards, one share per day since the last time. */
    static State.User settle(State.User u) {
        for (State.MyCard card : u.cards) {
            long due = Math.min(card.cycle, ChronoUnit.DAYS.between(card.start, LocalDate.now()));
            while (card.settledDays < due) {
                card.settledDays++;
                addIntegral(u, card.award.divide(new BigDecimal(card.cycle), 2, RoundingMode.DOWN), card.title + "产出");
            }
        }
        return u;
    }

    static List<State.MyCard> activeCards(State.User u) {
        List<State.MyCard> out = new ArrayList<>();
        for (State.MyCard card : u.cards) {
            if (ChronoUnit.DAYS.between(card.start, LocalDate.now()) < card.cycle) {
                out.add(card);
            }
        }
        return out;
    }

    static BigDecimal basic(State.User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (State.MyCard card : activeCards(u)) {
            sum = sum.add(card.liveness);
        }
        return sum;
    }

    static BigDecimal contribution(State.User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> r : u.contributeRecords) {
            sum = sum.add((BigDecimal) r.get("number"));
        }
        return sum;
    }

    private static BigDecimal teamBasic(State st, State.User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (State.User x : AccountApi.team(st, u)) {
            sum = sum.add(basic(x));
        }
        return sum;
    }

    private static BigDecimal today(List<Map<String, Object>> records, boolean positiveOnly) {
        BigDecimal sum = BigDecimal.ZERO;
        String today = LocalDate.now().toString();
        for (Map<String, Object> r : records) {
            BigDecimal n = (BigDecimal) r.get("number");
            if (String.valueOf(r.get("time")).startsWith(today) && (!positiveOnly || n.signum() > 0)
                    && !"注册奖励".equals(r.get("title"))) {
                sum = sum.add(n);
            }
        }
        return sum;
    }

    /** The level for a value: how many thresholds after the first it reaches (0..5). */
    private static int level(BackendServer s, String key, BigDecimal value) {
        int level = 0;
        List<BigDecimal> steps = new ArrayList<>();
        s.catalogue.root.getAsJsonArray(key).forEach(e -> steps.add(e.getAsBigDecimal()));
        for (int i = 1; i < steps.size(); i++) {
            if (value.compareTo(steps.get(i)) >= 0) {
                level = i;
            }
        }
        return level;
    }

    private static Object records(Call c, List<Map<String, Object>> list) {
        List<Map<String, Object>> rows = new ArrayList<>(list);
        Collections.reverse(rows);
        return BackendServer.page(rows, c.page(), c.limit());
    }

    private static int exchanged(State.User u, int cardId) {
        int n = 0;
        for (State.MyCard card : u.cards) {
            if (card.zid == cardId) {
                n++;
            }
        }
        return n;
    }

    private static List<Object> cardBeans(List<State.MyCard> cards, boolean expired) {
        List<Object> out = new ArrayList<>();
        for (State.MyCard card : cards) {
            long days = Math.min(card.cycle, ChronoUnit.DAYS.between(card.start, LocalDate.now()));
            if ((days >= card.cycle) != expired) {
                continue;
            }
            BigDecimal yet = card.award.multiply(new BigDecimal(days)).divide(new BigDecimal(card.cycle), 2, RoundingMode.DOWN);
            out.add(bean("award", card.award, "changeTime", card.changeTime, "consume", card.consume, "cycle", card.cycle,
                    "growUp", (int) days, "growUpCycle", (int) (card.cycle - days), "liveness", card.liveness,
                    "picture", card.picture, "id", card.id, "surplus", card.award, "title", card.title,
                    "type", card.type, "yet", yet, "zid", card.zid));
        }
        return out;
    }

    /** Catalogue rank rows plus the real users, by value, highest first. */
    private static List<Map<String, Object>> rank(BackendServer s, String key, boolean byContribution) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject o : s.catalogue.list(key)) {
            rows.add(bean("id", o.get("id").getAsLong(), "avatar", Catalogue.str(o, "avatar"), "code", Catalogue.str(o, "code"),
                    "contribute", o.get("contribute").getAsBigDecimal(), "nickname", Catalogue.str(o, "nickname"),
                    "phone", Catalogue.str(o, "phone"), "level", Catalogue.num(o, "level")));
        }
        for (State.User u : s.state.usersByPhone.values()) {
            BigDecimal v = byContribution ? contribution(u) : basic(u);
            if (v.signum() > 0) {
                rows.add(bean("id", u.uid, "avatar", u.avatar, "code", u.code, "contribute", v, "nickname", u.nickName,
                        "phone", u.phone, "level", level(s, "userLevels", contribution(u))));
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> r) -> (BigDecimal) r.get("contribute")).reversed());
        return rows;
    }

    private static Object myRank(BackendServer s, State.User u, String key, boolean byContribution) {
        BigDecimal mine = byContribution ? contribution(u) : basic(u);
        String position = "未上榜";
        List<Map<String, Object>> rows = rank(s, key, byContribution);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).get("id").equals(u.uid)) {
                position = String.valueOf(i + 1);
            }
        }
        return bean("myContribute", mine, "myRankNumber", position);
    }

    private static String key(String name) {
        return LocalDate.now() + "|" + name;
    }

    private static int count(State.User u, String name) {
        return u.dayCounts.getOrDefault(key(name), 0);
    }

    private static int surplus(BackendServer s, State.User u, String name) {
        return Math.max(0, s.catalogue.integer(name + "Times") - count(u, name));
    }

    private static Object countedTask(BackendServer s, State st, Call c, String name, String taskWord) {
        if (surplus(s, c.user, name) <= 0) {
            throw new Fail("今日次数已用完");
        }
        c.user.dayCounts.put(key(name), count(c.user, name) + 1);
        finishTask(s, st, c.user, taskWord);
        return null;
    }

    private static int getUpStreak(State.User u) {
        if (u.lastGetUp == null || u.lastGetUp.isBefore(LocalDate.now().minusDays(1))) {
            return 0;
        }
        return u.getUpDays;
    }

    /** Task of the catalogue whose name holds the word. */
    private static JsonObject task(BackendServer s, String word) {
        for (JsonObject t : s.catalogue.list("tasks")) {
            if (Catalogue.str(t, "taskName").contains(word)) {
                return t;
            }
        }
        throw new Fail("任务不存在");
    }

    private static void finishTask(BackendServer s, State st, State.User u, String word) {
        JsonObject t = task(s, word);
        addIntegral(u, new BigDecimal(Catalogue.str(t, "addPoint")), Catalogue.str(t, "taskName"));
        addContribution(st, u, Catalogue.str(t, "taskName"));
    }

    /** A finished task gives the user 1 contribution and the inviter 0.1. */
    private static void addContribution(State st, State.User u, String title) {
        addRecord(u.contributeRecords, contribution(u).add(BigDecimal.ONE), BigDecimal.ONE, title);
        State.User inviter = st.findByCode(u.referrer);
        if (inviter != null) {
            BigDecimal share = new BigDecimal("0.1");
            addRecord(inviter.contributeRecords, contribution(inviter).add(share), share, "好友" + u.nickName + "完成任务");
        }
    }

    private static boolean taskDone(BackendServer s, State.User u, String name) {
        if (name.contains("签到")) {
            return u.signDays.contains(LocalDate.now());
        } else if (name.contains("视频")) {
            return u.dayMarks.contains(key("视频"));
        } else if (name.contains("新闻")) {
            return u.dayMarks.contains(key("新闻"));
        } else if (name.contains("起床") || name.contains("早起")) {
            return LocalDate.now().equals(u.lastGetUp);
        } else if (name.contains("睡")) {
            return surplus(s, u, "sleep") == 0;
        } else if (name.contains("充电")) {
            return surplus(s, u, "recharge") == 0;
        } else if (name.contains("吃饭")) {
            return surplus(s, u, "eat") == 0;
        } else if (name.contains("邀请")) {
            for (State.User x : AccountApi.team(s.state, u)) {
                if (x.createTime.startsWith(LocalDate.now().toString())) {
                    return true;
                }
            }
        }
        return false;
    }
}
