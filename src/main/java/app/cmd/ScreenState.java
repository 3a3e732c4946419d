package app.cmd;

import app.events5.BindingResult;
import app.subs.usecase.ProductDetailsLoader;
import app.subs.usecase.StyleLoader;
import app.subs.usecase.SubscriptionLoader;

/**
 * Immutable holder of three loaders. The getter names config, layout and style differ from the
 * loader types they return.
 */
public final class ScreenState implements BindingResult {
  
   private final ProductDetailsLoader config ;
   private final SubscriptionLoader layout;
   private final StyleLoader style ;


    public final ProductDetailsLoader getConfig(){
      return config ;
   }
   public final SubscriptionLoader getLayout(){
      return layout ;
   }
   public final StyleLoader getStyle(){ return  style; }
    

   /**
    * Arguments are stored as given, with no null checks.
    */
   public ScreenState( ProductDetailsLoader config, SubscriptionLoader layout,StyleLoader style){
        this.config= config ;
        this.layout=layout ;
        this.style=style;

    }
}
