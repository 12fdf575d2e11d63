// Stand-in for TakePhoto 4.x (com.jph.takephoto.app), not served: asks the system picker
// (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE) through startActivityForResult and puts the
// chosen image into the caller's output file: the picked file is copied; from the camera, which is
// given no output uri (the app declares no file provider), the returned picture ("data") is saved
// as JPEG. Cropping and compression pass the image through.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final int PICK_FROM_GALLERY = 1001;
    private static final int PICK_FROM_CAPTURE = 1002;
    private static final String KEY_OUT_PUT_URI = "takephoto_out_put_uri";

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, PICK_FROM_GALLERY, "没有可用的相册");
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        start(intent, PICK_FROM_CAPTURE, "没有可用的相机");
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        onPickFromCapture(outPutUri);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    private void start(Intent intent, int requestCode, String failMessage) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(new TImage(null)), failMessage);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUT_PUT_URI);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_PUT_URI, outPutUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_FROM_GALLERY && requestCode != PICK_FROM_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        File outFile = outPutUri == null ? null : new File(outPutUri.getPath());
        if (requestCode == PICK_FROM_GALLERY) {
            Uri picked = data == null ? null : data.getData();
            if (picked == null || outFile == null || !copy(picked, outFile)) {
                listener.takeFail(TResult.of(new TImage(null)), "选择图片失败");
                return;
            }
        } else {
            // Without EXTRA_OUTPUT, the camera app returns only the small thumbnail bitmap in the
            // "data" extra, so the JPEG written here is much smaller than the full-resolution
            // photo. The real TakePhoto passes an output uri to the camera and reads the full
            // image back from that file.
            Bitmap picture = data == null ? null : (Bitmap) data.getParcelableExtra("data");
            if (picture == null || outFile == null || !save(picture, outFile)) {
                listener.takeFail(TResult.of(new TImage(null)), "拍照失败");
                return;
            }
        }
        listener.takeSuccess(TResult.of(new TImage(outFile.getAbsolutePath())));
    }

    private boolean save(Bitmap picture, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target)) {
            return picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean copy(Uri source, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = activity.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
