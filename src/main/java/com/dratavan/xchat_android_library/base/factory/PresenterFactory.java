package com.dratavan.xchat_android_library.base.factory;

import com.dratavan.xchat_android_library.base.AbstractMvpPresenter;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;

/**
 * Creates the presenter an MVP activity or fragment names through @BindPresenter or
 * @CreatePresenter. The presenter class needs a public no-argument constructor.
 */
public final class PresenterFactory {

    private PresenterFactory() {
    }

    /**
     * @param viewClass the class of the activity or fragment
     * @return a new presenter, or null when the class carries neither annotation
     */
    @SuppressWarnings("unchecked")
    public static <P extends AbstractMvpPresenter<?>> P create(Class<?> viewClass) {
        Class<? extends AbstractMvpPresenter> presenterClass = null;
        BindPresenter bindPresenter = viewClass.getAnnotation(BindPresenter.class);
        if (bindPresenter != null) {
            presenterClass = bindPresenter.presenter() != AbstractMvpPresenter.class
                    ? bindPresenter.presenter() : bindPresenter.value();
        } else {
            CreatePresenter createPresenter = viewClass.getAnnotation(CreatePresenter.class);
            if (createPresenter != null) {
                presenterClass = createPresenter.value();
            }
        }
        if (presenterClass == null || presenterClass == AbstractMvpPresenter.class) {
            return null;
        }
        try {
            return (P) presenterClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Presenter " + presenterClass.getName()
                    + " of " + viewClass.getName() + " cannot be created", e);
        }
    }
}
