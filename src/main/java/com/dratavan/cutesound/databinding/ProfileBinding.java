/*
 * Binds a user profile header to a UserInfo and one shared click listener. The header has an
 * avatar, headwear and level images, a nickname, an id, follow, fan and card counts, plus an
 * included tab bar. setUserInfo and setListener store a value, set their dirty bit and request a
 * rebind. executeBindings reads the bits once and copies only the affected group onto the views,
 * so a new listener does not reload images and new user data does not reassign listeners. The
 * included tab binding is invalidated, queried, given the lifecycle owner and executed together
 * with this one.
 */
package com.dratavan.cutesound.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class ProfileBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViews;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        // The tab bar layout is included inside the view at slot 1, the collapsing toolbar, and
        // its binding takes slot 16.
        sIncludes.setIncludes(1,
                new String[] {"include_me_tab"},
                new int[] {16},
                new int[] {R.layout.include_me_tab});
        sViews = new SparseIntArray();
        // Only slots 17 to 24 are mapped by id; the views in slots 1 to 15, which executeBindings
        // writes, are not in this map and have their tags cleared in the constructor.
        sViews.put(R.id.app_bar_layout, 17);
        sViews.put(R.id.heradLayout, 18);
        sViews.put(R.id.status_bar, 19);
        sViews.put(R.id.herad_lay, 20);
        sViews.put(R.id.tv_age, 21);
        sViews.put(R.id.tv_constellation, 22);
        sViews.put(R.id.ll_user_info, 23);
        sViews.put(R.id.viewPager, 24);
    }
    // views
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final RelativeLayout headerContent;
    @NonNull
    public final RelativeLayout headerLayout;
    @Nullable
    public final IncludeMeTabBinding includeMeTab;
    @NonNull
    public final ImageView headWearImage;
    @NonNull
    public final ImageView experImage;
    @NonNull
    public final TextView nickName;
    @NonNull
    public final ImageView charmImage;
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final LinearLayout userInfoLayout;
    // variables
    @Nullable
    private View.OnClickListener mListener;
    @Nullable
    private com.dratavan.xchat_android_core.user.bean.UserInfo mUserInfo;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    private final TextView followText;
    @NonNull
    public final LinearLayout likeLayout;
    @NonNull
    public final ImageView editIcon;
    @NonNull
    public final View statusBar;

    @NonNull
    public final TextView ageText;

    @NonNull
    public final TextView constellationText;

    @NonNull
    public final TextView fansText;
    @NonNull
    public final TextView idText;
    @NonNull
    public final TextView cardText;
    @NonNull
    public final LinearLayout fansLayout;
    @NonNull
    public final LinearLayout followLayout;
    @NonNull
	public final ViewPager viewPager;

    public ProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields: the included tab binding, handled as case
        // 0 in onFieldChange.
        super(bindingComponent, root, 1);
        // 25 slots: the root, fifteen tagged views in slots 1 to 15, the included binding at 16
        // and eight id-mapped views from 17 to 24.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViews);
        this.appBarLayout = (AppBarLayout) bindings[17];
        this.backgroundImage = (ImageView) bindings[3];
        this.backgroundImage.setTag(null);
        this.headerContent = (RelativeLayout) bindings[20];
        this.headerLayout = (RelativeLayout) bindings[18];
        this.includeMeTab = (IncludeMeTabBinding) bindings[16];
        setContainedBinding(this.includeMeTab);
        this.headWearImage = (ImageView) bindings[5];
        this.headWearImage.setTag(null);
        this.experImage = (ImageView) bindings[8];
        this.experImage.setTag(null);
        this.nickName = (TextView) bindings[6];
        this.nickName.setTag(null);
        this.charmImage = (ImageView) bindings[9];
        this.charmImage.setTag(null);
        this.avatar = (CircleImageView) bindings[4];
        this.avatar.setTag(null);
        this.userInfoLayout = (LinearLayout) bindings[23];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[1];
        this.collapsingToolbar.setTag(null);
        this.followText = (TextView) bindings[11];
        this.followText.setTag(null);
        this.likeLayout = (LinearLayout) bindings[14];
        this.likeLayout.setTag(null);
        this.editIcon = (ImageView) bindings[2];
        this.editIcon.setTag(null);
        // Views from slots 17 to 24 are only cast and exposed; executeBindings never writes to
        // them.
        this.statusBar = (View) bindings[19];
		this.ageText =  (TextView) bindings[21];
        this.constellationText = (TextView) bindings[22];
		this.fansText = (TextView) bindings[13];
		this.fansText.setTag(null);
		this.idText = (TextView) bindings[7];
        this.idText.setTag(null);
		this.cardText = (TextView) bindings[15];
        this.cardText.setTag(null);
        this.fansLayout = (LinearLayout) bindings[10];
        this.fansLayout.setTag(null);
        this.followLayout = (LinearLayout) bindings[12];
        this.followLayout.setTag(null);
        this.viewPager = (ViewPager) bindings[24];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit; it passes both the 0xa and the 0xc test in
                // executeBindings, so a full pass sets the listeners and every user field.
                mDirtyFlags = 0x8L;
        }
        includeMeTab.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeMeTab.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4 and 27 are the same ids the setters pass to notifyPropertyChanged; any other id
        // returns false and stores nothing.
        if (4 == variableId) {
            setListener((View.OnClickListener) variable);
        }
        else if (27 == variableId) {
            setUserInfo((com.dratavan.xchat_android_core.user.bean.UserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 passes only the 0xa test, so the next pass reassigns the click listeners and leaves
     * text and images untouched.
     */
    public void setListener(@Nullable View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Bit 0x4 passes only the 0xc test, so the next pass refreshes text and images and keeps the
     * current listeners. A null user is accepted and shows zero counts.
     */
    public void setUserInfo(@Nullable com.dratavan.xchat_android_core.user.bean.UserInfo UserInfo) {
        this.mUserInfo = UserInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeMeTab.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeMeTab((IncludeMeTabBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets bit 0x1 and returns true to ask for a rebind. That bit matches neither 0xa
     * nor 0xc, so only executeBindingsOn(includeMeTab) acts on it.
     */
    private boolean onChangeIncludeMeTab(IncludeMeTabBinding includeMeTabBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read into locals once, so every view in this pass sees the same listener
        // and the same user.
        android.view.View.OnClickListener listener = mListener;
        UserInfo userInfo = mUserInfo;
        HeadWearInfo userInfoUserHeadwear = null;
        java.lang.String userInfoNick = null;
        java.lang.String userInfoCharmUrl = null;
        java.lang.String userInfoAvatar = null;
        java.lang.String userInfoExperUrl = null;
        java.lang.String stringValueOfUserInfoFollowNum = null;
        java.lang.String stringValueOfUserInfoFansNum = null;
        java.lang.String resourcesGetStringMeUserIdNullJavaLangObjectuserInfoErbanNo = null;
        java.lang.String stringValueOfRecommendCardNum = null;
        // 0xc combines userInfo (0x4) and invalidate-all (0x8).
        if ((dirtyFlags & 0xcL) != 0) {
                UserLevelVo userInfoUserLevelVo = null;
                long recommendCardNum = 0;
                long userInfoFansNum = 0;
                long userInfoFollowNum = 0;
                long userInfoErbanNo = 0;

                // With a null user every count stays 0 and every string or image source stays
                // null. Example: fansText then shows "0" and the nickname gets null text.
                if (userInfo != null) {
                    userInfoFansNum = userInfo.getFansNum();
                    userInfoErbanNo = userInfo.getErbanNo();
                    userInfoUserLevelVo = userInfo.getUserLevelVo();
                    recommendCardNum = userInfo.recommendCardNum;
                    userInfoFollowNum = userInfo.getFollowNum();
                    userInfoUserHeadwear = userInfo.getUserHeadwear();
                    userInfoAvatar = userInfo.getAvatar();
                    userInfoNick = userInfo.getNick();
                }


                    stringValueOfUserInfoFansNum = String.valueOf(userInfoFansNum);


                    // The id text is the me_user_id_null string followed by the number. Example: a
                    // number of 1234 is appended as "1234", and a null user appends "0".
                    resourcesGetStringMeUserIdNullJavaLangObjectuserInfoErbanNo = this.idText.getResources().getString(R.string.me_user_id_null) + userInfoErbanNo;


                    stringValueOfRecommendCardNum = String.valueOf(recommendCardNum);


                    stringValueOfUserInfoFollowNum = String.valueOf(userInfoFollowNum);


                    // Without a level object both level URLs stay null, and the two level image
                    // views are passed null.
                    if (userInfoUserLevelVo != null) {
                        // read userInfo.userLevelVo.experUrl
                        userInfoExperUrl = userInfoUserLevelVo.getExperUrl();
                        // read userInfo.userLevelVo.charmUrl
                        userInfoCharmUrl = userInfoUserLevelVo.getCharmUrl();
                    }
        }
        // 0xa combines listener (0x2) and invalidate-all (0x8).
        if ((dirtyFlags & 0xaL) != 0) {

            this.backgroundImage.setOnClickListener(listener);
            // The same listener is also handed to the included tab binding through its
            // setListener.
            this.includeMeTab.setListener(listener);
            this.nickName.setOnClickListener(listener);
            this.avatar.setOnClickListener(listener);
            this.likeLayout.setOnClickListener(listener);
            this.editIcon.setOnClickListener(listener);
            this.fansLayout.setOnClickListener(listener);
            this.followLayout.setOnClickListener(listener);
        }
        // This repeats the 0xc test because these values are only computed under it; outside it
        // they are still null and must not be written over the current views.
        if ((dirtyFlags & 0xcL) != 0) {

             ViewAdapter.headWearUrl(this.headWearImage, userInfoUserHeadwear);
              ViewAdapter.setNomalUrl(this.experImage, userInfoExperUrl);
                TextViewBindingAdapter.setText(this.nickName, userInfoNick);
                ViewAdapter.setNomalUrl(this.charmImage, userInfoCharmUrl);
             ViewAdapter.setAvatarUrl(this.avatar, userInfoAvatar);
                TextViewBindingAdapter.setText(this.followText, stringValueOfUserInfoFollowNum);
                TextViewBindingAdapter.setText(this.fansText, stringValueOfUserInfoFansNum);
               TextViewBindingAdapter.setText(this.idText, resourcesGetStringMeUserIdNullJavaLangObjectuserInfoErbanNo);
			TextViewBindingAdapter.setText(this.cardText, stringValueOfRecommendCardNum);

        }
        // The included tab binding runs its pending work last, after it has received the listener
        // above.
        executeBindingsOn(includeMeTab);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeMeTab
        flag 1 (0x2L): listener
        flag 2 (0x4L): userInfo
        flag 3 (0x8L): null
    flag mapping end*/
}
