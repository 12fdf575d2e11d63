/*
 * Binding for the room settings layout, with one variable, a click listener. The constructor maps
 * 32 views by index, wraps the label ViewStub in a ViewStubProxy, and marks everything dirty.
 * Setting the listener raises a dirty bit and requests a rebind; executeBindings then gives that
 * listener to the eight views at indices 1 to 8 and runs pending bindings of the stub's binding
 * once it has been inflated. The views with ids at 9 to 31 get no listener here, so callers wire
 * them themselves.
 */
package com.dratavan.cutesound.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;

public class RoomSettingsBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Ids map to indices 9 to 31; the root (0) and the eight views at 1 to 8 have no entry
        // here and are found by their binding tags.
        sViewsWithIds.put(R.id.title_bar, 9);
        sViewsWithIds.put(R.id.name_text, 10);
        sViewsWithIds.put(R.id.tv_room_name, 11);
        sViewsWithIds.put(R.id.rl_pwd, 12);
        sViewsWithIds.put(R.id.pwd_text, 13);
        sViewsWithIds.put(R.id.tv_room_label, 14);
        sViewsWithIds.put(R.id.manager_layout, 15);
        sViewsWithIds.put(R.id.tv_manager_num, 16);
        sViewsWithIds.put(R.id.black_layout, 17);
        sViewsWithIds.put(R.id.tv_black_num, 18);
        sViewsWithIds.put(R.id.room_bg_layout, 19);
        sViewsWithIds.put(R.id.audio_layout, 20);
        sViewsWithIds.put(R.id.switch_audio, 21);
        sViewsWithIds.put(R.id.gift_layout, 22);
        sViewsWithIds.put(R.id.screen_layout, 23);
        sViewsWithIds.put(R.id.queuing_micro_mode_layout, 24);
        sViewsWithIds.put(R.id.room_pure_mode_layout, 25);
        sViewsWithIds.put(R.id.tv_room_pure_mode, 26);
        sViewsWithIds.put(R.id.tv_tips_room_pure_mode, 27);
        sViewsWithIds.put(R.id.leave_mode_layout, 28);
        sViewsWithIds.put(R.id.tv_leave_mode, 29);
        sViewsWithIds.put(R.id.tv_tips_leave_mode, 30);
        sViewsWithIds.put(R.id.vs_labels, 31);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout audioLayout;
    @NonNull
    public final android.widget.RelativeLayout blackLayout;
    @NonNull
    public final android.widget.RelativeLayout giftLayout;
    /**
     * One of the eight views at indices 1 to 8 that receive mClickListener in executeBindings.
     */
    @NonNull
    public final android.widget.RelativeLayout themeLayout;
    @NonNull
    public final android.widget.RelativeLayout notifyLayout;
    @NonNull
    public final android.widget.LinearLayout leaveModeLayout;
    @NonNull
    public final android.widget.RelativeLayout managerLayout;
    /**
     * The root stays private; callers reach the settings rows only through the named views.
     */
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView pwdText;
    @NonNull
    public final android.widget.RelativeLayout queuingMicroModeLayout;
    @NonNull
    public final android.widget.RelativeLayout rlPwd;
    @NonNull
    public final android.widget.RelativeLayout roomBgLayout;
    @NonNull
    public final android.support.constraint.ConstraintLayout roomPureModeLayout;
    @NonNull
    public final android.widget.RelativeLayout screenLayout;
    @NonNull
    public final android.widget.Switch switchAudio;
    @NonNull
    public final android.widget.Switch switchOption;
    @NonNull
    public final ImageView imageOptionOne;
    @NonNull
    public final ImageView imageOptionTwo;
    @NonNull
    public final android.widget.Switch switchOptionTwo;
    @NonNull
    public final ImageView imageOptionThree;
    @NonNull
    public final ImageView imageOptionFour;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvBlackNum;
    @NonNull
    public final TextView tvLeaveMode;
    @NonNull
    public final TextView tvManagerNum;
    @NonNull
    public final TextView tvRoomLabel;
    @NonNull
    public final TextView tvRoomName;
    @NonNull
    public final TextView tvRoomPureMode;
    @NonNull
    public final TextView tvTipsLeaveMode;
    @NonNull
    public final TextView tvTipsRoomPureMode;
    /**
     * Wraps the ViewStub at index 31; its own binding exists only after the stub is inflated.
     */
    @NonNull
    public final android.databinding.ViewStubProxy labelsStub;
    // variables
    @Nullable
    private android.view.View.OnClickListener mClickListener;

    public RoomSettingsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Maps 32 views, indices 0 to 31, so the casts below assume the layout has these view
        // types at these positions.
        final Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.audioLayout = (android.widget.RelativeLayout) bindings[20];
        this.blackLayout = (android.widget.RelativeLayout) bindings[17];
        this.giftLayout = (android.widget.RelativeLayout) bindings[22];
        this.themeLayout = (android.widget.RelativeLayout) bindings[3];
        // Each view found by binding tag has its tag cleared, exactly the views at indices 0 to 8.
        this.themeLayout.setTag(null);
        this.notifyLayout = (android.widget.RelativeLayout) bindings[1];
        this.notifyLayout.setTag(null);
        this.leaveModeLayout = (android.widget.LinearLayout) bindings[28];
        this.managerLayout = (android.widget.RelativeLayout) bindings[15];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[10];
        this.pwdText = (TextView) bindings[13];
        this.queuingMicroModeLayout = (android.widget.RelativeLayout) bindings[24];
        this.rlPwd = (android.widget.RelativeLayout) bindings[12];
        this.roomBgLayout = (android.widget.RelativeLayout) bindings[19];
        this.roomPureModeLayout = (android.support.constraint.ConstraintLayout) bindings[25];
        this.screenLayout = (android.widget.RelativeLayout) bindings[23];
        this.switchAudio = (android.widget.Switch) bindings[21];
        this.switchOption = (android.widget.Switch) bindings[4];
        this.switchOption.setTag(null);
        this.imageOptionOne = (ImageView) bindings[8];
        this.imageOptionOne.setTag(null);
        this.imageOptionTwo = (ImageView) bindings[6];
        this.imageOptionTwo.setTag(null);
        this.switchOptionTwo = (android.widget.Switch) bindings[2];
        this.switchOptionTwo.setTag(null);
        this.imageOptionThree = (ImageView) bindings[7];
        this.imageOptionThree.setTag(null);
        this.imageOptionFour = (ImageView) bindings[5];
        this.imageOptionFour.setTag(null);
        this.titleBar = (TitleBar) bindings[9];
        this.tvBlackNum = (TextView) bindings[18];
        this.tvLeaveMode = (TextView) bindings[29];
        this.tvManagerNum = (TextView) bindings[16];
        this.tvRoomLabel = (TextView) bindings[14];
        this.tvRoomName = (TextView) bindings[11];
        this.tvRoomPureMode = (TextView) bindings[26];
        this.tvTipsLeaveMode = (TextView) bindings[30];
        this.tvTipsRoomPureMode = (TextView) bindings[27];
        this.labelsStub = new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[31]);
        // Links the stub to this binding so that a binding created when it inflates belongs to
        // this one.
        this.labelsStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2, the full-refresh bit, which executeBindings also tests, so after
                // construction 0x2 & 0x3 = 2 and all eight views get the current listener, null at
                // first.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted, the same id setClickListener passes to
        // notifyPropertyChanged; a value of another type there throws ClassCastException, and any
        // other id returns false.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Raises bit 0x1 under the lock, so a later executeBindings sees flags & 0x3 = 1 and
            // re-applies the listener; null is accepted and clears the listeners.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the listener change before the rebind is queued.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock so a change made during binding is kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;
        // Either a listener change (0x1) or full refresh (0x2) re-applies the listener to all
        // eight views; a pass with neither leaves them unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            this.themeLayout.setOnClickListener(clickListener);
            this.notifyLayout.setOnClickListener(clickListener);
            this.switchOption.setOnClickListener(clickListener);
            this.imageOptionOne.setOnClickListener(clickListener);
            this.imageOptionTwo.setOnClickListener(clickListener);
            this.switchOptionTwo.setOnClickListener(clickListener);
            this.imageOptionThree.setOnClickListener(clickListener);
            this.imageOptionFour.setOnClickListener(clickListener);
        }
        // The stubbed labels are bound only once inflated; before that getBinding returns null and
        // they are skipped.
        if (labelsStub.getBinding() != null) {
            executeBindingsOn(labelsStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
    flag mapping end*/
}
