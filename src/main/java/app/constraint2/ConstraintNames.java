package app.constraint2;

public abstract class ConstraintNames {
    public static final String toName(String $this$toName) {
        // Delegates to ConstraintRef.unwrap.
        return ConstraintRef.unwrap($this$toName);
    }
}
