// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: families (FamilyModel) - the plaza, the weekly
// ranking and the search, a family's home as the viewer sees it, joining and leaving it and its
// groups, the leader's invitations (sent to the invitee as a system notice), the members and
// their removal, and the family currency: its balance, transfers to members and the bills.
package com.dratavan.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class FamilyApi {

    /** PageJumper's link to a family's home. */
    private static final int ROUTER_FAMILY_HOME = 10;

    private static final int DEFAULT_PAGE_SIZE = 20;
    private static final int HOME_MEMBERS = 20;

    private final Store store;
    private final Families families;

    FamilyApi(Store store) {
        this.store = store;
        this.families = store.families;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("family/my", this::my);
        routes.put("family/user", this::userFamily);
        routes.put("family/simple", this::simple);
        routes.put("family/get", this::get);
        routes.put("family/plaza", r -> plaza());
        routes.put("family/rank", this::rank);
        routes.put("family/search", this::search);
        routes.put("family/apply", this::apply);
        routes.put("family/quit", this::quit);
        routes.put("family/group/apply", this::groupApply);
        routes.put("family/invite", this::invite);
        routes.put("family/member/list", this::memberList);
        routes.put("family/member/search", this::memberSearch);
        routes.put("family/member/remove", this::memberRemove);
        routes.put("family/money/balance", this::balance);
        routes.put("family/money/transfer", this::transfer);
        routes.put("family/money/bill/summary", this::billSummary);
        routes.put("family/money/bill/list", this::billList);
    }

    /** The signed-in user's family as its home shows it to them; no data when they are in none. */
    private ApiReply my(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        Families.Family family = families.familyOf(me.uid);
        return ApiReply.ok(family == null ? null : home(family, me.uid));
    }

    private ApiReply userFamily(ApiRequest r) {
        Families.Family family = families.familyOf(r.longParam("uid", 0L));
        return family == null ? ApiReply.fail(ApiReply.NOT_FOUND, "该用户未加入公会") : ApiReply.ok(simpleJson(family));
    }

    private ApiReply simple(ApiRequest r) {
        Families.Family family = families.family(r.param("familyId"));
        return family == null ? noFamily() : ApiReply.ok(simpleJson(family));
    }

    private ApiReply get(ApiRequest r) {
        Families.Family family = families.family(r.param("familyId"));
        if (family == null) {
            return noFamily();
        }
        Store.Account me = store.signedIn(r);
        return ApiReply.ok(home(family, me == null ? 0L : me.uid));
    }

    /** The plaza: no banners are configured. */
    private ApiReply plaza() {
        return ApiReply.ok(Collections.singletonMap("banners", new ArrayList<>()));
    }

    /** A page of the ranking (type 2, weekly): the families with the most members first. */
    private ApiReply rank(ApiRequest r) {
        List<Families.Family> ranked = new ArrayList<>(families.families.values());
        ranked.sort((a, b) -> Integer.compare(b.members.size(), a.members.size()));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Families.Family family : page(ranked, r)) {
            page.add(rankJson(family));
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("count", ranked.size());
        json.put("familys", page);
        return ApiReply.ok(json);
    }

    /** Families whose name holds the key, or whose id is the key. */
    private ApiReply search(ApiRequest r) {
        String key = r.param("key") == null ? "" : r.param("key").trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请输入搜索内容");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Families.Family family : families.families.values()) {
            if (family.name.toLowerCase(Locale.ROOT).contains(key) || family.id.equals(key)) {
                found.add(rankJson(family));
            }
        }
        return ApiReply.ok(found);
    }

    /**
     * Joins the family, or, when it checks who joins and the user was not invited, files the
     * application for the leader.
     */
    private ApiReply apply(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        Families.Family family = families.family(r.param("familyId"));
        if (family == null) {
            return noFamily();
        }
        if (families.familyOf(me.uid) != null) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "需要退出当前公会才可以加入!");
        }
        if (family.verifyType == 1 && !family.invited.contains(me.uid)) {
            family.applicants.add(me.uid);
            return done("申请已提交，请等待族长审核");
        }
        families.join(family, me.uid);
        return done("加入成功");
    }

    /** Leaves the family and its groups; the leader can't (a family is dissolved by customer service). */
    private ApiReply quit(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        Families.Family family = families.family(r.param("familyId"));
        if (family == null || !family.members.contains(me.uid)) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "你不在该公会中");
        }
        if (family.leaderUid == me.uid) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "族长不能退出公会，需要联系客服解散公会");
        }
        families.leave(family, me.uid);
        return done("退出成功");
    }

    /**
     * Joins a group. A user in no family joins the group's family with it; where the family or
     * the group checks who joins, the application is filed instead.
     */
    private ApiReply groupApply(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        Families.Team team = families.team(r.longParam("groupId", 0L));
        if (team == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "群组不存在");
        }
        if (team.members.containsKey(me.uid)) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "你已在该群中");
        }
        Families.Family family = team.family;
        boolean member = family.members.contains(me.uid);
        if (!member && families.familyOf(me.uid) != null) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "需要退出当前公会才可以加入!");
        }
        if (team.verify || !member && family.verifyType == 1 && !family.invited.contains(me.uid)) {
            team.applicants.add(me.uid);
            if (!member) {
                family.applicants.add(me.uid);
            }
            return done("申请已提交，请等待审核");
        }
        if (!member) {
            families.join(family, me.uid);
        }
        families.joinTeam(team, me.uid);
        return done("加入成功");
    }

    /** The leader invites a user in no family; the invitee gets a system notice that opens the family's home. */
    private ApiReply invite(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        Families.Family family = families.family(r.param("familyId"));
        if (family == null || family.leaderUid != me.uid) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "只有族长可以邀请成员");
        }
        Store.Account target = store.account(r.longParam("targetUid", 0L));
        if (target == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        if (families.familyOf(target.uid) != null) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "对方已加入公会");
        }
        family.invited.add(target.uid);
        MessageApi.sendSystemNotice(store, target.uid, "公会邀请", me.nick + "邀请你加入公会" + family.name,
                ROUTER_FAMILY_HOME, family.id);
        return done("邀请成功");
    }

    private ApiReply memberList(ApiRequest r) {
        Families.Family family = families.family(r.param("familyId"));
        if (family == null) {
            return noFamily();
        }
        List<Map<String, Object>> members = new ArrayList<>();
        for (long uid : page(new ArrayList<>(family.members), r)) {
            members.add(memberJson(family, uid));
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("count", family.members.size());
        json.put("members", members);
        return ApiReply.ok(json);
    }

    /** Members whose nick holds the key, or whose number is the key. */
    private ApiReply memberSearch(ApiRequest r) {
        Families.Family family = families.family(r.param("familyId"));
        if (family == null) {
            return noFamily();
        }
        String key = r.param("key") == null ? "" : r.param("key").trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请输入搜索内容");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (long uid : family.members) {
            Store.Account account = store.account(uid);
            if ((account.nick != null && account.nick.toLowerCase(Locale.ROOT).contains(key))
                    || String.valueOf(account.erbanNo).equals(key)) {
                found.add(memberJson(family, uid));
            }
        }
        return ApiReply.ok(found);
    }

    /** The leader removes a member (from the family and its groups). */
    private ApiReply memberRemove(ApiRequest r) {
        Families.Family family = leaderFamily(r);
        if (family == null) {
            return notLeader();
        }
        long target = r.longParam("targetUid", 0L);
        if (target == family.leaderUid) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "不能移除族长");
        }
        if (!family.members.contains(target)) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "该用户不是公会成员");
        }
        families.leave(family, target);
        return done("移除成功");
    }

    private ApiReply balance(ApiRequest r) {
        Families.Family family = leaderFamily(r);
        return family == null ? notLeader() : ApiReply.ok(family.balance);
    }

    /** The leader pays a member from the family currency. */
    private ApiReply transfer(ApiRequest r) {
        Families.Family family = leaderFamily(r);
        if (family == null) {
            return notLeader();
        }
        if (!family.openMoney) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "公会未开通" + family.moneyName);
        }
        Store.Account target = store.account(r.longParam("targetUid", 0L));
        if (target == null || !family.members.contains(target.uid)) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "该用户不是公会成员");
        }
        double amount = cents(r.param("amount")) / 100.0;
        if (amount <= 0) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请输入正确的数量");
        }
        if (amount > family.balance) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, family.moneyName + "余额不足");
        }
        families.book(family, target.uid, "转出给" + target.nick, family.moneyName + "转账", -amount);
        return done("转账成功");
    }

    /** What went out and came in during the month of time, for the family or one member (targetUid). */
    private ApiReply billSummary(ApiRequest r) {
        Families.Family family = leaderFamily(r);
        if (family == null) {
            return notLeader();
        }
        double expend = 0;
        double income = 0;
        for (Families.Bill bill : bills(family, r)) {
            if (bill.amount < 0) {
                expend -= bill.amount;
            } else {
                income += bill.amount;
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("date", new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date(r.longParam("time", System.currentTimeMillis()))));
        json.put("expend", expend);
        json.put("income", income);
        json.put("moneyName", family.moneyName);
        return ApiReply.ok(json);
    }

    /** A page of the month's bills, newest first. */
    private ApiReply billList(ApiRequest r) {
        Families.Family family = leaderFamily(r);
        if (family == null) {
            return notLeader();
        }
        List<Families.Bill> bills = bills(family, r);
        Collections.reverse(bills);
        List<Map<String, Object>> page = new ArrayList<>();
        for (Families.Bill bill : page(bills, r)) {
            Store.Account account = store.account(bill.uid);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("uid", bill.uid);
            json.put("avatar", account == null ? null : account.avatar);
            json.put("title", bill.title);
            json.put("desc", bill.desc);
            json.put("data", bill.amount);
            json.put("moneyName", family.moneyName);
            json.put("date", new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(bill.time)));
            page.add(json);
        }
        return ApiReply.ok(page);
    }

    /** The bills of the month of the request's time, of one member when targetUid is given, oldest first. */
    private static List<Families.Bill> bills(Families.Family family, ApiRequest r) {
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(r.longParam("time", System.currentTimeMillis()));
        long target = r.longParam("targetUid", 0L);
        List<Families.Bill> bills = new ArrayList<>();
        Calendar at = Calendar.getInstance();
        for (Families.Bill bill : family.bills) {
            at.setTimeInMillis(bill.time);
            if (at.get(Calendar.YEAR) == month.get(Calendar.YEAR) && at.get(Calendar.MONTH) == month.get(Calendar.MONTH)
                    && (target == 0 || bill.uid == target)) {
                bills.add(bill);
            }
        }
        return bills;
    }

    /** The family as its home shows it to the viewer (0: nobody signed in). */
    private Map<String, Object> home(Families.Family family, long viewer) {
        Map<String, Object> json = simpleJson(family);
        json.put("enterStatus", family.members.contains(viewer) ? 1 : 0);
        json.put("position", family.position(viewer));
        json.put("leader", memberJson(family, family.leaderUid));
        List<Map<String, Object>> members = new ArrayList<>();
        for (long uid : family.members) {
            if (members.size() == HOME_MEMBERS) {
                break;
            }
            members.add(memberJson(family, uid));
        }
        json.put("members", members);
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Families.Team team : family.teams) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("id", team.id);
            group.put("tid", team.tid);
            group.put("name", team.name);
            group.put("icon", team.icon);
            group.put("memberCount", team.members.size());
            group.put("exists", team.members.containsKey(viewer));
            group.put("verify", team.verify);
            groups.add(group);
        }
        json.put("groups", groups);
        json.put("games", new ArrayList<>());
        return json;
    }

    /** The family's own fields and switches. */
    private static Map<String, Object> simpleJson(Families.Family family) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("familyId", family.id);
        json.put("familyName", family.name);
        json.put("familyIcon", family.icon);
        json.put("memberCount", family.members.size());
        json.put("verifyType", family.verifyType);
        json.put("openMoney", family.openMoney);
        json.put("openGame", family.openGame);
        json.put("moneyName", family.moneyName);
        return json;
    }

    private static Map<String, Object> rankJson(Families.Family family) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", family.id);
        json.put("name", family.name);
        json.put("icon", family.icon);
        json.put("memberCount", family.members.size());
        return json;
    }

    private Map<String, Object> memberJson(Families.Family family, long uid) {
        Store.Account account = store.account(uid);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("uid", uid);
        json.put("erbanNo", account.erbanNo);
        json.put("name", account.nick);
        json.put("icon", account.avatar);
        json.put("gender", account.gender);
        json.put("position", family.position(uid));
        return json;
    }

    /** Page pageNo (from 1) of pageSize items. */
    static <T> List<T> page(List<T> all, ApiRequest r) {
        int pageNo = (int) Math.max(1L, r.longParam("pageNo", 1L));
        int pageSize = (int) r.longParam("pageSize", DEFAULT_PAGE_SIZE);
        if (pageSize <= 0) {
            pageSize = DEFAULT_PAGE_SIZE;
        }
        int from = (int) Math.min(all.size(), (long) (pageNo - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** An amount of money in cents; 0 when it is not a number. */
    static long cents(String amount) {
        try {
            return Math.round(Double.parseDouble(amount.trim()) * 100);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** The family the request names, when the signed-in user leads it. */
    private Families.Family leaderFamily(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        Families.Family family = families.family(r.param("familyId"));
        return me == null || family == null || family.leaderUid != me.uid ? null : family;
    }

    private static ApiReply noFamily() {
        return ApiReply.fail(ApiReply.NOT_FOUND, "公会不存在");
    }

    private static ApiReply notLeader() {
        return ApiReply.fail(ApiReply.UNAUTHORIZED, "只有族长可以管理公会");
    }

    /** A success without data whose message the app shows. */
    static ApiReply done(String message) {
        return ApiReply.fail(ApiReply.SUCCESS, message);
    }
}
