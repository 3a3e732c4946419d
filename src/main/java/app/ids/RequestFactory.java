/*
 * Builds home-window states, each titled with the home title string and started from the initial
 * top-bar state. The id comes from the caller or from the IdGenerator. Every window carries the
 * current frame buffer, which stays null until setSession is called.
 */
package app.ids;

import resources2.ResourceProvider;
import app.browser.FrameBuffer;
import app.browser.NavigationState;
import app.browser.TopBarState;
import app.browser.WindowState;
import values.StringIds;

public final class RequestFactory {
    private final IdGenerator config;
    private FrameBuffer session;
    private final ResourceProvider provider;

    public RequestFactory(IdGenerator config, ResourceProvider provider) {
        this.config = config;
        this.provider = provider;
    }

    public final WindowState.HomeWindow createRequest(long id) {
        return new WindowState.HomeWindow(id, this.provider.getString(StringIds.homeTitle), TopBarState.Companion.initial(), NavigationState.Companion.initial(), this.session);
    }

    public final WindowState.HomeWindow createRequestWithOptions(long id, boolean isForwardAvailable) {
        // Unlike createRequest, this sets navigation explicitly: the first HomeState flag is false
        // and forward availability is taken from the caller.
        return new WindowState.HomeWindow(id, this.provider.getString(StringIds.homeTitle), TopBarState.Companion.initial(), new NavigationState.HomeState(false, isForwardAvailable), this.session);
    }

    public final WindowState createDefaultRequest() {
        // Only this variant draws its id from config.nextId(), so each call uses up one generated
        // id.
        return new WindowState.HomeWindow(this.config.nextId(), this.provider.getString(StringIds.homeTitle), TopBarState.Companion.initial(), NavigationState.Companion.initial(), this.session);
    }

    public final FrameBuffer getSession() {
        return this.session;
    }

    // only the first session handed in is kept
    public final void setSession(FrameBuffer session) {
        // A null argument leaves the field null, so a later call can still set it.
        if (this.session == null) {
            this.session = session;
        }
    }
}
