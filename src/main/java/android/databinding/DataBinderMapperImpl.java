/*
 * Maps layout resource ids and view tags to binding objects for the app's layouts, and maps small
 * integer ids back to variable names. getDataBinder switches on the layout id, reads the view's
 * tag, and constructs the matching binding class only when the tag equals the one string accepted
 * for that layout. A missing tag or any other tag throws, and an id with no case yields null.
 * getLayoutId works the other way: it resolves a tag string such as "layout/fragment_main_0" to
 * its layout id through a lazily built map and returns 0 when nothing matches. convertBrIdToString
 * indexes a fixed name array. The tag strings in the map must stay identical to those tested in
 * the switch, or a tag-to-binding round trip cannot reach the right case.
 */
package android.databinding;

import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.AddLocalMusicListBinding;
import com.dratavan.cutesound.databinding.AccountSettingBinding;
import com.dratavan.cutesound.databinding.TeamInfoBinding;
import com.dratavan.cutesound.databinding.TeamMemberListBinding;
import com.dratavan.cutesound.databinding.ActivityTeamMemberSearchListBinding;
import com.dratavan.cutesound.databinding.ActivityTeamWeeklyBillBinding;
import com.dratavan.cutesound.databinding.ActivityTeamWeeklyBillSearchBinding;
import com.dratavan.cutesound.databinding.ActivityUpdateTeamNameBinding;
import com.dratavan.cutesound.databinding.UserCardBinding;
import com.dratavan.cutesound.databinding.PhoneRegisterBinding;
import com.dratavan.cutesound.databinding.ActivityWithdrawBillsBinding;
import com.dratavan.cutesound.databinding.DialogBottomGiftBinding;
import com.dratavan.cutesound.databinding.DialogBuyCarBinding;
import com.dratavan.cutesound.databinding.DialogCandyMakeWikshLevelTwoBinding;
import com.dratavan.cutesound.databinding.DialogGiftAllServiceBinding;
import com.dratavan.cutesound.databinding.DialogGiftAllServiceLevelOneBinding;
import com.dratavan.cutesound.databinding.DialogGiftAllServiceLevelThreeBinding;
import com.dratavan.cutesound.databinding.DialogGiftAllServiceLevelTwoBinding;
import com.dratavan.cutesound.databinding.DialogLevelUpBinding;
import com.dratavan.cutesound.databinding.DialogRedPacketLevelTwoBinding;
import com.dratavan.cutesound.databinding.DialogRoomImposeBinding;
import com.dratavan.cutesound.databinding.DialogRoomMoreBinding;
import com.dratavan.cutesound.databinding.RoomBinding;
import com.dratavan.cutesound.databinding.FamilyPlazaBinding;
import com.dratavan.cutesound.databinding.FragmentFindBinding;
import com.dratavan.cutesound.databinding.HomeBinding;
import com.dratavan.cutesound.databinding.UserProfileBinding;
import com.dratavan.cutesound.databinding.MusicPlayerBinding;
import com.dratavan.cutesound.databinding.UserMenuBinding;
import com.dratavan.cutesound.databinding.ProfileBinding;
import com.dratavan.cutesound.databinding.ContentTabsBinding;
import com.dratavan.cutesound.databinding.RecyclerStatusBinding;
import com.dratavan.cutesound.databinding.PublicChatHallBinding;
import com.dratavan.cutesound.databinding.FragmentRexylerviewBindBinding;
import com.dratavan.cutesound.databinding.FragmentRoomCharmListBinding;
import com.dratavan.cutesound.databinding.FragmentRoomContributeBinding;
import com.dratavan.cutesound.databinding.FragmentTeamListBinding;
import com.dratavan.cutesound.databinding.FragmentXrexylerviewBinding;
import com.dratavan.cutesound.databinding.HeaderTeamCurrencyBillBinding;
import com.dratavan.cutesound.databinding.IncludeMeTabBinding;
import com.dratavan.cutesound.databinding.ItemAddTeamMemberBinding;
import com.dratavan.cutesound.databinding.ItemBgBinding;
import com.dratavan.cutesound.databinding.ItemCarShopBinding;
import com.dratavan.cutesound.databinding.ItemFindAdvBinding;
import com.dratavan.cutesound.databinding.ItemHeadWearBinding;
import com.dratavan.cutesound.databinding.ItemLuckyMoneyMemberListBinding;
import com.dratavan.cutesound.databinding.ItemMyBgBinding;
import com.dratavan.cutesound.databinding.ItemMyHeadWearBinding;
import com.dratavan.cutesound.databinding.ItemRoomThemeBinding;
import com.dratavan.cutesound.databinding.ItemTeamListBinding;
import com.dratavan.cutesound.databinding.ItemTeamMemberListBinding;
import com.dratavan.cutesound.databinding.ItemTeamWeeklyBillTranscationRecordBinding;
import com.dratavan.cutesound.databinding.ItemUserCarBinding;
import com.dratavan.cutesound.databinding.LayoutBgMusicEmptyBinding;
import com.dratavan.cutesound.databinding.ActivityAddTeamMemberBinding;
import com.dratavan.cutesound.databinding.LayoutMicroViewBinding;
import com.dratavan.cutesound.databinding.EmptyMusicBinding;
import com.dratavan.cutesound.databinding.ListItemAddLocalMusicBinding;
import com.dratavan.cutesound.databinding.ListItemDialogGiftBinding;
import com.dratavan.cutesound.databinding.ListItemDialogMagicBinding;
import com.dratavan.cutesound.databinding.ListItemFindStarFamilyListBinding;
import com.dratavan.cutesound.databinding.ListItemFriendBinding;
import com.dratavan.cutesound.databinding.RoomItemBinding;
import com.dratavan.cutesound.databinding.RoomCardBinding;
import com.dratavan.cutesound.databinding.MagicItemBinding;
import com.dratavan.cutesound.databinding.RedPacketBinding;
import com.dratavan.cutesound.databinding.MemberSearchBinding;
import com.dratavan.cutesound.databinding.ActivityAddinfo2Binding;
import com.dratavan.cutesound.databinding.ActivityAdminLoginBinding;
import com.dratavan.cutesound.databinding.ActivityAudiorecordBinding;
import com.dratavan.cutesound.databinding.ActivityBillsBinding;
import com.dratavan.cutesound.databinding.ActivityBillsGiftBinding;
import com.dratavan.cutesound.databinding.ActivityCpRoomInviteBinding;
import com.dratavan.cutesound.databinding.ActivityCreateTeamMessageBinding;
import com.dratavan.cutesound.databinding.ActivityDecorationStoreBinding;
import com.dratavan.cutesound.databinding.ActivityForgetPswBinding;
import com.dratavan.cutesound.databinding.ActivityFriendBlackListManageBinding;
import com.dratavan.cutesound.databinding.ActivityLocalMusicListBinding;
import com.dratavan.cutesound.databinding.ActivityLoginBinding;
import com.dratavan.cutesound.databinding.ActivityLuckyMoneyCreationBinding;
import com.dratavan.cutesound.databinding.ActivityLuckyMoneyDetailBinding;
import com.dratavan.cutesound.databinding.ActivityModifyPwdBinding;
import com.dratavan.cutesound.databinding.ActivityMyDecorationBinding;
import com.dratavan.cutesound.databinding.ActivityPublicChatHallAitFriendsBinding;
import com.dratavan.cutesound.databinding.ActivityPublicChatHallSearchFriendsBinding;
import com.dratavan.cutesound.databinding.ActivityRegisterBinding;
import com.dratavan.cutesound.databinding.FragmentContainerBinding;
import com.dratavan.cutesound.databinding.RoomSettingsBinding;
import com.dratavan.cutesound.databinding.IndicatorViewPagerBinding;

