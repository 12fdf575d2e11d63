/*
 * Binds one MagicInfo to a row made of an icon image and two text views. The constructor maps the
 * layout's tagged views into fields and calls invalidateAll. setMagicInfo, or setVariable with id
 * 17, stores the object, sets dirty bit 1 and schedules a rebind. executeBindings reads and clears
 * the bits under the lock. When bit 1 or 2 is set, it pushes the name, the icon URL and an amount
 * label into the views.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;

public class MagicItemBinding extends ViewDataBinding {
    /**
     * No included layouts and no lookups by id, so every bound view is found through its binding
     * tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView amountText;
    @NonNull
    private final LinearLayout root;
    /**
     * Bit 1 marks a new MagicInfo and bit 2 a full invalidation. Zero means the views already
     * match the current data.
     */
    private long dirtyFlags;
    @Nullable
    private MagicInfo magicInfo;

    public MagicItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing 0 registers no observable fields, which is why onFieldChange never has work to
        // do.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Four slots: index 0 is the root layout, and 1 to 3 are the icon, name and amount views.
        // Each tag is cleared after the lookup so the binding markers do not stay on the views.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.iconImage = (ImageView) bindings[1];
        this.iconImage.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.amountText = (TextView) bindings[3];
        this.amountText.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing the constructor's -1 with only the full-refresh
            // bit. executeBindings treats bit 2 like a data change through mask 3.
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
            case 17:
                setMagicInfo((MagicInfo) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setMagicInfo(@Nullable MagicInfo MagicInfo) {
        // The field is stored before the bit is set, so the pass that requestRebind schedules
        // reads the new object.
        this.magicInfo = MagicInfo;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot and clear happen under one lock, so a setter running during this pass
            // sets a fresh bit and gets another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MagicInfo magicInfo = this.magicInfo;
        int amount = 0;
        long infoDirty = dirtyFlags & 3L;
        String icon = null;
        String name;
        String amountLabel;
        if (infoDirty != 0L) {
            // With a null MagicInfo, name and icon stay null and amount stays 0, so the label is
            // still built and ends in 0.
            if (magicInfo != null) {
                name = magicInfo.getName();
                icon = magicInfo.getIcon();
                amount = magicInfo.getAmount();
            } else {
                name = null;
            }
            String amountValue = String.valueOf(amount);
            // The amount is appended after the resource string, so amount 5 gives that string
            // followed by 5.
            amountLabel = amountText.getResources().getString(R.string.x) + amountValue;
        } else {
            name = null;
            amountLabel = null;
        }
        if (infoDirty != 0L) {
            // The icon URL, null when no MagicInfo is set, is handed to ViewAdapter.setNomalUrl.
            ViewAdapter.setNomalUrl(iconImage, icon);
            TextViewBindingAdapter.setText(nameText, name);
            TextViewBindingAdapter.setText(amountText, amountLabel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
