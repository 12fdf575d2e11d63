// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: the fixed data the server is configured with -
// the room tags (names as the room-list adapters colour them; "top" ones are the home tabs), the
// client settings /client/init hands out, and the wallet's side: charge products, the exchange
// rate, the gold transfer presets, the banks cards may come from, the cars and headwear on sale.
package com.dratavan.stubserver;

final class StubData {

    static final class Tag {
        final int id;
        final String name;
        /** Shown as a tab of the home room list (/room/tag/top). */
        final boolean top;

        Tag(int id, String name, boolean top) {
            this.id = id;
            this.name = name;
            this.top = top;
        }
    }

    static final Tag[] TAGS = {
            new Tag(1, "娱乐", true),
            new Tag(2, "聊天", true),
            new Tag(3, "电台", true),
            new Tag(4, "音乐", true),
            new Tag(5, "游戏", true),
            new Tag(6, "处CP", true),
            new Tag(7, "相亲", false),
            new Tag(8, "陪玩", false),
            new Tag(9, "连麦睡", false),
            new Tag(10, "王者", false),
            new Tag(11, "吃鸡", false),
            new Tag(12, "真心话", false),
    };

    /** The chat-room IM the app is to use: 2, the WJSDK one (InitialModel forces 2 anyway). */
    static final int CHAT_ROOM_SDK_TYPE = 2;
    /** Real-name certification before opening a room: 2, asked for but may be skipped. */
    static final int CERTIFICATION_TYPE = 2;
    /** The main tab shown first: 0, home. */
    static final int HOME_INIT_TAB_INDEX = 0;

    /** A charge product (/chargeprod/list): money in yuan buys gold coins. */
    static final class ChargeProduct {
        final String chargeProdId;
        final String prodName;
        final int money;
        final int goldNum;

        ChargeProduct(String chargeProdId, int money, int goldNum) {
            this.chargeProdId = chargeProdId;
            this.prodName = goldNum + "萌币";
            this.money = money;
            this.goldNum = goldNum;
        }
    }

    static final ChargeProduct[] CHARGE_PRODUCTS = {
            new ChargeProduct("1", 6, 60),
            new ChargeProduct("2", 30, 300),
            new ChargeProduct("3", 48, 480),
            new ChargeProduct("4", 98, 980),
            new ChargeProduct("5", 298, 2980),
            new ChargeProduct("6", 998, 9980),
            new ChargeProduct("7", 5000, 50000),
            new ChargeProduct("8", 9998, 99980),
    };

    /** The amounts offered for a gold transfer (/purse/give/list). */
    static final int[] GIVE_GOLD_PRESETS = {10, 100, 500, 1000, 5000, 10000};

    /** How many bank cards an account may bind for quick pay. */
    static final int MAX_BANK_CARDS = 3;

    /** The banks a card may come from, by the first digits of its number (its BIN). */
    static final String[][] BANKS = {
            {"622202", "中国工商银行"},
            {"622848", "中国农业银行"},
            {"621700", "中国建设银行"},
            {"621661", "中国银行"},
            {"622588", "招商银行"},
    };

    /** A car or headwear the store knows: the price buys it for days days, renewPrice renews it. */
    static final class Decoration {
        final int id;
        final String name;
        final int price;
        final int renewPrice;
        final int days;
        /** On sale in the store; one taken off sale can be neither bought nor renewed. */
        final boolean onSale;

