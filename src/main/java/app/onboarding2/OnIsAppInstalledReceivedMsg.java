/*
 * Message that carries one installed-app flag. process returns an Update whose copied
 * ForceMigrateViewState takes that flag and keeps screen, update data and navigation. Equality,
 * hash code and toString depend on the flag alone, so two messages with the same flag are
 * interchangeable.
 */
package app.onboarding2;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.launch2.ForceMigrateViewState;

public final class OnIsAppInstalledReceivedMsg implements MessageFunction {
   private final boolean isAppInstalled ;

    public OnIsAppInstalledReceivedMsg(boolean isAppInstalled){
        this.isAppInstalled = isAppInstalled;
    }
    public Update process(ForceMigrateViewState model) {
      // Copies the model with the received flag; the other fields are kept.
      return Msgs.update(model.copy(
                        model.getScreen(), isAppInstalled, model.getUpdateData(), model.getNavigate()
                         )
      );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OnIsAppInstalledReceivedMsg)) {
            return false;
        }
        OnIsAppInstalledReceivedMsg other = (OnIsAppInstalledReceivedMsg) o;
        return isAppInstalled == other.isAppInstalled;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the two flag values hash
        // differently.
        return Boolean.hashCode(isAppInstalled);
    }

    @Override
    public Object invoke(Object o) {
        // Throws ClassCastException for anything other than a ForceMigrateViewState.
        return process((ForceMigrateViewState) o);
    }

    @Override
    public String toString() {
        return "OnIsAppInstalledReceivedMsg(isAppInstalled=" + isAppInstalled + ")";
    }
}
