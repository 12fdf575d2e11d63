/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.dratavan.cutesound.team.helper;

public class EmptyTeamStub {
}
