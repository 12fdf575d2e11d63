/*
 * Turns an RxJava error callback into an optional toast. accept casts the item to Throwable and
 * hands it to handleError, which prints the stack trace and passes the message on to showToast,
 * using an empty string when the message is null.
 */
package com.dratavan.cutesound.utils.errorhandling;

import android.text.TextUtils;

import com.dratavan.xchat_android_library.utils.ToastUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.functions.Consumer;

public class ErrorToastConsumer implements Consumer {

    /**
     * Stays false with the no-argument constructor, so that instance only prints stack traces and
     * never shows a toast.
     */
    private boolean showErrors;

    @Override
    public void accept(Object t) throws Exception {
        handleError((Throwable) t);
    }

    public ErrorToastConsumer(boolean showErrors) {
        this.showErrors = showErrors;
    }

    public ErrorToastConsumer() {
    }

    public void handleError(Throwable error) throws Exception{
        error.printStackTrace();
        String msg = "";
        if (error.getMessage() != null) {
            msg = error.getMessage();
        }
        showToast(msg);
    }

    public void showToast(String msg) {
        if (showErrors && !TextUtils.isEmpty(msg)) {
            ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), msg);
        }
    }

}
