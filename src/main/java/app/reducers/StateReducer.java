package app.reducers;

import app.browser.WindowsState;
import kotlin.jvm.functions.Function1;

/**
 * One step of the window store: the next state from the current one.
 */
public interface StateReducer extends Function1<WindowsState, WindowsState> {}
