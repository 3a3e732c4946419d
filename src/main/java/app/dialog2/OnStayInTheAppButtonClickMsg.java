/*
 * Singleton message function for the stay-in-the-app button. process returns an Update that pairs
 * the incoming ViewModelConfig with a NavigateCmd holding one back-navigation result. invoke casts
 * its argument and forwards it to process. Any two instances are equal, and hash code and name are
 * fixed.
 */
package app.dialog2;

import app.events5.Msgs;
import app.events5.MessageFunction;
import app.events5.Update;
import app.router.BackFrom;
import app.router.NoBannerContent;
import app.router.RequestHolder;
import navigation.NavigateCmd;
import viewconfig.ViewModelConfig;

public final class OnStayInTheAppButtonClickMsg implements MessageFunction {
    public static final OnStayInTheAppButtonClickMsg instance ;
 

    static {
        instance =new  OnStayInTheAppButtonClickMsg() ;
    }
    private OnStayInTheAppButtonClickMsg(){}

   
    public Update process(ViewModelConfig msg) {
       // Sends FALSE to NoBannerContent, the same target that OnQuitButtonClickMsg uses with TRUE, so
       // both results must keep this key.
       RequestHolder[] commands = { new BackFrom.WithResult(NoBannerContent.INSTANCE, Boolean.FALSE) };
       // Msgs.createWith receives the incoming model object itself along with the one-element
       // command array, so this message adds a command and builds no new model.
       return Msgs.createWith(msg,
               new NavigateCmd(commands)
       ) ;
    }

    /**
     * With the private constructor, the only instance is the static one, so this check only
     * matters for instances made by reflection or serialization.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OnStayInTheAppButtonClickMsg)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -276116164;
    }

    @Override
    public Object invoke(Object o) {
        // Throws ClassCastException for anything other than a ViewModelConfig.
        return process((ViewModelConfig) o);
    }

    @Override
    public String toString() {
        return "OnStayInTheAppButtonClickMsg";
    }
}