import java.util.HashMap;

/**
 * Package-private, so code outside android.databinding can only use it through the
 * DataBinderMapper type. It has no instance fields. All lookup state lives in the two nested
 * static tables, so any number of instances share the same data.
 */
class DataBinderMapperImpl extends android.databinding.DataBinderMapper {

    /**
     * Takes no arguments and does no work, so creating an instance is cheap and does not touch
     * either lookup table; each table is filled when a method first reads it.
     */
    public DataBinderMapperImpl() {}
  
    /**
     * Builds the binding for a single view inflated from layoutId. The view's tag must be the
     * exact string tied to that layout; for example, R.layout.dialog_level_up needs
     * "layout/dialog_level_up_0". On a match it constructs the binding with the given component
     * and view. A null tag throws RuntimeException. A different tag throws
     * IllegalArgumentException naming the layout and the received tag. A layout id with no case
     * returns null, so callers can tell a layout this mapper does not bind apart from a view with
     * a bad tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Case labels must be constant expressions, so the R.layout values used here must be
        // compile-time constants. Every case body ends in a return or a throw, so none falls
        // through. Cases are sorted by layout name; that order has no effect on dispatch, but it
        // puts a new case at its alphabetical place.
        switch(layoutId) {
            // Tag "layout/activity_add_local_music_list_0" yields AddLocalMusicListBinding. Each
            // case body is wrapped in braces to give it its own scope, which is why every case can
            // declare a local named tag without a clash.
            case  R.layout.activity_add_local_music_list: {
                // getTag returns Object, so the tag stays untyped. It is compared with equals
                // rather than cast, so a tag that is not a String never matches and ends in the
                // IllegalArgumentException below instead of a ClassCastException.
                final Object tag = view.getTag();
                // The null check runs first so that a view with no tag is reported as missing
                // rather than invalid. Both exceptions are unchecked and propagate to whoever
                // asked for the binding.
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                // The literal is the receiver of equals, so this test could not throw even on a
                // null tag. The match is exact and case-sensitive, so
                // "layout/activity_add_local_music_list_1", or the same tag with a trailing space,
                // is rejected.
                if ("layout/activity_add_local_music_list_0".equals(tag)) {
                    return new AddLocalMusicListBinding(component, view);
                }
                // Reached for any non-null tag that differs from the expected one. String
                // concatenation calls toString on the tag, so the message shows what the view
                // actually carried.
                throw new IllegalArgumentException("The tag for activity_add_local_music_list is invalid. Received: " + tag);
            }
            // Tag "layout/activity_add_music_list_0" yields a MusicPlayerBinding. The type name
            // does not follow the layout name, so this case is where to look to learn which class
            // this layout produces.
            case  R.layout.activity_add_music_list: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_add_music_list_0".equals(tag)) {
                    return new MusicPlayerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_add_music_list is invalid. Received: " + tag);
            }
            // getLayoutId("layout/activity_add_team_member_0") returns this same id. Passing that
            // result back here, with a view carrying that tag, gives an
            // ActivityAddTeamMemberBinding.
            case  R.layout.activity_add_team_member: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_add_team_member_0".equals(tag)) {
                    return new ActivityAddTeamMemberBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_add_team_member is invalid. Received: " + tag);
            }
            // activity_add_team_member_search_list produces MemberSearchBinding. The similarly
            // named activity_team_member_search_list further down produces
            // ActivityTeamMemberSearchListBinding; the two cases do not depend on each other.
            case  R.layout.activity_add_team_member_search_list: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_add_team_member_search_list_0".equals(tag)) {
                    return new MemberSearchBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_add_team_member_search_list is invalid. Received: " + tag);
            }
            // The digit in activity_addinfo2 is part of the layout name, so the accepted tag is
            // "layout/activity_addinfo2_0", with the usual _0 suffix after the digit.
            case  R.layout.activity_addinfo2: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_addinfo2_0".equals(tag)) {
                    return new ActivityAddinfo2Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_addinfo2 is invalid. Received: " + tag);
            }
            // Passing this id with a view tagged "layout/activity_login_0" fails, because each
            // case tests only its own tag. The id and the view's tag must therefore come from the
            // same layout, here activity_admin_login.
            case  R.layout.activity_admin_login: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_admin_login_0".equals(tag)) {
                    return new ActivityAdminLoginBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_admin_login is invalid. Received: " + tag);
            }
            // activity_audiorecord maps to ActivityAudiorecordBinding. The tag and the error text
            // both use the layout name exactly as spelled, with no underscore inside audiorecord.
            case  R.layout.activity_audiorecord: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_audiorecord_0".equals(tag)) {
                    return new ActivityAudiorecordBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_audiorecord is invalid. Received: " + tag);
            }
            // activity_bills and activity_bills_gift are separate cases. The equals test against
            // "layout/activity_bills_0" does no prefix matching, so the longer gift tag is not
            // accepted here.
            case  R.layout.activity_bills: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_bills_0".equals(tag)) {
                    return new ActivityBillsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_bills is invalid. Received: " + tag);
            }
            // Tag "layout/activity_bills_gift_0" yields ActivityBillsGiftBinding. Its map entry is
            // registered near the end of the static block, because put order there does not follow
            // this switch.
            case  R.layout.activity_bills_gift: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_bills_gift_0".equals(tag)) {
                    return new ActivityBillsGiftBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_bills_gift is invalid. Received: " + tag);
            }
            // activity_cp_room_invite yields ActivityCpRoomInviteBinding when the view carries
            // "layout/activity_cp_room_invite_0". Any other tag, including one for another room
            // layout, throws.
            case  R.layout.activity_cp_room_invite: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_cp_room_invite_0".equals(tag)) {
                    return new ActivityCpRoomInviteBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_cp_room_invite is invalid. Received: " + tag);
            }
            // activity_create_team_message yields ActivityCreateTeamMessageBinding. getLayoutId on
            // its tag returns this id, so both directions agree on the layout.
            case  R.layout.activity_create_team_message: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_create_team_message_0".equals(tag)) {
                    return new ActivityCreateTeamMessageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_create_team_message is invalid. Received: " + tag);
            }
            // The tag "layout/activity_decoration_store_0" yields ActivityDecorationStoreBinding.
            // activity_my_decoration further down is a separate layout with its own case and tag.
            case  R.layout.activity_decoration_store: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_decoration_store_0".equals(tag)) {
                    return new ActivityDecorationStoreBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_decoration_store is invalid. Received: " + tag);
            }
            // A view with no tag stops at the null check below even though this id is valid, so
            // the view passed in must carry "layout/activity_forget_psw_0" to become an
            // ActivityForgetPswBinding.
            case  R.layout.activity_forget_psw: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_forget_psw_0".equals(tag)) {
                    return new ActivityForgetPswBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_forget_psw is invalid. Received: " + tag);
            }
            // activity_friend_black_list_manage yields ActivityFriendBlackListManageBinding. The
            // error text repeats the layout name, so a failure points straight at this case.
            case  R.layout.activity_friend_black_list_manage: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_friend_black_list_manage_0".equals(tag)) {
                    return new ActivityFriendBlackListManageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_friend_black_list_manage is invalid. Received: " + tag);
            }
            // activity_local_music_list and activity_add_local_music_list differ only by the add_
            // prefix. Exact equals keeps each tag from matching the other's case.
            case  R.layout.activity_local_music_list: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_local_music_list_0".equals(tag)) {
                    return new ActivityLocalMusicListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_local_music_list is invalid. Received: " + tag);
            }
            // Tag "layout/activity_login_0" yields ActivityLoginBinding. activity_admin_login has
            // a separate case and tag, so a view from one layout cannot stand in for the other.
            case  R.layout.activity_login: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_login_0".equals(tag)) {
                    return new ActivityLoginBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
            }
            // getLayoutId("layout/activity_lucky_money_creation_0") resolves to this id. Passing
            // it here with a view carrying the same tag builds ActivityLuckyMoneyCreationBinding.
            case  R.layout.activity_lucky_money_creation: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_lucky_money_creation_0".equals(tag)) {
                    return new ActivityLuckyMoneyCreationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_lucky_money_creation is invalid. Received: " + tag);
            }
            // activity_lucky_money_detail yields ActivityLuckyMoneyDetailBinding. The creation
            // layout above uses a different tag, so this case does not accept the creation view.
            case  R.layout.activity_lucky_money_detail: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_lucky_money_detail_0".equals(tag)) {
                    return new ActivityLuckyMoneyDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_lucky_money_detail is invalid. Received: " + tag);
            }
            // A tag such as "layout/activity_modify_pwd", which lacks the _0 suffix, is rejected
            // here with IllegalArgumentException, because the comparison needs the full string.
            case  R.layout.activity_modify_pwd: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_modify_pwd_0".equals(tag)) {
                    return new ActivityModifyPwdBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_modify_pwd is invalid. Received: " + tag);
            }
            // Tag "layout/activity_my_decoration_0" yields ActivityMyDecorationBinding, built with
            // the same component argument the caller passed in.
            case  R.layout.activity_my_decoration: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_my_decoration_0".equals(tag)) {
                    return new ActivityMyDecorationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_my_decoration is invalid. Received: " + tag);
            }
            // activity_public_chat_hall_ait_friends yields
            // ActivityPublicChatHallAitFriendsBinding. The word ait is part of the layout name and
            // appears unchanged in the tag and the map key.
            case  R.layout.activity_public_chat_hall_ait_friends: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_public_chat_hall_ait_friends_0".equals(tag)) {
                    return new ActivityPublicChatHallAitFriendsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_public_chat_hall_ait_friends is invalid. Received: " + tag);
            }
            // Tag "layout/activity_public_chat_hall_search_friends_0" yields
            // ActivityPublicChatHallSearchFriendsBinding. The tag and its key in the layout map
            // must stay identical for the round trip through getLayoutId to reach this case.
            case  R.layout.activity_public_chat_hall_search_friends: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_public_chat_hall_search_friends_0".equals(tag)) {
                    return new ActivityPublicChatHallSearchFriendsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_public_chat_hall_search_friends is invalid. Received: " + tag);
            }
            // activity_register yields ActivityRegisterBinding. activity_verify_phone, which
            // builds PhoneRegisterBinding, is a different layout with its own case.
            case  R.layout.activity_register: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_register_0".equals(tag)) {
                    return new ActivityRegisterBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
            }
            // activity_room_online_user yields FragmentContainerBinding, a type whose name does
            // not follow the layout's name. When tracing this layout, search by layout here rather
            // than by class name.
            case  R.layout.activity_room_online_user: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_room_online_user_0".equals(tag)) {
                    return new FragmentContainerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_room_online_user is invalid. Received: " + tag);
            }
            // activity_room_setting yields RoomSettingsBinding. The plural in the class name has
            // no counterpart in the tag "layout/activity_room_setting_0".
            case  R.layout.activity_room_setting: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_room_setting_0".equals(tag)) {
                    return new RoomSettingsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_room_setting is invalid. Received: " + tag);
            }
            // activity_select_friend yields IndicatorViewPagerBinding. Callers must cast the
            // returned ViewDataBinding to that type, not to a class named after the layout.
            case  R.layout.activity_select_friend: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_select_friend_0".equals(tag)) {
                    return new IndicatorViewPagerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_select_friend is invalid. Received: " + tag);
            }
            // activity_setting yields AccountSettingBinding. The tag to match is
            // "layout/activity_setting_0", which the room setting case above does not accept, and
            // this case does not accept the room setting tag.
            case  R.layout.activity_setting: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_setting_0".equals(tag)) {
                    return new AccountSettingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
            }
            // activity_team_management yields TeamInfoBinding when the view carries
            // "layout/activity_team_management_0". The class name does not follow the layout name.
            case  R.layout.activity_team_management: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_team_management_0".equals(tag)) {
                    return new TeamInfoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_team_management is invalid. Received: " + tag);
            }
            // activity_team_member_list yields TeamMemberListBinding, while item_team_member_list
            // later yields ItemTeamMemberListBinding. The two tags differ in their prefix, so each
            // view gets its own type.
            case  R.layout.activity_team_member_list: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_team_member_list_0".equals(tag)) {
                    return new TeamMemberListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_team_member_list is invalid. Received: " + tag);
            }
            // activity_team_member_search_list yields ActivityTeamMemberSearchListBinding, which
            // is a different class from the MemberSearchBinding returned for
            // activity_add_team_member_search_list.
            case  R.layout.activity_team_member_search_list: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_team_member_search_list_0".equals(tag)) {
                    return new ActivityTeamMemberSearchListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_team_member_search_list is invalid. Received: " + tag);
            }
            // Tag "layout/activity_team_weekly_bill_0" yields ActivityTeamWeeklyBillBinding. The
            // _search variant below is not accepted here, because equals needs the whole string.
            case  R.layout.activity_team_weekly_bill: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_team_weekly_bill_0".equals(tag)) {
                    return new ActivityTeamWeeklyBillBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_team_weekly_bill is invalid. Received: " + tag);
            }
            // activity_team_weekly_bill_search yields ActivityTeamWeeklyBillSearchBinding.
            // getLayoutId on "layout/activity_team_weekly_bill_search_0" returns this id.
            case  R.layout.activity_team_weekly_bill_search: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_team_weekly_bill_search_0".equals(tag)) {
                    return new ActivityTeamWeeklyBillSearchBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_team_weekly_bill_search is invalid. Received: " + tag);
            }
            // activity_update_team_name yields ActivityUpdateTeamNameBinding once the tag matches.
            // A new binding is constructed on every call; nothing is cached here.
            case  R.layout.activity_update_team_name: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_update_team_name_0".equals(tag)) {
                    return new ActivityUpdateTeamNameBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_update_team_name is invalid. Received: " + tag);
            }
            // activity_user_info yields UserCardBinding, a class name unrelated to the layout
            // name. The tag checked is still "layout/activity_user_info_0".
            case  R.layout.activity_user_info: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_user_info_0".equals(tag)) {
                    return new UserCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
            }
            // activity_verify_phone yields PhoneRegisterBinding. A view tagged for
            // activity_register passed with this id throws, because the tag and the id must agree.
            case  R.layout.activity_verify_phone: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_verify_phone_0".equals(tag)) {
                    return new PhoneRegisterBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_verify_phone is invalid. Received: " + tag);
            }
            // activity_withdraw_bills yields ActivityWithdrawBillsBinding. It is the last
            // activity_ case; the dialog_ layouts follow in the same name order.
            case  R.layout.activity_withdraw_bills: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_withdraw_bills_0".equals(tag)) {
                    return new ActivityWithdrawBillsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_withdraw_bills is invalid. Received: " + tag);
            }
            // dialog_bottom_gift yields DialogBottomGiftBinding. Dialog layouts go through the
            // same tag check as activity layouts, with no special handling.
            case  R.layout.dialog_bottom_gift: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/dialog_bottom_gift_0".equals(tag)) {
                    return new DialogBottomGiftBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_bottom_gift is invalid. Received: " + tag);
            }
            // Tag "layout/dialog_buy_car_0" yields DialogBuyCarBinding. The car item layouts
            // item_car_shop and item_user_car have their own cases further down.
            case  R.layout.dialog_buy_car: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/dialog_buy_car_0".equals(tag)) {
                    return new DialogBuyCarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_buy_car is invalid. Received: " + tag);
            }
            // dialog_candy_make_wiksh_level_two yields DialogCandyMakeWikshLevelTwoBinding. The
            // tag spells wiksh exactly as the layout name does.
            case  R.layout.dialog_candy_make_wiksh_level_two: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/dialog_candy_make_wiksh_level_two_0".equals(tag)) {
                    return new DialogCandyMakeWikshLevelTwoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_candy_make_wiksh_level_two is invalid. Received: " + tag);
            }
            // dialog_gift_all_service yields DialogGiftAllServiceBinding. The level_one,
            // level_three and level_two variants that follow each need their own longer tag, and
            // none of them matches here.
            case  R.layout.dialog_gift_all_service: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/dialog_gift_all_service_0".equals(tag)) {
                    return new DialogGiftAllServiceBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_gift_all_service is invalid. Received: " + tag);
            }
            // dialog_gift_all_service_level_one yields DialogGiftAllServiceLevelOneBinding for the
            // tag ending in level_one_0.
            case  R.layout.dialog_gift_all_service_level_one: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/dialog_gift_all_service_level_one_0".equals(tag)) {
                    return new DialogGiftAllServiceLevelOneBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_one is invalid. Received: " + tag);
            }
            // level_three sorts before level_two by name, which is why this case comes first. It
            // yields DialogGiftAllServiceLevelThreeBinding.
            case  R.layout.dialog_gift_all_service_level_three: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/dialog_gift_all_service_level_three_0".equals(tag)) {
                    return new DialogGiftAllServiceLevelThreeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_three is invalid. Received: " + tag);
            }
            // dialog_gift_all_service_level_two yields DialogGiftAllServiceLevelTwoBinding. The
            // dialog_level_up case follows only because of the name order.
            case  R.layout.dialog_gift_all_service_level_two: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/dialog_gift_all_service_level_two_0".equals(tag)) {
                    return new DialogGiftAllServiceLevelTwoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_two is invalid. Received: " + tag);
            }
            // dialog_level_up yields DialogLevelUpBinding when the tag is
            // "layout/dialog_level_up_0". getLayoutId on that tag returns this id.
            case  R.layout.dialog_level_up: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/dialog_level_up_0".equals(tag)) {
                    return new DialogLevelUpBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_level_up is invalid. Received: " + tag);
            }
            // dialog_red_packet_level_two yields DialogRedPacketLevelTwoBinding.
            // wallet_fragment_redbag, at the end of the switch, builds RedPacketBinding, a
            // different class.
            case  R.layout.dialog_red_packet_level_two: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/dialog_red_packet_level_two_0".equals(tag)) {
                    return new DialogRedPacketLevelTwoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_red_packet_level_two is invalid. Received: " + tag);
            }
            // dialog_room_impose yields DialogRoomImposeBinding. The word impose appears unchanged
            // in the tag, the map key and the error message.
            case  R.layout.dialog_room_impose: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/dialog_room_impose_0".equals(tag)) {
                    return new DialogRoomImposeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_room_impose is invalid. Received: " + tag);
            }
            // dialog_room_more yields DialogRoomMoreBinding and closes the run of dialog_ cases.
            case  R.layout.dialog_room_more: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/dialog_room_more_0".equals(tag)) {
                    return new DialogRoomMoreBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_room_more is invalid. Received: " + tag);
            }
            // fragment_chatroom_game_main yields RoomBinding. The short class name gives no hint
            // of this layout, so this case is where the link between them is recorded.
            case  R.layout.fragment_chatroom_game_main: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_chatroom_game_main_0".equals(tag)) {
                    return new RoomBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_chatroom_game_main is invalid. Received: " + tag);
            }
            // fragment_family_plaza yields FamilyPlazaBinding, which lacks the Fragment prefix
            // that the layout name carries.
            case  R.layout.fragment_family_plaza: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_family_plaza_0".equals(tag)) {
                    return new FamilyPlazaBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_family_plaza is invalid. Received: " + tag);
            }
            // Tag "layout/fragment_find_0" yields FragmentFindBinding. item_find_adv is a separate
            // layout despite the shared word.
            case  R.layout.fragment_find: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_find_0".equals(tag)) {
                    return new FragmentFindBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_find is invalid. Received: " + tag);
            }
            // fragment_main yields HomeBinding. getLayoutId("layout/fragment_main_0") returns this
            // id, so the path from that tag to a binding ends here.
            case  R.layout.fragment_main: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_main_0".equals(tag)) {
                    return new HomeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
            }
            // fragment_me yields UserProfileBinding. The three longer fragment_me_ layouts below
            // each have their own tag, so "layout/fragment_me_0" matches only here.
            case  R.layout.fragment_me: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_me_0".equals(tag)) {
                    return new UserProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
            }
            // fragment_me_data yields UserMenuBinding when the view carries
            // "layout/fragment_me_data_0". The class name does not follow the layout name.
            case  R.layout.fragment_me_data: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_me_data_0".equals(tag)) {
                    return new UserMenuBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_me_data is invalid. Received: " + tag);
            }
            // fragment_me_new yields ProfileBinding, which is a different class from the
            // UserProfileBinding returned for fragment_me.
            case  R.layout.fragment_me_new: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_me_new_0".equals(tag)) {
                    return new ProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_me_new is invalid. Received: " + tag);
            }
            // fragment_me_voicelist yields ContentTabsBinding when the view carries
            // "layout/fragment_me_voicelist_0".
            case  R.layout.fragment_me_voicelist: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_me_voicelist_0".equals(tag)) {
                    return new ContentTabsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_me_voicelist is invalid. Received: " + tag);
            }
            // fragment_my_car yields RecyclerStatusBinding, whose name does not mention cars.
            // item_user_car builds a different class.
            case  R.layout.fragment_my_car: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_my_car_0".equals(tag)) {
                    return new RecyclerStatusBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_my_car is invalid. Received: " + tag);
            }
            // fragment_public_chat_hall_my_mesage yields PublicChatHallBinding. mesage has one s
            // in the layout name, the tag and the map key alike, and all three must agree.
            case  R.layout.fragment_public_chat_hall_my_mesage: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_public_chat_hall_my_mesage_0".equals(tag)) {
                    return new PublicChatHallBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_public_chat_hall_my_mesage is invalid. Received: " + tag);
            }
            // fragment_rexylerview_bind yields FragmentRexylerviewBindBinding. rexylerview is used
            // exactly as spelled in the tag.
            case  R.layout.fragment_rexylerview_bind: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_rexylerview_bind_0".equals(tag)) {
                    return new FragmentRexylerviewBindBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_rexylerview_bind is invalid. Received: " + tag);
            }
            // fragment_room_charm_list yields FragmentRoomCharmListBinding for the tag
            // "layout/fragment_room_charm_list_0".
            case  R.layout.fragment_room_charm_list: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_room_charm_list_0".equals(tag)) {
                    return new FragmentRoomCharmListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_room_charm_list is invalid. Received: " + tag);
            }
            // fragment_room_contribute yields FragmentRoomContributeBinding for the tag
            // "layout/fragment_room_contribute_0".
            case  R.layout.fragment_room_contribute: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_room_contribute_0".equals(tag)) {
                    return new FragmentRoomContributeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_room_contribute is invalid. Received: " + tag);
            }
            // fragment_team_list yields FragmentTeamListBinding. item_team_list below has a
            // different tag and a different class.
            case  R.layout.fragment_team_list: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_team_list_0".equals(tag)) {
                    return new FragmentTeamListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_team_list is invalid. Received: " + tag);
            }
            // fragment_xrexylerview yields FragmentXrexylerviewBinding. The leading x makes its
            // tag differ from that of fragment_rexylerview_bind.
            case  R.layout.fragment_xrexylerview: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_xrexylerview_0".equals(tag)) {
                    return new FragmentXrexylerviewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_xrexylerview is invalid. Received: " + tag);
            }
            // header_team_currency_bill yields HeaderTeamCurrencyBillBinding. It is the only
            // header_ case in the switch.
            case  R.layout.header_team_currency_bill: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/header_team_currency_bill_0".equals(tag)) {
                    return new HeaderTeamCurrencyBillBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for header_team_currency_bill is invalid. Received: " + tag);
            }
            // include_me_tab yields IncludeMeTabBinding. Like every other case, it requires its
            // own tag on the view passed in.
            case  R.layout.include_me_tab: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/include_me_tab_0".equals(tag)) {
                    return new IncludeMeTabBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for include_me_tab is invalid. Received: " + tag);
            }
            // item_add_team_member yields ItemAddTeamMemberBinding, a different type from the
            // ActivityAddTeamMemberBinding of activity_add_team_member.
            case  R.layout.item_add_team_member: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_add_team_member_0".equals(tag)) {
                    return new ItemAddTeamMemberBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_add_team_member is invalid. Received: " + tag);
            }
            // item_bg yields ItemBgBinding. "layout/item_my_bg_0" is a separate tag, so item_my_bg
            // views never match here.
            case  R.layout.item_bg: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_bg_0".equals(tag)) {
                    return new ItemBgBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_bg is invalid. Received: " + tag);
            }
            // item_car_shop yields ItemCarShopBinding when the view's tag is
            // "layout/item_car_shop_0".
            case  R.layout.item_car_shop: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_car_shop_0".equals(tag)) {
                    return new ItemCarShopBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_car_shop is invalid. Received: " + tag);
            }
            // item_find_adv yields ItemFindAdvBinding when the tag is "layout/item_find_adv_0".
            case  R.layout.item_find_adv: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_find_adv_0".equals(tag)) {
                    return new ItemFindAdvBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_find_adv is invalid. Received: " + tag);
            }
            // item_head_wear yields ItemHeadWearBinding. item_my_head_wear has its own case below.
            case  R.layout.item_head_wear: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_head_wear_0".equals(tag)) {
                    return new ItemHeadWearBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_head_wear is invalid. Received: " + tag);
            }
            // item_lucky_money_member_list yields ItemLuckyMoneyMemberListBinding. getLayoutId on
            // its tag returns this id.
            case  R.layout.item_lucky_money_member_list: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_lucky_money_member_list_0".equals(tag)) {
                    return new ItemLuckyMoneyMemberListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_lucky_money_member_list is invalid. Received: " + tag);
            }
            // item_my_bg yields ItemMyBgBinding. It does not accept the shorter item_bg tag.
            case  R.layout.item_my_bg: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_my_bg_0".equals(tag)) {
                    return new ItemMyBgBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_my_bg is invalid. Received: " + tag);
            }
            // item_my_head_wear yields ItemMyHeadWearBinding. It does not accept the
            // item_head_wear tag.
            case  R.layout.item_my_head_wear: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_my_head_wear_0".equals(tag)) {
                    return new ItemMyHeadWearBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_my_head_wear is invalid. Received: " + tag);
            }
            // item_room_theme yields ItemRoomThemeBinding for the tag "layout/item_room_theme_0".
            case  R.layout.item_room_theme: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_room_theme_0".equals(tag)) {
                    return new ItemRoomThemeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_room_theme is invalid. Received: " + tag);
            }
            // item_team_list yields ItemTeamListBinding, separate from the FragmentTeamListBinding
            // of fragment_team_list.
            case  R.layout.item_team_list: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_team_list_0".equals(tag)) {
                    return new ItemTeamListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_team_list is invalid. Received: " + tag);
            }
            // item_team_member_list yields ItemTeamMemberListBinding, separate from the
            // TeamMemberListBinding of activity_team_member_list.
            case  R.layout.item_team_member_list: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_team_member_list_0".equals(tag)) {
                    return new ItemTeamMemberListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_team_member_list is invalid. Received: " + tag);
            }
            // item_team_weekly_bill_transcation_record yields
            // ItemTeamWeeklyBillTranscationRecordBinding. transcation keeps the layout's spelling
            // in the tag, the class and the map key.
            case  R.layout.item_team_weekly_bill_transcation_record: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_team_weekly_bill_transcation_record_0".equals(tag)) {
                    return new ItemTeamWeeklyBillTranscationRecordBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_team_weekly_bill_transcation_record is invalid. Received: " + tag);
            }
            // item_user_car yields ItemUserCarBinding. This is the last item_ case.
            case  R.layout.item_user_car: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_user_car_0".equals(tag)) {
                    return new ItemUserCarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_user_car is invalid. Received: " + tag);
            }
            // layout_bg_music_empty yields LayoutBgMusicEmptyBinding. Its tag begins
            // "layout/layout_": the layout/ prefix, then a name that itself starts with layout.
            case  R.layout.layout_bg_music_empty: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/layout_bg_music_empty_0".equals(tag)) {
                    return new LayoutBgMusicEmptyBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_bg_music_empty is invalid. Received: " + tag);
            }
            // layout_micro_view yields LayoutMicroViewBinding for the tag
            // "layout/layout_micro_view_0".
            case  R.layout.layout_micro_view: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/layout_micro_view_0".equals(tag)) {
                    return new LayoutMicroViewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_micro_view is invalid. Received: " + tag);
            }
            // layout_title_music yields EmptyMusicBinding, while layout_bg_music_empty yields
            // LayoutBgMusicEmptyBinding. The class names here do not follow the layout names.
            case  R.layout.layout_title_music: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/layout_title_music_0".equals(tag)) {
                    return new EmptyMusicBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_title_music is invalid. Received: " + tag);
            }
            // list_item_add_local_music yields ListItemAddLocalMusicBinding, not the
            // AddLocalMusicListBinding of activity_add_local_music_list.
            case  R.layout.list_item_add_local_music: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/list_item_add_local_music_0".equals(tag)) {
                    return new ListItemAddLocalMusicBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_add_local_music is invalid. Received: " + tag);
            }
            // list_item_dialog_gift yields ListItemDialogGiftBinding. It is unrelated to the
            // dialog_bottom_gift case.
            case  R.layout.list_item_dialog_gift: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/list_item_dialog_gift_0".equals(tag)) {
                    return new ListItemDialogGiftBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_dialog_gift is invalid. Received: " + tag);
            }
            // list_item_dialog_magic yields ListItemDialogMagicBinding. list_item_magic_wall_info
            // below builds MagicItemBinding instead.
            case  R.layout.list_item_dialog_magic: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/list_item_dialog_magic_0".equals(tag)) {
                    return new ListItemDialogMagicBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_dialog_magic is invalid. Received: " + tag);
            }
            // list_item_find_star_family_list yields ListItemFindStarFamilyListBinding.
            case  R.layout.list_item_find_star_family_list: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/list_item_find_star_family_list_0".equals(tag)) {
                    return new ListItemFindStarFamilyListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_find_star_family_list is invalid. Received: " + tag);
            }
            // list_item_friend yields ListItemFriendBinding for the tag
            // "layout/list_item_friend_0".
            case  R.layout.list_item_friend: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/list_item_friend_0".equals(tag)) {
                    return new ListItemFriendBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_friend is invalid. Received: " + tag);
            }
            // list_item_home_hot_normal_head yields RoomItemBinding. The class name does not
            // follow the layout name.
            case  R.layout.list_item_home_hot_normal_head: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/list_item_home_hot_normal_head_0".equals(tag)) {
                    return new RoomItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_home_hot_normal_head is invalid. Received: " + tag);
            }
            // list_item_home_hot_normal_new yields RoomCardBinding. Its tag differs from that of
            // the head variant above only in the last word.
            case  R.layout.list_item_home_hot_normal_new: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/list_item_home_hot_normal_new_0".equals(tag)) {
                    return new RoomCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_home_hot_normal_new is invalid. Received: " + tag);
            }
            // list_item_magic_wall_info yields MagicItemBinding when the tag is
            // "layout/list_item_magic_wall_info_0".
            case  R.layout.list_item_magic_wall_info: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/list_item_magic_wall_info_0".equals(tag)) {
                    return new MagicItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_magic_wall_info is invalid. Received: " + tag);
            }
            // wallet_fragment_redbag yields RedPacketBinding and is the last case. An id matching
            // no case leaves the switch and reaches return null.
            case  R.layout.wallet_fragment_redbag: {
                final Object tag = view.getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/wallet_fragment_redbag_0".equals(tag)) {
                    return new RedPacketBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for wallet_fragment_redbag is invalid. Received: " + tag);
            }
        }
        // Reached only for a layout id with no case, such as the 0 that getLayoutId returns for an
        // unknown tag. Null means this mapper has no binding for that layout. The exceptions above
        // instead mean the layout is known but the view's tag is wrong.
        return null;
    }
    
    /**
     * Looks up the layout id for a view's tag. A null tag returns 0 before the map is touched, and
     * an unknown tag such as "layout/missing_0" also returns 0. Android never assigns 0 as a
     * resource id, so 0 works as the result for no layout. The first call that reaches the map
     * loads InnerLayoutIdLookup, which fills the map once in its static block.
     */
    @Override
    public int getLayoutId(String tag) {
        // HashMap accepts a null key, so get(null) would only miss; returning early here also
        // avoids loading the lookup class for a null tag.
        if (tag == null) {
            return 0;
        }
        // The map holds boxed Integers, and get returns null on a miss, so the value must be
        // tested before it is unboxed to int.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unboxing happens only on the non-null branch. A hit such as "layout/item_bg_0" returns
        // R.layout.item_bg unchanged.
        return tmpVal == null ? 0 : tmpVal;
    }
    
