/*
 * Holds a single integer resource identifier as a compile-time constant.
 */
package app.resources2;

public abstract class FirstResourceIds {

    public static final int id = 2130969016;
}
