package app.account;

import java.util.List;

public interface ListSupplier {

    /**
     * Shared companion that factories take as their first argument but never read.
     */
    Companion instance = Companion.instance;

    public final static class Companion {

        final static Companion instance = new Companion();

        private Companion() { }
    }

    List invoke();
}
