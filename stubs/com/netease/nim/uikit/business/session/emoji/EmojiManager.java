// Stand-in for NIM UIKit's EmojiManager (com.netease.nim.uikit.business.session.emoji), not
// served: the emoticon set, "[name]" tags drawn as Unicode emoji (the UIKit's emoticon images are
// not available).
package com.netease.nim.uikit.business.session.emoji;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class EmojiManager {
    private static final Map<String, String> TAG_TO_EMOJI = new LinkedHashMap<>();
    private static final Pattern PATTERN = Pattern.compile("\\[[^\\[\\]]{1,6}\\]");

    static {
        String[][] table = {
                {"[微笑]", "\uD83D\uDE0A"}, {"[大笑]", "\uD83D\uDE04"}, {"[可爱]", "\uD83D\uDE0B"},
                {"[色]", "\uD83D\uDE0D"}, {"[亲亲]", "\uD83D\uDE18"}, {"[害羞]", "\u263A"},
                {"[调皮]", "\uD83D\uDE1C"}, {"[得意]", "\uD83D\uDE0E"}, {"[惊讶]", "\uD83D\uDE2E"},
                {"[流泪]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"}, {"[生气]", "\uD83D\uDE20"},
                {"[发怒]", "\uD83D\uDE21"}, {"[尴尬]", "\uD83D\uDE05"}, {"[流汗]", "\uD83D\uDE13"},
                {"[睡觉]", "\uD83D\uDE34"}, {"[疑问]", "\uD83E\uDD14"}, {"[晕]", "\uD83D\uDE35"},
                {"[再见]", "\uD83D\uDC4B"}, {"[强]", "\uD83D\uDC4D"}, {"[弱]", "\uD83D\uDC4E"},
                {"[鼓掌]", "\uD83D\uDC4F"}, {"[胜利]", "\u270C"}, {"[爱心]", "\u2764"},
                {"[心碎]", "\uD83D\uDC94"}, {"[玫瑰]", "\uD83C\uDF39"}, {"[礼物]", "\uD83C\uDF81"},
        };
        for (String[] row : table) {
            TAG_TO_EMOJI.put(row[0], row[1]);
        }
    }

    public static Pattern getPattern() {
        return PATTERN;
    }

    public static List<String> getTags() {
        return new ArrayList<>(TAG_TO_EMOJI.keySet());
    }

    public static String getEmoji(String tag) {
        return TAG_TO_EMOJI.get(tag);
    }

    /** The emoticon of a tag at the given pixel size; null for an unknown tag. */
    public static Drawable getDrawable(String tag, int size) {
        String emoji = TAG_TO_EMOJI.get(tag);
        if (emoji == null) {
            return null;
        }
        Drawable drawable = new EmojiDrawable(emoji, size);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /** Draws one emoji character to fill its bounds. */
    private static class EmojiDrawable extends Drawable {
        private final String emoji;
        private final int size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        EmojiDrawable(String emoji, int size) {
            this.emoji = emoji;
            this.size = size;
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            paint.setTextSize(b.height() * 0.85f);
            float baseline = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(emoji, b.exactCenterX(), baseline, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
