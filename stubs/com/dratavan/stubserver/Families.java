// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: the families (公会) the server keeps - each with
// its leader and members, the applications and invitations waiting, its group chats (each a NIM
// team of the in-process IM, changed there as they change here), its family currency with the
// bills of what came in and went out, and the red packets handed out in its groups. The first
// commit has no screen that creates a family (the plaza sends the user to customer service), so
// a family comes into being on the server's side alone: create() is what the operators' tools
// call; test code calls it through TestAccounts.
package com.dratavan.stubserver;

import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Families {

    /** A member's position in a family (FamilyInfo.position): 10 the leader. */
    static final int POSITION_LEADER = 10;
    static final int POSITION_MEMBER = 1;

    /** A member's role in a group (TeamInfo.role). */
    static final int ROLE_OWNER = 1;
    static final int ROLE_MANAGER = 2;
    static final int ROLE_MEMBER = 3;

    static final String DEFAULT_MONEY_NAME = "公会币";

    static final class Family {
        final String id;
        String name;
        String icon;
        final long leaderUid;
        /** 1: joining needs the leader's approval (an invitation lets one in all the same). */
        int verifyType;
        boolean openMoney = true;
        boolean openGame;
        String moneyName = DEFAULT_MONEY_NAME;
        /** Members by uid, the leader first, in the order they joined. */
        final Set<Long> members = new LinkedHashSet<>();
        final Set<Long> applicants = new LinkedHashSet<>();
        final Set<Long> invited = new LinkedHashSet<>();
        /** The family currency held. */
        double balance;
        /** Bills, oldest first. */
        final List<Bill> bills = new ArrayList<>();
        final List<Team> teams = new ArrayList<>();

        Family(String id, String name, long leaderUid) {
            this.id = id;
            this.name = name;
            this.leaderUid = leaderUid;
            members.add(leaderUid);
        }

        int position(long uid) {
            return uid == leaderUid ? POSITION_LEADER : members.contains(uid) ? POSITION_MEMBER : 0;
        }
    }

    /** A group chat of a family; its NIM team id is its id as text. */
    static final class Team {
        final int id;
        final String tid;
        final Family family;
        final long ownerUid;
        String name;
        String icon;
        /** Joining needs approval. */
        boolean verify;
        /** Members by uid, in the order they joined. */
        final Map<Long, Member> members = new LinkedHashMap<>();
        final Set<Long> applicants = new LinkedHashSet<>();

        Team(int id, Family family, long ownerUid, String name) {
            this.id = id;
            this.tid = String.valueOf(id);
            this.family = family;
            this.ownerUid = ownerUid;
            this.name = name;
            members.put(ownerUid, new Member(ROLE_OWNER));
        }

        int role(long uid) {
            Member m = members.get(uid);
            return m == null ? 0 : m.role;
        }
    }

    static final class Member {
        int role;
        /** Muted. */
        boolean disable;
        /** Notified of the group's messages. */
        boolean promt = true;

        Member(int role) {
            this.role = role;
        }
    }

    /** A change of the family currency: the member concerned (0: none), what it was, the amount (negative when paid out). */
    static final class Bill {
        final long uid;
        final String title;
        final String desc;
        final double amount;
        final long time;

        Bill(long uid, String title, String desc, double amount, long time) {
            this.uid = uid;
            this.title = title;
            this.desc = desc;
            this.amount = amount;
            this.time = time;
        }
    }

    /** A red packet: its shares still to claim, and who claimed what. */
    static final class LuckyMoney {
        final String id;
        final Team team;
        final long senderUid;
        final double amount;
        final int num;
        final String message;
        final List<Double> shares = new ArrayList<>();
        final Map<Long, Double> claimed = new LinkedHashMap<>();

        LuckyMoney(String id, Team team, long senderUid, double amount, int num, String message) {
            this.id = id;
            this.team = team;
            this.senderUid = senderUid;
            this.amount = amount;
            this.num = num;
            this.message = message;
        }
    }

    private static final long FIRST_FAMILY_ID = 1001L;
    private static final int FIRST_TEAM_ID = 3001;

    final Map<String, Family> families = new LinkedHashMap<>();
    final Map<Integer, Team> teams = new LinkedHashMap<>();
    final Map<String, LuckyMoney> luckyMoney = new LinkedHashMap<>();
    private long nextFamilyId = FIRST_FAMILY_ID;
    private int nextTeamId = FIRST_TEAM_ID;
    private long nextLuckyMoneyId = 1;

    /** Creates a family led by leaderUid, who must be in no family; null when they are. */
    Family create(long leaderUid, String name) {
        if (familyOf(leaderUid) != null) {
            return null;
        }
        Family family = new Family(String.valueOf(nextFamilyId++), name, leaderUid);
        families.put(family.id, family);
        return family;
    }

    Family family(String id) {
        return id == null ? null : families.get(id.trim());
    }

    /** The family uid is a member of, or null. */
    Family familyOf(long uid) {
        for (Family family : families.values()) {
            if (family.members.contains(uid)) {
                return family;
            }
        }
        return null;
    }

    Team team(long id) {
        return teams.get((int) id);
    }

    Team teamByTid(String tid) {
        try {
            return tid == null ? null : teams.get(Integer.parseInt(tid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    void join(Family family, long uid) {
        family.members.add(uid);
        family.applicants.remove(uid);
        family.invited.remove(uid);
    }

    /** Takes uid out of the family and of each of its groups. */
    void leave(Family family, long uid) {
        family.members.remove(uid);
        for (Team team : family.teams) {
            leaveTeam(team, uid);
        }
    }

    /** A new group of the family owned by ownerUid; its NIM team is created with the owner in it. */
    Team createTeam(Family family, long ownerUid, String name) {
        Team team = new Team(nextTeamId++, family, ownerUid, name);
        teams.put(team.id, team);
        family.teams.add(team);
        ImCore.createTeam(team.tid, String.valueOf(ownerUid), name, TeamTypeEnum.Advanced, Collections.emptyList());
        return team;
    }

    void joinTeam(Team team, long uid) {
        team.members.put(uid, new Member(ROLE_MEMBER));
        team.applicants.remove(uid);
        ImCore.addTeamMembers(team.tid, Collections.singletonList(String.valueOf(uid)));
    }

    void leaveTeam(Team team, long uid) {
        if (team.members.remove(uid) != null) {
            ImCore.removeTeamMember(team.tid, String.valueOf(uid));
        }
    }

    /** Dissolves the group: it leaves the family and its NIM team is dismissed. */
    void deleteTeam(Team team) {
        teams.remove(team.id);
        team.family.teams.remove(team);
        team.members.clear();
        ImCore.dismissTeam(team.tid);
    }

    /** Changes the family currency and records the bill. */
    void book(Family family, long uid, String title, String desc, double amount) {
        family.balance += amount;
        family.bills.add(new Bill(uid, title, desc, amount, System.currentTimeMillis()));
    }

    /**
     * A red packet of amount in num shares, paid from the family currency: the shares are equal,
     * in cents, the last one taking what rounding left.
     */
    LuckyMoney sendLuckyMoney(Team team, long senderUid, long amountCents, int num, String message) {
        LuckyMoney packet = new LuckyMoney(String.valueOf(nextLuckyMoneyId++), team, senderUid,
                amountCents / 100.0, num, message);
        long share = amountCents / num;
        for (int i = 0; i < num; i++) {
            long cents = i == num - 1 ? amountCents - share * (num - 1) : share;
            packet.shares.add(cents / 100.0);
        }
        luckyMoney.put(packet.id, packet);
        return packet;
    }
}
