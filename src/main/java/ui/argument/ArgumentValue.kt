package ui.argument

import app.condition2.IsArgumentPresentCondition
import app.result.ResultFactory
import app.result.ResultItem
import app.result.Status
import app.transform.IdentityTransform
import app.transform.ListObservable
import app.transform.indexed
import serialization.Serializer
import uri.ArgumentKey

/**
 * Pending status of the argument [ref], read with [typeArgumentSerializer]
 */
data class ArgumentValue private constructor(
  val ref: ArgumentKey,
  val typeArgumentSerializer: Serializer
) : Status.Pending() {

   companion object ArgumentValueFactory {

      /**
       * The value is wrapped as given, null included. The pending entry comes first and is tied to
       * the argument's presence condition.
       */
      fun create(ref: ArgumentKey, value: Any?, typeArgumentSerializer: Serializer): ResultItem {
         val source = listOf(
            // pending entry, paired with the presence condition of the argument
            ArgumentValue(ref, typeArgumentSerializer)
               .indexed(IsArgumentPresentCondition(ref)),
            // the given value
            Status.Simple(value).indexed(keyTransform = IdentityTransform)
         )

         // The list is passed in order: the pending entry, then the given value.
         val observable = ListObservable(source)
         return ResultFactory.create(observable)
      }
   }
}
