package app.dialog2;

import app.events5.Msgs;
import app.events5.MessageFunction;
import app.events5.Update;
import app.router.BackFrom;
import app.router.RequestKey;
import app.router.RouteCommand;
import navigation.NavigateCmd;
import quitdialog.CmpScreenCheck;

/**
 * Stateless singleton; all instances compare equal and share one constant hash.
 */
public final class OnStayInTheAppButtonClickMsg implements MessageFunction {
    public static final OnStayInTheAppButtonClickMsg instance ;
 

    static {
        instance =new  OnStayInTheAppButtonClickMsg() ;
    }
    private OnStayInTheAppButtonClickMsg(){}

   
    public Update process(CmpScreenCheck msg) {
       // Sends FALSE under RequestKey, the same key that OnQuitButtonClickMsg uses with TRUE, so
       // both results must keep this key.
       RouteCommand[] commands = { new BackFrom.WithResult(RequestKey.instance, Boolean.FALSE) };
       return Msgs.createWith(msg,
               new NavigateCmd(commands)
       ) ;
    }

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
        // Throws ClassCastException for anything other than a CmpScreenCheck.
        return process((CmpScreenCheck) o);
    }

    @Override
    public String toString() {
        return "OnStayInTheAppButtonClickMsg";
    }
}
