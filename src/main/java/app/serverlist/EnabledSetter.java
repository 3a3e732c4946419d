/*
 * Single-method contract for switching something on or off with a boolean.
 */
package app.serverlist;

public interface EnabledSetter {

  void setEnabled(boolean enabled);
}
