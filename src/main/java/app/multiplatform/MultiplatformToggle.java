/*
 * Immutable pair of flags with value equality, so two toggles built from the same booleans are
 * equal and hash alike.
 */
package app.multiplatform;

public final class MultiplatformToggle {
    private final boolean mpfEnabled;
    private final boolean signInEnabled;

    public MultiplatformToggle(boolean mpfEnabled, boolean signInEnabled) {
        this.mpfEnabled = mpfEnabled;
        this.signInEnabled = signInEnabled;
    }

    public final boolean isMpfEnabled() {
        return this.mpfEnabled;
    }

    public final boolean isSignInEnabled() {
        return this.signInEnabled;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The instanceof test also rejects null.
        if (!(obj instanceof MultiplatformToggle)) return false;
        MultiplatformToggle otherObj = (MultiplatformToggle) obj;
        if (this.mpfEnabled != otherObj.mpfEnabled) return false;
        return this.signInEnabled == otherObj.signInEnabled;
    }

    @Override
    public int hashCode() {
        // Example: (true, false) gives 1231 * 31 + 1237 = 39398, since Boolean.hashCode returns
        // 1231 for true and 1237 for false.
        return (Boolean.hashCode(this.mpfEnabled) * 31) + Boolean.hashCode(this.signInEnabled);
    }

    @Override
    public String toString() {
        // Prints, for example, MultiplatformToggle(mpfEnabled=true, signInEnable=false).
        return "MultiplatformToggle(" +
                "mpfEnabled=" + this.mpfEnabled + ", " +
                "signInEnable=" + this.signInEnabled +
                ")";
    }
}
