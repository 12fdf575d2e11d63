/*
 * Field-less; Lombok supplies a no-argument constructor, equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.event;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode
@NoArgsConstructor
@Data
public class PersonalHomepageVoiceEvent {
}
