package app.transform;

import app.result.ResultHelpers;

public abstract class TransformUtils {
   /**
    * Transforms dest with target and unwraps the resulting Loadable into a g_2.
    */
   public static final kotlinx.coroutines.flow.Flow applyTransform(Transformer target, BooleanParam dest) {
      return ResultHelpers.unwrap(target.transform(dest));
   }
}
