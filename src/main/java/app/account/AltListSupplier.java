package app.account;

import java.util.List;

public interface AltListSupplier {

    Companion instance = Companion.instance;

    public final static class Companion {

        final static Companion instance = new Companion();

        private Companion() { }
    }

    /**
     * Same shape as ListSupplier, but the implementation supplies history instead of diagnostics.
     */
    List invoke();
}
