/*
 * Builds ScrollingLayoutModifier instances. createDefault passes fillContent false and
 * createFullSize passes true. Each call returns a new modifier.
 */
package modifier;

public abstract class ContentModifiers {

    public static final Modifier create(boolean fillContent) {
        Modifier res;
        res = new ScrollingLayoutModifier(
                fillContent
        );
        return res;
    }

    public static final Modifier createDefault() {
        return ContentModifiers.create(
                false
        );
    }

    public static final Modifier createFullSize() {
        return ContentModifiers.create(
                true
        );
    }

}
