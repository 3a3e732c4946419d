/*
 * Three dimension identifiers, each held as a fixed int constant.
 */
package app.res.values;

public abstract class DimenIds {
    public static final int dimenSmall = 2131100974;

    public static final int dimenMedium = 2131100977;

    public static final int dimenLarge = 2131100978;
}
