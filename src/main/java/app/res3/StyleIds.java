/*
 * Holds one fixed integer style id, assigned when the class loads.
 */
package app.res3;

public abstract class StyleIds {
    public final static int base;

    static {
        base = 2132083061;
    }
}
