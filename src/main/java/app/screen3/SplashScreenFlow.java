/*
 * Builds the message functions sent when the splash screen appears and when it is dismissed.
 */
package app.screen3;

import analytics3.AnalyticsEvents;
import analytics3.Event;
import analytics3.NameValidator;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.startup.NamedExtraCmd;
import app.startup.ServerSelectionStore;

import kotlin.collections.CollectionsKt;

public abstract class SplashScreenFlow {

    public static MessageFunction splashScreenFlow() {
        Event splashScreen = Event.EventFactory.createDefault(Event.factory, NameValidator.validateName("splash_screen_appear"), null, 2, null);
        // The appear flow sends, in this order, the screen start event, the splash_screen_appear
        // event and a NamedExtraCmd with the same name and an empty extras map.
        return Msgs.fromList(CollectionsKt.listOf(
                new ServerSelectionStore(AnalyticsEvents.screenStart()),
                new ServerSelectionStore(splashScreen),
                new NamedExtraCmd("splash_screen_appear", kotlin.collections.MapsKt.emptyMap())
        ));
    }

    public static MessageFunction dismissSplashScreen() {
        // Dismissal sends only the screen stop event.
        return Msgs.fromMsg(new ServerSelectionStore(AnalyticsEvents.screenStop()));
    }
}
