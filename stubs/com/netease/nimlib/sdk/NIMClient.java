// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: the served 3.2.0 has
// Android-only native libraries and lacks names the app uses. Here one in-process IM.
package com.netease.nimlib.sdk;

import com.netease.nimlib.ImCore;
import com.netease.nimlib.sdk.util.api.RequestResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the SDK: getService(X.class) gives the one instance of each service.
 */
public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                java.lang.reflect.Constructor<T> c = clazz.getDeclaredConstructor();
                c.setAccessible(true);
                service = c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("not a service: " + clazz, e);
            }
            services.put(clazz, service);
        }
        return (T) service;
    }

    /** The answer of a call, read at once (the in-process IM has always answered). */
    public static <T> RequestResult<T> syncRequest(InvocationFuture<T> future) {
        ImCore.Answer<T> answer = (ImCore.Answer<T>) future;
        return new RequestResult<>(answer.code, answer.result, answer.exception);
    }

    /** Status-bar notifications of new messages: the in-process IM posts none. */
    public static void toggleNotification(boolean on) {
    }

    /** See toggleNotification: nothing to configure. */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }
}
