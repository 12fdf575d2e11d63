// Stand-in for the app-update checker (AppUpdateChecker), not served: no update service is
// rebuilt, so every check finds no update.
package com.tongdaxing.common.update;

import android.content.Context;
import android.widget.Toast;

public class AppUpdateChecker {

    /** Background check: no update, nothing shown. */
    public static void check(Context context) {
        checkForUpdate(context, false);
    }

    /** With showNoUpdate (a check the user asked for), the user is told there is no update. */
    public static void checkForUpdate(Context context, boolean showNoUpdate) {
        if (showNoUpdate && context != null) {
            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
