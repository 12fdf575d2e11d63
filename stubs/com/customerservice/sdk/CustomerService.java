// Stand-in for the customer-service SDK the app hands its contacts to (not served): plain. It
// holds the app's user for the session and takes a contact with its source, but no agent is
// reachable here, so every contact is answered on the main thread with "no agent online".
package com.customerservice.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public final class CustomerService {

    /** The answer's code when no agent can take the contact. */
    public static final int CODE_NO_AGENT = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static User user;

    private CustomerService() {
    }

    /** The app's user as the agents see them. */
    public static final class User {
        public final String userId;
        public final String nick;
        public final String avatar;

        public User(String userId, String nick, String avatar) {
            this.userId = userId;
            this.nick = nick;
            this.avatar = avatar;
        }
    }

    /** How a contact went: a chat with an agent opened, or why none did. */
    public interface Callback {
        void onOpened();

        void onFailed(int code, String message);
    }

    public static synchronized void setUser(User serviceUser) {
        user = serviceUser;
    }

    /**
     * Asks for a chat with an agent for the set user, coming from source (shown to the agent),
     * with the page the user came from and further fields.
     */
    public static void openService(String source, String uri, Map<String, String> extra, Callback callback) {
        MAIN.post(() -> callback.onFailed(CODE_NO_AGENT, "当前没有客服在线，请稍后再试"));
    }

    /** Ends the user's session. */
    public static synchronized void logout() {
        user = null;
    }
}
