package com.dratavan.xchat_android_core.base;

/**
 * Marker of the core models (the IXxxModel interfaces extend it).
 */
public interface IModel {
}
