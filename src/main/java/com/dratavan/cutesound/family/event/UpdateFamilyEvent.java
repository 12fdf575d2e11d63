package com.dratavan.cutesound.family.event;

/**
 * Something about the shown family changed (a group was created or joined, a member left): an
 * open family home loads it again.
 */
public class UpdateFamilyEvent {
}
