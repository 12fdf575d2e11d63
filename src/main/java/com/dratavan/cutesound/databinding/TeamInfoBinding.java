/*
 * Binds a team details screen to a TeamInfo and a click listener. setTeamInfo and setClickListener
 * each store their value, set their own dirty bit and schedule a rebind. executeBindings reads the
 * team's icon, name, role, counts and two switch states, and turns them into display strings using
 * string resources. It pushes those values to the views through ViewAdapter and
 * TextViewBindingAdapter. Text updates run only for the team-info or full-refresh bit, and
 * listener updates only for the listener or full-refresh bit, so changing one value leaves the
 * other's views alone.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

public class TeamInfoBinding extends ViewDataBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	@NonNull
	public final Button dissolveButton;
	@NonNull
	public final View divider;
	@NonNull
	public final ImageView moreIcon;
	@NonNull
	public final ImageView setManagersMoreIcon;
	@NonNull
	public final RoundedImageView teamIcon;
	@NonNull
	public final ImageView teamIconMoreIcon;
	@NonNull
	public final ImageView muteMemberMoreIcon;
	@NonNull
	public final ImageView teamNameMoreIcon;
	@NonNull
	private final LinearLayout rootLayout;
	@NonNull
	private final TextView teamNameText;
	@NonNull
	private final TextView muteCountText;
	@NonNull
	private final TextView roleText;
	@NonNull
	private final TextView nameText;
	@NonNull
	public final Button leaveButton;

	/**
	 * Source of every displayed value. Null is accepted and yields default display values: zero
	 * counts and the join-auth-off text.
	 */
	@Nullable
	private TeamInfo teamInfo;
	@NonNull
	public final RelativeLayout rowOne;
	@NonNull
	public final RelativeLayout rowTwo;
	@NonNull
	public final RelativeLayout rowThree;
	@NonNull
	public final RelativeLayout rowFour;
	@NonNull
	public final RelativeLayout rowFive;
	@NonNull
	public final RelativeLayout rowSix;
	@NonNull
	public final RelativeLayout rowSeven;
	@NonNull
	public final RelativeLayout rowEight;
	@NonNull
	public final RelativeLayout rowNine;
	@NonNull
	public final IOSSwitchView verifySwitch;
	/**
	 * Shared by both buttons, seven of the rows and both switches.
	 */
	@Nullable
	private View.OnClickListener clickListener;
	@NonNull
	public final IOSSwitchView promptSwitch;
	@NonNull
	public final TitleBar titleBar;

	@NonNull
	public final TextView managersLabel;
	@NonNull
	public final TextView joinAuthText;
	@NonNull
	public final TextView iconLabel;
	@NonNull
	public final TextView joinAuthLabel;
	@NonNull
	public final TextView memberCountText;
	@NonNull
	public final TextView muteMemberLabel;
	@NonNull
	public final TextView nameLabel;

	/**
	 * Bit 0x1 is team info, 0x2 the listener, and 0x4 a full refresh set by invalidateAll.
	 */
	private long mDirtyFlags = -1L;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put( R.id.title_bar, 19 );
		sViewsWithIds.put( R.id.iv_more, 20 );
		sViewsWithIds.put( R.id.rl_team_office_position, 21 );
		sViewsWithIds.put( R.id.diver, 22 );
		sViewsWithIds.put( R.id.tv_team_icon, 23 );
		sViewsWithIds.put( R.id.iv_team_icon_more, 24 );
		sViewsWithIds.put( R.id.tv_team_name, 25 );
		sViewsWithIds.put( R.id.iv_team_name_more, 26 );
		sViewsWithIds.put( R.id.tv_set_team_managers, 27 );
		sViewsWithIds.put( R.id.iv_set_team_managers_more, 28 );
		sViewsWithIds.put( R.id.tv_team_mute_member, 29 );
		sViewsWithIds.put( R.id.iv_team_mute_member_more, 30 );
		sViewsWithIds.put( R.id.rl_team_authentication, 31 );
		sViewsWithIds.put( R.id.tv_team_join_auth, 32 );
	}

	public TeamInfoBinding( @NonNull DataBindingComponent bindingComponent, @NonNull View root ) {
		super( bindingComponent, root, 0 );
		// 33 slots. 0 to 18 are the root and the views that receive values or listeners, with tags
		// cleared after lookup. 19 to 32 come from the id map.
		final Object[] bindings = mapBindings( bindingComponent, root, 33, sIncludes, sViewsWithIds );
		this.dissolveButton = (Button) bindings[18];
		this.dissolveButton.setTag( null );
		this.divider = (View) bindings[22];
		this.moreIcon = (ImageView) bindings[20];
		this.setManagersMoreIcon = (ImageView) bindings[28];
		this.teamIcon = (RoundedImageView) bindings[7];
		this.teamIcon.setTag( null );
		this.teamIconMoreIcon = (ImageView) bindings[24];
		this.muteMemberMoreIcon = (ImageView) bindings[30];
		this.teamNameMoreIcon = (ImageView) bindings[26];
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag( null );
		this.teamNameText = (TextView) bindings[11];
		this.teamNameText.setTag( null );
		this.muteCountText = (TextView) bindings[13];
		this.muteCountText.setTag( null );
		this.roleText = (TextView) bindings[3];
		this.roleText.setTag( null );
		this.nameText = (TextView) bindings[9];
		this.nameText.setTag( null );
		this.leaveButton = (Button) bindings[17];
		this.leaveButton.setTag( null );
		this.rowOne = (RelativeLayout) bindings[4];
		this.rowOne.setTag( null );
		this.rowTwo = (RelativeLayout) bindings[10];
		this.rowTwo.setTag( null );
		// rowThree and rowNine come from the id map, keep their tags and never receive the click
		// listener.
		this.rowThree = (RelativeLayout) bindings[31];
		this.rowFour = (RelativeLayout) bindings[6];
		this.rowFour.setTag( null );
		this.rowFive = (RelativeLayout) bindings[15];
		this.rowFive.setTag( null );
		this.rowSix = (RelativeLayout) bindings[1];
		this.rowSix.setTag( null );
		this.rowSeven = (RelativeLayout) bindings[12];
		this.rowSeven.setTag( null );
		this.rowEight = (RelativeLayout) bindings[8];
		this.rowEight.setTag( null );
		this.rowNine = (RelativeLayout) bindings[21];
		this.verifySwitch = (IOSSwitchView) bindings[16];
		this.verifySwitch.setTag( null );
		this.promptSwitch = (IOSSwitchView) bindings[5];
		this.promptSwitch.setTag( null );
		this.titleBar = (TitleBar) bindings[19];
		this.managersLabel = (TextView) bindings[27];
		this.joinAuthText = (TextView) bindings[14];
		this.joinAuthText.setTag( null );
		this.iconLabel = (TextView) bindings[23];
		this.joinAuthLabel = (TextView) bindings[32];
		// A local String in executeBindings has the same name as this view field. Inside that
		// method, this.memberCountText means the view.
		this.memberCountText = (TextView) bindings[2];
		this.memberCountText.setTag( null );
		this.muteMemberLabel = (TextView) bindings[29];
		this.nameLabel = (TextView) bindings[25];
		setRootTag( root );
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		// Resets pending bits to 0x4, which both the 0x5 and 0x6 masks include, so a full refresh
		// redraws texts and reattaches listeners.
		synchronized( this ) {
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized( this ) {
			if( mDirtyFlags != 0 ) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable( int variableId, @Nullable Object variable ) {
		boolean variableSet = true;
		if( 23 == variableId ) {
			setTeamInfo( (TeamInfo) variable );
		} else if( 4 == variableId ) {
			setClickListener( (View.OnClickListener) variable );
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	/**
	 * Writes the field before setting bit 0x1, so the scheduled rebind reads the new team.
	 */
	public void setTeamInfo( @Nullable TeamInfo TeamInfo ) {
		this.teamInfo = TeamInfo;
		synchronized( this ) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged( 23 );
		super.requestRebind();
	}

	@Nullable
	public TeamInfo getTeamInfo() {
		return teamInfo;
	}

	public void setClickListener( @Nullable View.OnClickListener ClickListener ) {
		this.clickListener = ClickListener;
		synchronized( this ) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged( 4 );
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized( this ) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}

		// These locals keep their defaults when teamInfo is null: null strings, false switches and
		// zero counts.
		String teamIconGetIcon = null;
		String teamNameTextAndroidStringTextTeamManagerCountTeamInfoGetManagerCount = null;
		java.lang.String muteCountTextAndroidStringTextTeamMemberCountTeamInfoDisabledCount = null;
		java.lang.String roleTextTeamMemberInfoGetTeamMemberRoleNameTeamInfoGetRole = null;
		java.lang.String nameTextTeamInfoGetName = null;
		boolean promptSwitchTeamInfoIsPromt = false;
		java.lang.String joinAuthTextJoinAuthTextAndroidStringTextTeamJoinAuthOnAndroidStringTextTeamJoinAuthOff = null;
		int teamInfoRole = 0;
		boolean teamInfoIsPromt = false;
		int teamInfoDisabledCount = 0;
		int memberCountTextAndroidStringTextTeamMemberCountTeamInfoMemberCount = 0;
		TeamInfo teamInfoValue = this.teamInfo;
		int managerCount = 0;
		View.OnClickListener clickListenerValue = this.clickListener;
		boolean teamInfoVerify = false;
		java.lang.String memberCountText = null;

		// Runs for bit 0x1 or 0x4. A listener-only change (0x2) skips all text work.
		if( ( ( dirtyFlags & 0x5L ) != 0 ) ) {
			// With null team info the reads are skipped, but the strings below are still built
			// from the defaults. For example, the member count text formats 0 and the join-auth
			// text uses the off string.
			if( teamInfoValue != null ) {
				managerCount = teamInfoValue.getManagerCount();
				// read teamInfo::verify
				teamInfoVerify = teamInfoValue.isVerify();
				// read teamInfo::icon
				teamIconGetIcon = teamInfoValue.getIcon();
				// read teamInfo::name
				nameTextTeamInfoGetName = teamInfoValue.getName();
				// read teamInfo::isPromt()
				teamInfoIsPromt = teamInfoValue.isPromt();
				teamInfoRole = teamInfoValue.getRole();
				// read teamInfo::disabledCount
				teamInfoDisabledCount = teamInfoValue.getDisabledCount();
				// read teamInfo::memberCount
				memberCountTextAndroidStringTextTeamMemberCountTeamInfoMemberCount = teamInfoValue.getMemberCount();
			}
			if( ( dirtyFlags & 0x5L ) != 0 ) {
				if( teamInfoVerify ) {
					dirtyFlags |= 0x10L;
				} else {
					dirtyFlags |= 0x8L;
				}
			}

			promptSwitchTeamInfoIsPromt = teamInfoIsPromt;

			// read TeamMemberInfo.getTeamMemberRoleName(teamInfo.role)
			roleTextTeamMemberInfoGetTeamMemberRoleNameTeamInfoGetRole = TeamMemberInfo.getTeamMemberRoleName( teamInfoRole );
			// The verify flag picks one of two fixed resource strings, read through the
			// joinAuthText view's resources.
			if( ( dirtyFlags & 0x5L ) != 0 ) {
				if( teamInfoVerify ) {
					// read @string/text_team_join_auth_on
					joinAuthTextJoinAuthTextAndroidStringTextTeamJoinAuthOnAndroidStringTextTeamJoinAuthOff = this.joinAuthText.getResources().getString( R.string.text_team_join_auth_on );
				} else {
					// read @string/text_team_join_auth_off
					joinAuthTextJoinAuthTextAndroidStringTextTeamJoinAuthOnAndroidStringTextTeamJoinAuthOff = this.joinAuthText.getResources().getString( R.string.text_team_join_auth_off );
				}
			}
			// Member count goes through String.format on the raw resource, while the mute and
			// manager counts pass their number to getString as a format argument. Example: a team
			// with 12 members puts 12 into the member count resource.
			if( ( dirtyFlags & 0x5L ) != 0 ) {
				// read String.format(@string/text_team_member_count, teamInfo.memberCount)
				memberCountText = String.format(this.memberCountText.getResources().getString( R.string.text_team_member_count ), memberCountTextAndroidStringTextTeamMemberCountTeamInfoMemberCount );
				// read @string/text_team_mute_member_count
				muteCountTextAndroidStringTextTeamMemberCountTeamInfoDisabledCount = this.muteCountText.getResources().getString( R.string.text_team_mute_member_count, teamInfoDisabledCount );
				// read @string/text_team_manager_count
				teamNameTextAndroidStringTextTeamManagerCountTeamInfoGetManagerCount = this.teamNameText.getResources().getString( R.string.text_team_manager_count,managerCount );
			}
		}
		// Pushes all team values in one pass. The icon goes through ViewAdapter.setAvatarUrl and
		// both switches through ViewAdapter.setIsOn.
		if( ( dirtyFlags & 0x5L ) != 0 ) {

			ViewAdapter.setAvatarUrl( this.teamIcon, teamIconGetIcon );
			// The manager count text lands in teamNameText and the disabled-member count in
			// muteCountText. Go by these calls, not the field names, to know which view shows
			// what.
			TextViewBindingAdapter.setText( this.teamNameText, teamNameTextAndroidStringTextTeamManagerCountTeamInfoGetManagerCount );
			TextViewBindingAdapter.setText( this.muteCountText, muteCountTextAndroidStringTextTeamMemberCountTeamInfoDisabledCount );
			TextViewBindingAdapter.setText( this.roleText, roleTextTeamMemberInfoGetTeamMemberRoleNameTeamInfoGetRole );
			TextViewBindingAdapter.setText( this.nameText, nameTextTeamInfoGetName );
			ViewAdapter.setIsOn( this.verifySwitch, teamInfoVerify );
			ViewAdapter.setIsOn( this.promptSwitch, promptSwitchTeamInfoIsPromt );
			TextViewBindingAdapter.setText( this.joinAuthText, joinAuthTextJoinAuthTextAndroidStringTextTeamJoinAuthOnAndroidStringTextTeamJoinAuthOff );
			TextViewBindingAdapter.setText( this.memberCountText, memberCountText );
		}
		// Runs for bit 0x2 or 0x4, so setting team info alone does not reattach listeners.
		if( ( ( dirtyFlags & 0x6L ) != 0 ) ) {

			this.dissolveButton.setOnClickListener( clickListenerValue );
			this.leaveButton.setOnClickListener( clickListenerValue );
			this.rowOne.setOnClickListener( clickListenerValue );
			this.rowTwo.setOnClickListener( clickListenerValue );
			this.rowFour.setOnClickListener( clickListenerValue );
			this.rowFive.setOnClickListener( clickListenerValue );
			this.rowSix.setOnClickListener( clickListenerValue );
			this.rowSeven.setOnClickListener( clickListenerValue );
			this.rowEight.setOnClickListener( clickListenerValue );
			this.verifySwitch.setOnClickListener( clickListenerValue );
			this.promptSwitch.setOnClickListener( clickListenerValue );
		}
	}

	@Override
	protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
		return false;
	}
}
