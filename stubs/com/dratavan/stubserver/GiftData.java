// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: the fixed catalogues the server is configured with -
// the gifts (GiftModel: GiftInfo) and the magic (MagicModel: MagicInfo) - with their pictures and
// effects as paths on this server.
package com.dratavan.stubserver;

final class GiftData {

    /** GiftInfo.giftType: an ordinary gift (the private-chat list asks for these) and a lucky bag. */
    static final int TYPE_NORMAL = 2;
    static final int TYPE_LUCKY_BAG = 3;
    /** GiftInfo.consumeType / MagicInfo.consumeType: paid in gold coins. */
    static final int CONSUME_GOLD = 1;

    static final class Gift {
        final int id;
        final String name;
        final int goldPrice;
        final int type;
        /** The SVGA effect's name under effect/, or null for a gift without one. */
        final String effect;

        Gift(int id, String name, int goldPrice, int type, String effect) {
            this.id = id;
            this.name = name;
            this.goldPrice = goldPrice;
            this.type = type;
            this.effect = effect;
        }

        String picPath() {
            return "pic/gift-" + id + ".png";
        }
    }

    /** The gift panel's catalogue, in order. A lucky bag holds one ordinary gift drawn at random. */
    static final Gift[] GIFTS = {
            new Gift(1, "玫瑰", 10, TYPE_NORMAL, null),
            new Gift(2, "棒棒糖", 20, TYPE_NORMAL, null),
            new Gift(3, "么么哒", 66, TYPE_NORMAL, null),
            new Gift(4, "跑车", 520, TYPE_NORMAL, "effect/paoche.svga"),
            new Gift(5, "城堡", 1314, TYPE_NORMAL, "effect/chengbao.svga"),
            new Gift(6, "福袋", 100, TYPE_LUCKY_BAG, null),
    };

    static final class Magic {
        final int id;
        final String name;
        final double price;

        Magic(int id, String name, double price) {
            this.id = id;
            this.name = name;
            this.price = price;
        }

        String iconPath() {
            return "pic/magic-" + id + ".png";
        }
    }

    /** The magic panel's catalogue, in order. */
    static final Magic[] MAGIC = {
            new Magic(1, "泼水", 20),
            new Magic(2, "炸弹", 50),
            new Magic(3, "爱心", 99),
    };

    /** An effect is an SVGA 1.x movie of this many frames at this rate (two seconds). */
    static final int EFFECT_FPS = 20;
    static final int EFFECT_FRAMES = 40;

    private GiftData() {
    }

    static Gift gift(int id) {
        for (Gift gift : GIFTS) {
            if (gift.id == id) {
                return gift;
            }
        }
        return null;
    }

    static Magic magic(int id) {
        for (Magic magic : MAGIC) {
            if (magic.id == id) {
                return magic;
            }
        }
        return null;
    }
}
