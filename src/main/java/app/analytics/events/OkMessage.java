/*
 * Handles an OK press on a confirmation screen by building a new state for the same screen whose
 * navigate event goes back with an Ok result. The new state keeps the existing banner navigation
 * event. It is returned together with a named analytics request for the "ok" button click. invoke
 * casts its untyped argument, so a value that is not a ConfirmationViewState fails with
 * ClassCastException.
 */
package app.analytics.events;

import analytics3.AnalyticsEvents;
import app.dispatch.NamedRequest;
import app.events5.EventFactory;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.navigation2.ConfirmationType;
import app.router.BackFrom;
import app.state8.ConfirmationViewState;
import app.state8.ConfirmationViewStateKt;

public final class OkMessage implements MessageFunction {
    public static final OkMessage INSTANCE = new OkMessage();

    private OkMessage() {
    }

    public Update build(ConfirmationViewState confirmation) {
        BackFrom.WithResult action =
                new BackFrom.WithResult(confirmation.getScreen(), ConfirmationType.Result.Ok.INSTANCE);
        ConfirmationViewState newState = new ConfirmationViewState(confirmation.getScreen(), EventFactory.create(action), confirmation.getBannerNavigate());
        return Msgs.createWith(newState, new NamedRequest(ConfirmationViewStateKt.confirmationName(confirmation), AnalyticsEvents.buttonClick("ok")));
    }

    @Override
    public Object invoke(Object confirmation) {
        return build((ConfirmationViewState) confirmation);
    }

    @Override
    public String toString() {
        return Msgs.handlerName(this);
    }
}
