/*
 * Backend stand-in (test code): payment methods, the shares market (buy orders, sales, payment,
 * release, appeal), assets, integral-to-shares exchange, freezing and the ad tasks of the stand-in
 * backend (apis.md group C, and the iTm movie task of group F).
 */
package com.selmevia.server;

import static com.selmevia.server.BackendServer.bean;

import com.google.gson.JsonObject;
import com.selmevia.server.BackendServer.Call;
import com.selmevia.server.BackendServer.Fail;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class TradeApi {

    static final String[] PAY_NAMES = {"银行卡", "微信", "支付宝"};
    /** How long a buyer has to pay, and a seller to release, in ms. */
    static final long PAY_WINDOW = 30 * 60 * 1000L;

    private TradeApi() {
    }

    static void register(BackendServer s) {
        State st = s.state;

        // ---- payment methods
        s.on("/api/el/pt/payList", true, c -> {
            List<Object> out = new ArrayList<>();
            for (int id = 1; id <= 3; id++) {
                if (account(c.user, id - 1).isEmpty()) {
                    continue; // only bound methods are listed (PayActivity: hint, add or edit mode)
                }
                out.add(bean("id", (long) id, "accountNumber", account(c.user, id - 1), "isOpen", c.user.payOpen.get(id),
                        "payTypeName", PAY_NAMES[id - 1]));
            }
            return out;
        });
        s.on("/api/el/pt/payOpenOrOff", true, c -> {
            int id = c.integer("id", 0);
            int open = c.integer("isOpen", 1);
            if (id < 1 || id > 3) {
                throw new Fail("支付方式不存在");
            }
            if (open == 0 && account(c.user, id - 1).isEmpty()) {
                throw new Fail("请先绑定" + PAY_NAMES[id - 1]);
            }
            c.user.payOpen.put(id, open == 0 ? 0 : 1);
            return null;
        });
        s.on("/api/el/pt/isSet", true, c -> c.user.payPassword != null && !c.user.payPassword.isEmpty());
        s.on("/api/el/pt/bankList", true, c -> {
            List<Object> out = new ArrayList<>();
            c.user.bankCards.forEach(b -> out.add(bankBean(c.user, b)));
            return out;
        });
        s.on("/api/el/pt/queryBank", true, c -> bankBean(c.user, bank(c.user, c.lng("id", 0))));
        s.on("/api/el/pt/bankJoin", true, c -> {
            saveBank(s, c, new State.BankCard(), true);
            return null;
        });
        s.on("/api/el/pt/reviseBank", true, c -> {
            saveBank(s, c, bank(c.user, c.lng("id", 0)), false);
            return null;
        });
        s.on("/api/el/pt/unbindBank", true, c -> {
            State.BankCard b = bank(c.user, c.lng("id", 0));
            c.user.bankCards.remove(b);
            if (b.isDefault == 0 && !c.user.bankCards.isEmpty()) {
                c.user.bankCards.get(0).isDefault = 0;
            }
            if (c.user.bankCards.isEmpty()) {
                c.user.payOpen.put(1, 1);
            }
            return null;
        });
        s.on("/api/el/pt/queryWx", true, c -> waBean(c.user, 1));
        s.on("/api/el/pt/queryAli", true, c -> waBean(c.user, 2));
        s.on("/api/el/pt/waJoin", true, c -> {
            int payType = c.integer("payType", 0);
            if (c.user.waAccounts.containsKey(payType)) {
                throw new Fail("已绑定" + PAY_NAMES[payType] + "，请修改");
            }
            saveWa(s, c, new State.WaAccount(), payType);
            return null;
        });
        s.on("/api/el/pt/reviseWaJoin", true, c -> {
            int payType = c.integer("payType", 0);
            State.WaAccount a = c.user.waAccounts.get(payType);
            if (a == null || a.id != c.lng("id", -1)) {
                throw new Fail("收款账户不存在");
            }
            saveWa(s, c, a, payType);
            return null;
        });

        // ---- market
        s.on("/api/el/exchange/openTimes", true, c -> s.catalogue.string("openTimes"));
        s.on("/api/el/exchange/marketInfo", true, c -> {
            stats(s);
            return bean("sumBuyCount", st.sumBuyCount, "sumOrders", new BigDecimal(st.sumOrders),
                    "zhPrice", st.lastPrice == null ? s.catalogue.decimal("basePrice") : st.lastPrice);
        });
        s.on("/api/el/order/priceRange", true, c -> s.catalogue.list("priceRange"));
        s.on("/api/el/order/orderSaleList", true, c -> {
            tick(s);
            int listStatus = c.integer("listStatus", 0);
            List<Object> rows = new ArrayList<>();
            for (int i = st.market.size() - 1; i >= 0; i--) {
                State.MarketOrder o = st.market.get(i);
                int kb = o.kbNumber;
                boolean lot = listStatus == 0 || (listStatus == 1 && kb < 10) || (listStatus == 2 && kb >= 10 && kb <= 50)
                        || (listStatus == 3 && kb >= 51 && kb <= 99) || (listStatus == 4 && kb >= 100);
                if (o.status == 0 && kb > 0 && lot) {
                    rows.add(releaseBean(s, o));
                }
            }
            return BackendServer.page(rows, c.page(), c.limit());
        });
        s.on("/api/el/order/search", true, c -> {
            tick(s);
            String q = c.str("searchValue").trim();
            List<Object> rows = new ArrayList<>();
            for (State.MarketOrder o : st.market) {
                if (o.status == 0 && o.kbNumber > 0 && (String.valueOf(o.orderNo).contains(q) || o.buyer.phone.contains(q)
                        || String.valueOf(o.kbNumber).equals(q))) {
                    rows.add(releaseBean(s, o));
                }
            }
            return BackendServer.page(rows, c.page(), c.limit());
        });
        s.on("/api/el/order/buyOrder", true, c -> {
            tick(s);
            checkNotFrozen(c.user);
            int kb = c.integer("kbNumber", 0);
            if (kb < 1 || kb > 200) {
                throw new Fail("购买数量须在1到200之间");
            }
            BigDecimal price = c.decimal("unitPrice");
            JsonObject range = s.catalogue.list("priceRange").get(kb < 10 ? 0 : 1);
            if (price.compareTo(range.get("min").getAsBigDecimal()) < 0 || price.compareTo(range.get("max").getAsBigDecimal()) > 0) {
                throw new Fail("单价须在" + range.get("min").getAsString() + "到" + range.get("max").getAsString() + "之间");
            }
            AccountApi.checkPayPassword(c.user, c.str("payPassword"));
            List<Integer> types = openPayTypes(c.user);
            if (types.isEmpty()) {
                throw new Fail("请先开启支付方式");
            }
            State.MarketOrder o = new State.MarketOrder();
            o.orderNo = st.nextId() + 20_000_000L;
            o.buyer = c.user;
            o.kbNumber = kb;
            o.initialKb = kb;
            o.unitPrice = price;
            o.payTypes = types;
            o.createTime = BackendServer.now();
            st.market.add(o);
            return null;
        });
        s.on("/api/el/bp/backOut", true, c -> {
            State.MarketOrder o = market(st, c.str("orderNo"));
            if (o == null || o.buyer != c.user) {
                throw new Fail("订单不存在");
            }
            if (o.status != 0) {
                throw new Fail("订单已不能撤销");
            }
            AccountApi.checkPayPassword(c.user, c.str("payPassword"));
            o.status = 5;
            o.closeTime = BackendServer.now();
            return null;
        });
        s.on("/api/el/sp/sale", true, c -> {
            tick(s);
            State.User seller = c.user;
            checkNotFrozen(seller);
            JsonObject task = s.catalogue.object("tradeTask");
            if (seller.dayCounts.getOrDefault(LocalDate.now() + "|iTp", 0) < Catalogue.num(task, "total")) {
                throw new Fail("请先完成今日交易任务");
            }
            State.MarketOrder o = market(st, c.str("orderNo"));
            if (o == null || o.status != 0 || o.kbNumber <= 0) {
                throw new Fail("订单不存在或已成交");
            }
            int kb = c.integer("orderFlag", 0) == 1 ? o.kbNumber : c.integer("kbNumber", 0);
            if (kb < 1 || kb > o.kbNumber) {
                throw new Fail("出售数量有误");
            }
            List<Integer> common = new ArrayList<>(openPayTypes(seller));
            common.retainAll(o.payTypes);
            if (common.isEmpty()) {
                throw new Fail("请先开启买家接受的支付方式");
            }
            AccountApi.checkPayPassword(seller, c.str("payPassword"));
            BigDecimal amount = new BigDecimal(kb);
            BigDecimal charge = amount.multiply(s.catalogue.decimal("saleRate")).setScale(2, RoundingMode.HALF_UP);
            if (available(seller).compareTo(amount.add(charge)) < 0) {
                throw new Fail("可用期权不足");
            }
            seller.kbFrozen = seller.kbFrozen.add(amount).add(charge);
            o.kbNumber -= kb;
            if (o.kbNumber == 0) {
                o.status = 3;
                o.closeTime = BackendServer.now();
            }
            State.Deal d = new State.Deal();
            d.orderNo = String.valueOf(st.nextId() + 30_000_000L);
            d.marketOrderNo = o.orderNo;
            d.buyer = o.buyer;
            d.seller = seller;
            d.kbNumber = kb;
            d.unitPrice = o.unitPrice;
            d.charge = charge;
            d.status = 1;
            d.createTime = BackendServer.now();
            d.payDeadline = System.currentTimeMillis() + PAY_WINDOW;
            st.deals.add(d);
            MediaApi.message(s, d.buyer, "订单待付款", "您的买单" + o.orderNo + "已有卖家出售" + kb + "期权，请在30分钟内付款");
            return null;
        });
        s.on("/api/el/order/buyList", true, c -> orderList(s, c, true));
        s.on("/api/el/order/saleList", true, c -> orderList(s, c, false));
        s.on("/api/el/order/buyInfo", true, c -> {
            tick(s);
            String no = c.str("orderNo");
            for (State.Deal d : st.deals) {
                if (d.orderNo.equals(no) && (d.buyer == c.user || d.seller == c.user)) {
                    return dealDetail(s, d, c.user);
                }
            }
            State.MarketOrder o = market(st, no);
            if (o != null && o.buyer == c.user) {
                return bean("buyId", o.buyer.uid, "buyOrderTime", o.createTime, "buyPhone", o.buyer.phone,
                        "buyRealName", realName(o.buyer), "buyUserName", o.buyer.nickName, "certImages", new ArrayList<>(),
                        "charge", BigDecimal.ZERO, "kbNumber", new BigDecimal(o.kbNumber), "orderNo", String.valueOf(o.orderNo),
                        "orderStatus", o.status, "payTypes", new ArrayList<>(), "phone", o.buyer.phone,
                        "totalPrice", o.unitPrice.multiply(new BigDecimal(o.kbNumber)), "unitPrice", o.unitPrice,
                        "uid", o.buyer.uid, "endMillisecond", 0L);
            }
            throw new Fail("订单不存在");
        });
        s.on("/api/el/bp/buyEnd", true, c -> {
            tick(s);
            State.Deal d = deal(st, c.str("orderNo"));
            if (d.buyer != c.user || d.status != 1) {
                throw new Fail(d.status == 11 ? "订单已超时" : "订单状态有误");
            }
            List<String> certs = c.strings("certImages");
            if (certs.isEmpty()) {
                throw new Fail("请上传付款凭证");
            }
            d.certImages = certs;
            d.payType = c.integer("payType", 0);
            d.payTime = BackendServer.now();
            d.status = 2;
            d.confirmDeadline = System.currentTimeMillis() + PAY_WINDOW;
            MediaApi.message(s, d.seller, "订单待放行", "订单" + d.orderNo + "买家已付款，请确认收款后放行");
            return null;
        });
        s.on("/api/el/sp/clearance", true, c -> {
            tick(s);
            State.Deal d = deal(st, c.str("orderNo"));
            if (d.seller != c.user || (d.status != 2 && d.status != 22)) {
                throw new Fail("订单状态有误");
            }
            release(s, d);
            return null;
        });
        s.on("/api/el/order/complainTypeList", true, c -> {
            int op = c.integer("opFlag", 0);
            List<Object> out = new ArrayList<>();
            for (JsonObject t : s.catalogue.list("complainTypes")) {
                if (Catalogue.num(t, "opFlag") == op) {
                    out.add(bean("typeId", Catalogue.num(t, "typeId"), "typeInfo", Catalogue.str(t, "typeInfo")));
                }
            }
            return out;
        });
        s.on("/api/el/bp/complain", true, c -> {
            tick(s);
            State.Deal d = deal(st, c.str("orderNo"));
            if (d.buyer != c.user && d.seller != c.user) {
                throw new Fail("订单不存在");
            }
            if (d.status != 1 && d.status != 2 && d.status != 22) {
                throw new Fail("该订单不能申诉");
            }
            String info = c.str("complainInfo").trim();
            if (info.isEmpty()) {
                throw new Fail("请填写申诉内容");
            }
            String type = null;
            for (JsonObject t : s.catalogue.list("complainTypes")) {
                if (Catalogue.num(t, "typeId") == c.integer("typeId", -1)) {
                    type = Catalogue.str(t, "typeInfo");
                }
            }
            if (type == null) {
                throw new Fail("请选择申诉类型");
            }
            d.status = 4;
            d.complainant = c.user;
            d.complainId = c.integer("typeId", 0);
            d.complainType = type;
            d.complainInfo = info;
            d.complainTime = BackendServer.now();
            State.User other = d.buyer == c.user ? d.seller : d.buyer;
            MediaApi.message(s, other, "订单被申诉", "订单" + d.orderNo + "已被对方申诉，请等待客服处理");
            return null;
        });

        // ---- assets and exchange
        s.on("/api/el/exchange/kbAsset", true, c -> {
            tick(s);
            BigDecimal charge = BigDecimal.ZERO;
            for (State.Deal d : st.deals) {
                if (d.seller == c.user && d.status == 3) {
                    charge = charge.add(d.charge);
                }
            }
            return bean("id", c.user.uid, "charge", charge, "frozen", c.user.kbFrozen, "lock", c.user.kbLock,
                    "total", c.user.kbTotal, "updateTime", BackendServer.now());
        });
        s.on("/api/el/exchange/convertAssets", true, c -> bean("granule", SourceApi.settle(c.user).integral, "kb", c.user.kbTotal));
        s.on("/api/el/exchange/chargeRate", true, c -> s.catalogue.decimal("convertRate").doubleValue());
        s.on("/api/el/exchange/convertCharge", true, c -> convertFee(s, new BigDecimal(c.integer("granule", 0))));
        s.on("/api/el/exchange/convert", true, c -> {
            int granule = c.integer("granule", 0);
            if (granule < s.catalogue.integer("convertMin")) {
                throw new Fail("最少兑换" + s.catalogue.integer("convertMin") + "积分");
            }
            s.checkSms(c.user.phone, c.str("smsCode"));
            if (c.user.isAuth == 1 && !c.user.certNo.endsWith(c.str("fourIdCard").trim())) {
                throw new Fail("身份证后四位错误");
            }
            AccountApi.checkPayPassword(c.user, c.str("payPassword"));
            BigDecimal amount = new BigDecimal(granule);
            if (SourceApi.settle(c.user).integral.compareTo(amount) < 0) {
                throw new Fail("积分不足");
            }
            BigDecimal fee = convertFee(s, amount);
            BigDecimal kb = amount.subtract(fee);
            SourceApi.addIntegral(c.user, amount.negate(), "兑换期权");
            c.user.kbTotal = c.user.kbTotal.add(kb);
            c.user.convertRecords.add(bean("id", st.nextId(), "category", 0, "charge", fee, "createDay", LocalDate.now().toString(),
                    "createTimeValue", BackendServer.now(), "number", kb, "title", "积分兑换期权", "type", 1, "uid", c.user.userId));
            return null;
        });
        s.on("/api/el/exchange/convertRecord", true, c -> {
            int type = c.integer("type", 0);
            int timeFlag = c.integer("timeFlag", 3);
            LocalDate from = timeFlag == 1 ? LocalDate.now() : timeFlag == 2 ? LocalDate.now().minusDays(7) : LocalDate.MIN;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = c.user.convertRecords.size() - 1; i >= 0; i--) {
                Map<String, Object> r = c.user.convertRecords.get(i);
                if ((type == 0 || type == (int) r.get("type")) && !LocalDate.parse((String) r.get("createDay")).isBefore(from)) {
                    rows.add(r);
                }
            }
            return BackendServer.page(rows, c.page(), c.limit());
        });

        // ---- freezing
        s.on("/api/el/exchange/lockInfo", true, c -> {
            tick(s);
            State.LockRecord l = activeLock(c.user);
            if (l == null) {
                return null;
            }
            return bean("freezeTime", l.until < 0 ? -1L : l.until - System.currentTimeMillis(), "kbNumber", l.kbNumber);
        });
        s.on("/api/el/exchange/lockList", true, c -> {
            tick(s);
            List<Object> rows = new ArrayList<>();
            for (int i = c.user.locks.size() - 1; i >= 0; i--) {
                State.LockRecord l = c.user.locks.get(i);
                rows.add(bean("id", l.id, "cause", l.cause, "freezeDay", l.until < 0 ? "永久" : l.freezeDay + "天",
                        "freezeTimeValue", l.freezeTimeValue, "orderNo", l.orderNo, "status", l.status));
            }
            return BackendServer.page(rows, c.page(), c.limit());
        });
        s.on("/api/el/exchange/unLock", true, c -> {
            State.LockRecord l = activeLock(c.user);
            if (l == null) {
                throw new Fail("账户未被冻结");
            }
            BigDecimal fee = new BigDecimal(l.kbNumber);
            if (available(c.user).compareTo(fee) < 0) {
                throw new Fail("可用期权不足，解封需要" + l.kbNumber + "期权");
            }
            c.user.kbTotal = c.user.kbTotal.subtract(fee);
            l.status = 1;
            return true;
        });

        // ---- ad tasks (trade task iTp, movie task iTm)
        s.on("/api/el/exchange/iTpTask", true, c -> adTask(s, c, "tradeTask", "iTp", false));
        s.on("/api/el/exchange/iTp", true, c -> adTask(s, c, "tradeTask", "iTp", true));
        s.on("/api/el/exchange/iTmTask", true, c -> adTask(s, c, "movieTask", "iTm", false));
        s.on("/api/el/exchange/iTm", true, c -> adTask(s, c, "movieTask", "iTm", true));
    }

    // ------------------------------------------------------------------------------------------

    static void freeze(BackendServer s, State.User u, String cause, String orderNo, int days, int kb) {
        State.LockRecord l = new State.LockRecord();
        l.id = s.state.nextId();
        l.cause = cause;
        l.orderNo = orderNo;
        l.freezeDay = days;
        l.until = days < 0 ? -1 : System.currentTimeMillis() + days * 24L * 3600 * 1000;
        l.freezeTimeValue = BackendServer.now();
        l.kbNumber = kb;
        u.locks.add(l);
    }

    private static State.LockRecord activeLock(State.User u) {
        for (State.LockRecord l : u.locks) {
            if (l.status == 0 && (l.until < 0 || l.until > System.currentTimeMillis())) {
                return l;
            }
        }
        return null;
    }

    private static void checkNotFrozen(State.User u) {
        if (activeLock(u) != null) {
            throw new Fail("账户已被封禁，请先解封");
        }
    }

    private static BigDecimal available(State.User u) {
        return u.kbTotal.subtract(u.kbFrozen).subtract(u.kbLock);
    }

    private static BigDecimal convertFee(BackendServer s, BigDecimal granule) {
        return granule.multiply(s.catalogue.decimal("convertRate")).setScale(2, RoundingMode.HALF_UP);
    }

    /** Timeouts: an unpaid deal closes (11) and freezes the buyer; an unreleased one becomes 22. */
    private static void tick(BackendServer s) {
        long now = System.currentTimeMillis();
        for (State.Deal d : s.state.deals) {
            if (d.status == 1 && now > d.payDeadline) {
                d.status = 11;
                d.closeTime = BackendServer.now();
                d.seller.kbFrozen = d.seller.kbFrozen.subtract(new BigDecimal(d.kbNumber)).subtract(d.charge);
                freeze(s, d.buyer, "超时未付款", d.orderNo, s.catalogue.integer("freezeDays"), s.catalogue.integer("unlockKb"));
            } else if (d.status == 2 && now > d.confirmDeadline) {
                d.status = 22;
            }
        }
    }

    private static void stats(BackendServer s) {
        State st = s.state;
        if (!st.statsDay.equals(LocalDate.now())) {
            st.statsDay = LocalDate.now();
            st.sumOrders = 0;
            st.sumBuyCount = BigDecimal.ZERO;
        }
    }

    private static void release(BackendServer s, State.Deal d) {
        BigDecimal amount = new BigDecimal(d.kbNumber);
        d.seller.kbFrozen = d.seller.kbFrozen.subtract(amount).subtract(d.charge);
        d.seller.kbTotal = d.seller.kbTotal.subtract(amount).subtract(d.charge);
        d.buyer.kbTotal = d.buyer.kbTotal.add(amount);
        d.status = 3;
        d.closeTime = BackendServer.now();
        stats(s);
        s.state.sumOrders++;
        s.state.sumBuyCount = s.state.sumBuyCount.add(amount);
        s.state.lastPrice = d.unitPrice;
        MediaApi.message(s, d.buyer, "订单已完成", "订单" + d.orderNo + "卖家已放行，" + d.kbNumber + "期权已到账");
    }

    private static Object adTask(BackendServer s, Call c, String key, String counter, boolean spot) {
        String secret = c.str("secret");
        String userId;
        try {
            userId = Aes.decrypt(secret);
        } catch (IllegalArgumentException e) {
            throw new Fail("参数错误");
        }
        if (!userId.equals(c.user.userId)) {
            throw new Fail("参数错误");
        }
        JsonObject task = s.catalogue.object(key);
        String day = LocalDate.now() + "|" + counter;
        int yet = c.user.dayCounts.getOrDefault(day, 0);
        int total = Catalogue.num(task, "total");
        if (spot) {
            if (yet >= total) {
                throw new Fail("今日任务已完成");
            }
            c.user.dayCounts.put(day, ++yet);
            return null;
        }
        task.addProperty("yet", yet);
        task.addProperty("status", yet >= total);
        return task;
    }

    private static List<Integer> openPayTypes(State.User u) {
        List<Integer> out = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            if (u.payOpen.get(id) == 0 && !account(u, id - 1).isEmpty()) {
                out.add(id - 1);
            }
        }
        return out;
    }

    /** The account number shown for pay type 0 bank (the default card), 1 WeChat, 2 Alipay. */
    private static String account(State.User u, int payType) {
        if (payType == 0) {
            for (State.BankCard b : u.bankCards) {
                if (b.isDefault == 0) {
                    return b.accountNumber;
                }
            }
            return u.bankCards.isEmpty() ? "" : u.bankCards.get(0).accountNumber;
        }
        State.WaAccount a = u.waAccounts.get(payType);
        return a == null ? "" : a.accountNumber;
    }

    private static State.BankCard bank(State.User u, long id) {
        for (State.BankCard b : u.bankCards) {
            if (b.id == id) {
                return b;
            }
        }
        throw new Fail("银行卡不存在");
    }

    private static Map<String, Object> bankBean(State.User u, State.BankCard b) {
        return bean("id", b.id, "accountBank", b.accountBank, "accountNumber", b.accountNumber, "isDefault", b.isDefault,
                "isOpen", u.payOpen.get(1), "payTypeName", PAY_NAMES[0], "subBranch", b.subBranch, "userName", b.userName);
    }

    private static void saveBank(BackendServer s, Call c, State.BankCard b, boolean isNew) {
        String bankName = c.str("accountBank").trim();
        String number = c.str("accountNumber").replace(" ", "");
        String userName = c.str("userName").trim();
        if (bankName.isEmpty() || userName.isEmpty()) {
            throw new Fail("请填写完整的银行卡信息");
        }
        if (!number.matches("\\d{12,19}")) {
            throw new Fail("银行卡号有误");
        }
        for (State.BankCard other : c.user.bankCards) {
            if (other != b && other.accountNumber.equals(number)) {
                throw new Fail("该银行卡已绑定");
            }
        }
        s.checkSms(c.user.phone, c.str("smsCode"));
        AccountApi.checkPayPassword(c.user, c.str("payPassword"));
        b.accountBank = bankName;
        b.accountNumber = number;
        b.subBranch = c.str("subbranch");
        b.userName = userName;
        boolean makeDefault = c.integer("isDefault", 1) == 0 || c.user.bankCards.isEmpty()
                || (c.user.bankCards.size() == 1 && !isNew);
        if (isNew) {
            b.id = s.state.nextId();
            c.user.bankCards.add(b);
            if (c.user.bankCards.size() == 1) {
                c.user.payOpen.put(1, 0);
            }
        }
        if (makeDefault) {
            c.user.bankCards.forEach(x -> x.isDefault = 1);
        }
        b.isDefault = makeDefault ? 0 : 1;
    }

    private static Map<String, Object> waBean(State.User u, int payType) {
        State.WaAccount a = u.waAccounts.get(payType);
        if (a == null) {
            return bean("id", 0L, "accountNumber", "", "payType", payType, "paymentUrl", "", "userName", "");
        }
        return bean("id", a.id, "accountNumber", a.accountNumber, "payType", payType, "paymentUrl", a.paymentUrl,
                "userName", a.userName);
    }

    private static void saveWa(BackendServer s, Call c, State.WaAccount a, int payType) {
        if (payType != 1 && payType != 2) {
            throw new Fail("收款方式有误");
        }
        String number = c.str("accountNumber").trim();
        String userName = c.str("userName").trim();
        if (number.isEmpty() || userName.isEmpty()) {
            throw new Fail("请填写完整的账户信息");
        }
        if (c.str("paymentUrl").trim().isEmpty()) {
            throw new Fail("请上传收款码");
        }
        s.checkSms(c.user.phone, c.str("smsCode"));
        AccountApi.checkPayPassword(c.user, c.str("payPassword"));
        if (a.id == 0) {
            a.id = s.state.nextId();
            c.user.waAccounts.put(payType, a);
            c.user.payOpen.put(payType + 1, 0);
        }
        a.payType = payType;
        a.accountNumber = number;
        a.userName = userName;
        a.paymentUrl = c.str("paymentUrl").trim();
    }

    private static State.MarketOrder market(State st, String orderNo) {
        for (State.MarketOrder o : st.market) {
            if (String.valueOf(o.orderNo).equals(orderNo.trim())) {
                return o;
            }
        }
        return null;
    }

    private static State.Deal deal(State st, String orderNo) {
        for (State.Deal d : st.deals) {
            if (d.orderNo.equals(orderNo.trim())) {
                return d;
            }
        }
        throw new Fail("订单不存在");
    }

    private static Map<String, Object> releaseBean(BackendServer s, State.MarketOrder o) {
        BigDecimal kb = new BigDecimal(o.kbNumber);
        BigDecimal rate = s.catalogue.decimal("saleRate");
        BigDecimal charge = kb.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        BigDecimal total = kb.multiply(o.unitPrice).setScale(2, RoundingMode.HALF_UP);
        return bean("charge", charge, "factKb", kb, "kbNumber", o.kbNumber, "needsKb", kb.add(charge), "orderNo", o.orderNo,
                "payTypes", o.payTypes, "phone", o.buyer.phone, "price", total, "rate", rate, "totalPrice", total,
                "unitPrice", o.unitPrice, "uid", o.buyer.uid);
    }

    /** The status as this user sees it: the party that did not appeal sees 40. */
    private static int viewStatus(State.Deal d, State.User viewer) {
        if (d.status == 4 && d.complainant != viewer) {
            return 40;
        }
        return d.status;
    }

    private static Object orderList(BackendServer s, Call c, boolean buying) {
        tick(s);
        int status = c.integer("status", 0);
        List<Object> rows = new ArrayList<>();
        if (buying && (status == 0 || status == 5)) {
            for (int i = s.state.market.size() - 1; i >= 0; i--) {
                State.MarketOrder o = s.state.market.get(i);
                if (o.buyer == c.user && o.status == status) {
                    BigDecimal kb = new BigDecimal(o.kbNumber);
                    rows.add(bean("closeTimeValue", o.closeTime, "complianInfo", "", "complianTimeValue", "",
                            "createTimeValue", o.createTime, "kbNumber", kb, "orderNo", String.valueOf(o.orderNo), "status", o.status,
                            "surplusSecond", 0L, "surplusTime", "", "payTimeValue", "",
                            "totalPrice", kb.multiply(o.unitPrice).setScale(2, RoundingMode.HALF_UP), "unitPrice", o.unitPrice));
                }
            }
        }
        List<Integer> wanted = status == 1 ? Arrays.asList(1) : status == 2 ? Arrays.asList(2, 22)
                : status == 3 ? Arrays.asList(3) : status == 4 ? Arrays.asList(4, 40, 41, 42)
                : status == 5 ? Arrays.asList(11) : new ArrayList<>();
        for (int i = s.state.deals.size() - 1; i >= 0; i--) {
            State.Deal d = s.state.deals.get(i);
            if ((buying ? d.buyer : d.seller) != c.user || !wanted.contains(viewStatus(d, c.user))) {
                continue;
            }
            long left = d.status == 1 ? d.payDeadline - System.currentTimeMillis()
                    : d.status == 2 ? d.confirmDeadline - System.currentTimeMillis() : 0;
            long sec = Math.max(0, left / 1000);
            BigDecimal kb = new BigDecimal(d.kbNumber);
            rows.add(bean("closeTimeValue", d.closeTime, "complianInfo", d.complainInfo, "complianTimeValue", d.complainTime,
                    "createTimeValue", d.createTime, "kbNumber", kb, "orderNo", d.orderNo, "status", viewStatus(d, c.user),
                    "surplusSecond", sec, "surplusTime", String.format("%02d:%02d", sec / 60, sec % 60),
                    "payTimeValue", d.payTime, "totalPrice", kb.multiply(d.unitPrice).setScale(2, RoundingMode.HALF_UP),
                    "unitPrice", d.unitPrice));
        }
        return BackendServer.page(rows, c.page(), c.limit());
    }

    private static String realName(State.User u) {
        return u.certName.isEmpty() ? u.nickName : u.certName;
    }

    private static Map<String, Object> dealDetail(BackendServer s, State.Deal d, State.User viewer) {
        List<Object> payTypes = new ArrayList<>();
        for (int type : openPayTypes(d.seller)) {
            if (type == 0) {
                for (State.BankCard b : d.seller.bankCards) {
                    if (b.isDefault == 0) {
                        payTypes.add(bean("id", (int) b.id, "accountBank", b.accountBank, "accountNumber", b.accountNumber,
                                "payType", 0, "paymentUrl", "", "subBranch", b.subBranch, "uid", d.seller.userId,
                                "userName", b.userName));
                    }
                }
            } else {
                State.WaAccount a = d.seller.waAccounts.get(type);
                payTypes.add(bean("id", (int) a.id, "accountBank", PAY_NAMES[type], "accountNumber", a.accountNumber,
                        "payType", type, "paymentUrl", a.paymentUrl, "subBranch", "", "uid", d.seller.userId,
                        "userName", a.userName));
            }
        }
        BigDecimal kb = new BigDecimal(d.kbNumber);
        long end = d.status == 1 ? d.payDeadline : d.status == 2 ? d.confirmDeadline : 0;
        return bean("buyId", d.buyer.uid, "buyOrderTime", d.createTime, "buyPhone", d.buyer.phone,
                "buyRealName", realName(d.buyer), "buyUserName", d.buyer.nickName, "certImages", d.certImages,
                "charge", d.charge, "chargeRate", s.catalogue.decimal("saleRate").multiply(new BigDecimal(100)).stripTrailingZeros().toPlainString(),
                "complainId", d.complainId, "complainInfo", d.complainInfo, "complainResultInfo", d.complainResultInfo,
                "complainStatus", d.status == 4 ? 0 : d.status == 41 || d.status == 42 ? 1 : 0, "complainTime", d.complainTime,
                "complainType", d.complainType, "costTimeValue", d.closeTime,
                "endMillisecond", end == 0 ? 0L : Math.max(0, end - System.currentTimeMillis()),
                "kbNumber", kb, "orderNo", d.orderNo, "orderStatus", viewStatus(d, viewer), "payKb", kb.add(d.charge),
                "payTime", d.payTime, "payType", d.payType, "payTypes", payTypes, "phone", d.seller.phone,
                "pprderNo", String.valueOf(d.marketOrderNo), "saleRealName", realName(d.seller), "saleUserName", d.seller.nickName,
                "uid", d.seller.uid, "totalPrice", kb.multiply(d.unitPrice).setScale(2, RoundingMode.HALF_UP), "unitPrice", d.unitPrice);
    }
}
