/*
 * Turns parental mode on by sending the encrypted password with flag 1, through the same UserModel
 * call that the close flow makes with 0. On failure the view gets onError with no error text.
 */
package com.dratavan.cutesound.patriarch.presenter;

import com.dratavan.cutesound.patriarch.view.PatriarchModeSetPwdView;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;

public class PatriarchModeSetPwdPresenter extends BaseMvpPresenter<PatriarchModeSetPwdView> {

    /**
     * Neither callback runs if no view is attached when the response arrives.
     */
    public void setPassword(String password) {
        UserModel.get().openOrClosePatriarchMode(EncryptUtils.encrypt(password), 1).subscribe(
                new DontWarnObserver<String>() {
                    @Override
                    public void accept(String s, String error) {
                        super.accept(s, error);
                        if (error == null) {
                            if (mMvpView != null) mMvpView.onSuccess();
                        } else {
                            if (mMvpView != null) mMvpView.onError();
                        }
                    }
                });
    }
}
