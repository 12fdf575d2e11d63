/*
 * Binds a HomeRoom to a room list item with avatar, badge and tag images, title, online count, and
 * a KTV line that shows either the song being sung or a no-song text. setRoom, or setVariable with
 * id 8, stores the room and sets dirty bit 1; invalidateAll sets bit 2. executeBindings snapshots
 * and clears the bits under the lock, then derives every label and visibility. It records which
 * branches it took in higher bits of its local copy and reads the song bit back to build the
 * singing label. All values are applied when bit 1 or 2 is set.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.ui.widget.SquareImageView;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

public class RoomItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * All ten views are found by binding tag into slots 0 to 9; none are looked up by id.
     */
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final SquareImageView avatarImage;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final ImageView tagImage;
    @NonNull
    public final ImageView lockIcon;
    @NonNull
    private final RelativeLayout container;
    @NonNull
    private final ImageView ktvBadge;
    @NonNull
    private final TextView singingText;
    @NonNull
    private final ImageView passwordIcon;
    @NonNull
    private final TextView onlineNumText;
    @NonNull
    public final TextView titleText;
    /**
     * Bit 1 marks a new room and bit 2 a full invalidation. Bits 4 to 0x200 appear only in the
     * local copy inside executeBindings.
     */
    private long dirtyFlags;
    @Nullable
    private HomeRoom room;

    public RoomItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Slot 0 is the root, and each tag is cleared after the lookup.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.avatarImage = (SquareImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.badgeImage = (ImageView) bindings[8];
        this.badgeImage.setTag(null);
        this.tagImage = (ImageView) bindings[7];
        this.tagImage.setTag(null);
        this.lockIcon = (ImageView) bindings[4];
        this.lockIcon.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.ktvBadge = (ImageView) bindings[2];
        this.ktvBadge.setTag(null);
        this.singingText = (TextView) bindings[3];
        this.singingText.setTag(null);
        this.passwordIcon = (ImageView) bindings[6];
        this.passwordIcon.setTag(null);
        this.onlineNumText = (TextView) bindings[9];
        this.onlineNumText.setTag(null);
        this.titleText = (TextView) bindings[5];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites -1 with only bit 2, which mask 3 treats like a room change.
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
            case 8:
                setRoom((HomeRoom) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setRoom(@Nullable HomeRoom Room) {
        // The room is stored before bit 1 is set, so the pass that requestRebind schedules reads
        // it.
        this.room = Room;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot, then clear, so a setRoom during this pass sets a new bit and triggers
            // another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        HomeRoom room = this.room;
        long roomDirty = dirtyFlags & 3L;
        String singingMusicName;
        String tagPict;
        String title;
        String avatar;
        String badge;
        int pwdVisibility;
        boolean noSong;
        String onlineNumLabel;
        int badgeVisibility;
        int ktvVisibility;
        if (roomDirty != 0L) {
            long onlineNum;
            String roomPwd;
            boolean openKTV;
            // A null room leaves every value null, zero or false. That gives the no-song label and
            // online count 0, and hides the badge, lock, KTV badge and singing text.
            if (room != null) {
                title = room.getTitle();
                openKTV = room.isOpenKTV();
                badge = room.getBadge();
                singingMusicName = room.getSingingMusicName();
                onlineNum = room.getOnlineNum();
                roomPwd = room.getRoomPwd();
                tagPict = room.getTagPict();
                avatar = room.getAvatar();
            } else {
                onlineNum = 0L;
                singingMusicName = null;
                roomPwd = null;
                openKTV = false;
                badge = null;
                title = null;
                avatar = null;
                tagPict = null;
            }
            if (roomDirty != 0L) {
                if (openKTV) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            ktvVisibility = openKTV ? 0 : 8;
            boolean noPwd = true;
            // Only null hides the badge: an empty badge string still makes the badge image
            // visible, unlike the song name, which is tested with TextUtils.isEmpty.
            boolean noBadge = badge == null;
            noSong = TextUtils.isEmpty(singingMusicName);
            // The count comes first and the resource string after it, so 42 online gives 42
            // followed by that text.
            onlineNumLabel = onlineNum + this.onlineNumText.getResources().getString(R.string.onlineNum);
            if ((dirtyFlags & 3L) != 0L) {
                if (noBadge) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                // 0x80 means the song name is missing and 0x40 that it is present. The 0x40 bit is
                // read below to decide whether to build the singing label.
                if (noSong) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            int pwdLength = roomPwd != null ? roomPwd.length() : 0;
            badgeVisibility = noBadge ? 8 : 0;
            if (pwdLength != 0) {
                noPwd = false;
            }
            if ((dirtyFlags & 3L) != 0L) {
                // The password branch bits are only recorded; the visibilities come straight from
                // the booleans.
                dirtyFlags = noPwd ? dirtyFlags | 0x200L : dirtyFlags | 0x100L;
            }
            // Lock icons are only shown for rooms with a password
            pwdVisibility = noPwd ? 8 : 0;
        } else {
            singingMusicName = null;
            tagPict = null;
            title = null;
            avatar = null;
            badge = null;
            pwdVisibility = 0;
            noSong = false;
            onlineNumLabel = null;
            ktvVisibility = 0;
            badgeVisibility = 0;
        }
        // Built only when a song name exists: a song called Moon yields the ktv_singing text
        // followed by Moon.
        String singingLabel = (dirtyFlags & 0x40L) != 0L
                ? singingText.getResources().getString(R.string.ktv_singing) + singingMusicName
                : null;
        long bindDirty = dirtyFlags & 3L;
        if (bindDirty != 0L) {
            // With no song name, whether null or empty, the label becomes the ktv_no_song text
            // instead. Without a refresh bit, the label is cleared to null and not applied.
            if (noSong) {
                singingLabel = singingText.getResources().getString(R.string.ktv_no_song);
            }
        } else {
            singingLabel = null;
        }
        if (bindDirty != 0L) {
            ViewAdapter.setRoundUrl(avatarImage, avatar);
            this.badgeImage.setVisibility(badgeVisibility);
            Drawable placeholder = null;
            // The badge URL, possibly null, is loaded into the badge image after its visibility is
            // set. The tag picture uses the same call with the same null placeholder.
            ViewAdapter.setImgUrl(this.badgeImage, badge, placeholder, false);
            ViewAdapter.setImgUrl(tagImage, tagPict, placeholder, false);
            lockIcon.setVisibility(pwdVisibility);
            this.ktvBadge.setVisibility(ktvVisibility);
            TextViewBindingAdapter.setText(singingText, singingLabel);
            // singingText follows the KTV badge's visibility, so the song line shows only for
            // rooms with KTV open.
            singingText.setVisibility(ktvVisibility);
            // lockIcon and passwordIcon share pwdVisibility and switch together.
            passwordIcon.setVisibility(pwdVisibility);
            TextViewBindingAdapter.setText(this.onlineNumText, onlineNumLabel);
            TextViewBindingAdapter.setText(titleText, title);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
