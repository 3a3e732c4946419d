package app.navigation5;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentKt;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import lifecycle.binding.ClassNames;
import app.router.Marker;
import app.router.ResultPushHandler;
import app.router.WaitRequest;

import navigation.host.FragmentNavHost;

public final class PopBackStackWithResultAction implements ResultPushHandler {
    private final String tag;
    private final Function1 argsProvider;

    public PopBackStackWithResultAction(String tag, Function1 argsProvider) {
        this.tag = tag;
        this.argsProvider = argsProvider;
    }

    @Override
    public void deliver(Marker id, Object transferData, WaitRequest navHost) {
        popBackStackWithResult(id, transferData, (FragmentNavHost) navHost);
    }

    public void popBackStackWithResult(Marker id, Object transferData, FragmentNavHost navHost) {
        // If the back stack is empty, argsProvider is never invoked and no result is handed over.
        if (navHost.getFragmentManager().getBackStackEntryCount() != 0) {
            Fragment targetFrag = navHost.getFragmentManager().findFragmentByTag(tag);
            // A missing tag throws before anything is popped.
            if (targetFrag == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            // The bundle reaches the tagged fragment before popBackStack() runs, so it is handed over while
            // that fragment is still found by tag.
            FragmentKt.setFragmentResult(targetFrag, ClassNames.getNameQualified(id), (Bundle) this.argsProvider.invoke(transferData));
            navHost.getFragmentManager().popBackStack();
        }
    }

    @Override
    public Object invoke(Object id, Object transferData, Object navHost) {
        popBackStackWithResult((Marker) id, transferData, (FragmentNavHost) navHost);
        return Unit.INSTANCE;
    }
}
