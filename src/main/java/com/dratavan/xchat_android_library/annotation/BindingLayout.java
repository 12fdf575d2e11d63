package com.dratavan.xchat_android_library.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The data-binding layout of a binding activity or fragment, given either as
 * {@code @BindingLayout(R.layout.x)} / {@code @BindingLayout(value = R.layout.x)} or as
 * {@code @BindingLayout(value = R.layout.x)}. The element that is not 0 holds the layout.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindingLayout {

    int value();
}
