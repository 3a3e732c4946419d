package app.time5;

import Mt.f_2;
import Mt.g_2;

public abstract class TimeConstants {
   
  /**
   * Computed once at class load and reused by every caller.
   */
  private static final long oneMinute= f_2.s(1, g_2.MINUTES) ;

    public static long getOneMinute(){
       return oneMinute;
    }
}
