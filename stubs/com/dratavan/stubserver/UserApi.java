// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: users (UserModel: the profile, its completion
// and update, its photos, users by uid list or number, the room recommended to a new user) and file uploads (FileModel), kept in memory
// and served back by URL. A profile change is handed to both IM servers, as a real app server
// hands it to its IM services.
package com.dratavan.stubserver;

import com.evveza.im.server.ImServer;
import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class UserApi {

    private static final String FILE_PATH = "file/";

    private final Store store;
    private final ApiServer server;

    UserApi(Store store, ApiServer server) {
        this.store = store;
        this.server = server;
    }

    void register(Map<String, ApiServer.Handler> routes, Map<String, ApiServer.Handler> prefixRoutes) {
        routes.put("user/get", this::getUser);
        routes.put("user/v2/update", this::updateUser);
        routes.put("user/list", this::listUsers);
        routes.put("user/getSimpleUser", this::getSimpleUser);
        routes.put("user/recommend/room", this::recommendRoom);
        routes.put("file/upload", this::upload);
        routes.put("photo/v2/upload", this::addPhoto);
        routes.put("photo/delPhoto", this::deletePhoto);
        prefixRoutes.put(FILE_PATH, this::download);
    }

    private ApiReply getUser(ApiRequest r) {
        Store.Account account = store.account(r.longParam("uid", 0L));
        if (account == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        return ApiReply.ok(userJson(account));
    }

    /** The users of the comma-joined uids, in that order; uids nobody has are passed over. */
    private ApiReply listUsers(ApiRequest r) {
        List<Map<String, Object>> users = new ArrayList<>();
        String uids = r.param("uids");
        for (String uid : uids == null ? new String[0] : uids.split(",")) {
            Store.Account account;
            try {
                account = store.account(Long.parseLong(uid.trim()));
            } catch (NumberFormatException e) {
                return ApiReply.fail(ApiReply.BAD_REQUEST, "用户ID错误");
            }
            if (account != null) {
                users.add(userJson(account));
            }
        }
        return ApiReply.ok(users);
    }

    /** Who has the number (erbanNo): uid, nick, avatar and the number. */
    private ApiReply getSimpleUser(ApiRequest r) {
        Store.Account account = store.accountByErbanNo(r.longParam("erbanNo", 0L));
        if (account == null) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "用户不存在");
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", account.uid);
        user.put("nick", account.nick);
        user.put("avatar", account.avatar);
        user.put("erbanNo", account.erbanNo);
        return ApiReply.ok(user);
    }

    /** Changes the fields the request carries; the others stay as they are. */
    private ApiReply updateUser(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        Store.Account account = store.account(uid);
        if (account == null || !store.isTicketOf(r.param("ticket"), uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        String birth = r.param("birth");
        long birthMillis = 0L;
        if (birth != null) {
            try {
                birthMillis = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(birth).getTime();
            } catch (ParseException e) {
                return ApiReply.fail(ApiReply.BAD_REQUEST, "生日格式错误");
            }
        }
        String gender = r.param("gender");
        if (gender != null && !gender.equals(String.valueOf(Store.GENDER_MALE))
                && !gender.equals(String.valueOf(Store.GENDER_FEMALE))) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "性别错误");
        }
        String nick = r.param("nick");
        if (nick != null && nick.trim().isEmpty()) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "昵称不能为空");
        }

        if (birth != null) {
            account.birth = birthMillis;
            account.birthStr = birth;
        }
        if (gender != null) {
            account.gender = Integer.parseInt(gender);
        }
        if (nick != null) {
            account.nick = nick;
        }
        if (r.param("avatar") != null) {
            account.avatar = r.param("avatar");
        }
        if (r.param("signture") != null) {
            account.signture = r.param("signture");
        }
        if (r.param("userVoice") != null) {
            account.userVoice = r.param("userVoice");
            account.voiceDura = (int) r.longParam("voiceDura", 0L);
        }
        if (r.param("region") != null) {
            account.region = r.param("region");
        }
        if (r.param("userDesc") != null) {
            account.userDesc = r.param("userDesc");
        }

        ImServer.get().updateUser(account.uid, account.nick, account.avatar, RoomApi.imCustomInfo(account));
        ImCore.setUser(new NimUserInfo(String.valueOf(account.uid), account.nick, account.avatar,
                account.gender == Store.GENDER_MALE ? GenderEnum.MALE
                        : account.gender == Store.GENDER_FEMALE ? GenderEnum.FEMALE : GenderEnum.UNKNOWN));
        return ApiReply.ok(userJson(account));
    }

    /** The open room with the most people in it, for a user who just completed the profile. */
    private ApiReply recommendRoom(ApiRequest r) {
        long best = 0L;
        long bestOnline = -1L;
        for (Store.Room room : store.rooms.values()) {
            if (room.valid && room.uid != r.longParam("uid", 0L) && room.onlineNum > bestOnline) {
                best = room.uid;
                bestOnline = room.onlineNum;
            }
        }
        return ApiReply.ok(Collections.singletonMap("recommendRoomUid", best));
    }

    /** Adds an uploaded picture (photoStr, its URL) to the profile's photos. */
    private ApiReply addPhoto(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        Store.Account account = store.account(uid);
        if (account == null || !store.isTicketOf(r.param("ticket"), uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        String url = r.param("photoStr");
        if (url == null || url.trim().isEmpty()) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "照片不能为空");
        }
        long pid = account.photos.isEmpty() ? 1L : account.photos.get(account.photos.size() - 1).pid + 1;
        account.photos.add(new Store.Account.Photo(pid, url));
        return ApiReply.ok(String.valueOf(pid));
    }

    private ApiReply deletePhoto(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        Store.Account account = store.account(uid);
        if (account == null || !store.isTicketOf(r.param("ticket"), uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        long pid = r.longParam("pid", 0L);
        if (!account.photos.removeIf(photo -> photo.pid == pid)) {
            return ApiReply.fail(ApiReply.NOT_FOUND, "照片不存在");
        }
        return ApiReply.ok(null);
    }

    /** Keeps the part "file" and answers with the URL it is served at. */
    private ApiReply upload(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        if (!store.isTicketOf(r.param("ticket"), uid)) {
            return ApiReply.fail(ApiReply.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        ApiRequest.Upload upload = r.upload("file");
        if (upload == null || upload.bytes.length == 0) {
            return ApiReply.fail(ApiReply.BAD_REQUEST, "文件不能为空");
        }
        String name = upload.fileName == null ? "" : upload.fileName;
        int dot = name.lastIndexOf('.');
        String id = store.newToken() + (dot >= 0 ? name.substring(dot) : "");
        store.files.put(id, new Store.StoredFile(upload.contentType, upload.bytes));
        return ApiReply.ok(server.baseUrl() + FILE_PATH + id);
    }

    private ApiReply download(ApiRequest r) {
        Store.StoredFile file = store.files.get(r.path.substring(FILE_PATH.length()));
        if (file == null) {
            return ApiReply.httpError(404, ApiReply.NOT_FOUND, "文件不存在", null);
        }
        return ApiReply.bytes(file.contentType, file.bytes);
    }

    /** The user as UserInfo reads it. */
    static Map<String, Object> userJson(Store.Account account) {
        Map<String, Object> level = new LinkedHashMap<>();
        level.put("experLevelSeq", account.experLevel);
        level.put("charmLevelSeq", account.charmLevel);

        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", account.uid);
        user.put("erbanNo", account.erbanNo);
        user.put("nick", account.nick);
        user.put("avatar", account.avatar);
        user.put("gender", account.gender);
        user.put("birth", account.birth);
        user.put("birthStr", account.birthStr);
        user.put("signture", account.signture);
        user.put("userVoice", account.userVoice);
        user.put("voiceDura", account.voiceDura);
        user.put("region", account.region);
        user.put("userDesc", account.userDesc);
        user.put("phone", account.phone);
        user.put("isBindPhone", account.isBindPhone());
        user.put("isBindPasswd", account.isBindPasswd());
        user.put("bindType", account.bindType);
        user.put("isBindPaymentPwd", account.paymentPassword != null);
        user.put("parentMode", account.parentModePassword != null);
        user.put("platformRole", account.platformRole);
        user.put("verifySuper", account.verifySuper);
        user.put("isCertified", account.certified);
        user.put("defUser", 1);
        user.put("followNum", account.following.size());
        user.put("fansNum", account.fans.size());
        List<Map<String, Object>> photos = new ArrayList<>();
        for (Store.Account.Photo photo : account.photos) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("pid", photo.pid);
            json.put("photoUrl", photo.photoUrl);
            photos.add(json);
        }
        user.put("privatePhoto", photos);
        user.put("userHeadwear", account.headwear);
        user.put("carport", account.carport);
        user.put("recommendCardNum", account.recommendCardNum);
        user.put("userLevelVo", level);
        return user;
    }
}
