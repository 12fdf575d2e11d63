/*
 * Shows online chat-room members (item type 4 only) with role badges, nick, avatar, gender icon
 * and level badges, and turns room events into MemberListener callbacks. One subscription to
 * ChatRoomEventNotice's observable is held, tied to RecyclerView attach and detach. The adapter
 * never edits its list itself: each callback gets the live mData and the listener changes it. The
 * gender icon comes from NimUserInfoCache, fetched remotely on a miss, and the view tag keeps a
 * late reply from landing on a recycled row.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.utils.NameFormatter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class OnlineUserAdapter extends BaseMultiItemQuickAdapter<OnlineChatMember, BaseViewHolder> {
    /**
     * When false, bind gives the nick and container fixed styling. When true, event 6 updates a
     * single member instead of asking for a full refresh.
     */
    private boolean interactive;
    private MemberListener listener;
    private Context context;

    public OnlineUserAdapter(Context context, boolean interactive) {
        // The adapter starts with no list; addItemType maps type 4 to the member row layout, and
        // convert skips every other type.
        super((List)null);
        this.addItemType(4, R.layout.list_item_online_user);
        this.interactive = interactive;
        this.context = context;
    }
    /**
     * Null whenever no subscription is active; unsubscribeRoomEvents disposes it and clears it.
     */
    private Disposable subscription;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each attach disposes any earlier subscription and starts a new one. Detaching also
        // disposes it; the owner may still call unsubscribeRoomEvents when done.
        unsubscribeRoomEvents();
        subscribeRoomEvents();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unsubscribeRoomEvents();
    }

    @Override
    protected void convert(BaseViewHolder holder, OnlineChatMember user) {
        // Rows that fail this check are left exactly as their layout was inflated.
        if (user == null || user.getItemType() != 4 || user.chatRoomMember == null)//不是在线成员版块的数据
            return;
        bindMemberContent(holder, user);
    }

    private void bindMemberContent(BaseViewHolder holder, OnlineChatMember member) {
        View containerView = holder.getView(R.id.cl_content);
        // The position comes from indexOf, which uses equals. The first member gets 10dp of top
        // padding, and every other row, including one not found (-1), gets 0, which also clears
        // padding from a recycled first row.
        int position1 = this.mData.indexOf(member);
        containerView.setPadding(0, position1 == 0 ? ScreenUtil.dip2px(10) : 0, 0, 0);

        this.bindSexIcon(holder, member);
        // setGone shows a view when the flag is true and sets it GONE when it is false, so each
        // role badge follows its member flag.
        holder.setGone(R.id.room_owner_logo, member.isRoomOwer);
        holder.setGone(R.id.manager_logo, member.isAdmin);
        holder.setGone(R.id.room_on_mic_logo, member.isOnMic);
        holder.setText(R.id.nick, NameFormatter.format(member.chatRoomMember.getNick()));
        ImageView ivUserAvatar = (ImageView) holder.getView(R.id.riv_avatar);
        if (member.chatRoomMember == null) {
            ImageLoader.loadUserHead(context, (String) null, ivUserAvatar);
        } else {
            ImageLoader.loadUserHead(context, member.chatRoomMember.getAvatar(), ivUserAvatar);
        }

        View container = holder.getView(R.id.container);
        holder.getLayoutPosition();
        TextView nick = holder.getView(R.id.nick);
        // Only the non-interactive mode sets these; in interactive mode the layout's own colour
        // and background apply.
        if (!this.interactive) {
            nick.setTextColor(ContextCompat.getColor(this.mContext, R.color.color_333333));
            container.setBackgroundResource(R.drawable.bg_common_touch_while);
        }


        AppCompatImageView ivUserExper = (AppCompatImageView) holder.getView(R.id.iv_user_exper);
        // NobleUtil.getLevel is asked for the "experUrl" entry of this member. An empty or null
        // result hides the badge, so visibility is set on every bind either way.
        String userExperLevelUrl = NobleUtil.getLevel("experUrl", member.chatRoomMember);
        boolean userExperLevel = TextUtils.isEmpty(userExperLevelUrl);
        ivUserExper.setVisibility(userExperLevel ? View.GONE : View.VISIBLE);
        if (!userExperLevel) {
            ImageLoader.loadOriginal(mContext, userExperLevelUrl, ivUserExper);
        }

        AppCompatImageView ivUserCharm = (AppCompatImageView) holder.getView(R.id.iv_user_charm);
        String userCharmLevelUrl = NobleUtil.getLevel("charmUrl", member.chatRoomMember);
        boolean userCharmLevel = TextUtils.isEmpty(userCharmLevelUrl);
        ivUserCharm.setVisibility(userCharmLevel ? View.GONE : View.VISIBLE);
        if (!userCharmLevel) {
            ImageLoader.loadOriginal(mContext, userCharmLevelUrl, ivUserCharm);
        }
    }

    private final void bindSexIcon(BaseViewHolder holder, OnlineChatMember member) {
        final ImageView sex = (ImageView)holder.getView(R.id.sex);
        // The NIM cache is keyed by the user id as a string. On a miss the icon is hidden until
        // the remote callback sets it; a null result leaves the icon hidden.
        final String account = String.valueOf(member.chatRoomMember.getUserId());
        // The tag is keyed by R.id.sex and holds the account, so the async callback can tell
        // whether this view still shows the same member.
        sex.setTag(R.id.sex, account);
        NimUserInfo userMsgInfo = NimUserInfoCache.getInstance().getUserInfo(account);
        if (userMsgInfo == null) {
            sex.setVisibility(View.GONE);
            NimUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int code, NimUserInfo result, Throwable exception) {
                    // If the holder has been rebound to another member before the reply, the tags
                    // differ and the result is dropped. A gender that is neither male nor female
                    // hides the icon.
                    if (result != null && account.equals(sex.getTag(R.id.sex))) {
                        if (result.getGenderEnum() == GenderEnum.MALE) {
                            sex.setVisibility(View.VISIBLE);
                            sex.setImageResource(R.drawable.ic_male_search);
                        } else if (result.getGenderEnum() == GenderEnum.FEMALE) {
                            sex.setVisibility(View.VISIBLE);
                            sex.setImageResource(R.drawable.ic_female_search);
                        } else {
                            sex.setVisibility(View.GONE);
                        }

                    }
                }
            });
        } else {
            if (userMsgInfo.getGenderEnum() == GenderEnum.MALE) {
                sex.setVisibility(View.VISIBLE);
                sex.setImageResource(R.drawable.ic_male_search);
            } else if (userMsgInfo.getGenderEnum() == GenderEnum.FEMALE) {
                sex.setVisibility(View.VISIBLE);
                sex.setImageResource(R.drawable.ic_female_search);
            } else {
                sex.setVisibility(View.GONE);
            }

        }
    }



    private void subscribeRoomEvents() {
        // Only an onNext consumer is given. Every event is read on whatever thread the observable
        // emits on, and listener callbacks run there too.
        this.subscription = ChatRoomEventNotice.getInstance().getChatRoomEventObservable().subscribe((RoomEvent event) -> {
            if (event == null) {
                return;
            }
            int eventType = event.getEvent();
            // Routing by type: 8, 2 and 6 take the refresh branch; 11 and 12 go to
            // onMemberStateChanged; 9 goes to onMemberUpdated with isVoiceOff true; 22 goes to
            // onMemberAdded; 23 goes to onMemberRemoved. Any other type is ignored.
            if (event.getEvent() != 8 && event.getEvent() != 6 && event.getEvent() != 2) {
                if (event.getEvent() != 11 && event.getEvent() != 12) {
                    if (event.getEvent() == 9) {
                        notifyMemberUpdated(event.getAccount(), true);
                    } else if (eventType == 22) {
                        notifyMemberJoined(event);
                    } else if (eventType == 23 && listener != null) {
                        listener.onMemberRemoved(event.getAccount(), this.mData);
                    }
                } else {
                    notifyMemberLeft(event);
                }
            } else {
                // For a user who is not the room owner, 8 and 2 always refresh, even on an empty
                // list. For the owner they fall through to the checks below.
                if ((event.getEvent() == 8 || event.getEvent() == 2) && listener != null && !AvRoomDataManager.get().isOwner(AuthModel.get().getCurrentUid())) {
                    listener.onRefresh();
                    return;
                }
                if (CollectionUtils.isEmpty(this.mData)) {
                    return;
                }
                // Example: in an interactive adapter with a non-empty list, event 6 calls
                // onMemberUpdated(account, false) and skips the refresh. A non-interactive adapter
                // refreshes instead.
                if (this.interactive) {
                    if (event.getEvent() == 6) {
                        notifyMemberUpdated(event.getAccount(), false);
                        return;
                    }
                }
                if (this.listener != null) {
                    this.listener.onRefresh();
                }
            }

        });
    }

    private void notifyMemberJoined(RoomEvent event) {
        if (this.listener != null) {
            this.listener.onMemberAdded(event.getAccount(), this.mData);
        }

    }

    private void notifyMemberLeft(RoomEvent event) {
        if (this.listener != null) {
            // enabled is true only for event 12; event 11 passes false.
            this.listener.onMemberStateChanged(event.getAccount(), event.getEvent() == 12, this.mData);
        }

    }

    private void notifyMemberUpdated(String account, boolean isVoiceOff) {
        if (this.listener != null) {
            this.listener.onMemberUpdated(account, isVoiceOff, this.mData);
        }

    }

    public void unsubscribeRoomEvents() {
        // Calling this twice is harmless, and after it a new subscribe starts fresh.
        if (this.subscription != null) {
            this.subscription.dispose();
            this.subscription = null;
        }

    }

    /**
     * May be null; every dispatch checks for it, so events that arrive with no listener are
     * dropped.
     */
    public void setMemberListener(MemberListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback that takes members gets the adapter's own backing list, so changes made there
     * affect what the adapter shows.
     */
    public interface MemberListener {
        void onRefresh();

        void onMemberAdded(String account, List<OnlineChatMember> members);

        void onMemberUpdated(String account, boolean isVoiceOff, List<OnlineChatMember> members);

        void onMemberRemoved(String account, List<OnlineChatMember> members);

        void onMemberStateChanged(String account, boolean enabled, List<OnlineChatMember> members);
    }
}
