/*
 * Turns a WindowState into a WindowFragment built from its id alone. invoke delegates to
 * toScreenState, so the mapper can be passed wherever a Kotlin function from WindowState to
 * WindowFragment is expected.
 */
package app.mapping;

import app.browser.WindowState;

import browser.ui.WindowFragment;

import kotlin.jvm.functions.Function1;

public final class ScreenStateMapper implements Function1<WindowState, WindowFragment> {
    public WindowFragment toScreenState(WindowState domain) {
        return WindowFragment.WindowFragmentFactory.newInstance(domain.getId());
    }

    @Override
    public WindowFragment invoke(WindowState windowState) {
        return toScreenState(windowState);
    }
}
