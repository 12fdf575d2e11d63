package com.dratavan.stubserver;

import com.evveza.im.business.auth.AuthService;
import com.evveza.im.server.ImClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Test code's side door into the backend stand-in: accounts made ready to use (signed up, with a
 * profile and a ticket), the server's state where only tests may change it (crediting a wallet),
 * and a plain HTTP client through which a second account acts as its own app would.
 */
public final class TestAccounts {

    /** An account and its login, acting on the server through its API. */
    public static final class User {
        public final long uid;
        public final String phone;
        public final String nick;
        public final String ticket;
        /** The chat-room IM login token. */
        public final String userToken;
        private final ApiServer server;

        User(ApiServer server, Store.Account account, String ticket, String userToken) {
            this.server = server;
            this.uid = account.uid;
            this.phone = account.phone;
            this.nick = account.nick;
            this.ticket = ticket;
            this.userToken = userToken;
        }

        /**
         * Calls the API as this user's app would: "key", "value" pairs go in the query (GET, DELETE)
         * or a form body (POST), with uid and ticket added. Answers the envelope.
         */
        public JsonObject call(String method, String path, Object... params) {
            StringBuilder form = new StringBuilder("uid=" + uid + "&ticket=" + ticket);
            try {
                for (int i = 0; i + 1 < params.length; i += 2) {
                    form.append('&').append(params[i]).append('=')
                            .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
                }
                boolean body = "POST".equals(method);
                HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path
                        + (body ? "" : "?" + form)).openConnection();
                c.setRequestMethod(method);
                if (body) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                JsonElement json = JsonParser.parseString(bytes.toString("UTF-8"));
                return json.getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException(method + " " + path, e);
            }
        }
    }

    private TestAccounts() {
    }

    /**
     * Signs up the phone with the password in the form the app sends it (see AuthModel), with a
     * complete profile (nick, an avatar served by the server, a gender; the IM knows it, as after
     * user/v2/update; none when nick is null), and logs it in.
     */
    public static User create(ApiServer server, String phone, String sentPassword, String nick) {
        synchronized (server.store) {
            Store.Account account = server.store.createAccount(phone, sentPassword);
            if (nick != null) {
                account.nick = nick;
                account.gender = Store.GENDER_FEMALE;
                String avatar = "avatar-" + account.uid + ".png";
                server.store.files.put(avatar, new Store.StoredFile("image/png", new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
                account.avatar = server.baseUrl() + "file/" + avatar;
                com.netease.nimlib.ImCore.setUser(new com.netease.nimlib.sdk.uinfo.model.NimUserInfo(String.valueOf(account.uid),
                        nick, account.avatar, com.netease.nimlib.sdk.uinfo.constant.GenderEnum.FEMALE));
            }
            String accessToken = server.store.issueAccessToken(account.uid);
            return new User(server, account, server.store.issueTicket(accessToken),
                    com.evveza.im.server.ImServer.get().issueUserToken(account.uid));
        }
    }

    /** The platform's operators ban the account until the given time (epoch ms). */
    public static void ban(ApiServer server, long uid, String reason, long until) {
        synchronized (server.store) {
            AccountApi.ban(server.store, uid, reason, until);
        }
    }

    /** The platform's operators make the account a platform administrator (platformRole 1). */
    public static void makeAdmin(ApiServer server, long uid) {
        synchronized (server.store) {
            server.store.account(uid).platformRole = 1;
        }
    }

    /** Adds gold and diamonds to the account's wallet: test code only, the app can't. */
    public static void credit(ApiServer server, long uid, double gold, double diamonds) {
        synchronized (server.store) {
            Store.Account account = server.store.account(uid);
            account.goldNum += gold;
            account.diamondNum += diamonds;
        }
    }

    /** Passes the account's real-name certification: test code only (the app's face check refuses). */
    public static void certify(ApiServer server, long uid) {
        synchronized (server.store) {
            server.store.account(uid).certified = true;
        }
    }

    /** The user's own chat-room IM client (a device beside the app's), logged in. */
    public static ImClient imClient(User user) {
        ImClient client = new ImClient();
        client.getService(AuthService.class).login(user.userToken, null);
        return client;
    }

    /**
     * Creates a family led by the user (who must be in none), as the operators' tools do: the
     * first commit has no screen for it. Answers the family's id.
     */
    public static String createFamily(ApiServer server, long leaderUid, String name) {
        synchronized (server.store) {
            return server.store.families.create(leaderUid, name).id;
        }
    }

    /** Adds family currency to a family, with its bill: test code only, the app can't. */
    public static void creditFamily(ApiServer server, String familyId, double amount) {
        synchronized (server.store) {
            server.store.families.book(server.store.families.family(familyId), 0L, "平台发放", "公会收入", amount);
        }
    }

    /** An operator answers the user's oldest unanswered feedback: the secretary's reply reaches the user. */
    public static boolean answerFeedback(ApiServer server, long uid, String reply) {
        synchronized (server.store) {
            return MessageApi.answerFeedback(server.store, uid, reply);
        }
    }

    /** The user reaches a wealth (charm false) or charm level, and the server tells the user. */
    public static void reachLevel(ApiServer server, long uid, boolean charm, int level) {
        synchronized (server.store) {
            MessageApi.levelReached(server.store.account(uid), charm, level);
        }
    }

    /** An operator sends the user a system notice whose link is routerType and routerValue. */
    public static void sendSystemNotice(ApiServer server, long uid, String title, String content,
                                        int routerType, String routerValue) {
        synchronized (server.store) {
            MessageApi.sendSystemNotice(server.store, uid, title, content, routerType, routerValue);
        }
    }

    /**
     * The sender hands out a lucky bag in the open room of roomUid (server-wide when whole), as the
     * operators' tools and web pages do: the app has no screen for it. Answers the bag's id.
     */
    public static String sendLuckyBag(ApiServer server, long senderUid, long roomUid, boolean whole, String text,
                                      long amount, int count) {
        synchronized (server.store) {
            return RedPacketApi.send(server.store, senderUid, roomUid, whole, text, amount, count).id;
        }
    }

    /** Moves the gifts given so far in the room of roomUid back by the given time, as if given then. */
    public static void ageRoomGifts(ApiServer server, long roomUid, long millis) {
        synchronized (server.store) {
            for (long[] gift : server.store.roomPlays.of(server.store.rooms.get(roomUid)).gifts) {
                gift[3] -= millis;
            }
        }
    }
}
