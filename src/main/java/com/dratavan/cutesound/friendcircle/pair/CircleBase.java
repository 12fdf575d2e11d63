/*
 * Empty class with no fields or methods.
 */
package com.dratavan.cutesound.friendcircle.pair;

public class CircleBase {

}
