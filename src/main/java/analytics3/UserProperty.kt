/*
 * Holds a key-value trace attribute and the factory that builds each one as a TraceAttributeImpl.
 * The factory's constructor is private, so callers reach its one instance through the companion's
 * factory field, whose helpers fill in the screen-name or item-status key.
 */
package analytics3

interface UserProperty {
   val key: String

   val data: String

   class UserPropertyFactory private constructor() {
      fun create(key: String, data: String): UserProperty = TraceAttributeImpl(key, data)

      fun ofScreenName(name: String): UserProperty {
         val key = KeyValidator.validateKey("screen_name")
         return create(key, name)
      }

      fun ofItemStatus(status: String): UserProperty {
         val key = ItemStatus.getItemStatusKey()
         return create(key, status)
      }

      /**
       * Uses the same key as ofItemStatus, with ItemStatus's error value as the data.
       */
      fun ofItemError(): UserProperty {
         val key = ItemStatus.getItemStatusKey()
         return create(key, ItemStatus.getErrorValue())
      }

      internal companion object {
         val instance = UserPropertyFactory()
      }
   }

   companion object {
      @JvmField
      val factory: UserPropertyFactory = UserPropertyFactory.instance

      /** A screen's name as the attribute (Modifier.withAttribute: the dynamic screen's name). */
      fun of(screenName: String): UserProperty = factory.ofScreenName(screenName)
   }
}
