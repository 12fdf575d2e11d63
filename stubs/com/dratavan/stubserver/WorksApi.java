// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: voice works (FCModel) - the random feed, the feed of
// followed users and the users recommended to follow, a user's works and liked works, likes, plays,
// shares (ShareModel), deleting; publishing with its daily limit and the background-music library
// (StubData.BGMS, served as files); comments and replies with their likes; and the notices a user
// gets when someone likes, comments on or @-mentions them: each is kept, counted unread by type
// and announced with the custom notification 39/391 (MessageApi.sendNotification), and reading a type's list clears its count.
package com.dratavan.stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

final class WorksApi {

    /** WorksInfo.status: a public work, and a deleted one (still listed among a user's likes). */
    static final int STATUS_PUBLIC = 3;
    static final int STATUS_DELETED = 5;
    /** CommentInfo.type: a comment on the work, a reply to a comment, a reply to a reply. */
    static final int COMMENT = 1;
    static final int REPLY = 2;
    static final int REPLY_TO_REPLY = 3;
    /** The notice types of works/msg/list. */
    static final int NOTICE_LIKE = 1;
    static final int NOTICE_AT = 2;
    static final int NOTICE_COMMENT = 3;
    /** The refusal of works/check and works/save once the day's works are published. */
    static final int CODE_PUBLISH_LIMIT = 403;

    private static final int DEFAULT_PAGE_SIZE = 20;
    private static final int DEFAULT_RECOMMEND_SIZE = 6;
    /** Songs of each catalogue shown by works/bgm/group. */
    private static final int GROUP_BGMS = 4;
    private static final int BARRAGE_SIZE = 50;
    private static final String BGM_FILE = "bgm-";

    /** A voice work. */
    static final class Work {
        final String id;
        final long uid;
        final String url;
        final String cover;
        final String content;
        final int duration;
        final long createTime;
        int status = STATUS_PUBLIC;
        final Set<Long> likes = new LinkedHashSet<>();
        int shareCount;
        int playCount;

        Work(String id, long uid, String url, String cover, String content, int duration, long createTime) {
            this.id = id;
            this.uid = uid;
            this.url = url;
            this.cover = cover;
            this.content = content;
            this.duration = duration;
            this.createTime = createTime;
        }
    }

    /** A comment (parentId null) or a reply to the comment parentId. */
    static final class Comment {
        final String id;
        final Work work;
        final String parentId;
        final long uid;
        final String content;
        final int type;
        final long targetUid;
        final long createTime;
        final Set<Long> likes = new LinkedHashSet<>();

        Comment(String id, Work work, String parentId, long uid, String content, int type, long targetUid, long createTime) {
            this.id = id;
            this.work = work;
            this.parentId = parentId;
            this.uid = uid;
            this.content = content;
            this.type = type;
            this.targetUid = targetUid;
            this.createTime = createTime;
        }
    }

    /** What a user is told: someone (fromUid) liked, @-mentioned or commented, on a work. */
    static final class Notice {
        final int type;
        final long fromUid;
        final Work work;
        final String content;
        final long createTime;

        Notice(int type, long fromUid, Work work, String content, long createTime) {
            this.type = type;
            this.fromUid = fromUid;
            this.work = work;
            this.content = content;
            this.createTime = createTime;
        }
    }

    private final Store store;
    private final ApiServer server;
    private final Random random = new Random();
    private final Map<String, Work> works = new LinkedHashMap<>();
    /** Live comments and replies, in the order written. */
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    /** The works each user likes, in the order liked. */
    private final Map<Long, List<Work>> liked = new HashMap<>();
    /** Each user's notices in the order they came, and the unread ones by type (index 1-3). */
    private final Map<Long, List<Notice>> notices = new HashMap<>();
    private final Map<Long, int[]> unread = new HashMap<>();
    /** The length of each background music, seconds, by its id. */
    private final Map<String, Integer> bgmSeconds = new HashMap<>();
    private long nextId = 1;

