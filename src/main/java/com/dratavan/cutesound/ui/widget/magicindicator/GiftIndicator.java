/*
 * Builds a row of text tabs from a GiftTab list and keeps one current position, which decides the
 * tab drawn coloured and bold. A tap sets the position, then emits that tab's type through a
 * PublishSubject that subscribers get from getTabObservable. setPosition alone changes only the
 * look. showTab and hideTab work on the tab views by index and ignore indexes outside the list.
 */
package com.dratavan.cutesound.ui.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.xchat_android_core.gift.bean.GiftTab;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The tabs of the gift dialog (gifts, magic, backpack): one text per GiftTab, the current one in
 * the selected colour. A tap makes a tab current and emits its type on getTabObservable;
 * setPosition makes one current without emitting.
 */
public class GiftIndicator extends LinearLayout {

    /**
     * A PublishSubject hands each tap only to the subscribers present at that moment; earlier taps
     * are not replayed.
     */
    private final PublishSubject<Integer> tabSubject = PublishSubject.create();
    /**
     * Runs parallel to tabs: the view at index i shows tabs.get(i).
     */
    private final List<TextView> tabViews = new ArrayList<>();
    private List<GiftTab> tabs = new ArrayList<>();
    private int normalColor;
    private int selectedColor;
    private int position;

    public GiftIndicator(Context context) {
        this(context, null);
    }

    public GiftIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTabs(List<GiftTab> tabs, int normalColor, int selectedColor) {
        // Kept as given, not copied, so getCurrrentType reads types from the caller's list.
        this.tabs = tabs != null ? tabs : new ArrayList<>();
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        removeAllViews();
        tabViews.clear();
        // Gives each tab 12dp of padding on either side of its text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < this.tabs.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(this.tabs.get(i).getName());
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> {
                // The position is set before emitting, so a subscriber that calls getCurrrentType
                // sees the tapped tab.
                setPosition(index);
                tabSubject.onNext(getCurrrentType());
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tabViews.add(tab);
        }
        // Keeps the previous position across a new tab list, pulled back to the last tab when the
        // list is shorter: position 4 with 3 tabs becomes 2. An empty list gives position 0, and
        // getCurrrentType then returns -1.
        setPosition(Math.min(position, Math.max(0, this.tabs.size() - 1)));
    }

    /**
     * The types of the tabs the user taps.
     */
    public Observable<Integer> getTabObservable() {
        return tabSubject;
    }

    public void setPosition(int position) {
        // Not range-checked: a position with no tab leaves every tab in the normal colour.
        this.position = position;
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tab = tabViews.get(i);
            tab.setTextColor(i == position ? selectedColor : normalColor);
            tab.getPaint().setFakeBoldText(i == position);
            tab.invalidate();
        }
    }

    /**
     * The type of the current tab, -1 when there is none.
     */
    public int getCurrrentType() {
        // The range check makes an empty list or a stray position give -1 instead of throwing.
        return position >= 0 && position < tabs.size() ? tabs.get(position).getType() : -1;
    }

    public void showTab(int index) {
        if (index >= 0 && index < tabViews.size()) {
            tabViews.get(index).setVisibility(View.VISIBLE);
        }
    }

    public void hideTab(int index) {
        if (index >= 0 && index < tabViews.size()) {
            // GONE takes the tab out of the layout so the other tabs close up, but the indexes
            // into tabViews do not shift.
            tabViews.get(index).setVisibility(View.GONE);
        }
    }
}
