// Stand-in for NIM UIKit's NimUIKitImpl (com.netease.nim.uikit.impl), not served: the UIKit's
// state - context, logged-in account, session customizations, listeners, providers and
// observables - behind the NimUIKit facade.
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.team.ITeamProvider;
import com.netease.nim.uikit.api.model.team.TeamChangedObservable;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nim.uikit.support.glide.ImageLoaderKit;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.team.model.Team;

public final class NimUIKitImpl {

    /** Input-panel setup of P2P chat screens; travels in their start Intent. */
    public static SessionCustomization commonP2PSessionCustomization;
    /** Input-panel setup of team chat screens. */
    public static SessionCustomization commonTeamSessionCustomization;

    private static Context context;
    private static String account;
    private static BaseAction giftAction;
    private static SessionEventListener sessionListener;
    private static ContactEventListener contactEventListener;
    private static ImageLoaderKit imageLoaderKit;

    /**
     * The user provider is fixed here to the UIKit's own user cache. The UIKit itself takes a
     * provider from the app at init and falls back to its default provider when given none.
     */
    private static final IUserInfoProvider userInfoProvider = account -> NimUserInfoCache.getInstance().getUserInfo(account);

    /**
     * The team provider is fixed to TeamDataCache, and this stub offers no setter. The UIKit lets
     * the app set its own team provider.
     */
    private static final ITeamProvider teamProvider = new ITeamProvider() {
        @Override
        public Team getTeamById(String teamId) {
            return TeamDataCache.getInstance().getTeamById(teamId);
        }

        @Override
        public void fetchTeamById(String teamId, SimpleCallback<Team> callback) {
            TeamDataCache.getInstance().fetchTeamById(teamId, callback);
        }
    };

    private static ContactChangedObservable contactChangedObservable = new ContactChangedObservable();
    private static UserInfoObservable userInfoObservable = new UserInfoObservable();
    private static TeamChangedObservable teamChangedObservable = new TeamChangedObservable();
    private static OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();

    private NimUIKitImpl() {
    }

    /**
     * Call once from the Application, after the IM SDK is set up. The observables start empty:
     * the screens of an earlier Application (another test on the same JVM) hear no more.
     */
    public static void init(Context context) {
        contactChangedObservable = new ContactChangedObservable();
        userInfoObservable = new UserInfoObservable();
        teamChangedObservable = new TeamChangedObservable();
        onlineStateChangeObservable = new OnlineStateChangeObservable();
        NimUIKitImpl.context = context.getApplicationContext();
        ScreenUtil.init(NimUIKitImpl.context);
        imageLoaderKit = new ImageLoaderKit(NimUIKitImpl.context);
        DataCacheManager.observeSDKDataChanged(true);
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimUIKitImpl.account = account;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        commonTeamSessionCustomization = customization;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        MsgViewHolderFactory.register(attach, viewHolder);
    }

    public static BaseAction getGiftAction() {
        return giftAction;
    }

    public static void setGiftAction(BaseAction action) {
        giftAction = action;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static void setContactEventListener(ContactEventListener listener) {
        contactEventListener = listener;
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static ITeamProvider getTeamProvider() {
        return teamProvider;
    }

    public static ImageLoaderKit getImageLoaderKit() {
        return imageLoaderKit;
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return teamChangedObservable;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    /**
     * The in-process IM has no online-state subscription, and the app sets no content provider,
     * so online state is off.
     */
    public static boolean enableOnlineState() {
        // The value is fixed here. In the UIKit it depends on whether an online-state content
        // provider has been set.
        return false;
    }

    /** None: see enableOnlineState, which callers check first. */
    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return null;
    }
}
