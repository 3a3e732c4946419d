package app.transform;

import app.routing.RoutingHandler;

public abstract class BaseTransformer extends BooleanParam implements RoutingHandler {
   /**
    * Always passes null to the BooleanParam constructor.
    */
   public BaseTransformer() {
      super(null);
   }
}
