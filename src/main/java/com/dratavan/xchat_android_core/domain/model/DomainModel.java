/*
 * Finds a usable API host by DNS lookup and, once one resolves, stores it in shared preferences
 * under KEY_AVAILABLE_HOST and points UriProvider at it. One process-wide instance is built lazily
 * through a holder class and seeded with a debug or release domain, and callers may append more.
 * Each analyseDomain call returns a Single that resolves its URL when subscribed. All such
 * subscriptions share a CompositeDisposable and a synchronized list of pending ones, so a success
 * can dispose the others and an emptied list triggers the LB fallback. The remaining helpers split
 * a URL into host, scheme and port, or add a trailing slash.
 */
package com.dratavan.xchat_android_core.domain.model;

import android.text.TextUtils;
import android.util.Log;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.Env;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.LevelUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public class DomainModel extends BaseModel implements IDomainModel {

    /**
     * Preference key for the chosen base URL, written by analyseDomain on a success or on the IP
     * fallback.
     */
    public static final String KEY_AVAILABLE_HOST = "AvailableHost";

    /**
     * 协议
     */
    public static final String HTTP = "http://";
    /**
     * 协议
     */
    public static final String HTTPS = "https://";
    public static final int PORT_DEFAULT = 80;
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";

    private static final String TAG = "DomainModel";
    /**
     * Tried by analyseDomain once the pending list empties; if its own lookup returns false,
     * fallbackIpUrl is stored instead.
     */
    private String fallbackLbUrl = "https://api.voiceapp.example/";
    private String fallbackIpUrl = "https://api.voiceapp.example/";
    /**
     * Subscriptions still waiting for a result; the remove and size check on it are done together
     * under its lock.
     */
    private volatile List<Disposable> disposableList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Once disposed, a CompositeDisposable stays disposed, and RxJava disposes anything added to
     * it afterwards at once.
     */
    private volatile CompositeDisposable compositeDisposable = new CompositeDisposable();
    private List<String> domainList = new ArrayList<>();


    public static DomainModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final DomainModel INSTANCE = new DomainModel();
    }

    /**
     * Private, so getInstance is the only way in; the seeded domain depends on Env.isDebug at
     * first use.
     */
    private DomainModel() {
        //初始化 host
        if (Env.isDebug()) {
            domainList.add("https://apibeta.voiceapp.example/");
        } else {
            domainList.add("https://api.voiceapp.example/");
        }

    }

    @Override
    public Single<Boolean> analyseDomain(final String url) {
        // Keeps this subscription's Disposable so the success handler removes exactly this entry
        // from disposableList.
        AtomicReference<Disposable> atomicReference = new AtomicReference<>();
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                LogUtil.e(TAG, "analyseDomain: " + url);
                emitter.onSuccess(isAvailableHost(url));
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                atomicReference.set(disposable);
                // Added to both containers: the composite allows bulk disposal after a success,
                // and the list counts pending lookups.
                compositeDisposable.add(disposable);
                disposableList.add(disposable);
            }
        })
                .doOnSuccess(aBoolean -> {
                    LogUtil.e(TAG, String.format("analyseDomain: %s result: %s", url, aBoolean));
                    if (aBoolean) {
                        SharedPreferenceUtils.put(KEY_AVAILABLE_HOST, url);
                        UriProvider.initUri(getBaseUrl(url), getBaseUrl(url),
                                getBaseUrl(url));
                        LogUtil.e(TAG,"analyseDomain: 往后请求都用此可用域名进行请求: " + url);
                        compositeDisposable.dispose();
                    }

                    // Only a failed lookup of the LB URL leads to the IP fallback; other failed
                    // candidates just leave the pending list.
                    if (Objects.equals(fallbackLbUrl,url) && !aBoolean ) {
                        LogUtil.e(TAG,"analyseDomain: use ip");
                        SharedPreferenceUtils.put(KEY_AVAILABLE_HOST, fallbackIpUrl);
                        UriProvider.initUri(fallbackIpUrl, fallbackIpUrl,
                                fallbackIpUrl);
                        compositeDisposable.dispose();
                    }

                    boolean allDone;
                    // Removing and then checking the size under one lock means two lookups
                    // finishing together cannot both see the same count.
                    synchronized (disposableList) {
                        disposableList.remove(atomicReference.get());
                        Log.e(TAG, "analyseDomain: size of disposableList: " + disposableList.size());
                        allDone = disposableList.size() == 0;
                    }
                    if (allDone) {
                        LogUtil.e(TAG,  "analyseDomain: 所有域名都不行，尝试 LB ");
                        analyseDomain(fallbackLbUrl).subscribe();
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * True only when DNS returns a non-empty address for the host with port and path removed;
     * UnknownHostException gives false.
     */
    public boolean isAvailableHost(String url) {
        String ipAddress = "";
        String host = getHostString(url, false);
        try {
            ipAddress = InetAddress.getByName(host).getHostAddress();
            LogUtil.e(TAG, String.format("analyseDomain: %s ipAddress: %s", url, ipAddress));
        } catch (UnknownHostException e) {
            LogUtil.e(TAG, String.format("analyseDomain: %s exception: %s", url, e.getMessage()));
        }
        return !TextUtils.isEmpty(ipAddress);
    }

    public String getHostString(String url, boolean withPort) {
        if (url.startsWith(HTTP)) {
            url = url.substring(url.indexOf(HTTP) + HTTP.length());
        }
        if (url.startsWith(HTTPS)) {
            url = url.substring(url.indexOf(HTTPS) + HTTPS.length());
        }
        url = url.replaceAll("/", "").trim();
        //保留端口信息
        if (withPort) {
            return url;
        }
        if (url.contains(":")) {
            String[] split = url.split(":");
            return split[0];
        } else {
            return url;
        }
    }

    /**
     * Null or empty input comes back unchanged; anything else gets exactly one slash appended if
     * it lacks a trailing one.
     */
    public String getBaseUrl(String url) {
        if (TextUtils.isEmpty(url)){
            return url;
        }
        if (!url.endsWith("/")){
            url = url + "/";
        }
        return url;
    }

    /**
     * The prefix check is case-sensitive; empty, null or unrecognised input falls back to "http".
     */
    public String getScheme(String url) {
        if (TextUtils.isEmpty(url)){
            return SCHEME_HTTP;
        }
        if (url.startsWith(HTTPS)){
            return SCHEME_HTTPS;
        }
        if (url.startsWith(HTTP)){
            return SCHEME_HTTP;
        }
        //默认
        return SCHEME_HTTP;
    }

    public int getPort(String url) {
        if (TextUtils.isEmpty(url)){
            return PORT_DEFAULT;
        }
        if (url.contains(":")){
            String[] strings = url.split(":");
            if (strings.length <= 1){
                return PORT_DEFAULT;
            }
            int integer = LevelUtil.toInt(strings[strings.length - 1].replaceAll("/", "").trim());
            return integer>0?integer:PORT_DEFAULT;
        }
        //默认
        return PORT_DEFAULT;
    }

    /**
     * Returns the internal list itself, not a copy, so callers' changes alter the seeded domains.
     */
    public List<String> getDomainList() {
        return domainList;
    }

    /**
     * Appends without removing duplicates; a null argument throws.
     */
    public void appendDomainList(List<String> domainList) {
        this.domainList.addAll(domainList);
    }
}
