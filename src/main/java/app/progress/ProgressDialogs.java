/*
 * Fragment helpers that show or hide a progress dialog in the fragment's child fragment manager
 * through the shared controller. Each comes with a default-argument bridge.
 */
package app.progress;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class ProgressDialogs {

    public static final void showProgressIfAbsent(Fragment receiver, String title, boolean cancelable, String tag) {
        FragmentManager manager = receiver.getChildFragmentManager();
        ProgressDialogController.instance.showDialog(manager, title, cancelable, tag);
    }

    /**
     * Bits 1, 2 and 4 in mask mark title, cancelable and tag as omitted. These then default to
     * null, false and the class-based tag.
     */
    public static void showProgressIfAbsent$default(Fragment receiver, String title, boolean cancelable, String tag, int mask, Object marker) {
        if ((mask & 1) != 0) {
            title = null;
        }

        if ((mask & 2) != 0) {
            cancelable = false;
        }

        if ((mask & 4) != 0) {
            tag = defaultTag(receiver);
        }

        showProgressIfAbsent(receiver, title, cancelable, tag);
    }

    /**
     * This uses the child manager, so it only finds dialogs shown through this same fragment.
     */
    public static final void hideProgress(Fragment receiver, String tag) {
        FragmentManager manager = receiver.getChildFragmentManager();
        ProgressDialogController.instance.dismissDialog(manager, tag);
    }

    public static void hideProgress$default(Fragment receiver, String tag, int mask, Object marker) {
        if ((mask & 1) != 0) {
            tag = defaultTag(receiver);
        }

        hideProgress(receiver, tag);
    }

    /**
     * For a fragment of class HomeFragment this gives HomeFragment_AppProgress, so show and hide
     * called with default tags pair up per fragment class.
     */
    private static String defaultTag(Object fragment) {
        return fragment.getClass().getSimpleName() + "_AppProgress";
    }
}
