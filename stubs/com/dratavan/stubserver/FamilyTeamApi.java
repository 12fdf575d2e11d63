// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: the group chats of families (TeamHttpApi) - the
// leader creates them; the owner and managers rename them, change their icon and whether joining
// needs approval, remove and mute members; the owner appoints managers and dissolves the group;
// members set their notification and quit - each change made on the NIM team too (the in-process
// IM) - and the red packets handed out in them (LuckyMoneyHttpApi), paid from the family currency.
package com.dratavan.stubserver;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.ImCore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FamilyTeamApi {

    private static final int MAX_LUCKY_MONEY_NUM = 100;

    private final Store store;
    private final Families families;

    FamilyTeamApi(Store store) {
        this.store = store;
        this.families = store.families;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("family/team/get", this::get);
        routes.put("family/team/my", this::my);
        routes.put("family/team/create", this::create);
        routes.put("family/team/promt", this::promt);
        routes.put("family/team/verify", this::verify);
        routes.put("family/team/icon", this::icon);
        routes.put("family/team/name", this::name);
        routes.put("family/team/delete", this::delete);
        routes.put("family/team/quit", this::quit);
        routes.put("family/team/member/list", this::memberList);
        routes.put("family/team/member/remove", this::memberRemove);
        routes.put("family/team/member/manager", this::memberManager);
        routes.put("family/team/member/disable", this::memberDisable);
        routes.put("family/luckymoney/send", this::sendLuckyMoney);
        routes.put("family/luckymoney/claim", this::claimLuckyMoney);
    }

    /** The group of NIM team tid, with the viewer's role (0: not in it). */
    private ApiReply get(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        Families.Team team = families.teamByTid(r.param("tid"));
        return team == null ? noTeam() : ApiReply.ok(teamJson(team, me.uid));
    }

    /** The groups of the family the user is in. */
    private ApiReply my(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        Families.Family family = families.family(r.param("familyId"));
        List<Map<String, Object>> teams = new ArrayList<>();
        if (family != null) {
            for (Families.Team team : family.teams) {
                if (team.members.containsKey(me.uid)) {
                    teams.add(teamJson(team, me.uid));
                }
            }
        }
        return ApiReply.ok(teams);
    }

    /** The leader creates a group of the family and owns it. */
    private ApiReply create(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        Families.Family family = families.family(r.param("familyId"));
        if (family == null || family.leaderUid != me.uid) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "只有族长可以创建群组");
        }
        String name = r.param("name") == null ? "" : r.param("name").trim();
        if (name.isEmpty()) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请输入群名称");
        }
        return ApiReply.ok(teamJson(families.createTeam(family, me.uid, name), me.uid));
    }

    /** A member turns the group's notifications on or off for themselves. */
    private ApiReply promt(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        Families.Team team = families.team(r.longParam("id", 0L));
        if (me == null || team == null || !team.members.containsKey(me.uid)) {
            return notMember(me);
        }
        boolean promt = Boolean.parseBoolean(r.param("promt"));
        team.members.get(me.uid).promt = promt;
        ImCore.updateTeamMember(team.tid, String.valueOf(me.uid), null, null,
                promt ? TeamMessageNotifyTypeEnum.All : TeamMessageNotifyTypeEnum.Mute);
        return FamilyApi.done("设置成功");
    }

    private ApiReply verify(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        Families.Team team = managedTeam(me, r);
        if (team == null) {
            return notManager(me);
        }
        team.verify = Boolean.parseBoolean(r.param("verify"));
        return ApiReply.ok(teamJson(team, me.uid));
    }

    private ApiReply icon(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        Families.Team team = managedTeam(me, r);
        if (team == null) {
            return notManager(me);
        }
        String icon = r.param("icon");
        if (icon == null || icon.trim().isEmpty()) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请选择群头像");
        }
        team.icon = icon.trim();
        ImCore.updateTeam(team.tid, null, team.icon);
        return ApiReply.ok(teamJson(team, me.uid));
    }

    private ApiReply name(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        Families.Team team = managedTeam(me, r);
        if (team == null) {
            return notManager(me);
        }
        String name = r.param("name") == null ? "" : r.param("name").trim();
        if (name.isEmpty()) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请输入群名称");
        }
        team.name = name;
        ImCore.updateTeam(team.tid, name, null);
        return ApiReply.ok(teamJson(team, me.uid));
    }

    /** The owner dissolves the group. */
    private ApiReply delete(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        Families.Team team = families.team(r.longParam("id", 0L));
        if (me == null || team == null || team.ownerUid != me.uid) {
            return me == null ? ApiReply.unauthorized() : ApiReply.fail(ApiReply.UNAUTHORIZED, "只有群主可以解散群组");
        }
        families.deleteTeam(team);
        return FamilyApi.done("解散成功");
    }

    /** A member other than the owner leaves the group. */
    private ApiReply quit(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        Families.Team team = families.team(r.longParam("id", 0L));
        if (me == null || team == null || !team.members.containsKey(me.uid)) {
            return notMember(me);
        }
        if (team.ownerUid == me.uid) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "群主不能退出群组");
        }
        families.leaveTeam(team, me.uid);
        return FamilyApi.done("退出成功");
    }

    /** A page of the members: the owner, then the managers, then the others, each in the order they joined. */
    private ApiReply memberList(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        Families.Team team = families.team(r.longParam("id", 0L));
        if (me == null || team == null || !team.members.containsKey(me.uid)) {
            return notMember(me);
        }
        List<Long> ordered = new ArrayList<>();
        for (int role = Families.ROLE_OWNER; role <= Families.ROLE_MEMBER; role++) {
            for (Map.Entry<Long, Families.Member> e : team.members.entrySet()) {
                if (e.getValue().role == role) {
                    ordered.add(e.getKey());
                }
            }
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (long uid : FamilyApi.page(ordered, r)) {
            Store.Account account = store.account(uid);
            Families.Member member = team.members.get(uid);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("uid", uid);
            json.put("erbanNo", account.erbanNo);
            json.put("nick", account.nick);
            json.put("avatar", account.avatar);
            json.put("role", member.role);
            json.put("disable", member.disable);
            page.add(json);
        }
        return ApiReply.ok(page);
    }

    /** The owner removes anyone else; a manager removes plain members. */
    private ApiReply memberRemove(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        Families.Team team = managedTeam(me, r);
        if (team == null) {
            return notManager(me);
        }
        long target = r.longParam("targetUid", 0L);
        ApiReply refused = refuseOn(team, me.uid, target);
        if (refused != null) {
            return refused;
        }
        families.leaveTeam(team, target);
        return FamilyApi.done("移除成功");
    }

    /** The owner makes a member a manager, or a plain member again. */
    private ApiReply memberManager(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        Families.Team team = families.team(r.longParam("id", 0L));
        if (me == null || team == null || team.ownerUid != me.uid) {
            return me == null ? ApiReply.unauthorized() : ApiReply.fail(ApiReply.UNAUTHORIZED, "只有群主可以设置管理员");
        }
        long target = r.longParam("targetUid", 0L);
        ApiReply refused = refuseOn(team, me.uid, target);
        if (refused != null) {
            return refused;
        }
        boolean manager = Boolean.parseBoolean(r.param("manager"));
        team.members.get(target).role = manager ? Families.ROLE_MANAGER : Families.ROLE_MEMBER;
        ImCore.updateTeamMember(team.tid, String.valueOf(target),
                manager ? TeamMemberType.Manager : TeamMemberType.Normal, null, null);
        return FamilyApi.done("设置成功");
    }

    /** The owner mutes anyone else; a manager mutes plain members. A muted member can't send to the group. */
    private ApiReply memberDisable(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        Families.Team team = managedTeam(me, r);
        if (team == null) {
            return notManager(me);
        }
        long target = r.longParam("targetUid", 0L);
        ApiReply refused = refuseOn(team, me.uid, target);
        if (refused != null) {
            return refused;
        }
        boolean disable = Boolean.parseBoolean(r.param("disable"));
        team.members.get(target).disable = disable;
        ImCore.updateTeamMember(team.tid, String.valueOf(target), null, disable, null);
        return FamilyApi.done("设置成功");
    }

    /** Why the actor may not act on the target in the group, or null when they may. */
    private static ApiReply refuseOn(Families.Team team, long actor, long target) {
        if (!team.members.containsKey(target)) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "该用户不在群中");
        }
        if (target == actor || target == team.ownerUid
                || team.role(actor) == Families.ROLE_MANAGER && team.role(target) == Families.ROLE_MANAGER) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "没有权限");
        }
        return null;
    }

    /**
     * The family's leader hands out a red packet in one of its groups he is in: amount of the
     * family currency in num equal shares, paid at once.
     */
    private ApiReply sendLuckyMoney(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        Families.Team team = families.teamByTid(r.param("teamId"));
        if (team == null || !team.members.containsKey(me.uid)) {
            return notMember(me);
        }
        Families.Family family = team.family;
        if (!family.id.equals(r.param("familyId")) || family.leaderUid != me.uid) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "只有族长可以发公会红包");
        }
        if (!family.openMoney) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "公会未开通红包");
        }
        long cents = FamilyApi.cents(r.param("amount"));
        int num = (int) r.longParam("num", 0L);
        if (cents <= 0 || num <= 0 || num > MAX_LUCKY_MONEY_NUM || cents < num) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "红包金额或个数不正确");
        }
        if (cents > Math.round(family.balance * 100)) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, family.moneyName + "余额不足");
        }
        String message = r.param("message") == null ? "" : r.param("message");
        Families.LuckyMoney packet = families.sendLuckyMoney(team, me.uid, cents, num, message);
        families.book(family, me.uid, "发红包", team.name, -packet.amount);
        return ApiReply.ok(luckyMoneyJson(packet, null));
    }

    /** A member of the packet's group claims one share, once. */
    private ApiReply claimLuckyMoney(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        Families.LuckyMoney packet = families.luckyMoney.get(r.param("id"));
        if (packet == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "红包不存在");
        }
        if (!packet.team.members.containsKey(me.uid)) {
            return notMember(me);
        }
        if (packet.claimed.containsKey(me.uid)) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "你已经领取过这个红包了");
        }
        if (packet.shares.isEmpty()) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "红包已被领完");
        }
        packet.claimed.put(me.uid, packet.shares.remove(0));
        return ApiReply.ok(luckyMoneyJson(packet, me));
    }

    /**
     * The packet as LuckyMoneyInfo reads it; with a claimer, their share is the amount, and the
     * status is 2 once no share is left.
     */
    private Map<String, Object> luckyMoneyJson(Families.LuckyMoney packet, Store.Account claimer) {
        Store.Account sender = store.account(packet.senderUid);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", packet.id);
        json.put("senderUid", sender.uid);
        json.put("nick", sender.nick);
        json.put("avatar", sender.avatar);
        json.put("claimStatus", packet.shares.isEmpty() ? 2 : 1);
        json.put("familyId", packet.team.family.id);
        json.put("teamId", packet.team.tid);
        json.put("amount", String.valueOf(claimer == null ? packet.amount : packet.claimed.get(claimer.uid)));
        json.put("num", packet.num);
        json.put("coinName", packet.team.family.moneyName);
        json.put("message", packet.message);
        if (claimer != null) {
            json.put("receiveUid", String.valueOf(claimer.uid));
            json.put("receiveNick", claimer.nick);
        }
        return json;
    }

    /** The group as TeamInfo reads it, with the viewer's role and notification setting. */
    private static Map<String, Object> teamJson(Families.Team team, long viewer) {
        int managers = 0;
        int disabled = 0;
        for (Families.Member member : team.members.values()) {
            managers += member.role == Families.ROLE_MANAGER ? 1 : 0;
            disabled += member.disable ? 1 : 0;
        }
        Families.Member me = team.members.get(viewer);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", team.id);
        json.put("tid", team.tid);
        json.put("familyId", team.family.id);
        json.put("uid", team.ownerUid);
        json.put("name", team.name);
        json.put("icon", team.icon);
        json.put("role", me == null ? 0 : me.role);
        json.put("memberCount", team.members.size());
        json.put("managerCount", managers);
        json.put("disabledCount", disabled);
        json.put("verify", team.verify);
        json.put("promt", me == null || me.promt);
        return json;
    }

    /** The group the request names (id), when the signed-in user is its owner or a manager. */
    private Families.Team managedTeam(Store.Account me, ApiRequest r) {
        Families.Team team = families.team(r.longParam("id", 0L));
        int role = me == null || team == null ? 0 : team.role(me.uid);
        return role == Families.ROLE_OWNER || role == Families.ROLE_MANAGER ? team : null;
    }

    private static ApiReply noTeam() {
        return ApiReply.fail(ApiReply.NOT_FOUND, "群组不存在");
    }

    private static ApiReply notMember(Store.Account me) {
        return me == null ? ApiReply.unauthorized() : ApiReply.fail(ApiReply.UNAUTHORIZED, "你不在该群中");
    }

    private static ApiReply notManager(Store.Account me) {
        return me == null ? ApiReply.unauthorized() : ApiReply.fail(ApiReply.UNAUTHORIZED, "只有群主和管理员可以操作");
    }
}
