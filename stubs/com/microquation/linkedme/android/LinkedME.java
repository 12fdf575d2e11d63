// Stand-in for LinkedME (com.microquation.linkedme.android.LinkedME), not served: the deep-link
// service is not rebuilt, so no deep link ever arrives.
package com.microquation.linkedme.android;

public class LinkedME {
    private static final LinkedME INSTANCE = new LinkedME();

    public static LinkedME getInstance() {
        return INSTANCE;
    }

    /** Asks for a pending deep link to be delivered at once; there never is one. */
    public void setImmediate(boolean immediate) {
    }
}
