/*
 * An empty marker type with no fields or behaviour of its own.
 */
package com.dratavan.cutesound.user.bean;

public class Placeholder {
}