    /**
     * Turns an integer id into a variable name by array index: 0 gives "_all", 21 gives "roomInfo"
     * and 28 gives "viewmodel". -1, and 29 (the array length), return null instead of throwing
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // Both bounds are needed: a negative value passes the length test alone, and a value equal
        // to the length passes the zero test alone.
        if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
            // The first read of the array loads InnerBrLookup. The result is whatever string sits
            // at that index, so inserting a name early in the array shifts every later result by
            // one.
            return InnerBrLookup.sKeys[localId];
        }
        // Null means the id is out of range; there is no fallback name.
        return null;
    }
    
    /**
     * Overload for a layout whose binding spans several views. It returns null for every layout id
     * and every array, including layouts the single-view method handles, so callers passing a view
     * array get no binding from this mapper.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }
    /**
     * Index-to-name table for convertBrIdToString. Names are in ASCII order with "_all" first,
     * since '_' sorts before lowercase letters. Each name's position is the number it is returned
     * for, so reordering the array changes results.
     */
    private static class InnerBrLookup {
        /**
         * 29 entries, indices 0 through 28. The array is built once, when the nested class is
         * initialized.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"activity"
            ,"bgInfo"
            ,"carInfo"
            ,"click"
            ,"fragment"
            ,"giftBean"
            ,"headWearInfo"
            ,"homeHotBean"
            ,"isExper"
            ,"isLike"
            ,"isLimit"
            ,"isSelf"
            ,"isShowClearCode"
            ,"isUserSelf"
            ,"item"
            ,"ktvModel"
            ,"magicInfo"
            ,"memberInfo"
            ,"position"
            ,"redPacketInfo"
            ,"roomInfo"
            ,"song"
            ,"teamInfo"
            ,"totalCount"
            ,"totalMagicCount"
            ,"transactionRecordInfo"
            ,"userInfo"
            ,"viewmodel"};
    }
    /**
     * Backs getLayoutId with a map from tag to layout id. As a nested static class, it is
     * initialized only when sKeys is first read. The JVM runs its static block once and completes
     * it before any thread can read the map.
     */
    private static class InnerLayoutIdLookup {
        /**
         * HashMap rounds the initial capacity of 117 up to 128 buckets. At the default 0.75 load
         * factor the resize threshold is 96, which is above the 89 entries put below, so filling
         * the map never rehashes.
         */
        static HashMap<String, Integer> sKeys = new HashMap<String, Integer>(117);
        static {
            // Each key repeats, character for character, a tag tested in getDataBinder, and each
            // value is that case's layout id. A typo in a key makes getLayoutId return 0 for that
            // tag, while binding still works for callers who pass the id directly.
            sKeys.put("layout/list_item_dialog_gift_0", com.dratavan.cutesound.R.layout.list_item_dialog_gift);
            // The put calls follow no order, and order has no effect: HashMap lookups do not
            // depend on insertion order, and no key appears twice, so no put overwrites another.
            sKeys.put("layout/activity_forget_psw_0", com.dratavan.cutesound.R.layout.activity_forget_psw);
            // The fully qualified com.dratavan.cutesound.R used here is the same class as the
            // imported R in the switch, so the ids match the case labels.
            sKeys.put("layout/dialog_red_packet_level_two_0", com.dratavan.cutesound.R.layout.dialog_red_packet_level_two);
            sKeys.put("layout/fragment_public_chat_hall_my_mesage_0", com.dratavan.cutesound.R.layout.fragment_public_chat_hall_my_mesage);
            // Maps "layout/fragment_chatroom_game_main_0" to its layout id, which getDataBinder
            // turns into a RoomBinding for a view carrying the same tag.
            sKeys.put("layout/fragment_chatroom_game_main_0", com.dratavan.cutesound.R.layout.fragment_chatroom_game_main);
            sKeys.put("layout/item_add_team_member_0", com.dratavan.cutesound.R.layout.item_add_team_member);
            sKeys.put("layout/dialog_bottom_gift_0", com.dratavan.cutesound.R.layout.dialog_bottom_gift);
            sKeys.put("layout/fragment_me_0", com.dratavan.cutesound.R.layout.fragment_me);
            sKeys.put("layout/activity_team_management_0", com.dratavan.cutesound.R.layout.activity_team_management);
            sKeys.put("layout/activity_lucky_money_creation_0", com.dratavan.cutesound.R.layout.activity_lucky_money_creation);
            sKeys.put("layout/dialog_candy_make_wiksh_level_two_0", com.dratavan.cutesound.R.layout.dialog_candy_make_wiksh_level_two);
            sKeys.put("layout/fragment_me_voicelist_0", com.dratavan.cutesound.R.layout.fragment_me_voicelist);
            sKeys.put("layout/activity_setting_0", com.dratavan.cutesound.R.layout.activity_setting);
            sKeys.put("layout/fragment_xrexylerview_0", com.dratavan.cutesound.R.layout.fragment_xrexylerview);
            sKeys.put("layout/fragment_family_plaza_0", com.dratavan.cutesound.R.layout.fragment_family_plaza);
            sKeys.put("layout/dialog_gift_all_service_level_one_0", com.dratavan.cutesound.R.layout.dialog_gift_all_service_level_one);
            sKeys.put("layout/dialog_gift_all_service_level_two_0", com.dratavan.cutesound.R.layout.dialog_gift_all_service_level_two);
            sKeys.put("layout/item_bg_0", com.dratavan.cutesound.R.layout.item_bg);
            sKeys.put("layout/fragment_find_0", com.dratavan.cutesound.R.layout.fragment_find);
            sKeys.put("layout/fragment_team_list_0", com.dratavan.cutesound.R.layout.fragment_team_list);
            sKeys.put("layout/activity_select_friend_0", com.dratavan.cutesound.R.layout.activity_select_friend);
            sKeys.put("layout/item_lucky_money_member_list_0", com.dratavan.cutesound.R.layout.item_lucky_money_member_list);
            sKeys.put("layout/list_item_friend_0", com.dratavan.cutesound.R.layout.list_item_friend);
            sKeys.put("layout/activity_lucky_money_detail_0", com.dratavan.cutesound.R.layout.activity_lucky_money_detail);
            // Round trip: getLayoutId("layout/fragment_main_0") returns R.layout.fragment_main,
            // and getDataBinder with that id and a matching view returns a HomeBinding.
            sKeys.put("layout/fragment_main_0", com.dratavan.cutesound.R.layout.fragment_main);
            sKeys.put("layout/activity_decoration_store_0", com.dratavan.cutesound.R.layout.activity_decoration_store);
            sKeys.put("layout/wallet_fragment_redbag_0", com.dratavan.cutesound.R.layout.wallet_fragment_redbag);
            sKeys.put("layout/activity_my_decoration_0", com.dratavan.cutesound.R.layout.activity_my_decoration);
            sKeys.put("layout/dialog_level_up_0", com.dratavan.cutesound.R.layout.dialog_level_up);
            sKeys.put("layout/activity_team_member_list_0", com.dratavan.cutesound.R.layout.activity_team_member_list);
            sKeys.put("layout/activity_cp_room_invite_0", com.dratavan.cutesound.R.layout.activity_cp_room_invite);
            sKeys.put("layout/list_item_home_hot_normal_new_0", com.dratavan.cutesound.R.layout.list_item_home_hot_normal_new);
            sKeys.put("layout/activity_team_weekly_bill_search_0", com.dratavan.cutesound.R.layout.activity_team_weekly_bill_search);
            sKeys.put("layout/activity_friend_black_list_manage_0", com.dratavan.cutesound.R.layout.activity_friend_black_list_manage);
            sKeys.put("layout/activity_bills_0", com.dratavan.cutesound.R.layout.activity_bills);
            sKeys.put("layout/activity_team_weekly_bill_0", com.dratavan.cutesound.R.layout.activity_team_weekly_bill);
            // The key for activity_add_music_list leads through getDataBinder to
            // MusicPlayerBinding, whose class name does not follow the key.
            sKeys.put("layout/activity_add_music_list_0", com.dratavan.cutesound.R.layout.activity_add_music_list);
            sKeys.put("layout/list_item_dialog_magic_0", com.dratavan.cutesound.R.layout.list_item_dialog_magic);
            sKeys.put("layout/item_find_adv_0", com.dratavan.cutesound.R.layout.item_find_adv);
            sKeys.put("layout/activity_add_team_member_search_list_0", com.dratavan.cutesound.R.layout.activity_add_team_member_search_list);
            sKeys.put("layout/item_team_list_0", com.dratavan.cutesound.R.layout.item_team_list);
            sKeys.put("layout/activity_user_info_0", com.dratavan.cutesound.R.layout.activity_user_info);
            sKeys.put("layout/fragment_room_contribute_0", com.dratavan.cutesound.R.layout.fragment_room_contribute);
            sKeys.put("layout/activity_verify_phone_0", com.dratavan.cutesound.R.layout.activity_verify_phone);
            sKeys.put("layout/fragment_rexylerview_bind_0", com.dratavan.cutesound.R.layout.fragment_rexylerview_bind);
            sKeys.put("layout/activity_login_0", com.dratavan.cutesound.R.layout.activity_login);
            sKeys.put("layout/activity_update_team_name_0", com.dratavan.cutesound.R.layout.activity_update_team_name);
            sKeys.put("layout/activity_modify_pwd_0", com.dratavan.cutesound.R.layout.activity_modify_pwd);
            sKeys.put("layout/dialog_room_impose_0", com.dratavan.cutesound.R.layout.dialog_room_impose);
            // A hit on "layout/activity_room_online_user_0" returns the id whose case builds
            // FragmentContainerBinding.
            sKeys.put("layout/activity_room_online_user_0", com.dratavan.cutesound.R.layout.activity_room_online_user);
            sKeys.put("layout/item_team_member_list_0", com.dratavan.cutesound.R.layout.item_team_member_list);
            sKeys.put("layout/activity_public_chat_hall_search_friends_0", com.dratavan.cutesound.R.layout.activity_public_chat_hall_search_friends);
            sKeys.put("layout/list_item_add_local_music_0", com.dratavan.cutesound.R.layout.list_item_add_local_music);
            sKeys.put("layout/layout_title_music_0", com.dratavan.cutesound.R.layout.layout_title_music);
            sKeys.put("layout/item_team_weekly_bill_transcation_record_0", com.dratavan.cutesound.R.layout.item_team_weekly_bill_transcation_record);
            sKeys.put("layout/fragment_me_data_0", com.dratavan.cutesound.R.layout.fragment_me_data);
            sKeys.put("layout/activity_add_team_member_0", com.dratavan.cutesound.R.layout.activity_add_team_member);
            sKeys.put("layout/activity_local_music_list_0", com.dratavan.cutesound.R.layout.activity_local_music_list);
            sKeys.put("layout/item_car_shop_0", com.dratavan.cutesound.R.layout.item_car_shop);
            sKeys.put("layout/activity_room_setting_0", com.dratavan.cutesound.R.layout.activity_room_setting);
            sKeys.put("layout/fragment_me_new_0", com.dratavan.cutesound.R.layout.fragment_me_new);
            sKeys.put("layout/list_item_magic_wall_info_0", com.dratavan.cutesound.R.layout.list_item_magic_wall_info);
            sKeys.put("layout/activity_team_member_search_list_0", com.dratavan.cutesound.R.layout.activity_team_member_search_list);
            sKeys.put("layout/activity_create_team_message_0", com.dratavan.cutesound.R.layout.activity_create_team_message);
            sKeys.put("layout/header_team_currency_bill_0", com.dratavan.cutesound.R.layout.header_team_currency_bill);
            sKeys.put("layout/dialog_room_more_0", com.dratavan.cutesound.R.layout.dialog_room_more);
            sKeys.put("layout/item_user_car_0", com.dratavan.cutesound.R.layout.item_user_car);
            sKeys.put("layout/layout_bg_music_empty_0", com.dratavan.cutesound.R.layout.layout_bg_music_empty);
            sKeys.put("layout/fragment_room_charm_list_0", com.dratavan.cutesound.R.layout.fragment_room_charm_list);
            sKeys.put("layout/dialog_gift_all_service_level_three_0", com.dratavan.cutesound.R.layout.dialog_gift_all_service_level_three);
            sKeys.put("layout/layout_micro_view_0", com.dratavan.cutesound.R.layout.layout_micro_view);
            sKeys.put("layout/fragment_my_car_0", com.dratavan.cutesound.R.layout.fragment_my_car);
            sKeys.put("layout/list_item_find_star_family_list_0", com.dratavan.cutesound.R.layout.list_item_find_star_family_list);
            sKeys.put("layout/item_room_theme_0", com.dratavan.cutesound.R.layout.item_room_theme);
            sKeys.put("layout/item_my_head_wear_0", com.dratavan.cutesound.R.layout.item_my_head_wear);
            sKeys.put("layout/list_item_home_hot_normal_head_0", com.dratavan.cutesound.R.layout.list_item_home_hot_normal_head);
            sKeys.put("layout/item_head_wear_0", com.dratavan.cutesound.R.layout.item_head_wear);
            sKeys.put("layout/item_my_bg_0", com.dratavan.cutesound.R.layout.item_my_bg);
            sKeys.put("layout/activity_addinfo2_0", com.dratavan.cutesound.R.layout.activity_addinfo2);
            sKeys.put("layout/activity_withdraw_bills_0", com.dratavan.cutesound.R.layout.activity_withdraw_bills);
            sKeys.put("layout/dialog_gift_all_service_0", com.dratavan.cutesound.R.layout.dialog_gift_all_service);
            sKeys.put("layout/activity_admin_login_0", com.dratavan.cutesound.R.layout.activity_admin_login);
            sKeys.put("layout/activity_register_0", com.dratavan.cutesound.R.layout.activity_register);
            sKeys.put("layout/include_me_tab_0", com.dratavan.cutesound.R.layout.include_me_tab);
            sKeys.put("layout/activity_bills_gift_0", com.dratavan.cutesound.R.layout.activity_bills_gift);
            sKeys.put("layout/activity_audiorecord_0", com.dratavan.cutesound.R.layout.activity_audiorecord);
            sKeys.put("layout/dialog_buy_car_0", com.dratavan.cutesound.R.layout.dialog_buy_car);
            sKeys.put("layout/activity_public_chat_hall_ait_friends_0", com.dratavan.cutesound.R.layout.activity_public_chat_hall_ait_friends);
            // Last put. The map then holds one entry for each of the 89 cases in getDataBinder, so
            // every tag tested there resolves to a nonzero id.
            sKeys.put("layout/activity_add_local_music_list_0", com.dratavan.cutesound.R.layout.activity_add_local_music_list);
        }
    }
}
