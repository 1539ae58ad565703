/*
 * Turns a seconds-since-epoch string into display text or a Date, and formats a minute count as
 * days, hours and minutes. The three timestamp methods share one parse step: the string is parsed
 * as a long and multiplied by 1000 because Date takes milliseconds. The two string methods then
 * pick a 24-hour pattern when the default locale's country is PL, and a 12-hour AM/PM pattern
 * otherwise.
 */
package co.renvanor.dscarspy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeConverter {

    // Timestamps are given in seconds since the epoch
    public static String getTime(String ts) {
        Date date;
        try {
            long longTS = Long.parseLong(ts);
            longTS *= 1000;
            date = new Date(longTS);
        } catch (Exception e) {
            // Any parse failure, including null or non-numeric input, gives "-" instead of an
            // exception.
            return "-";
        }
        // HH runs 00-23 with no marker, and day and month names follow the default locale because
        // no locale is passed to SimpleDateFormat.
        if (Locale.getDefault().getCountry().equalsIgnoreCase("PL")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
            return dateFormat.format(date);
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy hh:mm:ss a");
            return dateFormat.format(date);
        }
    }

    public static String getTimeAlternative(String ts) {
        Date date;
        try {
            long longTS = Long.parseLong(ts);
            longTS *= 1000;
            date = new Date(longTS);
        } catch (Exception e) {
            return "-";
        }
        if (Locale.getDefault().getCountry().equalsIgnoreCase("PL")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
            return dateFormat.format(date);
        } else {
            // Here the hour runs 01-12 with an AM/PM marker.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy hh:mm a");
            return dateFormat.format(date);
        }
    }

    public static Date getDate(String ts) {
        Date date;
        try {
            long longTS = Long.parseLong(ts);
            longTS *= 1000;
            date = new Date(longTS);
        } catch (Exception e) {
            // Unparsable input returns the epoch (0 ms) rather than null, so callers always get a
            // Date.
            return new Date(0);
        }
        return date;
    }

    public static String getDuration(int minutes) {
        // Example: 1500 minutes gives hours = 25 % 24 = 1 and days = 1, leaving 1500 - 60 - 1440 =
        // 0, so the result is "1d 1h 0min"; leading zero units are dropped, so 45 gives "45min".
        int hours = ((minutes / 60) % 24);
        int days = (minutes / 60 / 24);
        minutes = minutes - hours * 60 - days * 24 * 60;
        if (days > 0) return String.format("%dd %dh %dmin", days, hours, minutes);
        if (hours > 0) return String.format("%dh %dmin", hours, minutes);
        return String.format("%dmin", minutes);
    }
}
