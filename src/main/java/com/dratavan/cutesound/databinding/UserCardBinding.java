/*
 * Binds a user profile card layout to six variables: a UserInfo, followed and blocked flags, one
 * shared click listener, and room and fan counts. Each setter stores its value, ORs its own bit
 * into mDirtyFlags, reports the property change and requests a rebind. executeBindings then
 * snapshots and clears the flags and recomputes only the groups whose bit, or the full-rebind bit
 * 64, is set. Values read from UserInfo fill the nickname, ID, gender, age, level icons, avatar,
 * headwear and description views. The flags and counts switch pairs of views between visible and
 * gone. The constructor casts 57 mapped views into fields and ends with a full rebind.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.widget.ObservableScrollView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class UserCardBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout rlAvatarFrame;
    @NonNull
    public final TextView tvAlreadyAttentionText;
    @NonNull
    public final RelativeLayout rlFollowContainer;
    @NonNull
    public final TextView tvAttentionText;
    @NonNull
    public final RelativeLayout rlHead;
    @NonNull
    public final RecyclerView rvCarList;
    @NonNull
    public final TextView tvCarText;
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout llNickRow;
    @NonNull
    public final TextView tvAge;
    @NonNull
    public final TextView tvErbanNoLabel;
    @NonNull
    public final CircleImageView ivAvatar;
    @NonNull
    public final ImageView ivHeadwear;
    @NonNull
    public final ImageView ivBeautifulBadge;
    @NonNull
    public final ImageView ivVipBadge;
    @NonNull
    public final ImageView ivExperLevel;
    @NonNull
    public final ImageView ivNewUser;
    @NonNull
    public final ImageView ivPlayAudio;
    @NonNull
    public final LinearLayout llLevel;
    @NonNull
    public final LinearLayout llUserCount;
    @NonNull
    public final LinearLayout llViewCount;
    @NonNull
    public final LinearLayout llyAttention;
    @NonNull
    public final LinearLayout llyFans;
    @NonNull
    public final TextView tvUserWhere;
    @NonNull
    public final RecyclerView rvRoomList;
    @NonNull
    private final RelativeLayout rlRoot;
    @NonNull
    private final ImageView ivCharm;
    @NonNull
    private final TextView tvDescText;
    @NonNull
    private final TextView tvBrackets;
    @NonNull
    private final TextView tvSecondary;
    @NonNull
    public final RecyclerView rvPhotoList;
    @NonNull
    public final RecyclerView rvUserList;
    @NonNull
    public final RelativeLayout rlHeadContainer;
    @NonNull
    public final RelativeLayout rlNav;
    @NonNull
    public final ObservableScrollView scrollView;
    @NonNull
    public final LinearLayout llUserInfo;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView tvGender;
    @NonNull
    public final TextView tvAllView;
    @NonNull
    public final TextView tvFollowCount;
    @NonNull
    public final ImageView ivCharmBadge;
    @NonNull
    public final TextView tvConstellation;
    @NonNull
    public final TextView tvDuration;
    @NonNull
    public final TextView tvErbanNo;
    @NonNull
    public final TextView tvFansCount;
    @NonNull
    public final TextView tvPlayVoice;
    @NonNull
    public final TextView tvTip;
    @NonNull
    public final TextView tvTodayAdd;
    @NonNull
    public final TextView tvNick;
    @NonNull
    public final RelativeLayout llUserInfoCar;
    @NonNull
    public final SVGAImageView svgaUserCar;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final View userRoomLine;
    @NonNull
    public final TextView tvUserRoom;
    @NonNull
    public final View userWhereLine;
    @NonNull
    public final View viewGoneLine;
    @NonNull
    public final RelativeLayout voiceBg;
    /**
     * All six variables may be null. When choosing visibility, executeBindings treats a null
     * Boolean as false and a null count as zero.
     */
    @Nullable
    private UserInfo userInfo;
    @Nullable
    private Boolean followed;
    @Nullable
    private Boolean blocked;
    @Nullable
    private View.OnClickListener clickListener;
    @Nullable
    private Integer roomCount;
    @Nullable
    private Integer fansCount;
    // Dirty bits: 1 userInfo, 2 followed, 4 blocked, 8 clickListener, 16 roomCount, 32 fansCount; 64 marks a full rebind.
    private long mDirtyFlags;

    public UserCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All bits are set during construction so the binding reads as pending until invalidateAll
        // replaces the value with 64.
        this.mDirtyFlags = -1L;

        // 57 slots. Indices 28 to 56 come from the id table in the static block. Indices 0 to 27
        // are not in that table, and each of those views has its tag set to null right after its
        // cast.
        Object[] bindings = mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds);
        this.rlAvatarFrame = (RelativeLayout) bindings[4];
        this.rlAvatarFrame.setTag(null);
        this.tvAlreadyAttentionText = (TextView) bindings[30];
        this.rlFollowContainer = (RelativeLayout) bindings[3];
        this.rlFollowContainer.setTag(null);
        this.tvAttentionText = (TextView) bindings[29];
        this.rlHead = (RelativeLayout) bindings[1];
        this.rlHead.setTag(null);
        this.rvCarList = (RecyclerView) bindings[53];
        this.tvCarText = (TextView) bindings[52];
        this.divider = (View) bindings[28];
        this.llNickRow = (LinearLayout) bindings[33];
        this.tvAge = (TextView) bindings[20];
        this.tvAge.setTag(null);
        this.tvErbanNoLabel = (TextView) bindings[19];
        this.tvErbanNoLabel.setTag(null);
        this.ivAvatar = (CircleImageView) bindings[5];
        this.ivAvatar.setTag(null);
        this.ivHeadwear = (ImageView) bindings[6];
        this.ivHeadwear.setTag(null);
        this.ivBeautifulBadge = (ImageView) bindings[25];
        this.ivBeautifulBadge.setTag(null);
        this.ivVipBadge = (ImageView) bindings[26];
        this.ivVipBadge.setTag(null);
        this.ivExperLevel = (ImageView) bindings[10];
        this.ivExperLevel.setTag(null);
        this.ivNewUser = (ImageView) bindings[34];
        this.ivPlayAudio = (ImageView) bindings[43];
        this.llLevel = (LinearLayout) bindings[35];
        this.llUserCount = (LinearLayout) bindings[36];
        this.llViewCount = (LinearLayout) bindings[45];
        this.llyAttention = (LinearLayout) bindings[37];
        this.llyFans = (LinearLayout) bindings[38];
        this.tvUserWhere = (TextView) bindings[22];
        this.tvUserWhere.setTag(null);
        this.rvRoomList = (RecyclerView) bindings[24];
        this.rvRoomList.setTag(null);
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.ivCharm = (ImageView) bindings[11];
        this.ivCharm.setTag(null);
        this.tvDescText = (TextView) bindings[18];
        this.tvDescText.setTag(null);
        this.tvBrackets = (TextView) bindings[23];
        this.tvBrackets.setTag(null);
        this.tvSecondary = (TextView) bindings[7];
        this.tvSecondary.setTag(null);
        this.rvPhotoList = (RecyclerView) bindings[50];
        this.rvUserList = (RecyclerView) bindings[21];
        this.rvUserList.setTag(null);
        this.rlHeadContainer = (RelativeLayout) bindings[32];
        this.rlNav = (RelativeLayout) bindings[54];
        this.scrollView = (ObservableScrollView) bindings[31];
        this.llUserInfo = (LinearLayout) bindings[2];
        this.llUserInfo.setTag(null);
        this.title = (TextView) bindings[55];
        this.tvGender = (TextView) bindings[13];
        this.tvGender.setTag(null);
        this.tvAllView = (TextView) bindings[47];
        this.tvFollowCount = (TextView) bindings[14];
        this.tvFollowCount.setTag(null);
        this.ivCharmBadge = (ImageView) bindings[27];
        this.ivCharmBadge.setTag(null);
        this.tvConstellation = (TextView) bindings[12];
        this.tvConstellation.setTag(null);
        this.tvDuration = (TextView) bindings[42];
        this.tvErbanNo = (TextView) bindings[9];
        this.tvErbanNo.setTag(null);
        this.tvFansCount = (TextView) bindings[15];
        this.tvFansCount.setTag(null);
        this.tvPlayVoice = (TextView) bindings[48];
        this.tvTip = (TextView) bindings[49];
        this.tvTodayAdd = (TextView) bindings[46];
        this.tvNick = (TextView) bindings[8];
        this.tvNick.setTag(null);
        this.llUserInfoCar = (RelativeLayout) bindings[51];
        this.svgaUserCar = (SVGAImageView) bindings[56];
        this.tvDesc = (TextView) bindings[17];
        this.tvDesc.setTag(null);
        this.userRoomLine = (View) bindings[40];
        this.tvUserRoom = (TextView) bindings[16];
        this.tvUserRoom.setTag(null);
        this.userWhereLine = (View) bindings[39];
        this.viewGoneLine = (View) bindings[44];
        this.voiceBg = (RelativeLayout) bindings[41];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 64 is the full-rebind bit. Every mask tested in executeBindings includes it, so this
            // one value recomputes and reapplies every group.
            this.mDirtyFlags = 64L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Ids 27, 14, 10, 4, 25 and 24 select userInfo, followed, blocked, clickListener, roomCount
     * and fansCount. Each matching setter passes the same id to notifyPropertyChanged. Any other
     * id returns false, and a value of the wrong type makes the cast throw.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (27 == variableId) {
            this.setUserInfo((UserInfo) variable);
        } else if (14 == variableId) {
            this.setFollowed((Boolean) variable);
        } else if (10 == variableId) {
            this.setBlocked((Boolean) variable);
        } else if (4 == variableId) {
            this.setClickListener((View.OnClickListener) variable);
        } else if (25 == variableId) {
            this.setRoomCount((Integer) variable);
        } else if (24 == variableId) {
            this.setFansCount((Integer) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * All six setters keep the same order: store the field, set the bit under the lock, notify,
     * then request a rebind. This way the new value is already stored when executeBindings sees
     * the bit.
     */
    public void setUserInfo(@Nullable UserInfo UserInfo) {
        this.userInfo = UserInfo;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        // Uses the same id that setVariable maps to this setter, so listeners of this binding hear
        // about the change under that id.
        this.notifyPropertyChanged(27);
        super.requestRebind();
    }

    public void setFollowed(@Nullable Boolean Followed) {
        this.followed = Followed;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(14);
        super.requestRebind();
    }

    public void setBlocked(@Nullable Boolean Blocked) {
        this.blocked = Blocked;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setRoomCount(@Nullable Integer RoomCount) {
        this.roomCount = RoomCount;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(25);
        super.requestRebind();
    }

    public void setFansCount(@Nullable Integer FansCount) {
        this.fansCount = FansCount;
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(24);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Snapshots and clears the flags under the lock. A setter that runs after this point
            // dirties the binding again and gets its own rebind. The branch bits added below go
            // only into this local copy and never reach mDirtyFlags.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // The fields are copied to locals once, so every group in this pass works from the same
        // values even if a setter runs meanwhile.
        UserInfo userInfo = this.userInfo;
        Boolean followed = this.followed;
        Boolean blocked = this.blocked;
        View.OnClickListener clickListener = this.clickListener;
        Integer roomCount = this.roomCount;
        Integer fansCount = this.fansCount;
        // Results of the userInfo group. When that group is clean they keep these defaults but are
        // never applied, because the view updates test the same mask 65.
        String descText = null;
        HeadWearInfo userHeadwear = null;
        String avatar = null;
        String experUrl = null;
        String charmUrl = null;
        String userDesc = null;
        String ageText = null;
        String erbanNoText = null;
        String followNumText = null;
        String fansNumText = null;
        String nick = null;
        Drawable prettyNumberDrawable = null;
        Drawable genderBackground = null;
        Drawable genderIcon = null;
        long birth = 0L;
        boolean noDesc = false;
        int descColor = 0;
        int secondaryVisibility = 0;

        // Mask 65 is userInfo (1) or full rebind (64). With a null userInfo every local keeps its
        // default, so the card shows age "0", "ID:0", the female gender drawables, a gone
        // secondary view and the no-description tip.
        if ((dirtyFlags & 65L) != 0L) {
            int age = 0;
            long erbanNo = 0L;
            int gender = 0;
            UserLevelVo userLevelVo = null;
            int defUser = 0;
            long followNum = 0L;
            long fansNum = 0L;
            boolean hasPrettyErbanNo = false;
            if (userInfo != null) {
                age = userInfo.getAge();
                erbanNo = userInfo.getErbanNo();
                gender = userInfo.getGender();
                userLevelVo = userInfo.getUserLevelVo();
                defUser = userInfo.getDefUser();
                followNum = userInfo.getFollowNum();
                userHeadwear = userInfo.getUserHeadwear();
                avatar = userInfo.getAvatar();
                userDesc = userInfo.getUserDesc();
                birth = userInfo.getBirth();
                fansNum = userInfo.getFansNum();
                nick = userInfo.getNick();
                hasPrettyErbanNo = userInfo.isHasPrettyErbanNo();
            }

            // The large bits ORed here and in the similar blocks below record which branch was
            // taken. Every later check in this method uses only the low masks, so they change no
            // result.
            if ((dirtyFlags & 65L) != 0L) {
                if (hasPrettyErbanNo) {
                    dirtyFlags |= 268435456L;
                } else {
                    dirtyFlags |= 134217728L;
                }
            }

            // Counts and the age become plain decimal text. For example, followNum 1200 gives
            // "1200", and erbanNo 52 becomes "ID:52" after the prefix step below.
            ageText = String.valueOf(age);
            String erbanNoValue = String.valueOf(erbanNo);
            // Gender 1 selects the male background and icon. Every other value, including 0 from a
            // null userInfo, selects the female ones.
            boolean isMale = gender == 1;
            // defUser 2 makes tvSecondary visible (0). Any other value makes it gone (8).
            boolean isDefUserTwo = defUser == 2;
            followNumText = String.valueOf(followNum);
            // Only null counts as no description. An empty string is kept as the text and drawn in
            // the color_333333 colour, not replaced by the tip.
            noDesc = userDesc == null;
            fansNumText = String.valueOf(fansNum);
            // With a pretty number, the badge drawable goes at the start of tvErbanNo. Without
            // one, null is applied, which removes a badge set for an earlier user.
            prettyNumberDrawable = hasPrettyErbanNo
                    ? getDrawableFromResource(this.tvErbanNo, R.drawable.ic_beautiful_number) : null;

            if ((dirtyFlags & 65L) != 0L) {
                if (isMale) {
                    dirtyFlags = dirtyFlags | 1024L | 1048576L;
                } else {
                    dirtyFlags = dirtyFlags | 512L | 524288L;
                }
            }

            if ((dirtyFlags & 65L) != 0L) {
                if (isDefUserTwo) {
                    dirtyFlags = dirtyFlags | 4096L;
                } else {
                    dirtyFlags = dirtyFlags | 2048L;
                }
            }

            if ((dirtyFlags & 65L) != 0L) {
                if (noDesc) {
                    dirtyFlags = dirtyFlags | 16384L | 4294967296L;
                } else {
                    dirtyFlags = dirtyFlags | 8192L | 2147483648L;
                }
            }

            // Without level data both URLs stay null, and the image adapters below still receive
            // them.
            if (userLevelVo != null) {
                experUrl = userLevelVo.getExperUrl();
                charmUrl = userLevelVo.getCharmUrl();
            }

            // Built from the decimal text above, so erbanNo 0 shows "ID:0", not an empty label.
            erbanNoText = "ID:" + erbanNoValue;
            if (isMale) {
                genderBackground = getDrawableFromResource(this.tvGender, R.drawable.bg_male);
            } else {
                genderBackground = getDrawableFromResource(this.tvGender, R.drawable.bg_female);
            }

            if (isMale) {
                genderIcon = getDrawableFromResource(this.tvGender, R.drawable.ic_male);
            } else {
                genderIcon = getDrawableFromResource(this.tvGender, R.drawable.ic_female);
            }

            if (isDefUserTwo) {
                secondaryVisibility = 0;
            } else {
                secondaryVisibility = 8;
            }

            // The grey color_999999 goes with the tip text and color_333333 with a real
            // description. Both come from the same noDesc test as descText.
            if (noDesc) {
                descColor = getColorFromResource(this.tvDescText, R.color.color_999999);
            } else {
                descColor = getColorFromResource(this.tvDescText, R.color.color_333333);
            }
        }

        // Visibility values follow View: 0 is visible and 8 is gone. A 0 default is never applied
        // unless its group is dirty.
        int followedHiddenVisibility = 0;
        int followedShownVisibility = 0;
        if ((dirtyFlags & 66L) != 0L) {
            // safeUnbox turns a null Boolean into false, so an unset followed shows the unfollowed
            // state.
            boolean isFollowed = ViewDataBinding.safeUnbox(followed);
            if ((dirtyFlags & 66L) != 0L) {
                if (isFollowed) {
                    dirtyFlags = dirtyFlags | 65536L | 1073741824L;
                } else {
                    dirtyFlags = dirtyFlags | 32768L | 536870912L;
                }
            }

            // When followed is true, the hidden value 8 hides rlHead and ivCharmBadge, and the
            // shown value 0 reveals ivVipBadge. When it is false, all three flip.
            if (isFollowed) {
                followedHiddenVisibility = 8;
            } else {
                followedHiddenVisibility = 0;
            }

            if (isFollowed) {
                followedShownVisibility = 0;
            } else {
                followedShownVisibility = 8;
            }
        }

        int blockedShownVisibility = 0;
        int blockedHiddenVisibility = 0;
        if ((dirtyFlags & 68L) != 0L) {
            // A null blocked also unboxes to false. That gives rlAvatarFrame gone and
            // rlFollowContainer visible.
            boolean isBlocked = ViewDataBinding.safeUnbox(blocked);
            if ((dirtyFlags & 68L) != 0L) {
                if (isBlocked) {
                    dirtyFlags = dirtyFlags | 256L | 17179869184L;
                } else {
                    dirtyFlags = dirtyFlags | 128L | 8589934592L;
                }
            }

            if (isBlocked) {
                blockedHiddenVisibility = 8;
            } else {
                blockedHiddenVisibility = 0;
            }

            if (isBlocked) {
                blockedShownVisibility = 0;
            } else {
                blockedShownVisibility = 8;
            }
        }

        String roomCountText = null;
        int roomListVisibility = 0;
        int bracketsVisibility = 0;
        if ((dirtyFlags & 80L) != 0L) {
            // The text is the brac_left string, then the count, then brac_right. A count of 3
            // shows rvRoomList and hides tvBrackets; a count of 0 hides the list and shows
            // tvBrackets.
            int roomCountValue = ViewDataBinding.safeUnbox(roomCount);
            String roomCountPrefix = this.tvUserWhere.getResources().getString(R.string.brac_left) + roomCount;
            boolean noRooms = roomCountValue == 0;
            roomCountText = roomCountPrefix + this.tvUserWhere.getResources().getString(R.string.brac_right);
            if ((dirtyFlags & 80L) != 0L) {
                if (noRooms) {
                    dirtyFlags = dirtyFlags | 262144L | 4194304L;
                } else {
                    dirtyFlags = dirtyFlags | 131072L | 2097152L;
                }
            }

            if (noRooms) {
                bracketsVisibility = 0;
            } else {
                bracketsVisibility = 8;
            }

            if (noRooms) {
                roomListVisibility = 8;
            } else {
                roomListVisibility = 0;
            }
        }

        String fansCountText = null;
        int noFansVisibility = 0;
        int userListVisibility = 0;
        if ((dirtyFlags & 96L) != 0L) {
            // Fans follow the same pattern. The bracketed count goes into tvErbanNoLabel. A count
            // of 0 shows tvAge and hides rvUserList; any other count does the opposite.
            int fansCountValue = ViewDataBinding.safeUnbox(fansCount);
            String fansCountPrefix = this.tvErbanNoLabel.getResources().getString(R.string.brac_left) + fansCount;
            boolean noFans = fansCountValue == 0;
            fansCountText = fansCountPrefix + this.tvErbanNoLabel.getResources().getString(R.string.brac_right);
            if ((dirtyFlags & 96L) != 0L) {
                if (noFans) {
                    dirtyFlags = dirtyFlags | 16777216L | 67108864L;
                } else {
                    dirtyFlags = dirtyFlags | 8388608L | 33554432L;
                }
            }

            if (noFans) {
                noFansVisibility = 0;
            } else {
                noFansVisibility = 8;
            }

            if (noFans) {
                userListVisibility = 8;
            } else {
                userListVisibility = 0;
            }
        }

        // This runs after the other groups but under the same mask 65, so noDesc and userDesc are
        // the values just read from userInfo in this pass.
        if ((dirtyFlags & 65L) != 0L) {
            if (noDesc) {
                descText = this.tvDescText.getResources().getString(R.string.tips_no_desc);
            } else {
                descText = userDesc;
            }
        }

        // Mask 72 is clickListener (8) or full rebind. One listener instance is set on all eight
        // views, and a null listener removes theirs.
        if ((dirtyFlags & 72L) != 0L) {
            this.rlAvatarFrame.setOnClickListener(clickListener);
            this.rlFollowContainer.setOnClickListener(clickListener);
            this.ivBeautifulBadge.setOnClickListener(clickListener);
            this.ivVipBadge.setOnClickListener(clickListener);
            this.llUserInfo.setOnClickListener(clickListener);
            this.ivCharmBadge.setOnClickListener(clickListener);
            this.tvDesc.setOnClickListener(clickListener);
            this.tvUserRoom.setOnClickListener(clickListener);
        }

        // Mask 68 covers blocked. The two views take opposite visibilities in both branches.
        if ((dirtyFlags & 68L) != 0L) {
            this.rlAvatarFrame.setVisibility(blockedShownVisibility);
            this.rlFollowContainer.setVisibility(blockedHiddenVisibility);
        }

        // Mask 66 covers followed. rlHead and ivCharmBadge share one value, and ivVipBadge gets
        // the opposite.
        if ((dirtyFlags & 66L) != 0L) {
            this.rlHead.setVisibility(followedHiddenVisibility);
            this.ivVipBadge.setVisibility(followedShownVisibility);
            this.ivCharmBadge.setVisibility(followedHiddenVisibility);
        }

        if ((dirtyFlags & 96L) != 0L) {
            this.tvAge.setVisibility(noFansVisibility);
            TextViewBindingAdapter.setText(this.tvErbanNoLabel, fansCountText);
            this.rvUserList.setVisibility(userListVisibility);
        }

        if ((dirtyFlags & 65L) != 0L) {
            // Avatar, headwear and both level icons are loaded through ViewAdapter from the URLs
            // or HeadWearInfo read above. Nulls are passed on unchanged.
            ViewAdapter.setAvatarUrl(this.ivAvatar, avatar);
            ViewAdapter.headWearUrl(this.ivHeadwear, userHeadwear);
            ViewAdapter.setNomalUrl(this.ivExperLevel, experUrl);
            ViewAdapter.setNomalUrl(this.ivCharm, charmUrl);
            TextViewBindingAdapter.setText(this.tvDescText, descText);
            this.tvDescText.setTextColor(descColor);
            this.tvSecondary.setVisibility(secondaryVisibility);
            // The background, start drawable and text of tvGender all come from this pass. The
            // first two follow isMale, and the text is the age.
            ViewBindingAdapter.setBackground(this.tvGender, genderBackground);
            TextViewBindingAdapter.setDrawableStart(this.tvGender, genderIcon);
            TextViewBindingAdapter.setText(this.tvGender, ageText);
            TextViewBindingAdapter.setText(this.tvFollowCount, followNumText);
            // The raw birth value is handed to ViewAdapter.setConstellation, which sets this
            // view's content from it.
            ViewAdapter.setConstellation(this.tvConstellation, birth);
            TextViewBindingAdapter.setDrawableStart(this.tvErbanNo, prettyNumberDrawable);
            TextViewBindingAdapter.setText(this.tvErbanNo, erbanNoText);
            TextViewBindingAdapter.setText(this.tvFansCount, fansNumText);
            TextViewBindingAdapter.setText(this.tvNick, nick);
        }

        // Mask 80 covers roomCount. The list and tvBrackets take opposite visibilities here.
        if ((dirtyFlags & 80L) != 0L) {
            TextViewBindingAdapter.setText(this.tvUserWhere, roomCountText);
            this.rvRoomList.setVisibility(roomListVisibility);
            this.tvBrackets.setVisibility(bracketsVisibility);
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers zero observed fields, so there is no field change to react to
        // and this never asks for a rebind.
        return false;
    }

    static {
        sIncludes = null;
        // Ids here fill slots 28 to 56 of the bindings array. Changing a slot number also means
        // changing the matching cast in the constructor, or the wrong view is cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_head, 32);
        sViewsWithIds.put(R.id.rl_nav, 54);
        sViewsWithIds.put(R.id.scroll_view, 31);
        sViewsWithIds.put(R.id.fbl_user_nick, 33);
        sViewsWithIds.put(R.id.iv_new_user, 34);
        sViewsWithIds.put(R.id.title, 55);
        sViewsWithIds.put(R.id.ll_level, 35);
        sViewsWithIds.put(R.id.ll_view_count, 45);
        sViewsWithIds.put(R.id.tv_today_add, 46);
        sViewsWithIds.put(R.id.tv_all_view, 47);
        sViewsWithIds.put(R.id.voice_bg, 41);
        sViewsWithIds.put(R.id.tv_duration, 42);
        sViewsWithIds.put(R.id.iv_play_audio, 43);
        sViewsWithIds.put(R.id.tv_play_voice, 48);
        sViewsWithIds.put(R.id.tv_tip, 49);
        sViewsWithIds.put(R.id.view_gone_line, 44);
        sViewsWithIds.put(R.id.user_where_line, 39);
        sViewsWithIds.put(R.id.ll_user_count, 36);
        sViewsWithIds.put(R.id.lly_attention, 37);
        sViewsWithIds.put(R.id.lly_fans, 38);
        sViewsWithIds.put(R.id.user_room_line, 40);
        sViewsWithIds.put(R.id.photo_recyclerView, 50);
        sViewsWithIds.put(R.id.user_info_car_layout, 51);
        sViewsWithIds.put(R.id.car_recycler_view, 53);
        sViewsWithIds.put(R.id.car_text, 52);
        sViewsWithIds.put(R.id.user_info_svga_car, 56);
        sViewsWithIds.put(R.id.divider, 28);
        sViewsWithIds.put(R.id.attention_text, 29);
        sViewsWithIds.put(R.id.already_attention_text, 30);
    }
}
