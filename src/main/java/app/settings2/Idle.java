package app.settings2;

/**
 * Only one instance exists, because the constructor is private. Use Idle.instance.
 */
public final class Idle extends IndicationBase {
    public static final Idle instance;

    private Idle() {
        super(null);
    }

    static {
        Idle created = new Idle();
        instance = created;
    }
}
