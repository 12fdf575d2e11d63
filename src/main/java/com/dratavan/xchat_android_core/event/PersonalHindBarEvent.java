/*
 * Holds one boolean isShow, set through the Lombok all-arguments constructor.
 */
package com.dratavan.xchat_android_core.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

@AllArgsConstructor
@EqualsAndHashCode
@Data
public class PersonalHindBarEvent {
    private boolean isShow;
}