    WorksApi(Store store, ApiServer server) {
        this.store = store;
        this.server = server;
        for (StubData.Bgm bgm : StubData.BGMS) {
            byte[] wav = bgmFile(bgm.id);
            store.files.put(BGM_FILE + bgm.id + ".wav", new Store.StoredFile("audio/wav", wav));
            bgmSeconds.put(bgm.id, wavSeconds(wav));
        }
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("works/random", this::random);
        routes.put("works/get", this::get);
        routes.put("works/barrage", this::barrage);
        routes.put("works/like", this::like);
        routes.put("works/play", this::play);
        routes.put("works/share", this::share);
        routes.put("works/delete", this::delete);
        routes.put("works/follows", this::follows);
        routes.put("works/recommend/users", this::recommendUsers);
        routes.put("works/list", this::list);
        routes.put("works/total", this::total);
        routes.put("works/check", this::check);
        routes.put("works/save", this::save);
        routes.put("works/bgm/group", this::bgmGroups);
        routes.put("works/bgm/list", this::bgmList);
        routes.put("works/comment/list", this::commentList);
        routes.put("works/comment/replies", this::replies);
        routes.put("works/comment/save", this::saveComment);
        routes.put("works/comment/like", this::likeComment);
        routes.put("works/comment/delete", this::deleteComment);
        routes.put("works/msg/counter", this::msgCounter);
        routes.put("works/msg/list", this::msgList);
    }

    // region works

