package app.events5;

/**
 * An Action2 that can also handle a context of type C, with an open result type R.
 */
public interface Handler2<C, R> extends Action2 {

    R handle(C result);
}
