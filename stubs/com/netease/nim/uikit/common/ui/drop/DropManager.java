// Stand-in for NIM UIKit's DropManager (com.netease.nim.uikit.common.ui.drop), not served: drag an
// unread badge (DropFake) over the activity's DropCover; released far enough away it "explodes"
// and the completed-listener is told, which clears the unread count.
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.view.View;

public class DropManager {

    public interface IDropCompletedListener {
        /** explosive is true when the badge was dragged off and should be cleared. */
        void onCompleted(Object id, boolean explosive);
    }

    private static DropManager instance;

    private DropCover dropCover;
    private IDropCompletedListener completedListener;
    private Object currentId;
    private View fakeView;
    private boolean dragging;

    public static synchronized DropManager getInstance() {
        if (instance == null) {
            instance = new DropManager();
        }
        return instance;
    }

    public void init(Context context, DropCover dropCover, IDropCompletedListener listener) {
        this.dropCover = dropCover;
        this.completedListener = listener;
    }

    public void destroy() {
        dropCover = null;
        completedListener = null;
        currentId = null;
        fakeView = null;
        dragging = false;
    }

    /** Dragging works only inside an activity that called init with its cover. */
    public boolean isTouchable() {
        return dropCover != null;
    }

    public Object getCurrentId() {
        return currentId;
    }

    public void setCurrentId(Object currentId) {
        this.currentId = currentId;
    }

    public void down(View fakeView, CharSequence text) {
        if (!isTouchable() || fakeView == null) {
            return;
        }
        int[] location = new int[2];
        fakeView.getLocationOnScreen(location);
        float radius = Math.min(fakeView.getWidth(), fakeView.getHeight()) / 2f;
        dropCover.down(location[0] + fakeView.getWidth() / 2f, location[1] + fakeView.getHeight() / 2f,
                radius, text);
        this.fakeView = fakeView;
        fakeView.setVisibility(View.INVISIBLE);
        dragging = true;
    }

    public void move(float rawX, float rawY) {
        if (dragging && dropCover != null) {
            dropCover.move(rawX, rawY);
        }
    }

    public void up() {
        if (!dragging || dropCover == null) {
            return;
        }
        dragging = false;
        boolean explosive = dropCover.up();
        if (!explosive && fakeView != null) {
            fakeView.setVisibility(View.VISIBLE);
        }
        fakeView = null;
        if (completedListener != null) {
            completedListener.onCompleted(currentId, explosive);
        }
    }
}
