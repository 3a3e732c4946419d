package app.events5;

/**
 * Gives access to a Store; StateHolderKt's dispatch and currentState go through it.
 */
public interface StateHolder {

    Store getStore();
}
