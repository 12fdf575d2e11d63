package com.dratavan.cutesound.family.event;

/**
 * A user with no family wants to find one: the home screen switches to the family plaza.
 */
public class SelectFamilyEvent {
}
