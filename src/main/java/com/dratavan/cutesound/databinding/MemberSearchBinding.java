/*
 * Binds a search screen layout and routes taps on four of its views to one shared click listener.
 * The constructor maps tagged views and views found by id into fields, then calls invalidateAll.
 * setClickListener, or setVariable with id 4, stores the listener and sets dirty bit 1.
 * executeBindings reads and clears the bits under the lock. When bit 1 or 2 is set, it attaches
 * the listener to the confirm button, back icon, clear icon and title text. The search field,
 * list, search icon and divider are only exposed as fields and get no bound values.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

public class MemberSearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to binding slots for views that have an id but no binding tag. Slots 5 to 8
     * are filled this way.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final ImageView clearIcon;
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final RecyclerView memberList;
    @NonNull
    public final EditText searchEdit;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final TextView titleText;
    /**
     * Bit 1 marks a new listener and bit 2 a full invalidation.
     */
    private long dirtyFlags;
    @Nullable
    private View.OnClickListener clickListener;

    static {
        sViewsWithIds.put(R.id.search_icon, 5);
        sViewsWithIds.put(R.id.search_edit, 6);
        sViewsWithIds.put(R.id.rv_member, 7);
        sViewsWithIds.put(R.id.diver, 8);
    }

    public MemberSearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable fields are registered, so onFieldChange below has nothing to react to.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Nine slots: 0 is the root, 1 to 4 are tagged views whose tags are cleared below, and 5
        // to 8 come from sViewsWithIds, so their tags are left alone.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.confirmButton = (Button) bindings[4];
        this.confirmButton.setTag(null);
        this.divider = (View) bindings[8];
        this.backIcon = (ImageView) bindings[1];
        this.backIcon.setTag(null);
        this.clearIcon = (ImageView) bindings[2];
        this.clearIcon.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.memberList = (RecyclerView) bindings[7];
        this.searchEdit = (EditText) bindings[6];
        this.searchIcon = (ImageView) bindings[5];
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the constructor's -1 with only the full-refresh bit, which
            // executeBindings handles through mask 3 just like a listener change.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 4:
                setClickListener((View.OnClickListener) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // The listener is stored before the dirty bit is set, so the scheduled pass sees the new
        // listener.
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits in one locked step means a listener set mid-pass raises
            // a new bit and triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        View.OnClickListener clickListener = this.clickListener;
        // The same listener object, or null, goes to all four views. A listener that must tell the
        // taps apart has to check the View it receives.
        if ((dirtyFlags & 3L) != 0L) {
            confirmButton.setOnClickListener(clickListener);
            backIcon.setOnClickListener(clickListener);
            clearIcon.setOnClickListener(clickListener);
            titleText.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
