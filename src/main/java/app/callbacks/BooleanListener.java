/*
 * Listener handed a new boolean value through onChanged; it returns nothing.
 */
package app.callbacks;

public interface BooleanListener {
   void onChanged(boolean value);
}
