// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: the server's state, in memory - accounts with
// their profile, wallet and follows, access tokens and tickets, the SMS codes sent, uploaded files and
// rooms. ApiServer runs every handler under this object's lock.
package com.dratavan.stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    static final int GENDER_MALE = 1;
    static final int GENDER_FEMALE = 2;

    /** An account and what the server keeps for it. */
    static final class Account {
        final long uid;
        final long erbanNo;
        /** The bound phone, or null (an account signed up through WeChat or QQ until it binds one). */
        String phone;
        /** The password as the app sends it (DES + Base64); checks compare the encrypted forms. */
        String password;
        /** The NIM login token, fixed at sign-up. */
        final String netEaseToken;
        /** Wrong passwords in a row; at LOGIN_FAILURES_BEFORE_CODE the next login needs an SMS code. */
        int loginFailures;
        /** 0: signed up with a phone; 1 WeChat, 2 QQ (UserInfo.bindType). */
        int bindType;
        /** While banUntil (epoch ms) is ahead, the account is banned for banReason. */
        String banReason;
        long banUntil;

        String nick;
        String avatar;
        int gender;
        long birth;
        String birthStr;
        String signture;
        String userVoice;
        int voiceDura;
        String region;
        String userDesc;

        double goldNum;
        double diamondNum;

        /** The payment password as the app sends it (DES + Base64), or null while none is set. */
        String paymentPassword;
        /** The password parental mode was opened with, or null while the mode is off. */
        String parentModePassword;
        /** 1: a platform administrator; verifySuper: that administrator passed the SMS check. */
        int platformRole;
        boolean verifySuper;
        /** The real-name certification passed. */
        boolean certified;
        /** The profile's photos, in the order added. */
        final List<Photo> photos = new ArrayList<>();
        /** The headwear and car worn, as HeadWearInfo and CarInfo read them; null: none. */
        Map<String, Object> headwear;
        Map<String, Object> carport;
        long recommendCardNum;
        /** The uids this account follows, and those following it, each in the order followed. */
        final Set<Long> following = new LinkedHashSet<>();
        final Set<Long> fans = new LinkedHashSet<>();
        /** The wealth and charm levels reached (MessageApi.levelReached). */
        int experLevel;
        int charmLevel;
        /** The gifts held in the backpack: gift id -> how many. */
        final Map<Integer, Integer> backpack = new LinkedHashMap<>();
        /** Why the platform bars the account from speaking on public screens; null: it may speak. */
        String speakingBan;

        Account(long uid, long erbanNo, String phone, String password, String netEaseToken) {
            this.uid = uid;
            this.erbanNo = erbanNo;
            this.phone = phone;
            this.password = password;
            this.netEaseToken = netEaseToken;
        }

        boolean isBanned() {
            return banUntil > System.currentTimeMillis();
        }

        boolean isBindPhone() {
            return phone != null && !phone.isEmpty();
        }

        /** A login password is set (an account that signs in by code or by a third party has none). */
        boolean isBindPasswd() {
            return password != null;
        }

        /** Follows the other account; false when it already did. */
        boolean follow(Account other) {
            if (!following.add(other.uid)) {
                return false;
            }
            other.fans.add(uid);
            return true;
        }

        /** Stops following the other account; false when it did not follow it. */
        boolean unfollow(Account other) {
            if (!following.remove(other.uid)) {
                return false;
            }
            other.fans.remove(uid);
            return true;
        }

        /** A photo of the profile, as UserPhoto reads it. */
        static final class Photo {
            final long pid;
            final String photoUrl;

            Photo(long pid, String photoUrl) {
                this.pid = pid;
                this.photoUrl = photoUrl;
            }
        }
    }

    /**
     * A room, keyed by its owner's uid. It keeps its roomId (also the chat-room IM room's id) when
     * it is closed and opened again.
     */
    static final class Room {
        final long uid;
        final long roomId;
        String title;
        int type;
        int tagId;
        boolean valid;
        /** How many are in the room (userroom/in), the room's popularity on the home lists. */
        long onlineNum;
        /** The password as the app sends it (DES + Base64); empty: none. */
        String roomPwd = "";
        String roomDesc;
        String introduction;
        String backPic;
        /** Who may enter: null (anyone), "lock", "isFriend" or "isInvite". */
        String limitType;
        boolean isCloseScreen;
        boolean showGiftValue;
        boolean hasAnimationEffect = true;
        boolean leaveMode;
        int audioQuality;
        /** The uids in the room, by userroom/in and out. */
        final Set<Long> present = new LinkedHashSet<>();
        /** The room's managers and its blacklist, as the owner set them. */
        final Set<Long> managers = new LinkedHashSet<>();
        final Set<Long> blacklist = new LinkedHashSet<>();
        /** The gift value each member received in the room (the seats' charm). */
        final Map<Long, Long> giftValues = new LinkedHashMap<>();

        Room(long uid, long roomId) {
            this.uid = uid;
            this.roomId = roomId;
        }
    }

    static final class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A ticket /oauth/ticket issued, and the login (access token) it belongs to. */
    private static final class Ticket {
        final long uid;
        final String accessToken;

        Ticket(long uid, String accessToken) {
            this.uid = uid;
            this.accessToken = accessToken;
        }
    }

    private static final long FIRST_UID = 100001L;
    private static final long FIRST_ERBAN_NO = 8000001L;
    private static final long FIRST_ROOM_ID = 60000001L;

    private final SecureRandom random = new SecureRandom();

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> accountsByPhone = new HashMap<>();
    /** Accounts signed up through WeChat or QQ, keyed by "type:openid". */
    final Map<String, Account> thirdAccounts = new HashMap<>();
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Map<String, Ticket> tickets = new HashMap<>();
    /** The last code sent to each phone; a code is used up by the step it was sent for. */
    private final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<Long, Room> rooms = new LinkedHashMap<>();
    private long nextRoomId = FIRST_ROOM_ID;
    /** The families, their groups and family currency. */
    final Families families = new Families();
    final List<Feedback> feedbacks = new ArrayList<>();
    long lastSystemNoticeId;
    /** Charge orders, gold records, bank cards, decorations owned, invite codes. */
    final WalletStore wallet = new WalletStore();

    private long nextUid = FIRST_UID;
    private long nextErbanNo = FIRST_ERBAN_NO;

    Account account(long uid) {
        return accounts.get(uid);
    }

    Account accountByPhone(String phone) {
        return phone == null ? null : accountsByPhone.get(phone);
    }

    Account accountByErbanNo(long erbanNo) {
        for (Account account : accounts.values()) {
            if (account.erbanNo == erbanNo) {
                return account;
            }
        }
        return null;
    }

    Account createAccount(String phone, String password) {
        Account account = new Account(nextUid++, nextErbanNo++, phone, password, newToken());
        accounts.put(account.uid, account);
        if (phone != null) {
            accountsByPhone.put(phone, account);
        }
        return account;
    }

    /** Binds the phone to the account in place of the one it had. */
    void bindPhone(Account account, String phone) {
        if (account.phone != null) {
            accountsByPhone.remove(account.phone);
        }
        account.phone = phone;
        accountsByPhone.put(phone, account);
    }

    /** Sends a new 6-digit code to the phone (it replaces the one sent before). */
    String sendSmsCode(String phone) {
        return sendSmsCode(phone, 6);
    }

    String sendSmsCode(String phone, int digits) {
        String code = String.format(Locale.ROOT, "%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
        smsCodes.put(phone, code);
        return code;
    }

    String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True when code is the last one sent to the phone; that code is then used up. */
    boolean useSmsCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    String issueAccessToken(long uid) {
        String token = newToken();
        accessTokens.put(token, uid);
        return token;
    }

    /** The uid an access token was issued to, or 0. */
    long uidOfAccessToken(String accessToken) {
        Long uid = accessToken == null ? null : accessTokens.get(accessToken);
        return uid == null ? 0L : uid;
    }

    String issueTicket(String accessToken) {
        String ticket = newToken();
        tickets.put(ticket, new Ticket(accessTokens.get(accessToken), accessToken));
        return ticket;
    }

    /** The account whose uid and ticket the request carries, or null when the ticket is not its. */
    Account signedIn(ApiRequest r) {
        long uid = r.longParam("uid", 0L);
        return isTicketOf(r.param("ticket"), uid) ? account(uid) : null;
    }

    /** True when the ticket was issued to the uid and its login has not ended. */
    boolean isTicketOf(String ticket, long uid) {
        Ticket t = ticket == null ? null : tickets.get(ticket);
        return t != null && t.uid == uid;
    }

    /** Ends a login: its access token and the tickets issued for it stop working. */
    void revokeAccessToken(String accessToken) {
        accessTokens.remove(accessToken);
        Iterator<Ticket> it = tickets.values().iterator();
        while (it.hasNext()) {
            if (it.next().accessToken.equals(accessToken)) {
                it.remove();
            }
        }
    }

    /** Ends every login of the account. */
    void revokeLogins(long uid) {
        for (Map.Entry<String, Long> e : new ArrayList<>(accessTokens.entrySet())) {
            if (e.getValue() == uid) {
                revokeAccessToken(e.getKey());
            }
        }
    }

    /** The owner's room, made (closed) the first time. */
    Room roomOf(long uid) {
        Room room = rooms.get(uid);
        if (room == null) {
            room = new Room(uid, nextRoomId++);
            rooms.put(uid, room);
        }
        return room;
    }

    Room roomById(long roomId) {
        for (Room room : rooms.values()) {
            if (room.roomId == roomId) {
                return room;
            }
        }
        return null;
    }

    /** The open room the user is in, or null. */
    Room roomWith(long uid) {
        for (Room room : rooms.values()) {
            if (room.valid && room.present.contains(uid)) {
                return room;
            }
        }
        return null;
    }

    /** The user is in the room (null: in none); they leave the room they were in. */
    void setPresence(long uid, Room room) {
        for (Room r : rooms.values()) {
            if (r != room && r.present.remove(uid)) {
                r.onlineNum = r.present.size();
            }
        }
        if (room != null) {
            room.present.add(uid);
            room.onlineNum = room.present.size();
        }
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The uid the ticket was issued to while its login lasts, or 0: the holder, whatever uid a request names. */
    long uidOfTicket(String ticket) {
        Ticket t = ticket == null ? null : tickets.get(ticket);
        return t == null ? 0L : t.uid;
    }

    /** A gift or magic a user received, with how many times (the gift wall, the magic wall). */
    static final class Received {
        final int id;
        final String name;
        final String picUrl;
        int count;

        Received(int id, String name, String picUrl) {
            this.id = id;
            this.name = name;
            this.picUrl = picUrl;
        }
    }

    /** Gifts and magic each user received, by uid, then by gift or magic id in the order first received. */
    final Map<Long, Map<Integer, Received>> giftsReceived = new HashMap<>();
    final Map<Long, Map<Integer, Received>> magicReceived = new HashMap<>();

    /** Counts count more of the gift (or magic) on uid's wall (giftsReceived or magicReceived). */
    void receive(Map<Long, Map<Integer, Received>> wall, long uid, int id, String name, String picUrl, int count) {
        wall.computeIfAbsent(uid, k -> new LinkedHashMap<>())
                .computeIfAbsent(id, k -> new Received(id, name, picUrl)).count += count;
    }

    /** A user's feedback (MessageApi), kept until an operator answers it. */
    static final class Feedback {
        final long uid;
        final String desc;
        final String contact;
        boolean answered;

        Feedback(long uid, String desc, String contact) {
            this.uid = uid;
            this.desc = desc;
            this.contact = contact;
        }
    }

    /** What the server keeps of each room beyond Room (modes, invitees, queues, PK). */
    final RoomPlays roomPlays = new RoomPlays();
    /** The lucky bags handed out, in order. */
    final List<RedPacketApi.Bag> redPackets = new ArrayList<>();
}
