package app.navigation5;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.x_2;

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
        // If x0() is 0, argsProvider is never invoked and no result is handed over.
        if (navHost.getFragmentManager().x0() != 0) {
            Fragment targetFrag = navHost.getFragmentManager().q0(tag);
            // A missing tag throws before anything is popped.
            if (targetFrag == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            // The bundle reaches the tagged fragment before g1() runs, so it is handed over while
            // that fragment is still found by tag.
            x_2.a(targetFrag, ClassNames.nameOf(id), (Bundle) this.argsProvider.invoke(transferData));
            navHost.getFragmentManager().g1();
        }
    }

    @Override
    public Object invoke(Object id, Object transferData, Object navHost) {
        popBackStackWithResult((Marker) id, transferData, (FragmentNavHost) navHost);
        return Unit.INSTANCE;
    }
}
