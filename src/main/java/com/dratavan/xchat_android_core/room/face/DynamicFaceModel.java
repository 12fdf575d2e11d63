/*
 * Keeps the current list of dynamic faces, fetches and unpacks their picture zip, and carries
 * faces between the user and the room. onReceiveOnlineFaceJson replaces the list at once and then
 * gives each face a folder: straight away when files/face/<version> already exists, or after
 * unpack has downloaded the zip on an io thread. Until then getFacePath of those faces returns
 * null. sendFace draws result indexes, sends them through ChatRoomManager as a face attachment
 * and, once the send succeeds, posts a ReceiveFaceEvent for the sender's screen.
 * onReceiveChatRoomMessages posts the same event for face attachments in incoming room messages.
 */
package com.dratavan.xchat_android_core.room.face;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.room.event.ReceiveFaceEvent;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The dynamic faces of the rooms. Their configuration comes with client/init as JSON:
 * {"version": 3, "zipUrl": "...", "faces": [FaceInfo...]}. The pictures come as one zip, unpacked
 * once per version into files/face/&lt;version&gt;. Faces sent in a room (message 9) are handed
 * on as ReceiveFaceEvent.
 */
public class DynamicFaceModel {

    private static final String TAG = "DynamicFaceModel";

    /**
     * Each accepted configuration replaces the whole list, and the list is never changed in place,
     * so any reader sees either the old list or the new one; volatile makes the new reference
     * visible on other threads.
     */
    private volatile List<FaceInfo> faceInfos = new ArrayList<>();

    /**
     * One generator serves every send, for the result indexes drawn in sendFace.
     */
    private final Random random = new Random();

    private DynamicFaceModel() {
    }

    /**
     * Holder class: the instance is made on the first call to get, and class initialisation runs
     * only once, so concurrent first calls still share one instance.
     */
    private static final class Helper {
        private static final DynamicFaceModel INSTANCE = new DynamicFaceModel();
    }

    public static DynamicFaceModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Gson target for the client/init JSON; fields missing from the JSON stay 0 or null, which is
     * why faces and zipUrl are checked before use.
     */
    private static class FaceConfig {
        int version;
        String zipUrl;
        List<FaceInfo> faces;
    }

