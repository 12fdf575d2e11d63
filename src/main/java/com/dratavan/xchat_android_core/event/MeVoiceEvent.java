/*
 * Lombok adds an all-arguments constructor, so isSwitch's false default is always overwritten.
 */
package com.dratavan.xchat_android_core.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

@AllArgsConstructor
@EqualsAndHashCode
@Data
public class MeVoiceEvent {
    public boolean isSwitch = false;
    public int viewId;

}
