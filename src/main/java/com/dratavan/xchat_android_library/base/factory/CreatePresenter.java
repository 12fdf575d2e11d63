package com.dratavan.xchat_android_library.base.factory;

import com.dratavan.xchat_android_library.base.AbstractMvpPresenter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter class an MVP activity or fragment creates. Same meaning as BindPresenter;
 * the room list screens use this one.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CreatePresenter {

    Class<? extends AbstractMvpPresenter> value();
}
