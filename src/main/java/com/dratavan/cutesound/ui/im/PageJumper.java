/*
 * Routes a numeric jump type plus a string value to an app screen. dispatchJump covers the current
 * type codes and silently ignores unknown ones. dispatchLegacyJump covers three older codes and
 * shows an upgrade toast for anything else. Most cases start an activity at once, but types 16 and
 * 17 choose the screen later from a network result, and type 18 chooses it from the cached login
 * user.
 */
package com.dratavan.cutesound.ui.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.helper.LevelChecker;
import com.dratavan.cutesound.decoration.view.DecorationStoreActivity;
import com.dratavan.cutesound.decoration.view.MyDecorationActivity;
import com.dratavan.cutesound.family.view.activity.FamilyCurrencyActivity;
import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.cutesound.friendcircle.ui.FCRecordActivity;
import com.dratavan.cutesound.friendcircle.ui.FCWorksActivity;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.cutesound.recommend.MyRecommendActivity;
import com.dratavan.cutesound.team.view.NimTeamMessageActivity;
import com.dratavan.cutesound.ui.find.InviteAwardActivity;
import com.dratavan.cutesound.ui.im.attachment.CloseEvent;
import com.dratavan.cutesound.ui.login.BinderPhoneActivity;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.setting.ModifyPwdActivity;
import com.dratavan.cutesound.ui.setting.VerifyPhoneActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.withdraw.BinderAlipayActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class PageJumper {

    // Opens the page that matches the given jump type
    public static void dispatchJump(Context context, int type, String value) {
        // What value means depends on the type: a room or family id, a URL, a numeric flag, or
        // nothing at all.
        switch (type) {
            case 1:
                //房间id
                AVRoomActivity.enterRoom(context, LevelUtil.toLong(value));
                break;
            case 2:
                //链接
                CommonWebViewActivity.start(context, value);
                break;
            case 3:
                //打开个人主页
                UserNavigator.openUserHome(context);
                break;
            case 4:
                //打开个人主页
                UserNavigator.openUserHome(context);
                break;
            case 5:
                //账变相关充值
                ChargeActivity.start(context);
                break;
            case 6:
                //打开购买等级弹窗
                UserNavigator.openBuyLevelDialog(context, LevelUtil.toLong(value));
                break;
            case 7:
                //打开坐骑商城
                if (LevelUtil.toInteger(value) == 0) {
                    DecorationStoreActivity.start(context, AuthModel.get().getCurrentUid());
                } else {
                    MyDecorationActivity.start(context, 0);
                }
                break;
            case 8:
                //打开头饰商城
                if (LevelUtil.toInteger(value) == 0) {
                    DecorationStoreActivity.startAtPosition(context, AuthModel.get().getCurrentUid(), 1);
                } else {
                    MyDecorationActivity.start(context, 1);
                }
                break;
            case 9:
                //打开族长账变
                FamilyCurrencyActivity.start(context);
                break;
            case 10:
                //家族主页
                FamilyHomeActivity.start(context, value);
                break;
            case 11:
                //家族群聊
                NimTeamMessageActivity.start(context, value);
                break;
            case 12:
                // Same rule as type 7, using position 2 in both screens.
                if (LevelUtil.toInteger(value) == 0) {
                    DecorationStoreActivity.startAtPosition(context, AuthModel.get().getCurrentUid(), 2);
                } else {
                    MyDecorationActivity.start(context, 2);
                }
                break;

            case 15:
                //跳转公聊大厅
                PublicChatHallHomeActivity.start(context);
                break;
            case 33:
                // Ignores value and opens the page URL supplied by UriProvider.
                CommonWebViewActivity.start(context, UriProvider.getMengshengRealNamePage());
                break;
            // Requests withdraw info for the current uid, and the screen opens later in the
            // callback. dispatchJump therefore returns before any activity starts.
            case 16:
                //打开提现界面
                WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                        .subscribe(withdrawInfo -> {
                            // Null info opens nothing. If the cached login user has a bound phone,
                            // the Alipay binding screen opens with the info passed as a
                            // Serializable extra under "withdrawInfo"; otherwise the phone binding
                            // screen opens. Request errors are dropped by the empty consumer.
                            if (withdrawInfo != null) {
                                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                                    Intent intent = new Intent(context, BinderAlipayActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("withdrawInfo", withdrawInfo);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                } else {
                                    context.startActivity(new Intent(context, BinderPhoneActivity.class));
                                }
                            }
                        }, throwable -> {
                        });
                break;
            case 17:
                // Success leads to phone verification and any error leads to phone binding. The
                // emitted phone string is not read, and the Disposable is not kept.
                AuthModel.get().isBindPhone().subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String phone) {
                        context.startActivity(new Intent(context, VerifyPhoneActivity.class));
                    }

                    @Override
                    public void onError(Throwable e) {
                        context.startActivity(new Intent(context, BinderPhoneActivity.class));
                    }
                });
                break;
            case 18:
                // Decided from the cached login user, with no request; when a phone is bound,
                // ModifyPwdActivity is launched with mode 2.
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    ModifyPwdActivity.launch(context, 2);
                } else {
                    context.startActivity(new Intent(context, BinderPhoneActivity.class));
                }
                break;
            case 20:
                //我的推荐
                MyRecommendActivity.start(context, LevelUtil.toInteger(value));
                break;
            case 23:
            // Types 23 and 24 share one screen, with value passed through.
            case 24:
                FCWorksActivity.start(context, value);
                break;
            case 31:
                // Only an Activity context is finished. CloseEvent is posted either way, so other
                // EventBus subscribers can close too.
                if (context instanceof Activity) {
                    ((Activity)context).finish();
                }
                EventBus.getDefault().post(new CloseEvent());
                break;
            case 32:
                //快捷录音
                FCRecordActivity.start(context);
                break;
            default:
                break;
        }
    }


    // Opens the page that matches the given jump type, or tells the user the type is unsupported
    public static void dispatchLegacyJump(Context context, int type, String value) {
        switch (type) {
            case 1:
                // Value "1" shows a toast only when the level is too low and otherwise does
                // nothing. "2" opens the invite award page, and any other value does nothing.
                if ("1".equals(value)) {
                    if (LevelChecker.isLevelLow()) {
                        ToastUtil.show("等级不足,暂时无法使用此功能哦~~");
                    }
                } else if ("2".equals(value)) {
                    InviteAwardActivity.start(context);
                }
                break;
            case 2:
                //房间id
                AVRoomActivity.enterRoom(context, Long.parseLong(value));
                break;
            case 3:
                //链接
                CommonWebViewActivity.start(context, value);
                break;
            default:
                // Any other legacy type tells the user to upgrade the app.
                ToastUtil.show("不支持跳转类型，请升级app");
                break;
        }
    }

}
