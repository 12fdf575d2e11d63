package com.dratavan.cutesound.ui.widget;

/**
 * One entry of a menu dialog (CommonDialog): its text (and colour) and what a tap on it does.
 */
public class DialogMenuItem {

    private final String title;
    private final ClickAction action;
    /**
     * 0 for the menu's default colour.
     */
    private int textColor;

    public DialogMenuItem(String title, ClickAction action) {
        this.title = title;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Runs the entry's action, if it has one.
     */
    public void onClick() {
        if (action != null) {
            action.onClick();
        }
    }

    public interface ClickAction {
        void onClick();
    }

    /**
     * The same as ClickAction, under the name some menus use.
     */
    public interface ItemClickListener extends ClickAction {
    }
}
