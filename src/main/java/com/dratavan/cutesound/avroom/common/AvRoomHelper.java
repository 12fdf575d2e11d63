/*
 * Declares an empty class with no members in the avroom common package.
 */
package com.dratavan.cutesound.avroom.common;

public class AvRoomHelper {
}
