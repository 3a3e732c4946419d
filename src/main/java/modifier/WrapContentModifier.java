package modifier;

/**
 * Two instances are equal when their directions match.
 */
public final class WrapContentModifier extends LayoutModifier {

    private final Direction direction;

    public WrapContentModifier(Direction direction) {
        super(null);
        this.direction = direction;
    }

    public final Direction getDirection() {
        return direction;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof WrapContentModifier)) {
            return false;
        }
        WrapContentModifier casted = (WrapContentModifier) object;
        return direction == casted.direction;
    }

    @Override
    public int hashCode() {
        // direction must be non-null or this throws.
        return direction.hashCode();
    }

    @Override
    public String toString() {
        return "WrapContentModifier(direction=" + direction + ")";
    }

}
