/*
 * Backend stand-in (test code): the in-memory state of the stand-in backend (users, sessions, SMS
 * outbox, payment methods, market orders and deals, integral, source cards, tasks, messages,
 * movie marks). Writes made by one request show in the reads of later ones (apis.md section 10).
 */
package com.selmevia.server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

final class State {

    static final class User {
        long uid;
        String userId;
        String uuid;
        String phone;
        String password;
        String payPassword;
        String nickName;
        String avatar = "";
        int sex = 1;
        String area = "";
        int provinceId;
        String code;
        int codeFlag;
        int isAuth;
        String certName = "";
        String certNo = "";
        /** What the real-name request gave: aliKey, aliNickName, wxOpenId, wxNickName. */
        final Map<String, String> authAccounts = new HashMap<>();
        String referrer = "";
        Map<String, String> device = new LinkedHashMap<>();
        String createTime;

        BigDecimal integral = BigDecimal.ZERO;
        BigDecimal kbTotal = BigDecimal.ZERO;
        BigDecimal kbFrozen = BigDecimal.ZERO;
        BigDecimal kbLock = BigDecimal.ZERO;

        final List<Map<String, Object>> integralRecords = new ArrayList<>();
        final List<Map<String, Object>> additionRecords = new ArrayList<>();
        final List<Map<String, Object>> contributeRecords = new ArrayList<>();
        final List<Map<String, Object>> convertRecords = new ArrayList<>();

        final List<BankCard> bankCards = new ArrayList<>();
        /** payType 1 WeChat, 2 Alipay. */
        final Map<Integer, WaAccount> waAccounts = new HashMap<>();
        /** isOpen of the three pay methods by payList id (1 bank card, 2 WeChat, 3 Alipay): 0 on, 1 off. */
        final Map<Integer, Integer> payOpen = new HashMap<>();

        final List<MyCard> cards = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
        final List<LockRecord> locks = new ArrayList<>();

        /** Per-day task marks: key "yyyy-MM-dd|name". */
        final Set<String> dayMarks = new HashSet<>();
        final Map<String, Integer> dayCounts = new HashMap<>();
        final Set<LocalDate> signDays = new HashSet<>();
        /** Days of the get-up streak done, and the date of the last one. */
        int getUpDays;
        LocalDate lastGetUp;

        final Map<Integer, Integer> movieUp = new HashMap<>();
        final Map<Integer, Integer> movieScore = new HashMap<>();
        final List<Map<String, Object>> movieHistory = new ArrayList<>();
    }

    static final class Session {
        User user;
        String token;
        String refreshToken;
        long expiresAt;
    }

    static final class BankCard {
        long id;
        String accountBank;
        String accountNumber;
        int isDefault;
        String subBranch;
        String userName;
    }

    static final class WaAccount {
        long id;
        int payType;
        String accountNumber;
        String paymentUrl;
        String userName;
    }

    /** A buy order on the market (挂单). status 0 pending, 3 filled, 5 revoked. */
    static final class MarketOrder {
        long orderNo;
        User buyer;
        int kbNumber;
        int initialKb;
        BigDecimal unitPrice;
        List<Integer> payTypes = new ArrayList<>();
        int status;
        String createTime;
        String closeTime = "";
    }

    /** A matched order: a seller sold into a buyer's market order. */
    static final class Deal {
        String orderNo;
        long marketOrderNo;
        User buyer;
        User seller;
        int kbNumber;
        BigDecimal unitPrice;
        BigDecimal charge;
        int status;
        String createTime;
        long payDeadline;
        long confirmDeadline;
        String payTime = "";
        int payType;
        List<String> certImages = new ArrayList<>();
        User complainant;
        int complainId;
        String complainType = "";
        String complainInfo = "";
        String complainTime = "";
        String complainResultInfo = "";
        String closeTime = "";
    }

    static final class MyCard {
        long id;
        int zid;
        String title;
        String type;
        String picture;
        BigDecimal award;
        BigDecimal consume;
        BigDecimal liveness;
        int cycle;
        LocalDate start;
        int settledDays;
        String changeTime;
    }

    static final class Message {
        long id;
        String title;
        String message;
        String time;
        int readFlag;
    }

    static final class LockRecord {
        long id;
        String cause;
        String orderNo;
        int freezeDay;
        long until;
        String freezeTimeValue;
        int kbNumber;
        int status;
    }

    final AtomicLong ids = new AtomicLong(1000);
    final Map<String, User> usersByPhone = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Session> refreshSessions = new HashMap<>();
    /** The SMS outbox: last code sent to each phone. */
    final Map<String, String> outbox = new LinkedHashMap<>();
    final List<MarketOrder> market = new ArrayList<>();
    final List<Deal> deals = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Set<String> takenPrettyCodes = new HashSet<>();
    final List<Map<String, Object>> errorReports = new ArrayList<>();
    /** Movie id → likes and score sums added by users. */
    final Map<Integer, Integer> movieUps = new HashMap<>();
    final Map<Integer, Integer> movieVisits = new HashMap<>();
    /** "换一批" position per user and row. */
    final Map<String, Integer> batchCursor = new HashMap<>();
    final Map<Integer, int[]> movieScores = new HashMap<>();
    int sumOrders;
    BigDecimal sumBuyCount = BigDecimal.ZERO;
    BigDecimal lastPrice;
    LocalDate statsDay = LocalDate.now();

    long nextId() {
        return ids.incrementAndGet();
    }

    User findByCode(String code) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        for (User u : usersByPhone.values()) {
            if (code.equals(u.code) || code.equals(u.uuid)) {
                return u;
            }
        }
        return null;
    }

    User findByUid(long uid) {
        for (User u : usersByPhone.values()) {
            if (u.uid == uid) {
                return u;
            }
        }
        return null;
    }
}
