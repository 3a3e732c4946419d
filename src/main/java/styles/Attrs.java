package styles;

/**
 * The styled attributes of the circular progress rings; indexes: 1 color, 2 colors (array),
 * 3 secondary sweep speed, 4 rotation speed, 5 stroke speed, 6 stroke width, 7 sweep speed.
 */
public final class Attrs {
    public static final int[] ATTRS = com.free.vpn.R.styleable.CircularProgressBar;

    private Attrs() {
    }
}
