// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: the server's state on the wallet side, in memory -
// charge orders, each account's gold records, bound bank cards and Alipay account, the cars and
// headwear it owns until when, and invite codes with whom they brought. Store holds one; ApiServer
// runs every handler under Store's lock.
package com.dratavan.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class WalletStore {

    static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** A charge order. No payment channel here pays one; only test code may mark one paid. */
    static final class Order {
        static final int UNPAID = 0;
        /** The bank refused the card payment; the order stays unpaid. */
        static final int FAILED = 1;
        static final int PAID = 2;

        final String orderNo;
        final long uid;
        final StubData.ChargeProduct product;
        final String payChannel;
        int status = UNPAID;

        Order(String orderNo, long uid, StubData.ChargeProduct product, String payChannel) {
            this.orderNo = orderNo;
            this.uid = uid;
            this.product = product;
            this.payChannel = payChannel;
        }
    }

    /** One change of an account's gold, as BillInfo reads it. */
    static final class Bill {
        final String title;
        final double goldNum;
        final long recordTime;

        Bill(String title, double goldNum, long recordTime) {
            this.title = title;
            this.goldNum = goldNum;
            this.recordTime = recordTime;
        }
    }

    /** A bank card bound for quick pay. */
    static final class BankCard {
        final long recordId;
        final String bankName;
        final String bankCardNo;
        final String bankMobile;
        boolean isDefault;

        BankCard(long recordId, String bankName, String bankCardNo, String bankMobile) {
            this.recordId = recordId;
            this.bankName = bankName;
            this.bankCardNo = bankCardNo;
            this.bankMobile = bankMobile;
        }
    }

    final Map<String, Order> orders = new HashMap<>();
    private final Map<Long, List<Bill>> bills = new HashMap<>();
    private final Map<Long, List<BankCard>> cards = new HashMap<>();
    /** The Alipay account withdrawals go to: uid -> {account, name}. */
    final Map<Long, String[]> alipay = new HashMap<>();
    /** Decorations owned: uid -> id -> when it expires (millis). */
    private final Map<Long, Map<Integer, Long>> cars = new HashMap<>();
    private final Map<Long, Map<Integer, Long>> headwears = new HashMap<>();
    /** Each account's invite code, and who brought an account in with theirs. */
    private final Map<Long, String> shareCodes = new HashMap<>();
    final Map<Long, Long> invitedBy = new LinkedHashMap<>();

    private long nextOrder = 1;
    private long nextRecordId = 1;

    Order newOrder(long uid, StubData.ChargeProduct product, String payChannel) {
        String orderNo = String.format(Locale.ROOT, "CZ%d%06d", System.currentTimeMillis(), nextOrder++);
        Order order = new Order(orderNo, uid, product, payChannel);
        orders.put(orderNo, order);
        return order;
    }

    void addBill(long uid, String title, double goldNum) {
        bills.computeIfAbsent(uid, k -> new ArrayList<>()).add(new Bill(title, goldNum, System.currentTimeMillis()));
    }

    /** The account's gold records, oldest first. */
    List<Bill> bills(long uid) {
        List<Bill> list = bills.get(uid);
        return list == null ? new ArrayList<>() : list;
    }

    /** The account's bound cards, in the order bound. */
    List<BankCard> cards(long uid) {
        return cards.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    BankCard card(long uid, long recordId) {
        for (BankCard card : cards(uid)) {
            if (card.recordId == recordId) {
                return card;
            }
        }
        return null;
    }

    /** Binds a card; the first one bound is the default. */
    BankCard bindCard(long uid, String bankName, String bankCardNo, String bankMobile) {
        BankCard card = new BankCard(nextRecordId++, bankName, bankCardNo, bankMobile);
        card.isDefault = cards(uid).isEmpty();
        cards(uid).add(card);
        return card;
    }

    /** The cars (car true) or headwear the account has held: id -> when it expires. */
    Map<Integer, Long> owned(long uid, boolean car) {
        return (car ? cars : headwears).computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    /** Whole days left before the decoration expires, 0 when it has (or was never held). */
    static int remainingDays(Long expiresAt) {
        long left = expiresAt == null ? 0 : expiresAt - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + DAY_MILLIS - 1) / DAY_MILLIS);
    }

    /** Gives days more of the decoration: from now, or from its expiry while it lasts. */
    void extend(long uid, boolean car, int id, int days) {
        Map<Integer, Long> owned = owned(uid, car);
        Long expiresAt = owned.get(id);
        long from = Math.max(System.currentTimeMillis(), expiresAt == null ? 0 : expiresAt);
        owned.put(id, from + days * DAY_MILLIS);
    }

    /** The account's invite code: its own, the same every time. */
    String shareCode(long uid, java.util.function.Supplier<String> newCode) {
        return shareCodes.computeIfAbsent(uid, k -> newCode.get());
    }

    /** The account whose invite code this is, or 0. */
    long uidOfShareCode(String code) {
        for (Map.Entry<Long, String> entry : shareCodes.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(code)) {
                return entry.getKey();
            }
        }
        return 0L;
    }
}
