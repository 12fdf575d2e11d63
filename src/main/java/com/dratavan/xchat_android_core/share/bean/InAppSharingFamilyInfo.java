package com.dratavan.xchat_android_core.share.bean;

import com.dratavan.xchat_android_core.family.bean.FamilyInfo;

/**
 * The share card of a family.
 */
public class InAppSharingFamilyInfo extends InAppSharingInfo<FamilyInfo> {
}