        Decoration(int id, String name, int price, int renewPrice, int days, boolean onSale) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.renewPrice = renewPrice;
            this.days = days;
            this.onSale = onSale;
        }
    }

    static final Decoration[] CARS = {
            new Decoration(1, "粉红小摩托", 600, 500, 7, true),
            new Decoration(2, "星光跑车", 3000, 2600, 15, true),
            new Decoration(3, "南瓜马车", 8800, 8000, 30, true),
            new Decoration(4, "旧款热气球", 1200, 1000, 7, false),
    };

    static final Decoration[] HEADWEARS = {
            new Decoration(1, "兔耳朵", 300, 260, 7, true),
            new Decoration(2, "花环", 800, 700, 15, true),
            new Decoration(3, "皇冠", 5000, 4500, 30, true),
            new Decoration(4, "圣诞帽", 500, 400, 7, false),
    };

    private StubData() {
    }

    /** The public chat hall: its chat room (in the IM) and the account that holds it. */
    static final long PUBLIC_CHAT_ROOM_ID = 90000001L;
    static final String PUBLIC_CHAT_ROOM_UID = "90000001";
    /**
     * Whole-server lucky bags: 1, shown in every room (2: off; 3: only in the rooms of
     * RED_PACKET_ROOM_UIDS).
     */
    static final int RED_PACKET_SWITCH_TYPE = 1;
    static final long[] RED_PACKET_ROOM_UIDS = {};
    /** Gold coins given for one diamond. */
    static final double EXCHANGE_GOLD_RATE = 1.0;

    /**
     * A room face (FaceInfo reads these names): its pictures are enName_N.png, N from 0 to the
     * highest index; the animation plays animationIndexStart..End, faces with results then show
     * resultCount pictures drawn from resultIndexStart..End (displayType 0 one, 1 side by side).
     */
    static final class Face {
        final int id;
        final String name;
        final String enName;
        final int animationIndexStart;
        final int animationIndexEnd;
        final int animationDuration;
        final int resultIndexStart;
        final int resultIndexEnd;
        final int resultCount;
        final int resultDuration;
        final int displayType;
        final int repeatCount = 1;

        Face(int id, String name, String enName, int animationIndexEnd, int animationDuration,
             int resultIndexEnd, int resultCount, int resultDuration, int displayType) {
            this.id = id;
            this.name = name;
            this.enName = enName;
            this.animationIndexStart = 0;
            this.animationIndexEnd = animationIndexEnd;
            this.animationDuration = animationDuration;
            this.resultIndexStart = resultCount > 0 ? animationIndexEnd + 1 : 0;
            this.resultIndexEnd = resultCount > 0 ? resultIndexEnd : 0;
            this.resultCount = resultCount;
            this.resultDuration = resultDuration;
            this.displayType = displayType;
        }
    }

    /** The face set the app downloads (faceJson); a new set needs a new version. */
    static final int FACE_VERSION = 1;
    static final Face[] FACES = {
            new Face(1, "开心", "kaixin", 3, 800, 0, 0, 0, 0),
            new Face(2, "大哭", "daku", 3, 800, 0, 0, 0, 0),
            new Face(3, "害羞", "haixiu", 3, 800, 0, 0, 0, 0),
            new Face(17, "骰子", "shaizi", 3, 1000, 9, 1, 2000, 0),
            new Face(24, "扑克牌", "pukepai", 3, 1000, 16, 3, 3000, 1),
            new Face(25, "六连骰", "liulianshai", 3, 1000, 9, 6, 3000, 1),
    };

    /** A home banner; picture and web page are paths on this server. */
    static final class Banner {
        final long id;
        final String name;
        final String picPath;
        /** BannerInfo.skipType: 1 an in-app action (skipUri its code), 2 a room, 3 a web page. */
        final int skipType;
        /** The action code, or the web page's path on this server. */
        final String skip;

        Banner(long id, String name, String picPath, int skipType, String skip) {
            this.id = id;
            this.name = name;
            this.picPath = picPath;
            this.skipType = skipType;
            this.skip = skip;
        }
    }

    /** The banners atop the home screen, in order. */
    static final Banner[] BANNERS = {
            new Banner(1, "排行榜", "pic/banner-1.png", 3, "ms/modules/rank/index.html"),
            new Banner(2, "邀请好友", "pic/banner-2.png", 1, "2"),
    };

    /** The tag a newly opened room has until its owner picks one. */
    static final int DEFAULT_ROOM_TAG_ID = 2;

    /** The path of a tag's picture (the room cards' tag badge) on this server. */
    static String tagPicPath(int tagId) {
        return "pic/tag-" + tagId + ".png";
    }

    /**
     * Where a Discover panel or advert leads (RouterHandler): 1 a screen of the app by its code
     * ("2": the invitation award), 2 a room by its owner's uid, 3 a web page (a path of the web
     * server).
     */
    static final int SKIP_APP = 1;
    static final int SKIP_ROOM = 2;
    static final int SKIP_WEB = 3;

    /** A panel of the Discover page (up to four show; the first always opens its web page). */
    static final class FindPanel {
        final String name;
        final int skipType;
        final String skipUrl;

        FindPanel(String name, int skipType, String skipUrl) {
            this.name = name;
            this.skipType = skipType;
            this.skipUrl = skipUrl;
        }
    }

    static final FindPanel[] FIND_PANELS = {
            new FindPanel("幸运抽奖", SKIP_WEB, "ms/modules/userDraw/index.html"),
            new FindPanel("邀请有奖", SKIP_APP, "2"),
            new FindPanel("排行榜", SKIP_WEB, "ms/modules/rank/index.html"),
            new FindPanel("主播中心", SKIP_WEB, "ms/modules/anchor-center/index.html"),
    };

    /**
     * An advert of the Discover page; one that leads to a room (SKIP_ROOM, no skipUri) shows the
     * most crowded open room, and only while one is open. endDate: the day after its last
     * (yyyy-MM-dd), null for none; an advert past it is still listed, marked as over.
     */
    static final class FindAdv {
        final String name;
        final int skipType;
        final String skipUri;
        final String endDate;

        FindAdv(String name, int skipType, String skipUri, String endDate) {
            this.name = name;
            this.skipType = skipType;
            this.skipUri = skipUri;
            this.endDate = endDate;
        }
    }

    static final FindAdv[] FIND_ADVS = {
            new FindAdv("新人福利", SKIP_WEB, "ms/activity/newcomer/index.html", null),
            new FindAdv("热门房间", SKIP_ROOM, null, null),
            new FindAdv("春节活动", SKIP_WEB, "ms/activity/spring/index.html", "2019-02-20"),
    };

    /** Works one user may publish a day (works/check). */
    static final int WORKS_PER_DAY = 5;

    /** A catalogue of the background-music library. */
    static final class BgmCatalog {
        final String id;
        final String name;

        BgmCatalog(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A background music: its file is stubs/com/dratavan/stubserver/bgm/bgm-<id>.wav. */
    static final class Bgm {
        final String id;
        final String catalogId;
        final String name;
        final String uploader;

        Bgm(String id, String catalogId, String name, String uploader) {
            this.id = id;
            this.catalogId = catalogId;
            this.name = name;
            this.uploader = uploader;
        }
    }

    static final BgmCatalog[] BGM_CATALOGS = {
            new BgmCatalog("1", "轻快"),
            new BgmCatalog("2", "抒情"),
    };
    static final Bgm[] BGMS = {
            new Bgm("1", "1", "清晨", "萌声音乐"),
            new Bgm("3", "1", "小步舞", "萌声音乐"),
            new Bgm("2", "2", "晚风", "萌声音乐"),
    };
}