    /** Any public work. */
    private ApiReply random(ApiRequest r) {
        List<Work> open = new ArrayList<>();
        for (Work work : works.values()) {
            if (work.status == STATUS_PUBLIC) {
                open.add(work);
            }
        }
        if (open.isEmpty()) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "还没有作品");
        }
        return ApiReply.ok(workJson(open.get(random.nextInt(open.size())), r.longParam("uid", 0L)));
    }

    private ApiReply get(ApiRequest r) {
        Work work = works.get(r.param("worksId"));
        if (work == null || work.status == STATUS_DELETED) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "作品不存在或已被删除");
        }
        return ApiReply.ok(workJson(work, r.longParam("uid", 0L)));
    }

    /** The latest comments and replies, flown over the work. */
    private ApiReply barrage(ApiRequest r) {
        Work work = works.get(r.param("worksId"));
        if (work == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "作品不存在或已被删除");
        }
        List<Map<String, Object>> barrage = new ArrayList<>();
        for (Comment comment : latestFirst(commentsOf(work, null, true))) {
            if (barrage.size() < BARRAGE_SIZE) {
                barrage.add(commentJson(comment, r.longParam("uid", 0L), false));
            }
        }
        return ApiReply.ok(barrage);
    }

    /** Likes the work, or takes the like back; the owner is told of a like. */
    private ApiReply like(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        Work work = liveWork(r.param("worksId"));
        if (work == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "作品不存在或已被删除");
        }
        List<Work> mine = liked.computeIfAbsent(me.uid, k -> new ArrayList<>());
        if (work.likes.remove(me.uid)) {
            mine.remove(work);
            return ApiReply.ok(null);
        }
        work.likes.add(me.uid);
        mine.add(work);
        notice(work.uid, NOTICE_LIKE, me, work, null);
        return ApiReply.ok(null);
    }

    private ApiReply play(ApiRequest r) {
        Work work = liveWork(r.param("worksId"));
        if (work == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "作品不存在或已被删除");
        }
        work.playCount++;
        return ApiReply.ok(null);
    }

    /** A share the app made (platform 1-4 outside, 5 to friends in the app). */
    private ApiReply share(ApiRequest r) {
        if (store.signedIn(r) == null) {
            return ApiReply.unauthorized();
        }
        Work work = liveWork(r.param("worksId"));
        if (work == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "作品不存在或已被删除");
        }
        work.shareCount++;
        return ApiReply.ok(null);
    }

    /** The owner deletes the work: it leaves the feeds, and shows as deleted among likes. */
    private ApiReply delete(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        Work work = liveWork(r.param("worksId"));
        if (work == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "作品不存在或已被删除");
        }
        if (work.uid != me.uid) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "只能删除自己的作品");
        }
        work.status = STATUS_DELETED;
        return ApiReply.ok(null);
    }

    /** The public works of the users uid follows, the newest first. */
    private ApiReply follows(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Work work : page(latestFirst(new ArrayList<>(works.values())), r, w ->
                w.status == STATUS_PUBLIC && me.following.contains(w.uid))) {
            list.add(workJson(work, me.uid));
        }
        return ApiReply.ok(list);
    }

    /** Users uid does not follow yet: those who published lately first, then the newest users. */
    private ApiReply recommendUsers(ApiRequest r) {
        Store.Account me = store.account(r.longParam("uid", 0L));
        if (me == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        Set<Long> uids = new LinkedHashSet<>();
        for (Work work : latestFirst(new ArrayList<>(works.values()))) {
            if (work.status == STATUS_PUBLIC) {
                uids.add(work.uid);
            }
        }
        List<Long> everyone = new ArrayList<>(store.accounts.keySet());
        Collections.reverse(everyone);
        uids.addAll(everyone);
        int size = (int) r.longParam("size", DEFAULT_RECOMMEND_SIZE);
        List<Map<String, Object>> users = new ArrayList<>();
        for (long uid : uids) {
            Store.Account account = store.account(uid);
            if (users.size() < size && uid != me.uid && !me.following.contains(uid) && account.nick != null) {
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("uid", account.uid);
                user.put("nick", account.nick);
                user.put("avatar", account.avatar);
                user.put("gender", account.gender);
                users.add(user);
            }
        }
        return ApiReply.ok(users);
    }

    /**
     * targetUid's works, the newest first (their owner also sees those not public), or with liked
     * the works targetUid liked, the latest liked first (deleted ones with status 5).
     */
    private ApiReply list(ApiRequest r) {
        long viewer = r.longParam("uid", 0L);
        long target = r.longParam("targetUid", 0L);
        List<Work> found = "true".equals(r.param("liked"))
                ? page(latestFirst(liked.getOrDefault(target, new ArrayList<>())), r, w -> true)
                : page(latestFirst(new ArrayList<>(works.values())), r, w -> isListed(w, target, viewer));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Work work : found) {
            list.add(workJson(work, viewer));
        }
        return ApiReply.ok(list);
    }

    /** How many works targetUid has (as works/list shows them) and how many they liked. */
    private ApiReply total(ApiRequest r) {
        long viewer = r.longParam("uid", 0L);
        long target = r.longParam("targetUid", 0L);
        int count = 0;
        for (Work work : works.values()) {
            if (isListed(work, target, viewer)) {
                count++;
            }
        }
        Map<String, Object> total = new LinkedHashMap<>();
        total.put("worksCount", count);
        total.put("likeCount", liked.getOrDefault(target, new ArrayList<>()).size());
        return ApiReply.ok(total);
    }

    private static boolean isListed(Work work, long owner, long viewer) {
        return work.uid == owner && work.status != STATUS_DELETED && (work.status == STATUS_PUBLIC || owner == viewer);
    }

    /** Whether the user may publish now: StubData.WORKS_PER_DAY works a day. */
    private ApiReply check(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        ApiReply refusal = publishRefusal(me);
        return refusal != null ? refusal : ApiReply.ok(null);
    }

    private ApiReply publishRefusal(Store.Account me) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        int today = 0;
        for (Work work : works.values()) {
            if (work.uid == me.uid && work.createTime >= midnight.getTimeInMillis()) {
                today++;
            }
        }
        return today >= StubData.WORKS_PER_DAY
                ? ApiReply.fail(CODE_PUBLISH_LIMIT, "今天已发布" + today + "个作品，明天再来吧")
                : null;
    }

    /**
     * Publishes a work from an uploaded voice (url, duration in seconds); the cover is the
     * avatar when none is given. Users @-mentioned (atUids, comma-joined) are told.
     */
    private ApiReply save(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        ApiReply refusal = publishRefusal(me);
        if (refusal != null) {
            return refusal;
        }
        String url = r.param("url");
        int duration = (int) r.longParam("duration", 0L);
        if (url == null || url.trim().isEmpty() || duration <= 0) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "作品的声音不能为空");
        }
        String cover = r.param("cover");
        Work work = new Work(String.valueOf(nextId++), me.uid, url, cover == null || cover.isEmpty() ? me.avatar : cover,
                r.param("content"), duration, System.currentTimeMillis());
        works.put(work.id, work);
        noticeMentions(r.param("atUids"), me, work, work.content);
        return ApiReply.ok(workJson(work, me.uid));
    }

    // endregion

    // region background music

    /** Each catalogue with its first songs. */
    private ApiReply bgmGroups(ApiRequest r) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (StubData.BgmCatalog catalog : StubData.BGM_CATALOGS) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", catalog.id);
            json.put("name", catalog.name);
            List<Map<String, Object>> bgms = new ArrayList<>();
            for (StubData.Bgm bgm : StubData.BGMS) {
                if (bgm.catalogId.equals(catalog.id) && bgms.size() < GROUP_BGMS) {
                    bgms.add(bgmJson(bgm));
                }
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("catalog", json);
            group.put("bgms", bgms);
            groups.add(group);
        }
        return ApiReply.ok(groups);
    }

    private ApiReply bgmList(ApiRequest r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (StubData.Bgm bgm : page(Arrays.asList(StubData.BGMS), r, b -> b.catalogId.equals(r.param("catalogId")))) {
            list.add(bgmJson(bgm));
        }
        return ApiReply.ok(list);
    }

    private Map<String, Object> bgmJson(StubData.Bgm bgm) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", bgm.id);
        json.put("name", bgm.name);
        json.put("url", server.baseUrl() + "file/" + BGM_FILE + bgm.id + ".wav");
        json.put("uploader", bgm.uploader);
        json.put("duration", bgmSeconds.get(bgm.id));
        return json;
    }

    private static byte[] bgmFile(String id) {
        try (InputStream in = WorksApi.class.getResourceAsStream("bgm/" + BGM_FILE + id + ".wav")) {
            if (in == null) {
                throw new IllegalStateException("no background music " + id);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The length of a 16-bit PCM WAV file with a 44-byte header: data bytes / byte rate. */
    private static int wavSeconds(byte[] wav) {
        int byteRate = ByteBuffer.wrap(wav, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        return Math.max(1, Math.round((wav.length - 44) / (float) byteRate));
    }

    // endregion

    // region comments

    /** A page of the work's comments, the newest first, each with its first reply. */
    private ApiReply commentList(ApiRequest r) {
        Work work = works.get(r.param("worksId"));
        if (work == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "作品不存在或已被删除");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment comment : page(latestFirst(commentsOf(work, null, false)), r, c -> true)) {
            list.add(commentJson(comment, r.longParam("uid", 0L), true));
        }
        return ApiReply.ok(list);
    }

    /** A page of a comment's replies, the oldest first. */
    private ApiReply replies(ApiRequest r) {
        Comment parent = comments.get(r.param("commentId"));
        if (parent == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "评论不存在或已被删除");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment reply : page(commentsOf(parent.work, parent.id, false), r, c -> true)) {
            list.add(commentJson(reply, r.longParam("uid", 0L), false));
        }
        return ApiReply.ok(list);
    }

    /**
     * Writes a comment (type 1) or a reply (2, 3) under the comment parentId, answering targetUid.
     * The one answered (the work's owner for a comment) and the users @-mentioned are told.
     */
    private ApiReply saveComment(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        Work work = liveWork(r.param("worksId"));
        if (work == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "作品不存在或已被删除");
        }
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "评论内容不能为空");
        }
        int type = (int) r.longParam("type", COMMENT);
        String parentId = null;
        long targetUid = work.uid;
        if (type == REPLY || type == REPLY_TO_REPLY) {
            Comment parent = comments.get(r.param("parentId"));
            if (parent == null || parent.work != work || parent.parentId != null) {
                return ApiReply.fail(ApiReply.NOT_FOUND, "评论不存在或已被删除");
            }
            parentId = parent.id;
            targetUid = store.account(r.longParam("targetUid", 0L)) != null ? r.longParam("targetUid", 0L) : parent.uid;
        } else if (type != COMMENT) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        Comment comment = new Comment(String.valueOf(nextId++), work, parentId, me.uid, content, type, targetUid,
                System.currentTimeMillis());
        comments.put(comment.id, comment);
        notice(targetUid, NOTICE_COMMENT, me, work, content);
        noticeMentions(r.param("atUids"), me, work, content);
        return ApiReply.ok(commentJson(comment, me.uid, true));
    }

    private ApiReply likeComment(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        Comment comment = comments.get(r.param("commentId"));
        if (comment == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "评论不存在或已被删除");
        }
        if (!comment.likes.remove(me.uid)) {
            comment.likes.add(me.uid);
        }
        return ApiReply.ok(null);
    }

    /**
     * Deletes a comment with its replies, or a reply. Whoever holds the ticket decides: the
     * work's owner or the writer may.
     */
    private ApiReply deleteComment(ApiRequest r) {
        long holder = store.uidOfTicket(r.param("ticket"));
        if (holder == 0L) {
            return ApiReply.unauthorized();
        }
        Comment comment = comments.get(r.param("commentId"));
        if (comment == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "评论不存在或已被删除");
        }
        if (holder != comment.uid && holder != comment.work.uid) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "只能删除自己的评论或自己作品下的评论");
        }
        comments.values().removeIf(c -> c == comment || comment.id.equals(c.parentId));
        return ApiReply.ok(null);
    }

    /** The live comments of the work under parentId (null: the comments themselves; all: every one). */
    private List<Comment> commentsOf(Work work, String parentId, boolean all) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments.values()) {
            if (comment.work == work && (all || (parentId == null ? comment.parentId == null : parentId.equals(comment.parentId)))) {
                list.add(comment);
            }
        }
        return list;
    }

    /** The comment as CommentInfo reads it; a comment carries its first reply when withReplies. */
    private Map<String, Object> commentJson(Comment comment, long viewer, boolean withReplies) {
        Store.Account writer = store.account(comment.uid);
        Store.Account target = store.account(comment.targetUid);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", comment.id);
        json.put("parentId", comment.parentId);
        json.put("uid", comment.uid);
        json.put("nick", writer.nick);
        json.put("avatar", writer.avatar);
        json.put("content", comment.content);
        json.put("createTime", comment.createTime);
        json.put("type", comment.type);
        json.put("targetUid", comment.targetUid);
        json.put("targetNick", target == null ? null : target.nick);
        json.put("worksUid", comment.work.uid);
        json.put("author", comment.uid == comment.work.uid);
        json.put("like", comment.likes.contains(viewer));
        json.put("likeCount", comment.likes.size());
        if (comment.parentId == null) {
            List<Comment> replies = commentsOf(comment.work, comment.id, false);
            json.put("replyCount", replies.size());
            List<Map<String, Object>> first = new ArrayList<>();
            if (withReplies && !replies.isEmpty()) {
                first.add(commentJson(replies.get(0), viewer, false));
            }
            json.put("replies", first);
        }
        return json;
    }

    // endregion

    // region notices

    private ApiReply msgCounter(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        return ApiReply.ok(counter(me.uid));
    }

    /** A page of the user's notices of the type, the newest first; the type is read then. */
    private ApiReply msgList(ApiRequest r) {
        Store.Account me = store.signedIn(r);
        if (me == null) {
            return ApiReply.unauthorized();
        }
        int type = (int) r.longParam("type", 0L);
        if (type < NOTICE_LIKE || type > NOTICE_COMMENT) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "参数错误");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Notice notice : page(latestFirst(notices.getOrDefault(me.uid, new ArrayList<>())), r, n -> n.type == type)) {
            Store.Account from = store.account(notice.fromUid);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("uid", from.uid);
            json.put("nick", from.nick);
            json.put("avatar", from.avatar);
            // A notice of a deleted work leads nowhere.
            json.put("worksId", notice.work.status == STATUS_DELETED ? null : notice.work.id);
            json.put("content", notice.content);
            json.put("createTime", notice.createTime);
            list.add(json);
        }
        unread.computeIfAbsent(me.uid, k -> new int[4])[type] = 0;
        return ApiReply.ok(list);
    }

    private void noticeMentions(String atUids, Store.Account from, Work work, String content) {
        for (String uid : atUids == null ? new String[0] : atUids.split(",")) {
            try {
                notice(Long.parseLong(uid.trim()), NOTICE_AT, from, work, content);
            } catch (NumberFormatException e) {
                // not a user: nobody to tell
            }
        }
    }

    /** Tells the user (not the one who acted) and sends the new counts over NIM. */
    private void notice(long to, int type, Store.Account from, Work work, String content) {
        if (to == from.uid || store.account(to) == null) {
            return;
        }
        notices.computeIfAbsent(to, k -> new ArrayList<>())
                .add(new Notice(type, from.uid, work, content, System.currentTimeMillis()));
        unread.computeIfAbsent(to, k -> new int[4])[type]++;
        MessageApi.sendNotification(to, 39, 391, counter(to));
    }

    /** The unread counts as MsgCounter reads them. */
    private Map<String, Object> counter(long uid) {
        int[] counts = unread.getOrDefault(uid, new int[4]);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("uid", uid);
        json.put("atCount", counts[NOTICE_AT]);
        json.put("commentCount", counts[NOTICE_COMMENT]);
        json.put("likeCount", counts[NOTICE_LIKE]);
        return json;
    }

    // endregion

    /** The work as WorksInfo reads it, seen by viewer. */
    private Map<String, Object> workJson(Work work, long viewer) {
        Store.Account owner = store.account(work.uid);
        Store.Account me = store.account(viewer);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", work.id);
        json.put("uid", work.uid);
        json.put("nick", owner.nick);
        json.put("avatar", owner.avatar);
        json.put("url", work.url);
        json.put("cover", work.cover);
        json.put("content", work.content);
        json.put("duration", work.duration);
        json.put("likeCount", work.likes.size());
        json.put("commentCount", commentsOf(work, null, true).size());
        json.put("shareCount", work.shareCount);
        json.put("playCount", work.playCount);
        json.put("createTime", work.createTime);
        json.put("like", work.likes.contains(viewer));
        json.put("follow", me != null && me.following.contains(work.uid));
        Store.Room room = store.roomWith(work.uid);
        json.put("userInRoomUid", room == null ? 0L : room.uid);
        json.put("status", work.status);
        return json;
    }

    private Work liveWork(String id) {
        Work work = id == null ? null : works.get(id);
        return work == null || work.status == STATUS_DELETED ? null : work;
    }

    /** Page pageNo (from 1) of pageSize of the items that pass. */
    private static <T> List<T> page(List<T> all, ApiRequest r, Predicate<T> passes) {
        int pageNo = (int) Math.max(1L, r.longParam("pageNo", 1L));
        int pageSize = (int) r.longParam("pageSize", DEFAULT_PAGE_SIZE);
        if (pageSize <= 0) {
            pageSize = DEFAULT_PAGE_SIZE;
        }
        List<T> passed = new ArrayList<>();
        for (T item : all) {
            if (passes.test(item)) {
                passed.add(item);
            }
        }
        int from = Math.min(passed.size(), (pageNo - 1) * pageSize);
        return new ArrayList<>(passed.subList(from, Math.min(passed.size(), from + pageSize)));
    }

    private static <T> List<T> latestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }
}
