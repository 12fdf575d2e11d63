/*
 * Binds one car cell from four inputs: a car bean, a cell position, whether the profile is the
 * viewer's own, and a click listener. Each setter stores its value, raises its own dirty bit (0x1
 * car, 0x2 position, 0x4 self, 0x8 listener) and schedules a rebind, while invalidateAll raises
 * 0x10. executeBindings then updates only the groups whose bits are set: picture and name, the
 * send link's visibility, and the listener on the send link and the expand button.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

/**
 * Binding of one cell of the car grid on a profile. Variable 3 (carInfo) shows the car's
 * picture and name; variable 12 (self) and variable 19 (position) show the "send a car" link in
 * the first cell of someone else's profile; variable 4, the click listener, goes on that link
 * and on the expand button. The adapter switches between the car and the expand button.
 */
public class ItemUserCarBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the car container is found by id. The other four children hold expressions and are
        // placed in slots 1 to 4 through their binding tags.
        sViewsWithIds.put(R.id.car_layout, 5);
    }

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final ImageView ivCar;
    @NonNull
    public final TextView tvCarName;
    @NonNull
    public final TextView tvSend;
    @NonNull
    public final ImageView dropButton;
    @NonNull
    public final LinearLayout carLayout;

    @Nullable
    private CarInfo mCarInfo;
    /**
     * The defaults of 0 and false mean the send link shows on the first pass if neither value is
     * ever set: !false && 0 == 0 gives VISIBLE.
     */
    private int mPosition;
    private boolean mSelf;
    @Nullable
    private View.OnClickListener mClickListener;
    private long mDirtyFlags = -1L;

    public ItemUserCarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivCar = (ImageView) bindings[1];
        // Clears the binding tags on the four expression views once mapBindings has placed them.
        this.ivCar.setTag(null);
        this.tvCarName = (TextView) bindings[2];
        this.tvCarName.setTag(null);
        this.tvSend = (TextView) bindings[3];
        this.tvSend.setTag(null);
        this.dropButton = (ImageView) bindings[4];
        this.dropButton.setTag(null);
        this.carLayout = (LinearLayout) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x10 belongs to no setter, and every mask in executeBindings includes it, so a
            // full invalidate refreshes every group.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 3, 19, 12 and 4 map to the four setters; any other id returns false.
        if (3 == variableId) {
            setCarInfo((CarInfo) variable);
        } else if (19 == variableId) {
            // safeUnbox turns a null Integer into 0 and a null Boolean into false. Passing null
            // still sets a value, so a null position becomes 0, the first cell.
            setPosition(safeUnbox((Integer) variable));
        } else if (12 == variableId) {
            setSelf(safeUnbox((Boolean) variable));
        } else if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCarInfo(@Nullable CarInfo CarInfo) {
        this.mCarInfo = CarInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized (this) {
            // Bit 0x2 feeds only the visibility group, since mask 0x16 is the only one that
            // contains it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public void setSelf(boolean Self) {
        this.mSelf = Self;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // Bit 0x8 feeds only the listener group, through mask 0x18.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Swapping the flags to zero under the lock means a setter that runs during this pass
            // raises its bit again for the next one.
            mDirtyFlags = 0;
        }
        CarInfo carInfo = mCarInfo;
        int position = mPosition;
        boolean self = mSelf;
        View.OnClickListener clickListener = mClickListener;
        // Mask 0x11 means the car changed or a full rebind is due. A null bean passes a null
        // picture and name, which clears the cell.
        if ((dirtyFlags & 0x11L) != 0) {
            String pic = carInfo != null ? carInfo.getPic() : null;
            String carName = carInfo != null ? carInfo.getName() : null;
            ViewAdapter.setNomalUrl(this.ivCar, pic);
            TextViewBindingAdapter.setText(this.tvCarName, carName);
        }
        // Mask 0x16 covers position, self and full rebind, since visibility depends on both
        // values. Example: self false at position 0 gives VISIBLE, while self true, or position 2,
        // gives GONE.
        if ((dirtyFlags & 0x16L) != 0) {
            this.tvSend.setVisibility(!self && position == 0 ? View.VISIBLE : View.GONE);
        }
        // Mask 0x18 means the listener changed or a full rebind is due. The same listener goes on
        // both views, and a null listener clears the handler on both.
        if ((dirtyFlags & 0x18L) != 0) {
            this.tvSend.setOnClickListener(clickListener);
            this.dropButton.setOnClickListener(clickListener);
        }
    }
}
