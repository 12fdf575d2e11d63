/*
 * Base activity that binds its layout from the BindingLayout annotation and lets a subclass pick
 * an image, crop it, upload it and get the result. showTakePhotoOperationDialog offers camera or
 * gallery, and the camera path first passes through a camera permission check. Both paths crop
 * into a fresh timestamped file; the library's takeSuccess callback then uploads the compressed
 * image and routes the outcome to onUpload or onUploadFail, each of which closes the progress
 * dialog. The uploaded path reaches the subclass through the optional OnUploadListener.
 */
package com.dratavan.cutesound.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.permission.PermissionActivity;
import com.dratavan.cutesound.ui.widget.DialogMenuItem;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_library.annotation.BindingLayout;
import com.dratavan.xchat_android_library.utils.file.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseBindingTakePhotoActivity<V extends ViewDataBinding> extends TakePhotoActivity implements View.OnClickListener{

    public V mBinding;

    private static final String CAMERA_PREFIX = "picture_";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, getClass().getAnnotation(BindingLayout.class)
                .value());
        this.init();
    }


    private OnUploadListener onUploadListener;

    protected void showTakePhotoOperationDialog() {
        // The first entry goes to the camera only after the permission check; the second opens the
        // gallery directly; the cancel label is passed to the menu separately.
        DialogMenuItem item1 = new DialogMenuItem("拍照上传", () -> checkPermissionAndStartCamera());
        DialogMenuItem item2 = new DialogMenuItem("本地相册", () -> {
            // Names the target after the current time, e.g. picture_123.jpg at 123 ms, so each
            // pick writes a new file.
            File fileUri = FileUtils2.getFile(BaseBindingTakePhotoActivity.this, CAMERA_PREFIX +
                    System.currentTimeMillis() + ".jpg");
            // Creates missing parent directories so the cropped output can be written there.
            if (!fileUri.getParentFile().exists()) {
                fileUri.getParentFile().mkdirs();
            }
            Uri route = Uri.fromFile(fileUri);
            CompressConfig config = new CompressConfig.Builder().create();
            // The gallery path passes true as the second compression argument, while the camera
            // path in takePhoto passes false.
            getTakePhoto().onEnableCompress(config, true);
            CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
            getTakePhoto().onPickFromGalleryWithCrop(route, cropOptions);
        });
        List<DialogMenuItem> items = new ArrayList<DialogMenuItem>();
        items.add(item1);
        items.add(item2);
        getDialogManager().showMenuDialog(items, "取消", false);
    }

    /**
     * Called back by checkPermission; it starts the camera capture, so takePhoto is reached only
     * through this callback.
     */
    PermissionActivity.PermissionCallback checkPermissionListener = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            takePhoto();
        }
    };

    private void checkPermissionAndStartCamera() {
        checkPermission(checkPermissionListener, R.string.ask_camera, Manifest.permission.CAMERA);
    }


    /**
     * 拍照上传图片
     */
    private void takePhoto() {
        // Uses the same timestamped naming and directory setup as the gallery path.
        File fileUri = FileUtils2.getFile(BaseBindingTakePhotoActivity.this, CAMERA_PREFIX + System.currentTimeMillis() + ".jpg");
        if (!fileUri.getParentFile().exists()) {
            fileUri.getParentFile().mkdirs();
        }
        Uri route = Uri.fromFile(fileUri);
        CompressConfig config = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(config, false);
        CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
        getTakePhoto().onPickFromCaptureWithCrop(route, cropOptions);
    }

    /**
     * 上传成功
     *
     * @param url 上传成功后的res
     */
    public void onUpload(String url) {
        // The listener is optional; the progress dialog is dismissed whether or not one is set.
        if (onUploadListener != null) {
            onUploadListener.onUploadSuccess(url);
        }
        getDialogManager().dismissDialog();
    }

    /**
     * 上传失败
     */
    public void onUploadFail() {
        // Shows a fixed failure message and closes the progress dialog opened in takeSuccess.
        toast("上传失败");
        getDialogManager().dismissDialog();
    }


    @Override
    @SuppressLint("CheckResult")
    public void takeSuccess(TResult result) {
        // Opens the progress dialog that onUpload or onUploadFail later dismisses.
        getDialogManager().showProgressDialog(this, "请稍后");
        // Uploads the compressed image path rather than the original, with the upload bound to
        // this activity's lifecycle.
        FileModel.get().uploadFile(result.getImage().getCompressPath())
                .compose(bindToLifecycle())
                .subscribe((path, throwable) -> {
                    // The callback gets either a path or a throwable; a non-null throwable sends
                    // control to onUploadFail.
                    if (throwable != null) {
                        onUploadFail();
                    } else {
                        onUpload(path);
                    }
                });

    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failed capture or pick only shows the message; no progress dialog was opened on this
        // path, so none is dismissed.
        toast(msg);
    }


    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    /**
     * Receives the uploaded path from onUpload.
     */
    public interface OnUploadListener {
        void onUploadSuccess(String res);
    }

    protected abstract void init();

    @Override
    public void onClick(View view) {

    }
}
