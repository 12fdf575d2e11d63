/*
 * Builds the rows of the online-member list of a WJSDK room from ChatRoomManager's guest query and
 * keeps their owner, admin and seat flags in line with AvRoomDataManager. Both page queries go
 * through loadPage, which merges the fetched page into the screen's rows and delivers the result
 * on the main thread. The three change callbacks instead recompute the flags of the rows the
 * screen already holds and return them at once in a Single. No state is kept between calls: the
 * screen passes in its own rows each time.
 */
package com.dratavan.xchat_android_core.room.wujie_chatroom;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.model.inteface.IHomePartyUserListModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The member list of the current WJSDK room, a page at a time, newest first. Each call returns the
 * whole list to show: page 1 alone, a later page appended to the rows the screen already holds
 * (the cursor is the enter time of its last row). On page 1 the owner comes first and the admins
 * next. Super admins are left out. Owner, admin and seat marks come from AvRoomDataManager.
 */
public class WJUserListModel extends BaseModel implements IHomePartyUserListModel {

    /**
     * Number of members each guest query asks for; a later page continues after the lastEnterTime
     * cursor.
     */
    private static final int PAGE_SIZE = 50;

    private WJUserListModel() {
    }

    /**
     * Holder class: the instance is made on the first call to getInstance, and class
     * initialisation runs only once.
     */
    private static final class Helper {
        private static final WJUserListModel INSTANCE = new WJUserListModel();
    }

    public static WJUserListModel getInstance() {
        return Helper.INSTANCE;
    }

    /**
     * Both list entry points load the same way, through loadPage.
     */
    @Override
    public Single<List<OnlineChatMember>> getOnLinePageMembers(int page, long lastEnterTime, List<OnlineChatMember> adapterData,
                                                               boolean isLoadMore, boolean lastIsRobot) {
        return loadPage(page, lastEnterTime, adapterData);
    }

    @Override
    public Single<List<OnlineChatMember>> getPageMembers(int page, long lastEnterTime, List<OnlineChatMember> adapterData,
                                                         boolean lastIsRobot) {
        return loadPage(page, lastEnterTime, adapterData);
    }

    /**
     * The seat mark of account is read again after it went up or down a mic.
     */
    @Override
    public Single<List<OnlineChatMember>> onMemberDownUpMic(String memberId, boolean isDown, List<OnlineChatMember> adapterData) {
        // Every row's marks are recomputed instead of one row's, so the result is right whichever
        // member changed.
        return Single.just(refreshMarks(adapterData));
    }

    /**
     * The admin mark of account is read again after it was made or unmade an admin.
     */
    @Override
    public Single<List<OnlineChatMember>> onUpdateMemberManager(String memberId, boolean isDown, List<OnlineChatMember> adapterData) {
        return Single.just(refreshMarks(adapterData));
    }

    @Override
    public Single<List<OnlineChatMember>> onMemberInRefreshData(String roomId, int roomUserLogo, List<OnlineChatMember> adapterData) {
        return Single.just(refreshMarks(adapterData));
    }

    private Single<List<OnlineChatMember>> loadPage(int page, long lastEnterTime, List<OnlineChatMember> adapterData) {
        // A page of 0 or less also counts as the first page: it queries with cursor 0 and starts
        // from an empty list instead of adapterData.
        boolean first = page <= 1;
        return ChatRoomManager.getModel().queryGuestList(PAGE_SIZE, first ? 0 : lastEnterTime, false)
                // The member query fails with a NullPointerException on an empty page.
                .onErrorResumeNext(throwable -> throwable instanceof NullPointerException
                        ? Single.just(new ArrayList<ChatRoomMember>())
                        : Single.error(throwable))
                .map(members -> {
                    List<OnlineChatMember> result = new ArrayList<>();
                    if (!first && adapterData != null) {
                        result.addAll(adapterData);
                    }
                    // Uids already shown and uids earlier in this page are skipped, because
                    // Set.add returns false for a duplicate; if the screen shows 101 and 102 and
                    // the page brings 102 and 103, only 103 is appended. Rows without a
                    // chatRoomMember are matched by their uid field.
                    Set<Long> shown = new HashSet<>();
                    for (OnlineChatMember row : result) {
                        shown.add(row.chatRoomMember != null ? row.chatRoomMember.getUserId() : row.uid);
                    }
                    List<OnlineChatMember> rows = new ArrayList<>();
                    for (ChatRoomMember member : members) {
                        if (member == null || !shown.add(member.getUserId()) || isHiddenSuperAdmin(member)) {
                            continue;
                        }
                        rows.add(toRow(member));
                    }
                    // Reordering applies only to the first page; appended pages keep the order of
                    // the query.
                    if (first) {
                        rows = ownerAndAdminsFirst(rows);
                    }
                    result.addAll(rows);
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    private boolean isHiddenSuperAdmin(ChatRoomMember member) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // A super admin who is also the owner stays in the list.
        return manager.isRoomSuperAdmin(member) && !manager.isOwner(member.getUserId());
    }

    private OnlineChatMember toRow(ChatRoomMember member) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        long uid = member.getUserId();
        // The flags are read once, when the row is made; the change callbacks refresh them later
        // through refreshMarks.
        return new OnlineChatMember(member, manager.isRoomOwner(uid), manager.isRoomAdmin(uid), manager.isOnMic(uid));
    }

    /**
     * A stable split into owner, admins and others, each keeping the query order: [A admin, B, O
     * owner, C admin] becomes [O, A, C, B]. The owner test comes first, so an owner who is also an
     * admin goes to the front.
     */
    private List<OnlineChatMember> ownerAndAdminsFirst(List<OnlineChatMember> rows) {
        List<OnlineChatMember> owner = new ArrayList<>();
        List<OnlineChatMember> admins = new ArrayList<>();
        List<OnlineChatMember> others = new ArrayList<>();
        for (OnlineChatMember row : rows) {
            if (row.isRoomOwer) {
                owner.add(row);
            } else if (row.isAdmin) {
                admins.add(row);
            } else {
                others.add(row);
            }
        }
        owner.addAll(admins);
        owner.addAll(others);
        return owner;
    }

    /**
     * Updates the given rows in place and returns a new list holding the same objects; a null list
     * gives an empty one.
     */
    private List<OnlineChatMember> refreshMarks(List<OnlineChatMember> adapterData) {
        List<OnlineChatMember> result = new ArrayList<>();
        if (adapterData == null) {
            return result;
        }
        AvRoomDataManager manager = AvRoomDataManager.get();
        for (OnlineChatMember row : adapterData) {
            long uid = row.chatRoomMember != null ? row.chatRoomMember.getUserId() : row.uid;
            row.isRoomOwer = manager.isRoomOwner(uid);
            row.isAdmin = manager.isRoomAdmin(uid);
            row.isOnMic = manager.isOnMic(uid);
            result.add(row);
        }
        return result;
    }
}
