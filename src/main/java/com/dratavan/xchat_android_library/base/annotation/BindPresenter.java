package com.dratavan.xchat_android_library.base.annotation;

import com.dratavan.xchat_android_library.base.AbstractMvpPresenter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter class an MVP activity or fragment creates, either as
 * {@code @BindPresenter(X.class)} or {@code @BindPresenter(presenter = X.class)}. Whichever is not
 * left at its default (AbstractMvpPresenter.class) is used; see PresenterFactory.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindPresenter {

    Class<? extends AbstractMvpPresenter> value() default AbstractMvpPresenter.class;

    Class<? extends AbstractMvpPresenter> presenter() default AbstractMvpPresenter.class;
}
