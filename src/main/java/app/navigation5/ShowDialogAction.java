/*
 * Result handler that sends a result bundle from the DialogFragment found under tag and then
 * dismisses that dialog. deliver and invoke both cast their host to FragmentNavHost and run
 * showDialog.
 */
package app.navigation5;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentKt;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import lifecycle.binding.ClassNames;
import app.router.Marker;
import app.router.ResultPushHandler;
import app.router.WaitRequest;

import navigation.host.FragmentNavHost;

public final class ShowDialogAction implements ResultPushHandler {
    private final String tag;
    private final Function1 argsProvider;

    public ShowDialogAction(String tag, Function1 argsProvider) {
        this.tag = tag;
        this.argsProvider = argsProvider;
    }

    @Override
    public void deliver(Marker id, Object transferData, WaitRequest navHost) {
        showDialog(id, transferData, (FragmentNavHost) navHost);
    }

    public void showDialog(Marker id, Object transferData, FragmentNavHost navHost) {
        // A DialogFragment must already be registered under tag. The result goes to that dialog's
        // parent fragment manager, where a listener registered for the same key receives it.
        DialogFragment dialog = (DialogFragment) navHost.getFragmentManager().findFragmentByTag(tag);
        // argsProvider must return a Bundle. It is handed over with ClassNames.getNameQualified(id) before
        // the dialog is dismissed.
        FragmentKt.setFragmentResult(dialog, ClassNames.getNameQualified(id), (Bundle) this.argsProvider.invoke(transferData));
        dialog.dismiss();
    }

    /**
     * Mirrors deliver and returns Unit.
     */
    @Override
    public Object invoke(Object id, Object transferData, Object navHost) {
        showDialog((Marker) id, transferData, (FragmentNavHost) navHost);
        return Unit.INSTANCE;
    }
}
