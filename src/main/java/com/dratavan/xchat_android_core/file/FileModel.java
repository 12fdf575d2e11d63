/*
 * Uploads a local file for the logged-in user and returns a Single of the server's reply. get()
 * builds one shared instance the first time it is called. uploadFile checks the path, wraps the
 * file as a multipart part and sends it with uid and ticket as query parameters.
 */
package com.dratavan.xchat_android_core.file;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiFactory;

import java.io.File;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Uploads of the user's files (avatars, photos, voice recordings); the server answers with the
 * file's URL.
 */
public class FileModel {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * Marked volatile so that a thread passing the unlocked check in get() sees a fully
     * constructed instance.
     */
    private static volatile FileModel instance;

    private final Api api;

    public static FileModel get() {
        if (instance == null) {
            synchronized (FileModel.class) {
                if (instance == null) {
                    instance = new FileModel();
                }
            }
        }
        return instance;
    }

    private FileModel() {
        api = ApiFactory.create(Api.class);
    }

    /**
     * Uploads the local file; emits its URL on the main thread. A missing file fails at once.
     */
    public Single<String> uploadFile(String path) {
        // A null path gives no File, so it reaches the missing-file error below instead of
        // throwing from the File constructor.
        File file = path == null ? null : new File(path);
        // isFile() is false for a path that does not exist and for a directory, so both fail
        // before any request is built.
        if (file == null || !file.isFile()) {
            return Single.error(new Throwable("文件不存在"));
        }
        // The form field is named file, and the part's filename is the last segment of the path,
        // so /sdcard/a/b.jpg gives b.jpg.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(OCTET_STREAM, file));
        return api.upload(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), part)
                .compose(RxHelper.<String>handleCommon());
    }

    private interface Api {

        @Multipart
        @POST("/file/upload")
        Single<ServiceResult<String>> upload(@Query("uid") long uid,
                                             @Query("ticket") String ticket,
                                             @Part MultipartBody.Part file);
    }
}
