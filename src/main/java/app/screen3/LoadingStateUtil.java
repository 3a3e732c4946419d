/*
 * Decides when a splash view state has just become fully loaded, and at that moment pairs the
 * updated state with HandleEverythingIsLoadedCmd. updateAndEmitLoaded applies the caller's update
 * function and checks the loading condition on the state before and after the update.
 */
package app.screen3;

import app.events5.Msgs;
import app.events5.Update;
import app.launch2.InitStatus;
import app.launch2.LoadPhase;
import app.launch2.LoadState;
import app.launch2.SplashViewState;
import app.startup.HandleEverythingIsLoadedCmd;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

public abstract class LoadingStateUtil {

    /**
     * True only in the LOADING phase, and only once either every load step has finished or the
     * load time limit has been reached.
     */
    static boolean isLoadingState(LoadState state) {
        return  (isFinishedLoading(state) || hasPendingRequest(state) ) && state.getOperation() == LoadPhase.LOADING;
    }

    /**
     * The ad state counts as finished whether it is LOADED, FAILED or SKIPPED, and both remote
     * config and the animation must also be done.
     */
    private static boolean isFinishedLoading(LoadState state){
        return CollectionsKt.listOf(InitStatus.LOADED,InitStatus.FAILED, InitStatus.SKIPPED).contains(state.getAdState()) && state.isRemoteConfigLoaded() && state.isAnimationEnded();
    }



    private static boolean hasPendingRequest(LoadState state) {
        return state.isLoadTimeLimitReached();
    }


    public static Update updateAndEmitLoaded(SplashViewState models, Function1<? super SplashViewState, SplashViewState> update) {
        boolean isLoadingPage = isLoadingState(models.getLoadState());
        var newModel = update.invoke(models);
        // Fires only when the condition goes from false to true, so later updates that stay loaded
        // do not emit the command again.
        var shouldEmitLoaded = !isLoadingPage && isLoadingState(newModel.getLoadState());
        if (shouldEmitLoaded) {
            return Msgs.createWith(newModel,HandleEverythingIsLoadedCmd.INSTANCE);
        } else {
            return Msgs.of(newModel);
        }
    }

}
