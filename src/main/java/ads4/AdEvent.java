/*
 * Declares six event constants and builds an EnumList over all of them once, when the enum is
 * initialized.
 */
package ads4;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum AdEvent
{
    Clicked,
    Closed,
    FailedToLoad,
    Impression,
    Loaded,
    Opened;

    private static final EnumList entries = EnumListFactory.create(((AdEvent[])values()));

}
