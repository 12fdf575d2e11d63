/*
 * Rebuilds a row of small coloured labels from its stored fields each time a setter runs. The row
 * holds one gender label (with the age when known), then optional official and new-user labels,
 * then one label per user tag. Each setter stores its value, calls refresh and returns the view,
 * and the setters with other names just forward to them. Calls can therefore be chained in any
 * order, and the row shows the latest state of all fields.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The small tags of a user row: gender and age, official, new user, then the user's own tags.
 * The setters return the view, so a row sets them in one chain.
 */
public class TagsView extends LinearLayout {

    /**
     * Any gender value other than this one is drawn as the female label.
     */
    private static final int MALE = 1;

    private int gender;
    private long birth;
    private boolean official;
    private boolean newUser;
    private List<String> tags = new ArrayList<>();

    public TagsView(Context context) {
        this(context, null);
    }

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * gender 1 male, else female; birth in milliseconds (0 for unknown: no age).
     */
    public TagsView setGenderAge(int gender, long birth) {
        this.gender = gender;
        this.birth = birth;
        refresh();
        return this;
    }

    public TagsView setGenderAndBirth(int gender, long birth) {
        return setGenderAge(gender, birth);
    }

    public TagsView setOfficial(boolean official) {
        this.official = official;
        refresh();
        return this;
    }

    public TagsView setDefUser(boolean official) {
        return setOfficial(official);
    }

    public TagsView setNewUser(boolean newUser) {
        this.newUser = newUser;
        refresh();
        return this;
    }

    public TagsView setTags(List<String> tags) {
        // Copied, so later changes to the caller's list don't show until the next refresh; null
        // becomes an empty list.
        this.tags = tags != null ? new ArrayList<>(tags) : new ArrayList<>();
        refresh();
        return this;
    }

    public TagsView setUserTags(List<String> tags) {
        return setTags(tags);
    }

    private void refresh() {
        // Starting from an empty row keeps repeated setter calls from piling up duplicate labels.
        removeAllViews();
        String genderText = gender == MALE ? "♂" : "♀";
        int age = age(birth);
        // An age of 0 (unknown, or under a year) is left out, so the label is just the sign.
        addTag(age > 0 ? genderText + " " + age : genderText,
                gender == MALE ? Color.parseColor("#5FB4FF") : Color.parseColor("#FF7BAC"));
        if (official) {
            addTag("官方", Color.parseColor("#FFB400"));
        }
        if (newUser) {
            addTag("新人", Color.parseColor("#2CD8A5"));
        }
        for (String tag : tags) {
            addTag(tag, Color.parseColor("#A78BFF"));
        }
    }

    /**
     * Counts whole years from birth to now in the device's calendar; a birth of 0 or below gives
     * 0.
     */
    private static int age(long birth) {
        if (birth <= 0) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Takes a year off when this year's birthday hasn't come yet: born on 20 June 2000 and
        // checked on 10 June 2024 gives 24 - 1 = 23.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birth time in the future would give a negative age, so it is clamped to 0.
        return Math.max(age, 0);
    }

    private void addTag(String text, int color) {
        float density = getResources().getDisplayMetrics().density;
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setTextColor(Color.WHITE);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tag.setGravity(Gravity.CENTER);
        // Padding, label height, corner radius and spacing are all in dp; a 7dp radius on a
        // 14dp-tall label rounds both ends fully.
        int horizontal = (int) (5 * density);
        tag.setPadding(horizontal, 0, horizontal, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(7 * density);
        tag.setBackground(background);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (14 * density));
        params.rightMargin = (int) (4 * density);
        addView(tag, params);
    }
}
