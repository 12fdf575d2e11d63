/*
 * Binds a music player screen to typed fields: a background image, a play/pause button, song and
 * artist text, a volume control, a list, and two included sub-layouts held as child bindings. The
 * constructor maps ten slots, registers both children as contained bindings, then invalidates
 * everything. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each
 * forward to both children, so a caller can treat the whole tree as one binding. A change reported
 * by a child sets its own bit in mDirtyFlags, but executeBindings writes no views itself and only
 * runs the children's pending bindings.
 */
package com.dratavan.cutesound.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

public class MusicPlayerBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViews;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Both layouts are included under the root, slot 0, and get slots 1 and 2, in the same
        // order as the layout names and resource ids given here.
        sIncludes.setIncludes(0,
                new String[] {"layout_title_music", "layout_bg_music_empty"},
                new int[] {1, 2},
                new int[] {R.layout.layout_title_music, R.layout.layout_bg_music_empty});
        sViews = new SparseIntArray();
        sViews.put(R.id.image_bg, 3);
        sViews.put(R.id.music_box_layout, 4);
        sViews.put(R.id.music_play_pause_btn, 5);
        sViews.put(R.id.song_name, 6);
        sViews.put(R.id.artist_name, 7);
        sViews.put(R.id.music_adjust_voice, 8);
        // Plain views start at slot 3, after the root and the two included layouts, so ten slots
        // are needed in all.
        sViews.put(R.id.recycler_view, 9);
    }
    // views
    @NonNull
    public final TextView artistName;
    @NonNull
    public final ImageView imageBg;
    @Nullable
    public final LayoutBgMusicEmptyBinding titleMusic;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final ImageView musicAdjustVoice;
    @NonNull
    public final LinearLayout musicBoxLayout;
    @NonNull
    public final ImageView musicPlayPauseBtn;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView songName;
    @Nullable
    public final EmptyMusicBinding emptyMusic;

    public MusicPlayerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observed local fields, matching the two cases of onFieldChange: 0
        // for titleMusic and 1 for emptyMusic.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViews);
        this.artistName = (TextView) bindings[7];
        this.imageBg = (ImageView) bindings[3];
        // Slot 2 holds the binding built for the second include; setContainedBinding links it to
        // this binding as its parent.
        this.titleMusic = (LayoutBgMusicEmptyBinding) bindings[2];
        setContainedBinding(this.titleMusic);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.musicAdjustVoice = (ImageView) bindings[8];
        this.musicBoxLayout = (LinearLayout) bindings[4];
        this.musicPlayPauseBtn = (ImageView) bindings[5];
        this.recyclerView = (RecyclerView) bindings[9];
        this.songName = (TextView) bindings[6];
        this.emptyMusic = (EmptyMusicBinding) bindings[1];
        setContainedBinding(this.emptyMusic);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit; 0x1 and 0x2 belong to the two included bindings.
                mDirtyFlags = 0x4L;
        }
        // Both children are invalidated too, so a full rebind also redraws the included layouts.
        emptyMusic.invalidateAll();
        titleMusic.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent counts as pending while either child is, even when its own flags are zero.
        if (emptyMusic.hasPendingBindings()) {
            return true;
        }
        if (titleMusic.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable id is handled; every call returns true without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both included bindings get the same owner as this one.
        emptyMusic.setLifecycleOwner(lifecycleOwner);
        titleMusic.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleMusic((LayoutBgMusicEmptyBinding) object, fieldId);
            case 1 :
                return onChangeEmptyMusic((EmptyMusicBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 stands for a change to the child binding as a whole: it sets bit 0x1 and returns
     * true, which asks for a rebind. Any other field id is ignored and returns false.
     */
    private boolean onChangeTitleMusic(LayoutBgMusicEmptyBinding TitleMusic, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as for titleMusic, but it sets bit 0x2.
     */
    private boolean onChangeEmptyMusic(EmptyMusicBinding EmptyMusic, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With no expressions of its own, a pass here only runs whatever the two children still
        // have pending.
        executeBindingsOn(emptyMusic);
        executeBindingsOn(titleMusic);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): TitleMusic
        flag 1 (0x2L): EmptyMusic
        flag 2 (0x4L): null
    flag mapping end*/
}
