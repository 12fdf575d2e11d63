/*
 * Collects the profile data a newly registered user must supply (nickname, birthday and avatar)
 * and submits it as the user's completed info. Values from a third-party login prefill the
 * nickname, cut to 15 characters, the avatar and a default birthday. The avatar can be replaced by
 * a camera shot or a cropped gallery image, whose compressed file is kept for upload. On confirm,
 * a newly picked image is uploaded first and submission continues in onAvatarUploaded, otherwise
 * the third-party icon is used. The screen closes, or shows an error, when the completion events
 * arrive over EventBus.
 */
package com.dratavan.cutesound.ui.login;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.permission.PermissionActivity;
import com.dratavan.cutesound.databinding.ActivityAddinfo2Binding;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.DialogMenuItem;
import com.dratavan.cutesound.utils.NameFormatter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.linked.LinkedModel;
import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.CurrentUserInfoCompleteFailEvent;
import com.dratavan.xchat_android_library.utils.DateUtils;
import com.dratavan.xchat_android_library.utils.StringUtils;
import com.dratavan.xchat_android_library.utils.file.FileUtils2;
import com.dratavan.xchat_android_library.utils.log.LogHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册补充资料
 */
public class AddUserInfoActivity extends TakePhotoActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private ActivityAddinfo2Binding binding;
    /**
     * Compressed image from the last successful camera or gallery pick. When it is non-null, an
     * upload must happen before submitting.
     */
    private File compressedFile;
    private DatePickerDialog datePickerDialog;
    /**
     * Read from the launching intent's gender extra, 0 when absent, and sent unchanged in the
     * submitted info.
     */
    private int gender; // 性别
    /**
     * Remote avatar address that is actually submitted, set either from the upload result or
     * copied from defaultIcon.
     */
    private String avatarUrl;   // 头像
    /**
     * Default birthday as a millisecond timestamp string. It is parsed on each use, both to fill
     * the birth field and to seed the picker's initial date.
     */
    private String defaultBirthStamp = "757353600000";
    private String birthDate; // 生日
    /**
     * Third-party avatar, present only after a third-party login. It lets the form be submitted
     * without picking an image.
     */
    private String defaultIcon;
    /**
     * Name and file of the camera capture target, both set in the permission callback.
     */
    private String pictureName;
    private File pictureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding routes every click through onClick.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_addinfo2);
        binding.setClick(this);
        setSwipeBackEnable(false);
        // Starts disabled, and loadThirdUserInfo re-enables it only when the prefilled values
        // already satisfy refreshSubmitButton.
        binding.okBtn.setEnabled(false);
        // Runs before initViews, so the prefilled nickname is set before the TextWatcher is
        // attached. That is why refreshSubmitButton is called explicitly inside it.
        loadThirdUserInfo();
        initViews();
        // Paired with unregister in onDestroy. The two @Subscribe methods need it to receive the
        // completion results.
        EventBus.getDefault().register(this);
    }

    private void loadThirdUserInfo() {
        ThirdUserInfo thirdUserInfo = AuthModel.get().getThirdUserInfo(); // 此方法是获取第三方登录成功之后的信息

        // Without third-party info nothing is prefilled. The birth field stays empty until a date
        // is picked, and an image must be chosen before the button can enable.
        if (thirdUserInfo != null) {

            defaultIcon = thirdUserInfo.getUserIcon();
            birthDate = TimeUtil.getDateTimeString(Long.valueOf(defaultBirthStamp), // 默认生日
                    "yyyy-MM-dd");
            binding.tvBirth.setText(birthDate);

            String userName = thirdUserInfo.getUserName(); // 用户名
            // Example: a 20-character name becomes its first 15 characters, while a null or
            // shorter name is set as it is.
            if (!StringUtil.isEmpty(userName) && userName.length() > 15) {
                binding.etNick.setText(userName.substring(0, 15)); // 本系统只支持15个字符，当大于15的取前15个字符
            } else {
                binding.etNick.setText(userName);
            }

            ImageLoader.loadBannerRounded(this, defaultIcon, binding.civAvatar,
                    ScreenUtil.dip2px(30));

            refreshSubmitButton();
        }

    }

    private void initViews() {
        gender = getIntent().getIntExtra("gender", 0);
        // The picker takes a zero-based month, hence the minus one, and onDateSet adds it back.
        datePickerDialog = DatePickerDialog.newInstance(this, DateUtils.getYear(Long.parseLong(defaultBirthStamp)),
                (DateUtils.getMonth(Long.parseLong(defaultBirthStamp)) - 1),
                DateUtils.getDay(Long.parseLong(defaultBirthStamp)), true);

        initTitleBar("");
        mTitleBar.setCommonBackgroundColor(0);

        binding.etNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.civ_avatar:   // 头像
                // Camera capture goes through openCamera, which asks for the camera and storage
                // permissions first.
                DialogMenuItem photo = new DialogMenuItem("拍照上传", () -> {
                    openCamera();
                });
                DialogMenuItem album = new DialogMenuItem("本地相册", () -> {
                    // Each gallery pick targets a new timestamped file, and missing parent folders
                    // are created so the crop output can be written.
                    File file = FileUtils2.getFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
                    if (!file.getParentFile().exists())
                        file.getParentFile().mkdirs();
                    Uri imageUri = Uri.fromFile(file);

                    CompressConfig compressConfig = new CompressConfig.Builder().create();
                    getTakePhoto().onEnableCompress(compressConfig, true);
                    // Cropping uses the library's own crop screen, and the compressed result comes
                    // back through takeSuccess.
                    CropOptions options = new CropOptions.Builder().setWithOwnCrop(true).create();
                    getTakePhoto().onPickFromGalleryWithCrop(imageUri, options);
                });
                List<DialogMenuItem> items = new ArrayList<>();
                items.add(photo);
                items.add(album);
                getDialogManager().showCommonPopupDialog(items, "取消", false);
                break;
            case R.id.ok_btn:
                StatisticManager.Instance().onEvent("signup-", "填写资料");

                String nick = binding.etNick.getText().toString();
                String birthday = binding.tvBirth.getText().toString();
                // Both checks use the trimmed text, so a nickname or birthday of only spaces stops
                // submission with a snackbar.
                if (nick.trim().isEmpty()) {
                    Snackbar.make(binding.getRoot(), "昵称不能为空！", Snackbar.LENGTH_SHORT).show();
                    return;
                } else if (birthday.trim().isEmpty()) {
                    Snackbar.make(binding.getRoot(), "生日不能为空！", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // A picked image takes priority over the third-party icon. It is uploaded first,
                // and submitUserInfo then runs only from onAvatarUploaded. On failure,
                // onUploadFailed closes the dialog, and the empty error consumer keeps the error
                // away from RxJava's global handler.
                if (compressedFile != null) {
                    getDialogManager().showProgressDialog(this, "正在上传请稍后...");
                    FileModel.get().uploadFile(compressedFile.getAbsolutePath())
                            .compose(bindToLifecycle())
                            .doOnError(throwable -> onUploadFailed())
                            .subscribe(this::onAvatarUploaded, throwable -> { });
                    return;
                }
                // Without a new image the third-party icon is used. When there is none, an
                // avatarUrl from an earlier upload still allows submission; otherwise the user is
                // asked for an avatar.
                if (defaultIcon != null)
                    avatarUrl = defaultIcon;
                else if (StringUtils.isEmpty((CharSequence) avatarUrl)) {
                    Snackbar.make(binding.getRoot(), "请上传头像！", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                submitUserInfo();
                break;
            case R.id.tv_birth:
                // Tapping the birth field toggles the picker. If it is already showing it is
                // dismissed, otherwise it is shown with the years limited to 1945 through 2017.
                if (datePickerDialog.isAdded()) {
                    datePickerDialog.dismiss();
                } else {
                    datePickerDialog.setVibrate(true);
                    datePickerDialog.setYearRange(1945, 2017);
                    datePickerDialog.show(getSupportFragmentManager(), "DATEPICKER_TAG");
                }
                break;
        }
    }

    private void submitUserInfo() {

        StatUtil.onEvent("login_information_click", "资料完善成功_完善资料的保存按钮");
        // The nickname is normalized by NameFormatter before sending, and the birthday is sent as
        // the yyyy-MM-dd text shown in the field.
        String nick = NameFormatter.format(binding.etNick.getText().toString());
        String birthday = binding.tvBirth.getText().toString();
        UserInfo info = new UserInfo();
        info.setUid(AuthModel.get().getCurrentUid());
        info.setBirthStr(birthday);
        info.setNick(nick);
        info.setAvatar(avatarUrl);
        info.setGender(gender);

        // 邀请新加入部分
        getDialogManager().showProgressDialog(AddUserInfoActivity.this, "请稍后...");

        String channel = "";
        String shareUid = "";
        String shareRoomUid = "";
        // Invitation link data is optional. When it is absent, the channel and both share ids are
        // sent as empty strings.
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();

        if (linkedInfo != null) {
            channel = linkedInfo.getChannel();
            shareRoomUid = linkedInfo.getRoomUid();
            shareUid = linkedInfo.getUid();
        }

        // No result is read here. The progress dialog is closed by onCurrentUserInfoComplete or
        // onCurrentUserInfoCompleteFaith when their events are posted.
        UserModel.get().requestCompleteUserInfo(info, channel, shareUid, shareRoomUid, binding.etInviteCode.getText().toString());

        Map<String, String> tmp = new HashMap<>(3);
        tmp.put("shareChannel", channel);
        tmp.put("shareUid", shareUid);
        tmp.put("roomUid", shareRoomUid);
    }

    /**
     * Handed to checkPermission by openCamera. superPermission creates a timestamped file, making
     * any missing folders, and starts a capture into it with the default compression config.
     */
    PermissionActivity.PermissionCallback permissionCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            pictureName = "picture_" + System.currentTimeMillis() + ".jpg";
            pictureFile = FileUtils2.getFile(AddUserInfoActivity.this, pictureName);
            if (!pictureFile.getParentFile().exists()) {
                pictureFile.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(pictureFile);

            CompressConfig compressConfig = CompressConfig.ofDefaultConfig();
            getTakePhoto().onEnableCompress(compressConfig, true);
            getTakePhoto().onPickFromCapture(imageUri);
        }
    };

    private void openCamera() {
        checkPermission(permissionCallback, R.string.ask_camera, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.info(this, "PictureTaskerAct.onActivityResult, resultCode = " + resultCode);
        // super runs first so TakePhoto can handle its own results. After that, any result that is
        // not OK is only logged.
        if (resultCode != RESULT_OK) {
            LogHelper.error(this, "return is not ok,resultCode=%d", resultCode);
            return;
        }
        // Request code 2 returns an edited nickname in the contentNick extra. It replaces the
        // field text, which also triggers the TextWatcher.
        if (requestCode == 2 && data != null) {
            String contentNick = data.getStringExtra("contentNick");
            binding.etNick.setText(contentNick);

            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        datePickerDialog = null;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Example: year 2000, monthOfYear 2 and dayOfMonth 5 give month 3 and the text 2000-03-05.
        // Months and days under 10 get a leading zero to match the yyyy-MM-dd pattern.
        monthOfYear = monthOfYear + 1;
        String m = monthOfYear >= 10 ? String.valueOf(monthOfYear) : "0" + monthOfYear;
        String d = dayOfMonth >= 10 ? String.valueOf(dayOfMonth) : "0" + dayOfMonth;
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        String birth = String.valueOf(year) + '-' + m + '-' + d;

        try {
            Date date = s.parse(birth);
            // A date less than this span before now is refused and the field keeps its previous
            // value. A parse failure also leaves the field unchanged.
            if (System.currentTimeMillis() - date.getTime() < 567993600000L) { // 567993600000L = 18 years
                toast("必须大于18周岁");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        binding.tvBirth.setText(birth);

        refreshSubmitButton();
    }

    /**
     * Success path of the avatar upload: it stores the returned address, closes the upload dialog,
     * shows the new image and continues straight into submitUserInfo.
     */
    public void onAvatarUploaded(String url) {
        Log.d("AddUserInfoActivity", "onUpload: 这是添加用户更改上传");
        avatarUrl = url;
        getDialogManager().dismissDialog();
        ImageLoader.loadCover(this, url, binding.civAvatar);
        submitUserInfo();
    }

    public void onUploadFailed() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoComplete(UserInfo info) {
        getDialogManager().dismissDialog();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoCompleteFaith(CurrentUserInfoCompleteFailEvent event) {
        getDialogManager().dismissDialog();
        toast(event.errorMsg);
        LogUtil.i("userinfo", "onCurrentUserInfoCompleteFaith......................................");
    }

    // 头像上传
    @Override
    public void takeSuccess(TResult result) {
        // Stores the compressed copy, not the original, as the file to upload. The preview uses
        // the same rounded style as the third-party icon.
        compressedFile = new File(result.getImage().getCompressPath());
        ImageLoader.loadBannerRounded(this, compressedFile.getAbsolutePath(), binding.civAvatar,
                ScreenUtil.dip2px(30));
        refreshSubmitButton();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    public void refreshSubmitButton() {
        // Enabled only when there is an avatar source (a compressed pick or a non-empty
        // third-party icon), a nickname that is not blank after trimming, and a non-empty birth
        // text. An avatarUrl alone does not count here.
        binding.okBtn.setEnabled((compressedFile != null || !TextUtils.isEmpty(defaultIcon))
                && !TextUtils.isEmpty(binding.etNick.getText().toString().trim())
                && !TextUtils.isEmpty(binding.tvBirth.getText()));
    }

}
