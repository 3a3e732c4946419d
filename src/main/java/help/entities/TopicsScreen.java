/*
 * BannerContent value holding a single flag, launchedFromShortcut; equals, hashCode and toString
 * all derive only from that flag, so two screens with the same flag are interchangeable wherever
 * they are compared or hashed.
 */
package help.entities;

import app.router.BannerContent;

public final class TopicsScreen implements BannerContent {
    private final boolean launchedFromShortcut;

    public TopicsScreen(boolean launchedFromShortcut) {
        this.launchedFromShortcut = launchedFromShortcut;
    }

    public final boolean getLaunchedFromShortcut() {
        return this.launchedFromShortcut;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TopicsScreen)) {
            return false;
        } else {
            // For example, TopicsScreen(true) equals another TopicsScreen(true) but not
            // TopicsScreen(false).
            return this.launchedFromShortcut == ((TopicsScreen)other).launchedFromShortcut;
        }
    }

    public int hashCode() {
        return Boolean.hashCode(this.launchedFromShortcut);
    }

    public String toString() {
        return "TopicsScreen(launchedFromShortcut=" + this.launchedFromShortcut + ")";
    }
}
