/*
 * Edits the profile of the user in the "userId" extra, which defaults to the current uid. An
 * initial fetch fills the rows. Each edit then sends a sparse UserInfo holding the current uid and
 * the changed field, and redraws come from UserInfo events on the EventBus. Pictures come from
 * TakePhotoActivity's camera or gallery flow and are uploaded through FileModel. pickingPhoto then
 * decides whether the upload becomes the avatar or a new private photo. The bus registration spans
 * onCreate to onDestroy.
 */
package com.dratavan.cutesound.ui.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.audio.AudioRecordActivity;
import com.dratavan.cutesound.common.permission.PermissionActivity;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.DialogMenuItem;
import com.dratavan.cutesound.utils.KeyboardUtils;
import com.dratavan.cutesound.utils.NameFormatter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.dratavan.xchat_android_library.utils.file.FileUtils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑资料: the signed-in user's avatar, nickname, birthday, signature, voice intro and photos.
 * Every change is sent at once through UserModel; the screen redraws from the UserInfo the model
 * posts after a successful update.
 */
public class UserInfoModifyActivity extends TakePhotoActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, PrivatePhotoAdapter.PhotoActionListener {

    /**
     * Matched in onActivityResult to recognise the recording screen's result.
     */
    private static final int REQUEST_CODE_VOICE = 100;
    /** 18 years in milliseconds, as in the sign-up screen. */
    private static final long ADULT_AGE_MILLIS = 567993600000L;

    /**
     * Used to load the profile and to filter bus events. Updates always target the current uid
     * (see newUpdate).
     */
    private long userId;
    /**
     * Null until the first load. While it is null, the nickname and signature dialogs start empty
     * and the date picker starts at today.
     */
    private UserInfo userInfo;
    /**
     * The same list object is given to photoAdapter. showUserInfo and deletePhoto change it in
     * place and then notify, so reassigning it would detach it from the adapter.
     */
    private ArrayList<UserPhoto> photos = new ArrayList<>();
    private PrivatePhotoAdapter photoAdapter;
    /**
     * What the next picture taken is for: true adds it to the photos, false makes it the avatar.
     */
    private boolean pickingPhoto;

    private ImageView avatarImage;
    private TextView nickText;
    private TextView birthText;
    private TextView descText;
    private TextView voiceText;

    /**
     * Confirm of the nickname dialog (CommonDialog2.showEditNicknameDialog): gets the typed text
     * and the dialog's decor view; the dialog stays open until the listener closes it.
     */
    public interface NicknameConfirmListener {
        void onConfirm(String content, View view);
    }

    public static void start(Context context, long userId) {
        Intent intent = new Intent(context, UserInfoModifyActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_modify);
        initTitleBar(getString(R.string.title_user_info_modify));
        userId = getIntent().getLongExtra("userId", AuthModel.get().getCurrentUid());
        initViews();
        // Registered before the load, so events that arrive while the first fetch is running also
        // redraw the screen.
        EventBus.getDefault().register(this);
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        avatarImage = (ImageView) findViewById(R.id.civ_avatar);
        nickText = (TextView) findViewById(R.id.tv_nick);
        birthText = (TextView) findViewById(R.id.tv_birth);
        descText = (TextView) findViewById(R.id.tv_desc);
        voiceText = (TextView) findViewById(R.id.tv_voice);
        findViewById(R.id.rly_avatar).setOnClickListener(this);
        findViewById(R.id.rly_nick).setOnClickListener(this);
        findViewById(R.id.rly_birth).setOnClickListener(this);
        findViewById(R.id.rly_desc).setOnClickListener(this);
        findViewById(R.id.rly_voice).setOnClickListener(this);

        RecyclerView photoList = (RecyclerView) findViewById(R.id.rv_photos);
        photoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A limit of 0 shows every photo, and editable adds the add cell that leads to
        // onEditClick.
        photoAdapter = new PrivatePhotoAdapter(photos, 0);
        photoAdapter.setEditable(true);
        photoAdapter.setPhotoActionListener(this);
        photoList.setAdapter(photoAdapter);
    }

    @SuppressLint("CheckResult")
    private void loadUserInfo() {
        // A successful result goes through showUserInfo; a failure only shows the error text.
        UserModel.get().getUserInfo(userId, true)
                .compose(bindToLifecycle())
                .subscribe((info, throwable) -> {
                    if (throwable != null) {
                        toast(throwable.getMessage());
                    } else {
                        showUserInfo(info);
                    }
                });
    }

