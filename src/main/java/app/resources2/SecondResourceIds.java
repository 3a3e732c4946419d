/*
 * Holds another integer resource identifier as a compile-time constant.
 */
package app.resources2;

public abstract class SecondResourceIds {

    public static final int id = 2132084319;
}
