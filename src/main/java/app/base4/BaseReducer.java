/*
 * Abstract base with no state or behaviour that makes its subclasses BannerContent
 * implementations.
 */
package app.base4;

import app.router.BannerContent;

public abstract class BaseReducer implements BannerContent {
    public BaseReducer() {
    }

}
