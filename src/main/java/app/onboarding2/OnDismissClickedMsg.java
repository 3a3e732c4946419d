/*
 * Singleton message function for the dismiss click on the force-migrate screen. process returns an
 * Update with a copied ForceMigrateViewState whose navigation event goes back from the current
 * screen with a Unit result. invoke casts its argument to ForceMigrateViewState and forwards it to
 * process. Any two instances are equal.
 */
package app.onboarding2;

import app.events5.EventFactory;
import app.events5.Msgs;
import app.events5.MessageFunction;
import app.events5.Update;
import app.launch2.ForceMigrateViewState;
import app.router.BackFrom;
import app.screens.ForceMigrateScreen;
import kotlin.Unit;

public final class OnDismissClickedMsg implements MessageFunction {
    public static final OnDismissClickedMsg instance  ;
 

    private OnDismissClickedMsg(){}

    public Update process(ForceMigrateViewState model) {
       // The current screen is used twice: it is kept in the copy and it is the screen the back
       // navigation leaves from.
       ForceMigrateScreen front= model.getScreen() ;
       // Builds a copy of the model that carries a new event made from BackFrom.WithResult(front,
       // Unit.INSTANCE). The other fields are kept.
       return Msgs.update(
               model.copy(
                       model.getScreen(), model.isAppInstalled(), model.getUpdateData(),
                       EventFactory.create$default(
                               new BackFrom.WithResult(front, Unit.INSTANCE),
                               null, 1,
                               null
                       )
               )
       );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OnDismissClickedMsg)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 667663678;
    }

    @Override
    public Object invoke(Object o) {
        // Throws ClassCastException for anything other than a ForceMigrateViewState.
        return process((ForceMigrateViewState) o);
    }

    @Override
    public String toString() {
        return "OnDismissClickedMsg";
    }

    static {
      instance =new OnDismissClickedMsg();
    }


}
