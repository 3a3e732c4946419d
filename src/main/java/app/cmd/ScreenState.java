/*
 * Immutable BindingResult that holds three use-case objects passed to the constructor. getConfig
 * returns the ProductDetailsLoader, getLayout the MonitorConnectToServerEventsCmd, and getStyle
 * the ConsentPresenceCheck.
 */
package app.cmd;

import app.events5.BindingResult;
import app.subs.usecase.ProductDetailsLoader;
import app.subs.usecase.ConsentPresenceCheck;
import app.subs.usecase.MonitorConnectToServerEventsCmd;

public final class ScreenState implements BindingResult {
  
   private final ProductDetailsLoader config ;
   private final MonitorConnectToServerEventsCmd layout;
   private final ConsentPresenceCheck style ;


    public final ProductDetailsLoader getConfig(){
      return config ;
   }
   public final MonitorConnectToServerEventsCmd getLayout(){
      return layout ;
   }
   public final ConsentPresenceCheck getStyle(){ return  style; }
    

   /**
    * Each argument is stored as given with no null check, so a getter returns null if null was
    * passed.
    */
   public ScreenState( ProductDetailsLoader config, MonitorConnectToServerEventsCmd layout,ConsentPresenceCheck style){
        this.config= config ;
        this.layout=layout ;
        this.style=style;

    }
}
