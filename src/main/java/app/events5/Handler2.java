package app.events5;

/**
 * An Action2 that can also handle a BindingResult, with an open result type.
 */
public interface Handler2 extends Action2 {

    Object handle(BindingResult result);
}