    /**
     * Takes the configuration from client/init: the faces are usable at once, their pictures once
     * the zip of this version is unpacked.
     */
    @SuppressLint("CheckResult")
    public void onReceiveOnlineFaceJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        FaceConfig config;
        try {
            // Malformed JSON makes Gson throw; the current faces are then kept unchanged.
            config = new Gson().fromJson(json, FaceConfig.class);
        } catch (Exception e) {
            LogUtil.e(TAG, "bad face json: " + e.getMessage());
            return;
        }
        // The JSON text null parses to a null config; a config without faces is dropped too,
        // keeping the old list.
        if (config == null || config.faces == null) {
            return;
        }
        // The version is part of the path, so each version gets its own folder and an already
        // unpacked one is reused; version 3 gives <filesDir>/face/3.
        File folder = new File(BasicConfig.INSTANCE.getAppContext().getFilesDir(), "face" + File.separator + config.version);
        // The stored list is a copy of Gson's list, but it holds the same FaceInfo objects that
        // setFolder later updates.
        List<FaceInfo> faces = new ArrayList<>(config.faces);
        faceInfos = faces;
        // An existing folder is taken as complete; this holds because unpack creates it only by
        // renaming a fully written temporary folder.
        if (folder.isDirectory()) {
            setFolder(faces, folder);
            return;
        }
        // Without a zip URL the faces stay listed with no pictures, and getFacePath returns null
        // for them.
        if (TextUtils.isEmpty(config.zipUrl)) {
            return;
        }
        String zipUrl = config.zipUrl;
        // Download and unzip block, so they run on an io thread; an IOException only reaches the
        // logging consumer, and the next configuration call tries again because the folder still
        // does not exist.
        Single.fromCallable(() -> {
            unpack(zipUrl, folder);
            return folder;
        })
                .subscribeOn(Schedulers.io())
                .subscribe(dir -> setFolder(faces, dir),
                        throwable -> LogUtil.e(TAG, "face pictures not loaded: " + throwable.getMessage()));
    }

    /**
     * Gives every face in the list the same folder; getFacePath builds its paths below it.
     */
    private void setFolder(List<FaceInfo> faces, File folder) {
        for (FaceInfo face : faces) {
            face.setFolder(folder.getAbsolutePath());
        }
    }

    /**
     * Downloads the zip and unpacks it into a temporary folder, renamed to folder when complete,
     * so a half-unpacked folder is never taken for a finished one.
     */
    private void unpack(String zipUrl, File folder) throws IOException {
        // A sibling named <version>.tmp; anything an earlier failed attempt left there is deleted
        // first, so old entries cannot end up in the final folder.
        File temp = new File(folder.getParentFile(), folder.getName() + ".tmp");
        deleteAll(temp);
        // The trailing separator makes the prefix test also reject siblings such as 3.tmpx, not
        // only ../ paths.
        String root = temp.getCanonicalPath() + File.separator;
        Request request = new Request.Builder().url(zipUrl).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx reply or a missing body becomes an IOException that carries the HTTP code.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download failed: " + response.code());
            }
            try (ZipInputStream zip = new ZipInputStream(body.byteStream())) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    File target = new File(temp, entry.getName());
                    // An entry may not leave the folder ("../x").
                    if (!target.getCanonicalPath().startsWith(root)) {
                        throw new IOException("bad zip entry: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        target.mkdirs();
                    } else {
                        // A zip may hold file entries without entries for their folders, so the
                        // parent folders are made for every file.
                        target.getParentFile().mkdirs();
                        copy(zip, target);
                    }
                }
            }
        }
        // If the rename fails, the temporary folder is removed and the call fails, so nothing
        // half-written stays beside folder.
        if (!temp.renameTo(folder)) {
            deleteAll(temp);
            throw new IOException("cannot move " + temp + " to " + folder);
        }
    }

    /**
     * Reads until -1, which on a ZipInputStream marks the end of the current entry, not of the
     * whole archive, so unpack's loop can go on to the next entry; the input stream is left open.
     */
    private static void copy(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Depth first, because File.delete removes only empty folders; listFiles returns null for a
     * plain file or a missing path, which is then deleted directly or left alone.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /**
     * The faces the room's face panel offers.
     */
    public List<FaceInfo> getFaceInfos() {
        // Returns the list itself, not a copy; because a new configuration replaces the list
        // instead of editing it, a caller that keeps a reference keeps a list that does not
        // change.
        return faceInfos;
    }

    /**
     * Sends a face to the current room: the face and, for faces with results (dice and the like),
     * resultCount random result pictures. The sender sees it at once, as the others do when the
     * room message reaches them.
     */
    @SuppressLint("CheckResult")
    public void sendFace(FaceInfo faceInfo) {
        // Needs a current room; with no room or no face, nothing is sent.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || faceInfo == null) {
            return;
        }
        long uid = AuthModel.get().getCurrentUid();
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid);
        FaceReceiveInfo receiveInfo = new FaceReceiveInfo();
        receiveInfo.setUid(uid);
        // The nick comes only from the user cache; a user who is not cached is sent with an empty
        // nick.
        receiveInfo.setNick(userInfo == null ? "" : userInfo.getNick());
        receiveInfo.setFaceId(faceInfo.getId());
        List<Integer> results = new ArrayList<>();
        // Results are drawn uniformly from resultIndexStart to resultIndexEnd inclusive: start 1
        // and end 6 give range 6 and indexes 1 to 6, and resultCount 2 draws two, repeats allowed.
        // A range of 0 or less, or a resultCount of 0, sends an empty list.
        int range = faceInfo.getResultIndexEnd() - faceInfo.getResultIndexStart() + 1;
        for (int i = 0; i < faceInfo.getResultCount() && range > 0; i++) {
            results.add(faceInfo.getResultIndexStart() + random.nextInt(range));
        }
        receiveInfo.setResultIndexes(results);
        FaceAttachment attachment = new FaceAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE,
                CustomAttachment.CUSTOM_MSG_SUB_TYPE_FACE_SEND);
        attachment.setUid(uid);
        // One receive info per attachment, which is the shape onReceiveChatRoomMessages reads.
        attachment.setFaceReceiveInfos(Collections.singletonList(receiveInfo));
        ChatRoomManager.getInstance().sendCustomMsg(roomInfo.getRoomId(), attachment)
                .subscribe((message, throwable) -> {
                    // The local event is posted only after a successful send; a failed send shows
                    // nothing and reports nothing.
                    if (throwable == null) {
                        EventBus.getDefault().post(new ReceiveFaceEvent(attachment.getFaceReceiveInfos()));
                    }
                });
    }

    public FaceInfo findFaceInfoById(int faceId) {
        // Linear search of the current list; returns null when the current configuration has no
        // face with this id.
        for (FaceInfo faceInfo : faceInfos) {
            if (faceInfo.getId() == faceId) {
                return faceInfo;
            }
        }
        return null;
    }

    /**
     * Hands the faces of these room messages on to the screens.
     */
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> messages) {
        if (messages == null) {
            return;
        }
        for (ChatRoomMessage message : messages) {
            // Only face attachments with at least one receive info produce an event, one event per
            // message.
            if (message.getAttachment() instanceof FaceAttachment) {
                FaceAttachment attachment = (FaceAttachment) message.getAttachment();
                if (attachment.getFaceReceiveInfos() != null && !attachment.getFaceReceiveInfos().isEmpty()) {
                    EventBus.getDefault().post(new ReceiveFaceEvent(attachment.getFaceReceiveInfos()));
                }
            }
        }
    }
}
