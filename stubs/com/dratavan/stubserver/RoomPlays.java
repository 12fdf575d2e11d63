// Stand-in for the app's backend HTTP API (the server behind the Retrofit interfaces of
// com.dratavan.xchat_android_core), not served: what the server keeps of each room beyond
// Store.Room - its pure and queuing-mic modes, lucky-bag entrance, invitees, mic queue, speaking
// countdowns, the gifts given in it, PK and whether the officials hid it - by roomId.
package com.dratavan.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RoomPlays {

    /** RoomInfo.roomModeType: 1, members queue for the seats (RoomModeType.OPEN_MICRO_MODE). */
    static final int MODE_QUEUING_MIC = 1;

    /** One room's state. */
    static final class Play {
        boolean pureMode;
        int roomModeType;
        /** The lucky-bag entrance shows in the room (RoomInfo.showRedPacket). */
        boolean showRedPacket = true;
        /** Hidden from the lists by an official (super/hide/room). */
        boolean hidden;
        /** An open CP room whose owner put it in the pool for pairing (its seats all taken). */
        boolean inIsomerismPool;
        /** Whom the owner invited (room/invite): they may enter an invite-only room. */
        final Set<Long> invited = new LinkedHashSet<>();
        /** The members queuing for a seat, in order. */
        final List<Long> queue = new ArrayList<>();
        /** The speaking countdowns on the seats: position -> {uid, deadline}. */
        final Map<Integer, long[]> countdowns = new HashMap<>();
        /** PK mode is on, and the members queuing for a PK team: uid -> team. */
        boolean pkMode;
        final Map<Long, Integer> pkQueue = new LinkedHashMap<>();
        /** The gifts given in the room, in order: {from uid, to uid, gold, time}. */
        final List<long[]> gifts = new ArrayList<>();
        /** The room's PKs, the last one current. */
        final List<Pk> pks = new ArrayList<>();

        Pk currentPk() {
            return pks.isEmpty() ? null : pks.get(pks.size() - 1);
        }
    }

    /** A PK in a room, as RoomPkData reads it. */
    static final class Pk {
        final String pkId;
        final long roomUid;
        final long operUid;
        final int pkMode;
        final int voteMode;
        /** In seconds. */
        final long duration;
        final long createTime = System.currentTimeMillis();
        long beginTime;
        long endTime;
        /** RoomPkData.PK_STATUS_*: 1 created, 2 running, 3 ended, 4 ended early. */
        int status = 1;
        /** 0 a draw, else the winning team. */
        int result;
        /** Each team's members (team -> uids in order) and score. */
        final Map<Integer, List<Long>> teams = new LinkedHashMap<>();
        final Map<Integer, Long> scores = new HashMap<>();
        /** Team -> member given to -> who gave (vote by people). */
        final Map<Integer, Map<Long, Set<Long>>> givers = new HashMap<>();

        Pk(String pkId, long roomUid, long operUid, int pkMode, int voteMode, long duration) {
            this.pkId = pkId;
            this.roomUid = roomUid;
            this.operUid = operUid;
            this.pkMode = pkMode;
            this.voteMode = voteMode;
            this.duration = duration;
        }
    }

    private final Map<Long, Play> plays = new HashMap<>();

    Play of(Store.Room room) {
        return plays.computeIfAbsent(room.roomId, id -> new Play());
    }
}
