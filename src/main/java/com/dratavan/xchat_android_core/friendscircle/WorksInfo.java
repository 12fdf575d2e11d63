package com.dratavan.xchat_android_core.friendscircle;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * A voice work of the 萌圈 feed: the author, the audio (url, duration in seconds), the cover and
 * text, the counters and the viewer's like/follow state. status 3 marks a work that is not
 * (yet) public. playing and playTime are the list screens' own playback state, not sent by the
 * server.
 * <p>
 * Parcelable for the screens' arguments and saved state. The parcel names the class, so a
 * subclass (PersonalHomepageWorksListInfo) comes back as itself.
 */
@Data
public class WorksInfo implements Parcelable {
    private String id;
    private long uid;
    private String nick;
    private String avatar;
    private String url;
    private String cover;
    private String content;
    private int duration;
    private int likeCount;
    /**
     * Long like the count the comment screens pass around (CircleItem).
     */
    private long commentCount;
    private int shareCount;
    private int playCount;
    /**
     * When the work was published, epoch milliseconds.
     */
    private long createTime;
    private boolean like;
    private boolean follow;
    /**
     * The room the author is in now, 0 when none.
     */
    private long userInRoomUid;
    private int status;
    private transient boolean playing;
    private transient long playTime;

    public static final Creator<WorksInfo> CREATOR = new Creator<WorksInfo>() {
        @Override
        public WorksInfo createFromParcel(Parcel source) {
            WorksInfo info;
            try {
                info = (WorksInfo) Class.forName(source.readString()).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            info.id = source.readString();
            info.uid = source.readLong();
            info.nick = source.readString();
            info.avatar = source.readString();
            info.url = source.readString();
            info.cover = source.readString();
            info.content = source.readString();
            info.duration = source.readInt();
            info.likeCount = source.readInt();
            info.commentCount = source.readLong();
            info.shareCount = source.readInt();
            info.playCount = source.readInt();
            info.createTime = source.readLong();
            info.like = source.readInt() != 0;
            info.follow = source.readInt() != 0;
            info.userInRoomUid = source.readLong();
            info.status = source.readInt();
            info.playing = source.readInt() != 0;
            info.playTime = source.readLong();
            return info;
        }

        @Override
        public WorksInfo[] newArray(int size) {
            return new WorksInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(id);
        dest.writeLong(uid);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeString(url);
        dest.writeString(cover);
        dest.writeString(content);
        dest.writeInt(duration);
        dest.writeInt(likeCount);
        dest.writeLong(commentCount);
        dest.writeInt(shareCount);
        dest.writeInt(playCount);
        dest.writeLong(createTime);
        dest.writeInt(like ? 1 : 0);
        dest.writeInt(follow ? 1 : 0);
        dest.writeLong(userInRoomUid);
        dest.writeInt(status);
        dest.writeInt(playing ? 1 : 0);
        dest.writeLong(playTime);
    }
}
