/*
 * Builds the whole bar in code inside one FrameLayout: a square back icon at the start, a centred
 * single-line title and a row of action views at the end, all one bar height tall. Actions go in
 * through addAction, which turns each Action into an icon view or a text view by its drawable and
 * keeps the Action in a list beside its view. removeAllActions clears the views and the list
 * together. The text colour of a text action is read when addAction runs, so setActionTextColor
 * has to come before the actions it should colour.
 */
package com.dratavan.cutesound.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar of the screens: a back button on the left, the title in the middle and actions
 * (an icon or a text each) on the right. Built in code; a layout only places it (id title_bar).
 */
public class TitleBar extends FrameLayout {

    /**
     * Bar height in dp; it is also the side of the square back button and the size of the title's
     * side margins.
     */
    private static final int HEIGHT_DP = 48;

    private final ImageView leftImage;
    private final TextView titleText;
    private final LinearLayout actionLayout;
    /**
     * Kept in step with the views in actionLayout: addAction appends to both and removeAllActions
     * empties both.
     */
    private final List<Action> actions = new ArrayList<>();
    /**
     * Default colour for text actions until setActionTextColor changes it.
     */
    private int actionTextColor = Color.parseColor("#333333");

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.white));
        // Converted with the screen density, e.g. 48 dp at density 3 gives 144 px.
        int height = dp(HEIGHT_DP);
        setMinimumHeight(height);

        leftImage = new ImageView(context);
        leftImage.setId(R.id.title_bar_left);
        leftImage.setScaleType(ImageView.ScaleType.CENTER);
        leftImage.setImageResource(R.drawable.icon_title_back);
        // A height-by-height square, so the icon is centred in a touch area the size of the bar.
        addView(leftImage, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));

        titleText = new TextView(context);
        titleText.setId(R.id.title_bar_title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTextColor(Color.parseColor("#1A1A1A"));
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER);
        // The title is centred on the whole bar, not on the space between the buttons.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER);
        // Margins of one button width on each side keep a long title from running under the back
        // button; past that it is cut with an ellipsis at the end.
        titleParams.leftMargin = height;
        titleParams.rightMargin = height;
        addView(titleText, titleParams);

        actionLayout = new LinearLayout(context);
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Actions sit at the end with the bar's height and wrap their width, so the row grows
        // towards the start as actions are added.
        addView(actionLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Height of the system status bar in pixels, 0 when the system names none.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // The framework dimension is looked up by name, and getIdentifier gives 0 when it finds
        // none, hence the fallback.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setTitleColor(@ColorInt int color) {
        titleText.setTextColor(color);
    }

    public void setLeftImageResource(@DrawableRes int resId) {
        leftImage.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setCommonBackgroundColor(@ColorInt int color) {
        setBackgroundColor(color);
    }

    /**
     * Colour of the text actions added after this call.
     */
    public void setActionTextColor(@ColorInt int color) {
        actionTextColor = color;
    }

    public void addAction(final Action action) {
        View view;
        // A non-zero drawable wins: such an action shows only its icon and its text is not used.
        if (action.getDrawable() != 0) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(action.getDrawable());
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(actionTextColor);
            text.setText(action.getText());
            view = text;
        }
        // 12 dp on each side of every action, e.g. 24 px per side at density 2.
        int padding = dp(12);
        view.setPadding(padding, 0, padding, 0);
        // The clicked view is passed on to the action.
        view.setOnClickListener(action::performAction);
        // Views are appended in call order, so the first action added is the leftmost; each fills
        // the row's height.
        actionLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        actions.add(action);
    }

    public void removeAllActions() {
        actionLayout.removeAllViews();
        actions.clear();
    }

    /**
     * The cast drops any fraction, e.g. 12 dp at density 1.5 gives 18 px.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * A button on the right of the bar: an icon when getDrawable is not 0, else a text.
     */
    public interface Action {
        String getText();

        @DrawableRes
        int getDrawable();

        void performAction(View view);
    }

    /**
     * Its text is always null and its drawable is the one given, so addAction shows it as an icon
     * when that drawable is not 0.
     */
    public static abstract class ImageAction implements Action {
        private final int drawable;

        public ImageAction(@DrawableRes int drawable) {
            this.drawable = drawable;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }

        @Override
        public String getText() {
            return null;
        }
    }

    /**
     * Its drawable is always 0, so addAction always shows it as a text view.
     */
    public static abstract class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return text;
        }
    }
}
