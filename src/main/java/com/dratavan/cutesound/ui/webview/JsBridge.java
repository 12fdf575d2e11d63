/*
 * Exposes app functions to JavaScript running in a WebView. Each @JavascriptInterface method
 * either returns a string or number straight to the page or starts app work, such as opening a
 * screen, posting an event, copying text or recording audio. Navigation and toast calls use the
 * context given at construction. The share dialog and status bar calls need the activity, which
 * only the first constructor sets. Requests that change the hosting screen go out as EventBus or
 * AppEventBus events for that screen to handle. startRecode and stopRecode share the recorder and
 * file fields, and stopRecode returns null unless startRecode ran first.
 */
package com.dratavan.cutesound.ui.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.WebView;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.decoration.view.DecorationStoreActivity;
import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.im.PageJumper;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.widget.ShareDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.certification.event.CertificationResultEvent;
import com.dratavan.xchat_android_core.customer_server.CustomerServerModel;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.web.bean.WebJsBeanInfo;
import com.dratavan.xchat_android_library.record.AudioRecordConfig;
import com.dratavan.xchat_android_library.record.ExtAudioRecorder;
import com.dratavan.xchat_android_library.eventbus.AppEventBus;
import com.dratavan.xchat_android_library.utils.AppUtil;
import com.dratavan.xchat_android_library.utils.ChannelUtil;
import com.dratavan.xchat_android_library.utils.DeviceIdUtil;
import com.dratavan.xchat_android_library.utils.DeviceInfoUtil;
import com.dratavan.xchat_android_library.utils.VersionUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class JsBridge {

    private static final String TAG = "h";

    /**
     * Null when built with the Context-only constructor; the share and status-bar calls check it
     * and do nothing.
     */
    private CommonWebViewActivity activity;
    private WebView webView;
    private Context context;

    /**
     * Value handed back by getPosition; it stays 0 until setPosition is called.
     */
    private int position;

    public JsBridge(WebView webView, CommonWebViewActivity activity) {
        this.webView = webView;
        this.activity = activity;
        // The activity doubles as the context, so context-based calls work with either
        // constructor.
        context = activity;
    }

    public JsBridge(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @JavascriptInterface
    public void initShowNav(boolean showNav) {
        Logger.e("initShowNav: " + showNav);
        // Only posts the event; the screen that subscribes decides what to show.
        EventBus.getDefault().post(new ShowNavEvent(showNav));
    }

    @JavascriptInterface
    public void closeWebView() {
        EventBus.getDefault().post(new CloseWebViewEvent());
    }

    @JavascriptInterface
    public void openPersonPage(String uid) {
        LogUtil.i(TAG, "openPersonPage：" + uid);
        // Empty or non-numeric ids are ignored: the parse failure is caught and only printed, so
        // the page gets no signal.
        if (!TextUtils.isEmpty(uid)) {
            try {
                long userId = Long.parseLong(uid);
                UserNavigator.openUserInfoPage(context,userId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


    @JavascriptInterface
    public void openChargePage() {

        if (context != null) {
            // The charge screen opens only when a context exists.
            ChargeActivity.start(context);
        }
    }

    @JavascriptInterface
    public void openDecorateMallPage(int position) {
        // Positions from the page are 1-based: zero or negative does nothing, and 1 opens the
        // store at index 0.
        if (position <= 0) {
            return;
        }
        DecorationStoreActivity.startAtPosition(context, AuthModel.get().getCurrentUid(), position - 1);
    }

    @JavascriptInterface
    public void openSharePage() {
        Log.e(TAG, "openSharePage: ");
        if (activity != null) {
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.setMode(4);
            // The activity receives the dialog's callbacks.
            shareDialog.setListener(activity);
            shareDialog.show();
        }
    }

    @JavascriptInterface
    public void openPurse() {
        LogUtil.i(TAG,"openPurse：");
        UserNavigator.openWallet(context);
    }

    @JavascriptInterface
    public void openRoom(String roomUid) {
        LogUtil.i(TAG,"openRoom：" + roomUid);
        if (!TextUtils.isEmpty(roomUid)) {
            try {
                long uid = Long.parseLong(roomUid);
                // The room uid from the page is parsed as a long; empty or bad input is dropped,
                // as in openPersonPage.
                AVRoomActivity.enterRoom(context,uid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public String getTicket() {
        return AuthModel.get().getTicket();
    }

    @JavascriptInterface
    public String getDeviceId() {
        return DeviceIdUtil.getDeviceId(BasicConfig.INSTANCE.getAppContext());
    }

    @JavascriptInterface
    public String getUid() {
        return String.valueOf(AuthModel.get().getCurrentUid());
    }

    @JavascriptInterface
    public String getPosition() {
        // Sent as text, so position 3 reaches the page as "3".
        return String.valueOf(position);
    }

    @JavascriptInterface
    public void initNav(String info) {
        // The JSON is mapped onto WebJsBeanInfo and sent wrapped in a NavInfoHolder through
        // AppEventBus, not the EventBus used by the other events.
        WebJsBeanInfo webInfo = JSON.parseObject(info, WebJsBeanInfo.class);

        AppEventBus.get().post(
                new NavInfoHolder()
                        .setInfo(webInfo)
        );
    }

    @JavascriptInterface
    public void clipboardToPhone(String url) {
        // The clipboard is looked up only when a context exists, and the toast shows only after
        // the clip was actually set.
        ClipboardManager clipboard = null;
        if (context != null) {
            clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData clip = ClipData.newPlainText("text", url);

        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            ToastUtil.show("复制成功!");
        }
    }

    @JavascriptInterface
    public void contactSomeOne(String uid) {
        // The uid string goes to the chat screen as given, without the empty and numeric checks of
        // openPersonPage.
        NimP2PMessageActivity.start(context, uid);
    }

    @JavascriptInterface
    public void contactCustomerServer() {
        // The customer-service user is set up before contacting, and the returned stream is
        // subscribed with no result or error handlers.
        CustomerServerModel.getInstance().setUpUser();
        CustomerServerModel.getInstance().contactCustomerServer("", "H5", null).subscribe();
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CONTACTS_CUSTOMER_SERVICE,"H5-" + "客服");
    }

    @JavascriptInterface
    public void openFamilyPage(String familyId) {
        FamilyHomeActivity.start(context, familyId);
    }

    /**
     * Shared by startRecode and stopRecode; each start replaces both with a new recorder and file.
     */
    private ExtAudioRecorder recorder;
    private File recordFile;
    @JavascriptInterface
    public boolean startRecode() {

        AudioRecordConfig mExtAudioConfig = new AudioRecordConfig.Builder()
                .setUncompressed(true)
                .build();
        recorder = new ExtAudioRecorder(mExtAudioConfig);
        // Recordings go into a subfolder of the app's external music directory, created on first
        // use; the mkdir result is only logged.
        File appFile = new File(context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator +"wewawa");

        if(!appFile.exists()) {
            boolean mkdirResult = appFile.mkdir();
            Log.e(TAG, "startRecode: mkdirResult: " + mkdirResult );
        }

        // The current time in milliseconds keeps names distinct between recordings, giving names
        // of the form wewawa-<millis>.wav.
        recordFile = new File(appFile.getAbsolutePath(),"wewawa" + "-" + System.currentTimeMillis() + ".wav");
        Log.i(TAG, "startRecode: myRecAudioFile path: " + recordFile.getAbsolutePath());

        recorder.setOutputFile(recordFile.getAbsolutePath());

        // prepare runs before start, and the method returns true without checking either step.
        recorder.prepare();
        recorder.start();

        return true;
    }

    @JavascriptInterface
    public String stopRecode() {
        if(recorder == null || recordFile == null) {
            return null;
        } else {

            // Stops and releases the recorder, then uploads the WAV and blocks the calling thread
            // until the upload yields a URL, which is returned to the page.
            recorder.stop();
            recorder.release();

            String url = FileModel.get().uploadFile(recordFile.getAbsolutePath()).blockingGet();
            // The local file is deleted once the upload returns, so only the URL remains.
            recordFile.delete();

            Log.i(TAG, "stopRecord: url: " + url);
            return url;
        }
    }

    @JavascriptInterface
    public String getRoomUid() {
        RoomInfo data = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room, or a room uid of 0, the page gets null rather than "0".
        if (data == null || data.getUid() == 0) return null;
        return String.valueOf(data.getUid());
    }

    @JavascriptInterface
    public String getAppVersion() {
        return VersionUtil.getVersionName(context.getApplicationContext());
    }

    @JavascriptInterface
    public String getChannel() {
        return ChannelUtil.getChannel();
    }

    /** 1 while the app is in check mode, otherwise 0 */
    @JavascriptInterface
    public int loadingStatus() {
        return BasicConfig.INSTANCE.isCheck() ? 1 : 0;
    }



    /**
     * Jumps to the app page given by the router type and value in the JSON.
     * */
    @JavascriptInterface
    public void jumpAppointPage(String jsonStr) {
        Logger.e("jumpAppointPage: " + jsonStr);

        // The router type and value from the page pass unchanged to PageJumper, which picks the
        // target screen.
        WebJsBeanInfo.DataBean dataBean = JSON.parseObject(jsonStr, WebJsBeanInfo.DataBean.class);

        PageJumper.dispatchJump(context, dataBean.getRouterType(), dataBean.getRouterVal());
    }


    @JavascriptInterface
    public String getDeviceInfo() {

        // Every field is put as a string; numeric values such as the ISP type, network type and
        // version code go through String.valueOf first.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("os","android");
        jsonObject.put("osVersion", android.os.Build.VERSION.RELEASE);
        jsonObject.put("app","tutu");
        jsonObject.put("ispType", String.valueOf(DeviceInfoUtil.getIspType(context.getApplicationContext())));
        jsonObject.put("netType", String.valueOf(DeviceInfoUtil.getNetworkType(context.getApplicationContext())));
        jsonObject.put("model", DeviceInfoUtil.getModel());
        jsonObject.put("appVersion", VersionUtil.getVersionName(context.getApplicationContext()));
        jsonObject.put("appVersionCode", String.valueOf(AppUtil.getVersionCode(context.getApplicationContext())));
        jsonObject.put("deviceId", DeviceIdUtil.getDeviceId(context.getApplicationContext()));
        jsonObject.put("channel", ChannelUtil.getChannel());

        return jsonObject.toJSONString();
    }

    @JavascriptInterface
    public void openFaceLiveness(String verifyToken) {
        Log.d(TAG, "openFaceLiveness() called");
        // RPSDK runs the verification and calls back with an audit result, which is mapped to a
        // numeric status and posted as a CertificationResultEvent.
        RPSDK.start(verifyToken, context, (audit, s) -> {
            Log.d(TAG, String.format(Locale.getDefault(), "openFaceLiveness: auit: %s, s: %s" , audit, s));
            int status;
            // Status codes: pass is 2, fail is 1, not performed is -1, exception is -2, and any
            // other result is -3.
            if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                status = 2;
                // On pass, the cached user is marked certified at once, and a refresh of the
                // current user info is fired without waiting for it.
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                if (userInfo != null) {
                    userInfo.setCertified(true);
                }
                UserModel.get().updateCurrentUserInfo().subscribe();
            } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                status = 1;
                // 认证失败
            } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                status = -1;
                // 认证未进行
            } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                status = -2;
            } else {
                status = -3;
                // 未知状态
            }
            EventBus.getDefault().post(new CertificationResultEvent().setStatus(status));
        });
    }

    @JavascriptInterface
    public void h5CallAppStatistics(String jsonStr){
        Log.i("h5CallAppStatisics",""+jsonStr);
        try {
            // Both funcName and title are required: getString throws if either is missing and the
            // catch swallows it, and empty values are skipped, so no event is sent.
            org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
            String funcName = jsonObject.getString("funcName");
            String title = jsonObject.getString("title");
            if(!TextUtils.isEmpty(funcName) && !TextUtils.isEmpty(title)){
                StatisticManager.Instance().onEvent(funcName,title);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void setStatusBar(){

        if (activity != null) {
            // Bridge calls arrive off the main thread, so the activity's status-bar change is
            // posted to the UI thread.
            activity.runOnUiThread(() -> activity.setStatusBar());
        }
    }

    @JavascriptInterface
    public void webToast(String msg) {
        // The message shows only when a context exists, though ToastUtil is not given it.
        if (context == null) return;
        ToastUtil.show(msg);
    }
}
