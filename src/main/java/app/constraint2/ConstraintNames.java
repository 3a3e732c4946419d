package app.constraint2;

public abstract class ConstraintNames {
    public static final String toName(String $this$toName) {
        // The ref is the name itself (ConstraintLayoutRef wraps the plain string).
        return $this$toName;
    }
}
