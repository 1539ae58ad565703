/*
 * Integer codes naming kinds of message, from plain strings and login through car updates to alarm
 * sounds and warning or restriction notices; the values are not contiguous.
 */
package co.renvanor.dscarspy;

public class MsgType {

    public static final int STRING_MESSAGE = 1;
    public static final int LOGGED_IN = 2;
    public static final int CAR_UPDATED = 4;
    public static final int CAR_CREATED = 5;
    public static final int CHECK_OLD = 13;
    public static final int ALARM_SOUND = 14;
    public static final int WARNING_URL = 15;
    public static final int WARNING_MSG = 16;
    public static final int RESTRICTION_URL = 17;
    public static final int RESTRICTION_MSG = 18;
}
