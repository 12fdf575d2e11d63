/*
 * Binds a HomeRoom to a room card showing avatar, tag picture, title, id and online count, plus
 * lock, mic, KTV and title icons whose visibility follows the room. setRoom, or setVariable with
 * id 8, stores the room and sets dirty bit 1; invalidateAll sets bit 2. executeBindings snapshots
 * and clears the bits under the lock, derives labels and visibilities from the room in one pass,
 * and applies them together when bit 1 or 2 is set. A null room is treated as an empty one: id 0,
 * no title, no password and KTV off.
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

public class RoomCardBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No lookups by id: all ten views carry binding tags and fill slots 0 to 9.
     */
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final SquareImageView avatarImage;
    @NonNull
    public final ImageView tagImage;
    @NonNull
    public final ImageView lockIcon;
    @NonNull
    private final RelativeLayout container;
    @NonNull
    private final ImageView ktvBadge;
    @NonNull
    private final ImageView micIcon;
    @NonNull
    private final TextView idText;
    @NonNull
    private final ImageView titleIcon;
    @NonNull
    public final TextView onlineNumText;
    @NonNull
    public final TextView titleText;
    /**
     * Bit 1 marks a new room and bit 2 a full invalidation.
     */
    private long dirtyFlags;
    @Nullable
    private HomeRoom room;

    public RoomCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Slot 0 is the root layout. Each tag is cleared after the lookup so the binding markers
        // do not stay on the views.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.avatarImage = (SquareImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.tagImage = (ImageView) bindings[6];
        this.tagImage.setTag(null);
        this.lockIcon = (ImageView) bindings[3];
        this.lockIcon.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.ktvBadge = (ImageView) bindings[2];
        this.ktvBadge.setTag(null);
        this.micIcon = (ImageView) bindings[5];
        this.micIcon.setTag(null);
        this.idText = (TextView) bindings[7];
        this.idText.setTag(null);
        this.titleIcon = (ImageView) bindings[9];
        this.titleIcon.setTag(null);
        this.onlineNumText = (TextView) bindings[8];
        this.onlineNumText.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the constructor's -1 with only bit 2, which mask 3 in executeBindings
            // treats like a room change.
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
        // The room is stored before bit 1 is set, so the scheduled pass sees this room.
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
            // Snapshot and clear under the lock, so a setRoom racing with this pass raises a new
            // bit and gets another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        HomeRoom room = this.room;
        long roomDirty = dirtyFlags & 3L;
        String avatar;
        String tagPict;
        int pwdVisibility;
        int ktvVisibility;
        String idLabel;
        int titleIconVisibility;
        String onlineNumLabel;
        String title;
        if (roomDirty != 0L) {
            long onlineNum;
            long roomId;
            String roomPwd;
            boolean openKTV;
            // For a null room, every value falls back to zero, null or false, which hides the
            // lock, mic, KTV and title icons.
            if (room != null) {
                roomId = room.getRoomId();
                title = room.getTitle();
                openKTV = room.isOpenKTV();
                onlineNum = room.getOnlineNum();
                roomPwd = room.getRoomPwd();
                tagPict = room.getTagPict();
                avatar = room.getAvatar();
            } else {
                onlineNum = 0L;
                roomId = 0L;
                roomPwd = null;
                title = null;
                openKTV = false;
                avatar = null;
                tagPict = null;
            }
            if (roomDirty != 0L) {
                if (openKTV) {
                    // These branch bits are set only on the local copy and lie outside mask 3, so
                    // they do not change which views are updated.
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // The id is appended to the resource string: room id 1234 gives that string followed
            // by 1234, and a null room gives it followed by 0.
            idLabel = idText.getResources().getString(R.string.id) + roomId;
            boolean titleEmpty = TextUtils.isEmpty(title);
            ktvVisibility = openKTV ? 0 : 8;
            onlineNumLabel = String.valueOf(onlineNum);
            // A null password and an empty one both count as no password. A password of 1234 makes
            // pwdLength 4 and shows the lock.
            int pwdLength = roomPwd != null ? roomPwd.length() : 0;
            boolean noPwd = true;
            boolean hasTitle = !titleEmpty;
            if (pwdLength != 0) {
                noPwd = false;
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (hasTitle) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            // The title icon shows only when a title exists, and it hides when the title is null
            // or empty.
            titleIconVisibility = hasTitle ? 0 : 8;
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags = noPwd ? dirtyFlags | 0x80L : dirtyFlags | 0x40L;
            }
            // Lock icons are only shown for rooms with a password
            pwdVisibility = noPwd ? 8 : 0;
        } else {
            avatar = null;
            tagPict = null;
            pwdVisibility = 0;
            ktvVisibility = 0;
            idLabel = null;
            titleIconVisibility = 0;
            onlineNumLabel = null;
            title = null;
        }
        if ((dirtyFlags & 3L) != 0L) {
            // The avatar goes to ViewAdapter.setRoundUrl, and the tag picture to
            // ViewAdapter.setImgUrl with a null drawable and false. Both are null when the room is
            // null.
            ViewAdapter.setRoundUrl(avatarImage, avatar);
            ViewAdapter.setImgUrl(tagImage, tagPict, (Drawable) null, false);
            // The lock and mic icons share pwdVisibility, so they are shown or hidden together.
            lockIcon.setVisibility(pwdVisibility);
            this.ktvBadge.setVisibility(ktvVisibility);
            micIcon.setVisibility(pwdVisibility);
            TextViewBindingAdapter.setText(idText, idLabel);
            this.titleIcon.setVisibility(titleIconVisibility);
            TextViewBindingAdapter.setText(onlineNumText, onlineNumLabel);
            TextViewBindingAdapter.setText(titleText, title);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
