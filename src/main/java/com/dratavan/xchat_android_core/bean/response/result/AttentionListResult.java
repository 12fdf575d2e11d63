package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import java.util.List;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * Reply of the following list.
 */
public class AttentionListResult extends ServiceResult<List<AttentionInfo>> {
}
