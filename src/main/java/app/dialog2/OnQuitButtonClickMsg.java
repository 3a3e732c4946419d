package app.dialog2;

import app.events5.Msgs;
import app.events5.MessageFunction;
import app.events5.Update;
import app.router.BackFrom;
import app.router.NoBannerContent;
import app.router.RequestHolder;
import navigation.NavigateCmd;
import viewconfig.ViewModelConfig;

/**
 * Stateless singleton; all instances compare equal and share one constant hash.
 */
public final class OnQuitButtonClickMsg implements MessageFunction {
    public static final OnQuitButtonClickMsg instance ;
     

    static {
        instance =new  OnQuitButtonClickMsg() ;
    }
    private OnQuitButtonClickMsg(){}

 

    public Update process(ViewModelConfig msg) {
        // Sends TRUE under NoBannerContent. OnStayInTheAppButtonClickMsg sends FALSE under the same
        // key, so the receiver can tell the two buttons apart only by this value.
        RequestHolder[] commands = { new BackFrom.WithResult(NoBannerContent.INSTANCE, Boolean.TRUE) };
        return Msgs.createWith(
                msg,
                new NavigateCmd(commands)
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OnQuitButtonClickMsg)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 300923357;
    }

    @Override
    public Object invoke(Object o) {
        // Throws ClassCastException for anything other than a ViewModelConfig.
        return process((ViewModelConfig) o);
    }

    @Override
    public String toString() {
        return "OnQuitButtonClickMsg";
    }
}
