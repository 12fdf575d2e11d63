/*
 * Turns parental mode off by sending the encrypted password with flag 0 through UserModel. It
 * reports onSuccess on success, or onError with the error text otherwise.
 */
package com.dratavan.cutesound.patriarch.presenter;

import com.dratavan.cutesound.patriarch.view.PatriarchModeCloseView;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;

public class PatriarchModeClosePresenter extends BaseMvpPresenter<PatriarchModeCloseView> {

    /**
     * The null checks skip the callback when no view is attached by the time the response arrives.
     */
    public void closePatriarchMode(String password) {
        UserModel.get().openOrClosePatriarchMode(EncryptUtils.encrypt(password), 0).subscribe(
                new DontWarnObserver<String>() {
                    @Override
                    public void accept(String s, String error) {
                        super.accept(s, error);
                        if (error == null) {
                            if (mMvpView != null) {
                                mMvpView.onSuccess();
                            }
                        } else {
                            if (mMvpView != null)
                                mMvpView.onError(error);
                        }
                    }
                });
    }
}
