// Stand-in for NIM UIKit's RecentContactsFragment (com.netease.nim.uikit.business.recent), not
// served: the conversation list, built in code, from MsgService's recent contacts and kept current
// through the IM's recent-contact observers. A row shows avatar, name, last message, time and a
// draggable unread badge (DropFake / DropManager); a tap goes to the app's callback, which also
// hears the total unread count.
package com.netease.nim.uikit.business.recent;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.helper.TeamNotificationHelper;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentContactsFragment extends Fragment {
    private static final String KEY_IN_ROOM = "isInRoom";

    private final List<RecentContact> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecentContactsCallback callback;
    private RecentAdapter adapter;
    private TextView emptyView;
    /** Inside a room the list sits on a dark panel: light text, no row background. */
    private boolean inRoom;

    private final Observer<List<RecentContact>> recentContactObserver = changed -> {
        for (RecentContact recent : changed) {
            int index = indexOf(recent.getContactId(), recent.getSessionType());
            if (index >= 0) {
                items.set(index, recent);
            } else {
                items.add(recent);
            }
        }
        refresh();
    };

    private final Observer<RecentContact> deleteObserver = recent -> {
        int index = indexOf(recent.getContactId(), recent.getSessionType());
        if (index >= 0) {
            items.remove(index);
            refresh();
        }
    };

    private final UserInfoObserver userInfoObserver = accounts -> refreshView();

    private final TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            refreshView();
        }

        @Override
        public void onRemoveTeam(Team team) {
            refreshView();
        }
    };

    private final Runnable loadRunnable = this::loadRecentContacts;

    public static RecentContactsFragment newInstance(boolean inRoom) {
        RecentContactsFragment fragment = new RecentContactsFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IN_ROOM, inRoom);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    /** Reloads the list; delay waits a moment so that the caller can finish its set-up first. */
    public void requestMessages(boolean delay) {
        handler.removeCallbacks(loadRunnable);
        if (delay) {
            handler.postDelayed(loadRunnable, 250);
        } else {
            loadRecentContacts();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inRoom = getArguments() != null && getArguments().getBoolean(KEY_IN_ROOM, false);
        Context context = getActivity();
        FrameLayout root = new FrameLayout(context);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecentAdapter();
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        emptyView = new TextView(context);
        emptyView.setText("还没有会话");
        emptyView.setTextColor(inRoom ? Color.LTGRAY : Color.GRAY);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        registerObservers(true);
        requestMessages(true);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(loadRunnable);
        registerObservers(false);
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(recentContactObserver, register);
        service.observeRecentContactDeleted(deleteObserver, register);
        NimUIKitImpl.getUserInfoObservable().registerObserver(userInfoObserver, register);
        NimUIKitImpl.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
    }

    private void loadRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                        if (code != ResponseCode.RES_SUCCESS || recents == null) {
                            return;
                        }
                        items.clear();
                        items.addAll(recents);
                        refresh();
                        if (callback != null) {
                            callback.onRecentContactsLoaded();
                        }
                    }
                });
    }

    /** Newest first; the total unread count goes to the callback. */
    private void refresh() {
        // Orders by message time alone; the UIKit's list also keeps conversations tagged as sticky
        // on top ahead of the rest.
        Collections.sort(items, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        refreshView();
        int unread = 0;
        for (RecentContact recent : items) {
            unread += recent.getUnreadCount();
        }
        if (callback != null) {
            callback.onUnreadCountChange(unread);
        }
    }

    private void refreshView() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private int indexOf(String contactId, SessionTypeEnum type) {
        for (int i = 0; i < items.size(); i++) {
            RecentContact r = items.get(i);
            if (r.getSessionType() == type && r.getContactId().equals(contactId)) {
                return i;
            }
        }
        return -1;
    }

    /** The last-message line: the app's digest first, then the UIKit's; team messages name their sender. */
    private String getContent(RecentContact recent) {
        String content = descOfMsg(recent);
        if (recent.getSessionType() == SessionTypeEnum.Team && !TextUtils.isEmpty(recent.getFromAccount())
                && !recent.getFromAccount().equals(NimUIKitImpl.getAccount())
                && !(recent.getAttachment() instanceof NotificationAttachment)) {
            content = TeamHelper.getTeamMemberDisplayName(recent.getContactId(), recent.getFromAccount()) + ": " + content;
            if (TeamMemberAitHelper.hasAitExtension(recent)) {
                if (recent.getUnreadCount() == 0) {
                    TeamMemberAitHelper.clearRecentContactAited(recent);
                } else {
                    content = TeamMemberAitHelper.getAitAlertString(content);
                }
            }
        }
        return content;
    }

    private String descOfMsg(RecentContact recent) {
        MsgTypeEnum type = recent.getMsgType();
        if (type == MsgTypeEnum.text) {
            return recent.getContent();
        }
        if (type == MsgTypeEnum.tip) {
            String tip = callback != null ? callback.getDigestOfTipMsg(recent) : null;
            return tip != null ? tip : TextUtils.isEmpty(recent.getContent()) ? "[通知提醒]" : recent.getContent();
        }
        MsgAttachment attachment = recent.getAttachment();
        if (attachment != null && callback != null) {
            String digest = callback.getDigestOfAttachment(recent, attachment);
            if (digest != null) {
                return digest;
            }
        }
        if (type == null) {
            return "";
        }
        switch (type) {
            case image:
                return "[图片]";
            case audio:
                return "[语音消息]";
            case video:
                return "[视频]";
            case location:
                return "[位置]";
            case file:
                return "[文件]";
            case notification:
                return attachment instanceof NotificationAttachment
                        ? TeamNotificationHelper.getTeamNotificationText(recent.getContactId(), recent.getFromAccount(),
                        (NotificationAttachment) attachment)
                        : "[通知]";
            default:
                return "[自定义消息]";
        }
    }

    private class RecentAdapter extends RecyclerView.Adapter<RecentHolder> {

        @Override
        public RecentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecentHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(RecentHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class RecentHolder extends RecyclerView.ViewHolder {
        private final HeadImageView avatar;
        private final TextView name;
        private final TextView time;
        private final TextView message;
        private final DropFake unread;
        private RecentContact recent;

        RecentHolder(Context context) {
            super(new LinearLayout(context));
            int pad = ScreenUtil.dip2px(12);
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (!inRoom) {
                row.setBackgroundColor(Color.WHITE);
            }
            int textColor = inRoom ? Color.WHITE : Color.parseColor("#1A1A1A");
            int subColor = inRoom ? Color.parseColor("#B3FFFFFF") : Color.GRAY;

            avatar = new HeadImageView(context);
            int size = ScreenUtil.dip2px(48);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            textsParams.leftMargin = pad;
            row.addView(texts, textsParams);

            LinearLayout top = new LinearLayout(context);
            top.setOrientation(LinearLayout.HORIZONTAL);
            texts.addView(top);
            name = new TextView(context);
            name.setTextSize(15);
            name.setTextColor(textColor);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            time = new TextView(context);
            time.setTextSize(11);
            time.setTextColor(subColor);
            top.addView(time);

            LinearLayout bottom = new LinearLayout(context);
            bottom.setOrientation(LinearLayout.HORIZONTAL);
            bottom.setGravity(Gravity.CENTER_VERTICAL);
            texts.addView(bottom);
            message = new TextView(context);
            message.setTextSize(13);
            message.setTextColor(subColor);
            message.setSingleLine(true);
            message.setEllipsize(TextUtils.TruncateAt.END);
            bottom.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            unread = new DropFake(context);
            bottom.addView(unread);

            row.setOnClickListener(v -> {
                if (callback != null && recent != null) {
                    callback.onItemClick(recent);
                }
            });
            // No drop-completed listener is registered with DropManager here, so dragging the
            // badge away does not clear the unread count as it does in the UIKit's list.
            unread.setTouchListener(new DropFake.ITouchListener() {
                @Override
                public void onDown() {
                    DropManager.getInstance().setCurrentId(recent);
                    DropManager.getInstance().down(unread, unread.getText());
                }

                @Override
                public void onMove(float curX, float curY) {
                    DropManager.getInstance().move(curX, curY);
                }

                @Override
                public void onUp() {
                    DropManager.getInstance().up();
                }
            });
        }

        void bind(RecentContact recent) {
            this.recent = recent;
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                avatar.loadTeamIconByTeam(TeamDataCache.getInstance().getTeamById(recent.getContactId()));
            } else {
                avatar.loadBuddyAvatar(recent.getContactId());
            }
            name.setText(UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()));
            MoonUtil.identifyRecentVHFaceExpressionAndTags(itemView.getContext(), message, getContent(recent), -1, 0.45f);
            time.setText(recent.getTime() > 0 ? TimeUtil.getTimeShowString(recent.getTime(), true) : "");
            int count = recent.getUnreadCount();
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(Math.min(count, 99)));
        }
    }
}
