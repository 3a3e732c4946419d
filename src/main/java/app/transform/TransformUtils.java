package app.transform;

import app.result.ResultHelpers;

public abstract class TransformUtils {
   /**
    * Transforms dest with target and unwraps the resulting Loadable into a g_2.
    */
   public static final Rt.g_2 applyTransform(Transformer target, BooleanParam dest) {
      return ResultHelpers.unwrap(target.transform(dest));
   }
}
