/*
 * Wraps an integer-flow supplier in IntToBoolFlowSource to give back a StateGetter.
 */
package app.dialog.flow;

public abstract class StateWrapperFactory {
    public static final StateGetter wrapState(StateGetter.Default $this$unused, StateSupplier supplier) {
        return new IntToBoolFlowSource(supplier);
    }
}
