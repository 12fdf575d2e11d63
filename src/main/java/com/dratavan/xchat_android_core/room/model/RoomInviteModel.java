/*
 * Builds the list of room members offered for invitation from the inherited online-member and
 * guest queries. After the first page it pages only through guests.
 */
package com.dratavan.xchat_android_core.room.model;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomInviteModel;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

public class RoomInviteModel extends AvRoomModel implements IRoomInviteModel {

    @Override
    public Single<List<ChatRoomMember>> getPageMembers(int page, long keepTime) {
        Single<List<ChatRoomMember>> online = queryOnlineList(500, false);
        Single<List<ChatRoomMember>> guests = queryGuestList(20, 0, false);

        // Page 1 zips both queries, so it emits only after both finish and fails if either fails.
        // The merged list puts online members first, then guests, and skips null or empty lists.
        if (page == 1) {
            return Single
                    .zip(online, guests, new BiFunction<List<ChatRoomMember>, List<ChatRoomMember>, List<ChatRoomMember>>() {
                        @Override
                        public List<ChatRoomMember> apply(List<ChatRoomMember> onlineList, List<ChatRoomMember> guestList) throws Exception {
                            List<ChatRoomMember> resultList = new ArrayList<>();
                            if (!CollectionUtils.isEmpty(onlineList)) {
                                resultList.addAll(onlineList);
                            }
                            if (!CollectionUtils.isEmpty(guestList)) {
                                resultList.addAll(guestList);
                            }
                            return resultList;
                        }
                    });
        } else {
            // Later pages query only guests, passing keepTime where page 1 passes 0.
            return queryGuestList(20, keepTime, false);
        }
    }
}
