// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: the follow graph - following and unfollowing
// (PraiseModel, FCModel.batchFollow), whom a user follows and who follows them (AttentionModel) -
// and the search among a user's contacts (ContactModel). Two users who follow each other are
// friends on the NIM server, as a real app server makes them; an unfollow ends it.
package com.dratavan.stubserver;

import com.netease.nimlib.ImCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class FansApi {

    /** PraiseModel's types of fans/like. */
    static final int TYPE_FOLLOW = 1;
    static final int TYPE_UNFOLLOW = 2;

    private static final int DEFAULT_PAGE_SIZE = 20;

    private final Store store;

    FansApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("fans/like", this::like);
        routes.put("fans/batch/like", this::batchLike);
        routes.put("fans/islike", this::isLike);
        routes.put("fans/following", this::following);
        routes.put("fans/fanslist", this::fansList);
        routes.put("search/contacts", this::searchContacts);
    }

    /** Follows (type 1) or unfollows (type 2) likedUid; the message is shown to the user. */
    private ApiReply like(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        Store.Account other = store.account(r.longParam("likedUid", 0L));
        if (other == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        if (other == me) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "不能关注自己");
        }
        int type = (int) r.longParam("type", 0L);
        if (type == TYPE_FOLLOW) {
            follow(me, other);
            return done("关注成功");
        }
        if (type == TYPE_UNFOLLOW) {
            if (me.unfollow(other) && other.following.contains(me.uid)) {
                ImCore.setFriends(String.valueOf(me.uid), String.valueOf(other.uid), false);
            }
            return done("取消关注成功");
        }
        return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
    }

    /** Follows every uid of the comma-joined list, or none when one of them can't be followed. */
    private ApiReply batchLike(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        List<Store.Account> others = new ArrayList<>();
        String uids = r.param("uids");
        for (String uid : uids == null ? new String[0] : uids.split(",")) {
            Store.Account other;
            try {
                other = store.account(Long.parseLong(uid.trim()));
            } catch (NumberFormatException e) {
                return ApiReply.fail(ApiReply.BAD_REQUEST, "用户ID错误");
            }
            if (other == null) {
                return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
            }
            if (other == me) {
                return ApiReply.fail(ApiReply.BAD_REQUEST, "不能关注自己");
            }
            others.add(other);
        }
        for (Store.Account other : others) {
            follow(me, other);
        }
        return done("关注成功");
    }

    private void follow(Store.Account me, Store.Account other) {
        if (me.follow(other) && other.following.contains(me.uid)) {
            ImCore.setFriends(String.valueOf(me.uid), String.valueOf(other.uid), true);
        }
    }

    private ApiReply isLike(ApiRequest r) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        return ApiReply.ok(account != null && account.following.contains(r.longParam("isLikeUid", 0L)));
    }

    /** A page of the users uid follows, the latest first, as AttentionInfo reads them. */
    private ApiReply following(ApiRequest r) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        if (account == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        return ApiReply.ok(page(account.following, r));
    }

    /** A page of uid's fans, the latest first, as FansListInfo reads it. */
    private ApiReply fansList(ApiRequest r) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        if (account == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        return ApiReply.ok(Collections.singletonMap("fansList", page(account.fans, r)));
    }

    /**
     * The contacts of uid (the users it follows, then its fans; friends are both) whose nick holds
     * the key or whose number is the key, as SearchContactsInfo reads them.
     */
    private ApiReply searchContacts(ApiRequest r) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        if (account == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        String key = r.param("key") == null ? "" : r.param("key").trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "请输入搜索内容");
        }
        Set<Long> contacts = new LinkedHashSet<>(latestFirst(account.following));
        contacts.addAll(latestFirst(account.fans));
        List<Map<String, Object>> found = new ArrayList<>();
        for (long uid : contacts) {
            Store.Account contact = store.account(uid);
            if ((contact.nick != null && contact.nick.toLowerCase(Locale.ROOT).contains(key))
                    || String.valueOf(contact.erbanNo).equals(key)) {
                found.add(userJson(contact));
            }
        }
        return ApiReply.ok(found);
    }

    /** Page pageNo (from 1) of pageSize users, the latest followed first. */
    private List<Map<String, Object>> page(Set<Long> uids, ApiRequest r) {
        int pageNo = (int) Math.max(1L, r.longParam("pageNo", 1L));
        int pageSize = (int) r.longParam("pageSize", DEFAULT_PAGE_SIZE);
        if (pageSize <= 0) {
            pageSize = DEFAULT_PAGE_SIZE;
        }
        List<Long> all = latestFirst(uids);
        List<Map<String, Object>> page = new ArrayList<>();
        long from = (long) (pageNo - 1) * pageSize;
        for (long i = from; i < all.size() && i < from + pageSize; i++) {
            page.add(userJson(store.account(all.get((int) i))));
        }
        return page;
    }

    private static List<Long> latestFirst(Set<Long> uids) {
        List<Long> list = new ArrayList<>(uids);
        Collections.reverse(list);
        return list;
    }

    /** A user in a list of follows, fans or contacts. */
    private static Map<String, Object> userJson(Store.Account account) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", account.uid);
        user.put("erbanNo", account.erbanNo);
        user.put("nick", account.nick);
        user.put("avatar", account.avatar);
        user.put("gender", account.gender);
        user.put("birth", account.birth);
        user.put("userDesc", account.userDesc);
        user.put("defUser", 1);
        return user;
    }

    /** A success without data whose message the app shows (PraiseModel hands it on). */
    private static ApiReply done(String message) {
        return ApiReply.fail(ApiReply.SUCCESS, message);
    }
}