    private void showUserInfo(UserInfo info) {
        // A null user is ignored and the screen keeps what it last showed.
        if (info == null) {
            return;
        }
        userInfo = info;
        ImageLoader.loadAvatar(this, info.getAvatar(), avatarImage, true);
        nickText.setText(info.getNick());
        // A positive birth time in milliseconds is formatted as yyyy-MM-dd; otherwise the server's
        // birthStr is shown as it is.
        if (info.getBirth() > 0) {
            birthText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(info.getBirth())));
        } else {
            birthText.setText(info.getBirthStr());
        }
        descText.setText(info.getUserDesc());
        // With no voice URL the row says the intro is not recorded; otherwise it shows the
        // duration from getVoiceDura.
        voiceText.setText(TextUtils.isEmpty(info.getUserVoice())
                ? getString(R.string.user_voice_not_recorded)
                : getString(R.string.user_voice_duration, info.getVoiceDura()));
        // The list is refilled in place so the adapter, which holds the same list, sees the new
        // photos.
        photos.clear();
        if (info.getPrivatePhoto() != null) {
            photos.addAll(info.getPrivatePhoto());
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * The model posts the refreshed user after every successful update (and after photo changes).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo info) {
        // Events for other users are dropped, so this screen redraws only for the user it shows.
        if (info.getUid() == userId) {
            showUserInfo(info);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rly_avatar:
                // The flag is set before the menu opens because takeSuccess reads it after the
                // picture comes back.
                pickingPhoto = false;
                showTakePhotoMenu();
                break;
            case R.id.rly_nick:
                // The dialog is prefilled with the current nickname, or with an empty string when
                // it is unknown.
                getDialogManager().showEditNicknameDialog((content, view) -> {
                    String nick = NameFormatter.format(content);
                    // When the formatted nickname is empty the dialog stays open, so the user can
                    // correct it.
                    if (TextUtils.isEmpty(nick)) {
                        toast(getString(R.string.nick_can_not_empty));
                        return;
                    }
                    // The keyboard is hidden through the dialog's view before the dialog is
                    // dismissed.
                    KeyboardUtils.hideKeyboard(this, view);
                    getDialogManager().dismissDialog();
                    UserInfo update = newUpdate();
                    update.setNick(nick);
                    submit(update);
                }, userInfo == null || userInfo.getNick() == null ? "" : userInfo.getNick());
                break;
            case R.id.rly_birth:
                Calendar calendar = Calendar.getInstance();
                // Without a known birth time, the calendar keeps the current date as the picker's
                // start.
                if (userInfo != null && userInfo.getBirth() > 0) {
                    calendar.setTimeInMillis(userInfo.getBirth());
                }
                // Calendar months are zero-based, matching the monthOfYear that onDateSet receives
                // and shifts by one.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), true);
                // Selectable years run from 1945 to the current year.
                datePickerDialog.setYearRange(1945, Calendar.getInstance().get(Calendar.YEAR));
                datePickerDialog.show(getSupportFragmentManager(), "DATEPICKER_TAG");
                break;
            case R.id.rly_desc:
                EditText editText = new EditText(this);
                editText.setText(userInfo == null ? "" : userInfo.getUserDesc());
                editText.setHint(R.string.user_desc_hint);
                getDialogManager().showCustomViewDialog(editText, getString(R.string.save), getString(R.string.cancel),
                        true, new CommonDialog2.OkCancelCallback() {
                            @Override
                            public void onConfirm() {
                                UserInfo update = newUpdate();
                                // The text is trimmed, and an empty signature is still sent as an
                                // empty string.
                                update.setUserDesc(editText.getText().toString().trim());
                                submit(update);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case R.id.rly_voice:
                startActivityForResult(new Intent(this, AudioRecordActivity.class), REQUEST_CODE_VOICE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AudioRecordActivity saves the voice itself; the refreshed user arrives through the bus,
        // so only the row text is set here.
        if (requestCode == REQUEST_CODE_VOICE && resultCode == RESULT_OK && data != null) {
            // The duration comes from the "AUDIO_DURA" extra and shows 0 when the extra is
            // missing.
            voiceText.setText(getString(R.string.user_voice_duration, data.getIntExtra("AUDIO_DURA", 0)));
        }
    }

    private UserInfo newUpdate() {
        UserInfo update = new UserInfo();
        // Only the uid and the single field the caller sets are filled in, so the update carries
        // just that change.
        update.setUid(AuthModel.get().getCurrentUid());
        return update;
    }

    @SuppressLint("CheckResult")
    private void submit(UserInfo update) {
        // On success nothing more happens here; the redraw comes from the bus event.
        getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
        UserModel.get().requestUpdateUserInfo(update)
                .compose(bindToLifecycle())
                .subscribe((info, throwable) -> {
                    getDialogManager().dismissDialog();
                    if (throwable != null) {
                        toast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // For example, year 2000, monthOfYear 0 and day 5 become "2000-01-05"; the month is
        // zero-based, hence the +1.
        String birth = String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birth);
            // The date is parsed as midnight in the device's time zone. The time elapsed since
            // then must reach the fixed 18-year span, or the date is refused with a toast.
            if (System.currentTimeMillis() - date.getTime() < ADULT_AGE_MILLIS) {
                toast("必须大于18周岁");
                return;
            }
        } catch (Exception e) {
            // If parsing fails, nothing is sent and no message is shown.
            return;
        }
        UserInfo update = newUpdate();
        // The birthday is sent as the formatted string, not as milliseconds.
        update.setBirthStr(birth);
        submit(update);
    }

    // ---------------------------------------------------------------- photos

    @Override
    public void onPhotoClick(int position, UserPhoto photo) {
        // The menu offers viewing and deleting the tapped photo.
        List<DialogMenuItem> items = new ArrayList<>();
        items.add(new DialogMenuItem(getString(R.string.photo_view), () -> {
            Intent intent = new Intent(this, ShowPhotoActivity.class);
            intent.putExtra("position", position);
            // The viewer gets the whole list and the tapped index, so it can start at that photo.
            intent.putExtra("photoList", photos);
            startActivity(intent);
        }));
        items.add(new DialogMenuItem(getString(R.string.photo_delete), () -> deletePhoto(photo)));
        getDialogManager().showMenuDialog(items, getString(R.string.cancel));
    }

    @Override
    public void onEditClick() {
        // The flag marks the next picture as a new photo rather than an avatar.
        pickingPhoto = true;
        showTakePhotoMenu();
    }

    @SuppressLint("CheckResult")
    private void deletePhoto(UserPhoto photo) {
        getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
        // On success the photo is removed locally at once and the strip redrawn, without waiting
        // for a bus event.
        UserModel.get().requestDeletePhoto(photo.getPid())
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    getDialogManager().dismissDialog();
                    if (throwable != null) {
                        toast(throwable.getMessage());
                    } else {
                        // photo is the object the adapter took from this list, so remove finds it.
                        photos.remove(photo);
                        photoAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void showTakePhotoMenu() {
        List<DialogMenuItem> items = new ArrayList<>();
        // The camera option first asks for camera and storage permissions; cameraCallback runs
        // once they are granted.
        items.add(new DialogMenuItem("拍照上传", () -> checkPermission(cameraCallback, R.string.ask_camera,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)));
        items.add(new DialogMenuItem("本地相册", () -> {
            // The gallery and camera paths both compress and crop with TakePhoto's own cropper
            // into a fresh file from newPictureUri. They differ only in the second flag passed to
            // onEnableCompress.
            getTakePhoto().onEnableCompress(new CompressConfig.Builder().create(), true);
            getTakePhoto().onPickFromGalleryWithCrop(newPictureUri(),
                    new CropOptions.Builder().setWithOwnCrop(true).create());
        }));
        getDialogManager().showCommonPopupDialog(items, getString(R.string.cancel), false);
    }

    /**
     * getTakePhoto is called only when the callback runs, after permission is granted.
     */
    private final PermissionActivity.PermissionCallback cameraCallback = () -> {
        getTakePhoto().onEnableCompress(new CompressConfig.Builder().create(), false);
        getTakePhoto().onPickFromCaptureWithCrop(newPictureUri(),
                new CropOptions.Builder().setWithOwnCrop(true).create());
    };

    private Uri newPictureUri() {
        // The timestamped name gives each pick its own file, and the parent folder is created when
        // it is missing.
        File file = FileUtils2.getFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    @SuppressLint("CheckResult")
    @Override
    public void takeSuccess(TResult result) {
        getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
        // The purpose is copied before the upload, so the result is used for what was picked even
        // if another pick changes the field meanwhile.
        boolean forPhoto = pickingPhoto;
        FileModel.get().uploadFile(result.getImage().getCompressPath())
                .compose(bindToLifecycle())
                .subscribe((url, throwable) -> {
                    if (throwable != null) {
                        getDialogManager().dismissDialog();
                        toast("上传失败");
                    } else if (forPhoto) {
                        addPhoto(url);
                    } else {
                        // The upload dialog closes here, and submit opens its own progress dialog
                        // for the avatar update.
                        getDialogManager().dismissDialog();
                        UserInfo update = newUpdate();
                        update.setAvatar(url);
                        submit(update);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void addPhoto(String url) {
        // Nothing is added locally; the new photo appears when the refreshed user arrives on the
        // bus.
        UserModel.get().requestAddPhoto(url)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    getDialogManager().dismissDialog();
                    if (throwable != null) {
                        toast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Any failure from the capture or gallery flow only shows its message.
        toast(msg);
    }
}
