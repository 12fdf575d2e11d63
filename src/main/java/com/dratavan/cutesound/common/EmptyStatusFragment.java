/*
 * Shows either a loading spinner or an image over a hint, chosen by the arguments that newInstance
 * or newLoading put in. Arguments are kept when the fragment is recreated, but the load listener
 * is a plain field, so it holds only for the instance it was set on. createStatusView builds the
 * same image-and-hint view for callers that need it outside a fragment. createLayout gives both
 * kinds a white ground that fills its parent and takes every touch.
 */
package com.dratavan.cutesound.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A data state shown in place of a screen's content: an image (none for 0) over a hint, or a
 * spinner while loading. With a load listener set, tapping the state calls it.
 */
public class EmptyStatusFragment extends Fragment {

    private static final String ARG_DRAWABLE = "drawable";
    private static final String ARG_HINT = "hint";
    private static final String ARG_LOADING = "loading";

    /**
     * Used only by the image-and-hint view; the loading view ignores it.
     */
    private View.OnClickListener loadListener;

    public static EmptyStatusFragment newInstance(@DrawableRes int drawableRes, CharSequence hint) {
        Bundle args = new Bundle();
        args.putInt(ARG_DRAWABLE, drawableRes);
        args.putCharSequence(ARG_HINT, hint);
        EmptyStatusFragment fragment = new EmptyStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static EmptyStatusFragment newLoading() {
        Bundle args = new Bundle();
        args.putBoolean(ARG_LOADING, true);
        EmptyStatusFragment fragment = new EmptyStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setLoadListener(View.OnClickListener loadListener) {
        this.loadListener = loadListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments, loading reads false, drawable 0 and hint null, giving a view with no
        // image and an empty hint.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Context context = inflater.getContext();
        // newLoading sets only this flag, so a loading state shows no image or hint.
        if (args.getBoolean(ARG_LOADING)) {
            LinearLayout layout = createLayout(context);
            layout.addView(new ProgressBar(context));
            return layout;
        }
        // The listener is read when the view is made, so setLoadListener has to run before that to
        // make the state tappable.
        return createStatusView(context, args.getInt(ARG_DRAWABLE), args.getCharSequence(ARG_HINT), loadListener);
    }

    /**
     * The state's view on its own (image over hint, on a white ground that takes all touches), for
     * screens that need it outside a fragment, e.g. as a list's empty view.
     */
    public static View createStatusView(Context context, @DrawableRes int drawableRes, CharSequence hint,
                                        @Nullable View.OnClickListener listener) {
        LinearLayout layout = createLayout(context);
        // 0 means no image, and only the hint is shown.
        if (drawableRes != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(drawableRes);
            layout.addView(image);
        }
        TextView text = new TextView(context);
        text.setText(hint);
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        // A 12 dp gap above the hint, e.g. 24 px at density 2.
        text.setPadding(0, (int) (12 * context.getResources().getDisplayMetrics().density), 0, 0);
        layout.addView(text);
        // Without a listener the layout is still clickable (see createLayout), so taps are taken
        // but nothing runs.
        if (listener != null) {
            layout.setOnClickListener(listener);
        }
        return layout;
    }

    private static LinearLayout createLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        // Clickable so that taps on the state never reach the content beneath it.
        layout.setClickable(true);
        // Fills its parent so the state covers the whole status area.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
