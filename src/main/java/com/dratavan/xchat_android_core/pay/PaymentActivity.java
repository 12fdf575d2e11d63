/*
 * Runs one payment attempt for the activity that started it, choosing Alipay, WeChat or the
 * two-step "fastpay" card flow from the launch extras, and usually ends with RESULT_OK and a
 * PaymentResult under KEY_PAY_RESULT. Alipay and WeChat ask their models for payment data and then
 * hand off to the provider SDK. Fastpay uses two launches that share state in the UnionPayModel
 * singleton: start fetches the order and picks a card, and startToPay later reads both and pays
 * with a password. WeChat answers return through onNewIntent or onResume into onResp, and every
 * local failure is reported as code "-1".
 */
package com.dratavan.xchat_android_core.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.pay.bean.PayApplyResult;
import com.dratavan.xchat_android_core.pay.bean.PayRoute;
import com.dratavan.xchat_android_core.pay.bean.PaymentResult;
import com.dratavan.xchat_android_core.pay.bean.PmChargeLimitException;
import com.dratavan.xchat_android_core.pay.bean.alipay.AliPayResult;
import com.dratavan.xchat_android_core.pay.bean.unionpay.UnionPayOrder;
import com.dratavan.xchat_android_core.pay.bean.wechatpay.WeChatAppParam;
import com.dratavan.xchat_android_core.pay.model.alipay.AliPayModel;
import com.dratavan.xchat_android_core.pay.model.unionpay.UnionPayModel;
import com.dratavan.xchat_android_core.pay.model.wechatpay.WeChatPayModel;
import com.dratavan.xchat_android_core.pay.view.IPaymentView;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class PaymentActivity extends Activity implements IWXAPIEventHandler, IPaymentView {

    /**
     * Keys for the extras that the static starters put and onCreate reads; the caller reads back
     * the PaymentResult stored under KEY_PAY_RESULT.
     */
    public static final String KEY_CHANNEL = "key_channel";
    public static final String KEY_CHARGE_PRODUCT_ID = "key_charge_product_id";
    public static final String KEY_PAY_RESULT = "key_pay_result";
    public static final String KEY_PAYMENT_PASSWORD = "key_payment_passowrd";
    /**
     * Both starters use this request code, so the caller tells the fastpay steps apart by the
     * result code, -100 after the order step and -101 after payment.
     */
    public static final int REQUEST_CODE_PAY = 1000;
    public static final String KEY_WANNA_GET_ORDER = "key_wanna_get_order";


    private static final String TAG = "PaymentActivity";
    /**
     * Set only inside the WeChat subscriber and read by onNewIntent and onResume; volatile makes
     * that write visible to those callbacks, and for other channels it stays null so they do
     * nothing.
     */
    private volatile IWXAPI api;

    /**
     * Copied from the launch intent in onCreate; chargeProdId is absent for the second fastpay
     * step and paymentPassword is absent for the first.
     */
    private String channel;
    private String chargeProdId;
    private String paymentPassword;
    private boolean wannaGetOrder;


    /**
     * Second fastpay step. It pays with the order and card stored by an earlier start(...) call.
     * Without them, requestUnionPay returns early with a "-1" failure result.
     */
    public static void startToPay(Activity context, String channel, String paymentPassword) {
        // No product id is put here, and the false flag sends onCreate to requestUnionPay with the
        // password.
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(KEY_CHANNEL, channel);
        intent.putExtra(KEY_WANNA_GET_ORDER,false);
        intent.putExtra(KEY_PAYMENT_PASSWORD,paymentPassword);
        context.startActivityForResult(intent, REQUEST_CODE_PAY);
        // Zero animation ids switch off the transition animations.
        context.overridePendingTransition(0, 0);
    }

    public static void start(Activity context, String channel, String chargeProdId) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(KEY_CHANNEL, channel);
        intent.putExtra(KEY_CHARGE_PRODUCT_ID, chargeProdId);
        // True makes fastpay fetch an order and card first; alipay and wx ignore the flag.
        intent.putExtra(KEY_WANNA_GET_ORDER,true);
        context.startActivityForResult(intent, REQUEST_CODE_PAY);
        context.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            channel = getIntent().getStringExtra(KEY_CHANNEL);
            chargeProdId = getIntent().getStringExtra(KEY_CHARGE_PRODUCT_ID);
            // A launch without the flag counts as an order request, because the default is true.
            wannaGetOrder = getIntent().getBooleanExtra(KEY_WANNA_GET_ORDER,true);
            paymentPassword = getIntent().getStringExtra(KEY_PAYMENT_PASSWORD);
        }

        // Finishing without setResult gives the caller RESULT_CANCELED and no PaymentResult.
        if (channel == null) {
            finish();
            return;
        }

        // Channel names are matched exactly and case-sensitively.
        switch (channel) {
            case "alipay":
                requestAliPay(this, chargeProdId);
                break;
            case "wx":
                requestWeChatPay(this, chargeProdId);
                break;
            case "fastpay":
                if (wannaGetOrder){
                    requestUnionPayOrder(this,chargeProdId);
                }else {
                    requestUnionPay(this,paymentPassword);
                }

                break;
        }
    }


    /**
     * 微信支付结果回调
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes handleIntent and back work on the intent WeChat delivered
        // rather than the launch intent.
        setIntent(intent);
        // If the SDK does not recognise the intent, the activity still returns RESULT_OK, but with
        // no PaymentResult extra.
        if (api != null && !api.handleIntent(getIntent(), this)) {
            normalBack();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the onNewIntent check so a return to this screen also ends it; before the WeChat
        // api exists the check is skipped.
        if (api != null && !api.handleIntent(getIntent(), this)) {
            normalBack();
        }
    }


    /**
     * 银联支付
     */

    @SuppressLint("CheckResult")
    public void requestUnionPayOrder(Activity activity, String chargeProdId) {
        UnionPayModel.getInstance().requestUnionPay(chargeProdId).compose(RxHelper.bindContext(activity))
                .flatMap((Function<UnionPayOrder, SingleSource<UnionPayOrder>>) data -> {
                    if (data == null) {
                        return Single.error(new Throwable("data is null"));
                    }
                    List<BankCardBean> list = data.getCardInfos();
                    if (list != null && list.size() > 0) {
                        return Single.just(data);
                    }
                    return Single.error(new Throwable("card info is null"));
                })
                .subscribe((data, throwable) -> {
                    if (throwable == null) {
                        UnionPayModel.getInstance().setUnionPayOrder(data);
                        if (!CollectionUtils.isEmpty(data.getCardInfos())) {
                            // Every default card overwrites the selection, so with two defaults
                            // the later one in the list wins.
                            for (BankCardBean info : data.getCardInfos()) {
                                if (info.isDefaultPaymentCard()) {
                                    UnionPayModel.getInstance().setSelectedBankInfo(info);
                                }
                            }
                            // The first card is used only when the model holds no card at all, so
                            // a card kept from an earlier call stays selected.
                            if (UnionPayModel.getInstance().getSelectedBankInfo() == null) {
                                UnionPayModel.getInstance().setSelectedBankInfo(data.getCardInfos().get(0));
                            }
                        }
                        // -100 tells the caller that the order and card are stored and the
                        // password step can begin.
                        back(String.valueOf(-100), "");
                    } else if (throwable instanceof FailReasonException) {
                        FailReasonException exception = (FailReasonException) throwable;
                        // Server failures keep their own code and message instead of "-1".
                        back(String.valueOf(exception.getCode()), exception.getMessage());
                    } else {
                        getChargeOrOrderInfoFail(throwable.getMessage());
                    }

                });

    }

    @SuppressLint("CheckResult")
    public void requestUnionPay(Activity activity, String paymentPwd) {
        UnionPayOrder order = UnionPayModel.getInstance().getUnionPayOrder();
        // Both values come from an earlier requestUnionPayOrder; if either is missing, the result
        // is "-1" with no network call.
        if (order == null) { getChargeOrOrderInfoFail("order is null"); return; }
        BankCardBean bank = UnionPayModel.getInstance().getSelectedBankInfo();
        if (bank == null) { getChargeOrOrderInfoFail("bank card is null"); return; }
        UnionPayModel.getInstance()
                .unionPay(order.getOrderNo(), String.valueOf(bank.getRecordId()), paymentPwd)
                .compose(RxHelper.bindContext(activity))
                .subscribe((result, throwable) -> {
                    if (throwable == null) {
                        // -101 marks a completed fastpay payment.
                        back(String.valueOf(-101), "");
                    } else {
                        getChargeOrOrderInfoFail(throwable.getMessage());
                    }
                });
    }

    /**
     * 微信支付
     */
    @SuppressLint("CheckResult")
    public void requestWeChatPay(Activity activity, String chargeProdId) {
        WeChatPayModel.get().requestWeChatPay(activity, chargeProdId)
                .subscribe(result -> {
                    if (result != null) {
                        // With no data, the two listed server codes are passed back with the
                        // server message, and any other code becomes "-1".
                        if (result.getData() == null) {
                            if (result.getCode() == 10108) {
                                back(String.valueOf(result.getCode()), result.getMessage());
                            } else if (result.getCode() == 25000) {
                                back(String.valueOf(result.getCode()), result.getMessage());
                            } else {
                                getChargeOrOrderInfoFail(result.getMessage());
                            }
                        } else {
                            PayApplyResult payApplyResult = result.getData();
                            JSONObject wxPayData = payApplyResult.getPayData();
                            // With data present but no pay data, a "-1" failure is returned.
                            if (null == wxPayData) {
                                getChargeOrOrderInfoFail("支付失败");
                            } else {
                                // The fastjson object is serialised to text and parsed again with
                                // Gson into the WeChat parameters.
                                WeChatAppParam orderInfo = new Gson().fromJson(wxPayData.toJSONString(), WeChatAppParam.class);
                                TimeZone tz = TimeZone.getTimeZone("GMT+8");
                                // Sets the JVM default time zone for the whole process, not only
                                // for this screen, before the WeChat request is built.
                                TimeZone.setDefault(tz);
                                api = WXAPIFactory.createWXAPI(activity, orderInfo.getAppId());
                                api.registerApp(orderInfo.getAppId());
                                // Handles the current intent at once; the boolean it returns is
                                // ignored here.
                                api.handleIntent(getIntent(), this);
                                boolean isPaySupported = api.isWXAppInstalled();
                                // Each of these checks ends the activity with "-1" before any
                                // request reaches WeChat.
                                if (!isPaySupported) {
                                    getChargeOrOrderInfoFail("未安装微信");
                                    return;
                                }
                                // The installed client's API level must be at least the level the
                                // SDK defines for payment.
                                boolean haveWX = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
                                if (!haveWX) {
                                    getChargeOrOrderInfoFail("不支持的微信版本");
                                    return;
                                }
                                // On the unified route the raw pay data goes to UnifyPayPlugin
                                // with payChannel "01", and no WeChat request is sent through api.
                                if (payApplyResult.getPayRoute() == PayRoute.UNIPAY.getValue()) {
                                    UnifyPayRequest req = new UnifyPayRequest();
                                    req.payChannel = "01";
                                    req.payData = wxPayData.toString();
                                    UnifyPayPlugin.getInstance(activity).sendPayRequest(req);
                                } else {
                                    // The "wx_mp" channel opens a mini program and passes the
                                    // ticket, product id and uid as query text in its page path.
                                    if (Objects.equals(orderInfo.getChannel(), "wx_mp")) {
                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                        req.userName = orderInfo.getOriginalId(); // 填小程序原始 id
                                        String chargePage = orderInfo.getChargePage();
                                        String miniArgs =
                                                "ticket=" + AuthModel.get().getTicket() + "&" +
                                                        "chargeProdId=" + chargeProdId + "&" +
                                                        "uid=" + AuthModel.get().getCurrentUid();
                                        // For example, "pay/index?" becomes "pay/index?ticket=…",
                                        // and "pay/index" also gets a "?" before the arguments.
                                        if (chargePage.endsWith("?")) {
                                            chargePage = chargePage + miniArgs;
                                        } else {
                                            chargePage = chargePage + "?" + miniArgs;
                                        }
                                        req.path = chargePage;
                                        req.miniprogramType = orderInfo.getProgramType();//可选打开 开发版，体验版和正式版
                                        api.sendReq(req);
                                    } else {
                                        // Otherwise a direct app payment is built from the parsed
                                        // fields, and its answer arrives later in onResp.
                                        PayReq request = new PayReq();
                                        request.appId = orderInfo.getAppId();
                                        request.partnerId = orderInfo.getPartnerId();
                                        request.prepayId = orderInfo.getPrepayId();
                                        request.packageValue = orderInfo.getPackageValue();
                                        request.nonceStr = orderInfo.getNonceStr();
                                        request.timeStamp = orderInfo.getTimestamp();
                                        request.sign = orderInfo.getSign();
                                        api.sendReq(request);
                                    }
                                }
                            }
                        }
                    } else {
                        getChargeOrOrderInfoFail("支付失败");
                    }
                }, throwable -> getChargeOrOrderInfoFail(throwable.getMessage()));
    }

    @SuppressLint("CheckResult")
    public void requestAliPay(Activity activity, String chargeProdId) {
        AliPayModel.get().requestAliPay(activity, chargeProdId)
                .subscribe((chargeMap, throwable) -> {
                    if (throwable == null) {
                        // The returned map becomes an AliPayResult, and requestAliPaySuccess
                        // chooses the code from its status.
                        AliPayResult payInfo = new AliPayResult(chargeMap);
                        requestAliPaySuccess(payInfo);
                    } else if (throwable instanceof NotRealNameYetException) {
                        NotRealNameYetException exception = (NotRealNameYetException) throwable;
                        back(String.valueOf(exception.getCode()), exception.getMessage());
                    } else if (throwable instanceof PmChargeLimitException) {
                        PmChargeLimitException exception = (PmChargeLimitException) throwable;
                        back(String.valueOf(exception.getCode()), throwable.getMessage());
                    } else {
                        throwable.printStackTrace();
                        getChargeOrOrderInfoFail(throwable.getMessage());
                    }

                });
    }

    @Override
    public void getChargeOrOrderInfoFail(String error) {
        back("-1", error);
    }

    @Override
    public void requestAliPaySuccess(AliPayResult payResult) {
        payResult.getResult();
        // The status decides the code sent back, and the caller shows its text: the text of the
        // status in resultStatusMap, a general failure for any other status, none for no status.
        String status = payResult.getResultStatus();
        String showInfo = AliPayResult.resultStatusMap.get(status);
        if (status != null && showInfo == null) {
            showInfo = "充值失败~";
        }

        back("" + status, showInfo);
    }

    private void back(String code, String msg) {
        // The result is stored on the current intent, which after onNewIntent is the one WeChat
        // delivered.
        getIntent().putExtra(KEY_PAY_RESULT, new PaymentResult(code, msg));
        normalBack();
    }

    private void normalBack() {
        // The outcome is always RESULT_OK, so callers must read KEY_PAY_RESULT to learn whether
        // the payment succeeded.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Payment responses and responses of type 19 pass WeChat's errCode and errStr back; any
        // other type finishes the activity without setting a result.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            back(String.valueOf(resp.errCode), resp.errStr);
        } else if (resp.getType() == 19) {
            back(String.valueOf(resp.errCode), resp.errStr);
        } else {
           finish();
        }

    }
}
