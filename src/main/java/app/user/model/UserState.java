/*
 * Wraps the current UserIdentity; toJSONObject nests that identity's JSON under the "current" key.
 */
package app.user.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserState {
   private final UserIdentity current;

   public UserState(UserIdentity current) {
      this.current = current;
   }

   public final UserIdentity getCurrent() {
      return this.current;
   }

   public final JSONObject toJSONObject() throws JSONException {
      // current is dereferenced directly, so a null identity throws NullPointerException here.
      return new JSONObject().put("current", this.current.toJSONObject());
   }
}
