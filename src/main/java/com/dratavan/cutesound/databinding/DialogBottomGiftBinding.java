/*
 * Exposes 22 views of its layout as final public fields, the root included, and keeps the
 * dirty-flag state that ViewDataBinding uses. The constructor walks the layout once with
 * mapBindings, casts each slot to its field's type, attaches this binding to the root and
 * invalidates. No variables or observed fields exist, so invalidateAll, setVariable and
 * executeBindings only manage one dirty bit, and nothing here writes to any view.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.widget.gift.PageIndicatorView;
import com.dratavan.cutesound.ui.widget.magicindicator.GiftIndicator;

/**
 * Binding of the gift sheet: recipients, the gift / magic / backpack tabs, the paged grid,
 * balance and recharge, the number picker and the send buttons, all found by id. The layout
 * declares no variables; GiftDialog looks the views up itself.
 */
public class DialogBottomGiftBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Twenty-one ids map to slots 1 to 21 as listed, with slot 0 for the root. These numbers
        // must stay in step with the bindings[] indexes in the constructor, for example gridView
        // at 6 and btnSendMagic at 21.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_list, 1);
        sViewsWithIds.put(R.id.desc_layout, 2);
        sViewsWithIds.put(R.id.avatar, 3);
        sViewsWithIds.put(R.id.nick, 4);
        sViewsWithIds.put(R.id.gift_indicator, 5);
        sViewsWithIds.put(R.id.gridView, 6);
        sViewsWithIds.put(R.id.layout_empty, 7);
        sViewsWithIds.put(R.id.layout_loading, 8);
        sViewsWithIds.put(R.id.iv_loading, 9);
        sViewsWithIds.put(R.id.layout_load_failed, 10);
        sViewsWithIds.put(R.id.tv_reload, 11);
        sViewsWithIds.put(R.id.indicator, 12);
        sViewsWithIds.put(R.id.et_gift_message, 13);
        sViewsWithIds.put(R.id.tv_text_gold, 14);
        sViewsWithIds.put(R.id.tv_recharge, 15);
        sViewsWithIds.put(R.id.send_container, 16);
        sViewsWithIds.put(R.id.gift_number_layout, 17);
        sViewsWithIds.put(R.id.gift_number_text, 18);
        sViewsWithIds.put(R.id.iv_gift_number_options, 19);
        sViewsWithIds.put(R.id.btn_send, 20);
        sViewsWithIds.put(R.id.btn_sendMagic, 21);
    }

    /**
     * The root in slot 0 is exposed as a public field as well.
     */
    @NonNull
    public final LinearLayout llDialogBottomGift;
    @NonNull
    public final RecyclerView avatarList;
    @NonNull
    public final LinearLayout descLayout;
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final TextView nick;
    @NonNull
    public final GiftIndicator giftIndicator;
    /**
     * Typed as ViewPager, so the view carrying this id must be a ViewPager or the cast at
     * construction fails.
     */
    @NonNull
    public final ViewPager gridView;
    @NonNull
    public final LinearLayout layoutEmpty;
    @NonNull
    public final LinearLayout layoutLoading;
    @NonNull
    public final ImageView ivLoading;
    @NonNull
    public final LinearLayout layoutLoadFailed;
    @NonNull
    public final TextView tvReload;
    @NonNull
    public final PageIndicatorView indicator;
    @NonNull
    public final EditText etGiftMessage;
    @NonNull
    public final TextView tvTextGold;
    @NonNull
    public final TextView tvRecharge;
    @NonNull
    public final LinearLayout sendContainer;
    @NonNull
    public final LinearLayout giftNumberLayout;
    @NonNull
    public final TextView giftNumberText;
    @NonNull
    public final ImageView ivGiftNumberOptions;
    @NonNull
    public final Button btnSend;
    @NonNull
    public final Button btnSendMagic;
    /**
     * -1 sets every bit, so before the constructor's invalidateAll the binding already counts as
     * having pending work.
     */
    private long mDirtyFlags = -1L;

    public DialogBottomGiftBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 22 slots hold the root plus 21 ids; this count must grow along with the table in the
        // static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.llDialogBottomGift = (LinearLayout) bindings[0];
        // Clears the root's plain tag after mapping; setRootTag below is what ties the binding to
        // the view.
        this.llDialogBottomGift.setTag(null);
        this.avatarList = (RecyclerView) bindings[1];
        this.descLayout = (LinearLayout) bindings[2];
        this.avatar = (CircleImageView) bindings[3];
        this.nick = (TextView) bindings[4];
        this.giftIndicator = (GiftIndicator) bindings[5];
        this.gridView = (ViewPager) bindings[6];
        this.layoutEmpty = (LinearLayout) bindings[7];
        this.layoutLoading = (LinearLayout) bindings[8];
        this.ivLoading = (ImageView) bindings[9];
        this.layoutLoadFailed = (LinearLayout) bindings[10];
        this.tvReload = (TextView) bindings[11];
        this.indicator = (PageIndicatorView) bindings[12];
        this.etGiftMessage = (EditText) bindings[13];
        this.tvTextGold = (TextView) bindings[14];
        this.tvRecharge = (TextView) bindings[15];
        this.sendContainer = (LinearLayout) bindings[16];
        this.giftNumberLayout = (LinearLayout) bindings[17];
        this.giftNumberText = (TextView) bindings[18];
        this.ivGiftNumberOptions = (ImageView) bindings[19];
        this.btnSend = (Button) bindings[20];
        this.btnSendMagic = (Button) bindings[21];
        setRootTag(root);
        // Invalidating last, after every field is assigned, means the scheduled rebind only runs
        // on a fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes 0x1 outright rather than OR-ing bits, since that one bit is the only flag this
        // binding has.
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // Accepts and ignores every id and value, reporting true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Clearing the flags here is the whole effect of a rebind for this class; after it,
            // hasPendingBindings returns false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
