package com.dratavan.xchat_android_core.family.bean;

import java.util.List;

import lombok.Data;

/**
 * The ways to reach the families' customer service.
 */
@Data
public class FamilyCustomServiceInfo {
    private List<CustomServiceInfo> services;
}
