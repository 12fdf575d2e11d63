package com.dratavan.xchat_android_core.share.bean;

import com.dratavan.xchat_android_core.friendscircle.WorksInfo;

/**
 * The share card of a voice work.
 */
public class InAppSharingVoiceInfo extends InAppSharingInfo<WorksInfo> {
}
