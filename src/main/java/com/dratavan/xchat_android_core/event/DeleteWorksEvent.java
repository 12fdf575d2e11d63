/*
 * Has no fields; only its type distinguishes it from others.
 */
package com.dratavan.xchat_android_core.event;

public class DeleteWorksEvent {


    }
