package app.callbacks;

public interface StateProvider {
   /**
    * Same signature as StateSource, but the two types are not interchangeable.
    */
   Rt.g_2 getState();
}
