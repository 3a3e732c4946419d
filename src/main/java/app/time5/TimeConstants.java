/*
 * Holds one minute as the packed long that represents a Kotlin Duration, returned by getOneMinute.
 */
package app.time5;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class TimeConstants {
   
  private static final long oneMinute= DurationKt.toDuration(1, DurationUnit.MINUTES) ;

    public static long getOneMinute(){
       return oneMinute;
    }
}
