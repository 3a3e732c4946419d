/*
 * Declares two Continuation-taking calls that return Object: one prepares from app info, the other
 * handles a purchase with it.
 */
package app.async;

import app.appinfo.AppInfoData;
import app.billing4.Purchase;
import kotlin.coroutines.Continuation;

public interface RequestHandler {
    Object prepare(AppInfoData appInfo, Continuation continuation);
    Object handle(Purchase purchase, AppInfoData appInfo, Continuation continuation);
}
