/*
 * A single style identifier, kept as a fixed int constant.
 */
package app.res.ids;

public abstract class StyleIds {
    public static final int styleRes = 2130772018;
}
