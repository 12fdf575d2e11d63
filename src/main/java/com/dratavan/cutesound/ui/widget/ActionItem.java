package com.dratavan.cutesound.ui.widget;

import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;

import com.dratavan.cutesound.R;

/**
 * A button of the user card (UserInfoDialog): its text, icon and action. type 0 is a grid
 * button made from layoutRes (views text and image), type 2 a split-off entry. The follow and
 * room buttons (isFollow, isRoom) are handled by the card itself; keepOpen keeps the card open
 * after the action.
 */
public class ActionItem {

    public String text;
    @DrawableRes
    public int iconRes;
    public ActionItemClickListener clickListener;
    public int type;
    @LayoutRes
    public int layoutRes = R.layout.item_user_card_action;
    public boolean isFollow;
    public boolean isRoom;
    public boolean keepOpen;

    public ActionItem(String text, @DrawableRes int iconRes, ActionItemClickListener clickListener) {
        this.text = text;
        this.iconRes = iconRes;
        this.clickListener = clickListener;
    }

    public interface ActionItemClickListener {
        void onClick();
    }
}
