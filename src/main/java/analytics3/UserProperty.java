package analytics3;

public interface UserProperty {
   UserPropertyFactory factory = UserPropertyFactory.factory;

   String getKey();

   String getData();

   public static final class UserPropertyFactory {
      static final UserPropertyFactory factory = new UserPropertyFactory();

      private UserPropertyFactory() {
      }

      public final UserProperty create(String key, String data) {
         return new TraceAttributeImpl(key, data);
      }

      public final UserProperty ofScreenName(String name) {
         // Only the key is length-checked; the screen name itself is stored unchecked.
         String key = KeyValidator.validateKey("screen_name");
         UserPropertyFactory target = factory;
         return target.create(key, name);
      }

      public final UserProperty ofItemStatus(String status) {
         // The status argument is stored without any check.
         String key = ItemStatus.getItemStatusKey();
         UserPropertyFactory target = factory;
         return target.create(key, status);
      }

      public final UserProperty ofItemError() {
         // The key and error value come precomputed from ItemStatus, so no validation runs per
         // call.
         String key = ItemStatus.getItemStatusKey();
         UserPropertyFactory target = factory;
         return target.create(key, ItemStatus.getErrorValue());
      }
   }
}
