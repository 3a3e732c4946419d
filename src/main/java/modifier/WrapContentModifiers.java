/*
 * Holds three WrapContentModifier instances, one for each of Vertical, Horizontal and Both. They
 * are created at class load, and each getter returns the same instance on every call, so all
 * callers share them.
 */
package modifier;

public abstract class WrapContentModifiers {

    private static final WrapContentModifier vertical = new WrapContentModifier(Direction.Vertical);
    private static final WrapContentModifier horizontal = new WrapContentModifier(Direction.Horizontal);
    private static final WrapContentModifier both = new WrapContentModifier(Direction.Both);

    public static final WrapContentModifier getBoth() {
        return both;
    }

    public static final WrapContentModifier getHorizontal() {
        return horizontal;
    }

    public static final WrapContentModifier getVertical() {
        return vertical;
    }

}
