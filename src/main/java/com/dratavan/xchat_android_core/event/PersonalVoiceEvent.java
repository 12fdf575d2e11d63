/*
 * The only constructor is Lombok's all-arguments one, so the false default for isSwitch never
 * survives construction.
 */
package com.dratavan.xchat_android_core.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

@AllArgsConstructor
@EqualsAndHashCode
@Data
public class PersonalVoiceEvent {
    public boolean isSwitch = false;
    public int viewId;

}
