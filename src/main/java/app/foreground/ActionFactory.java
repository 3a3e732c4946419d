package app.foreground;

public interface ActionFactory extends kotlin.jvm.functions.Function1 {
    public static final Holder FACTORY = Holder.INSTANCE;

    public static final class Holder {
        static final Holder INSTANCE = new Holder();

        private Holder() {
        }

        /**
         * Each call wraps the supplier in a new ForegroundLogger; no instance is reused.
         */
        public final ActionFactory create(ResultSupplier resultSupplier) {
            return new ForegroundLogger(resultSupplier);
        }
    }
}
