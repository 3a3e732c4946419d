/*
 * Result handler that turns the transferred data into an ActivityResult through the given
 * function, sets it on the host activity and finishes that activity.
 */
package app.navigation5;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import app.router.Marker;
import app.router.ResultPushHandler;
import app.router.WaitRequest;

import navigation.host.FragmentNavHost;

public final class SetResultAction implements ResultPushHandler {
    private final Function1 action;

    public SetResultAction(Function1 action) {
        this.action = action;
    }

    @Override
    public void deliver(Marker id, Object transferData, WaitRequest navHost) {
        setResultAndFinish(id, transferData, (FragmentNavHost) navHost);
    }

    public void setResultAndFinish(Marker id, Object transferData, FragmentNavHost navHost) {
        // action must return an ActivityResult; id is not used.
        ActivityResult result = (ActivityResult) this.action.invoke(transferData);
        // The result is set before finish so that it is the one the activity reports back to its
        // caller.
        navHost.getHostActivity().setResult(result.getResultCode(), result.getData());
        navHost.getHostActivity().finish();
    }

    @Override
    public Object invoke(Object id, Object transferData, Object navHost) {
        setResultAndFinish((Marker) id, transferData, (FragmentNavHost) navHost);
        return Unit.INSTANCE;
    }
}
