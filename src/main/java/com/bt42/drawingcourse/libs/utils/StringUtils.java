/*
 * Formats a duration in milliseconds as MM:SS, or as HH:MM:SS when the hour part is nonzero.
 */
package com.bt42.drawingcourse.libs.utils;

public class StringUtils {
    public static String getStringTimer(long timerInMillis) {
        try {
            long second = (timerInMillis / 1000) % 60;
            long minute = (timerInMillis / (1000 * 60)) % 60;
            // Hours wrap at 24, so 90,061,000 ms (25 h 1 m 1 s) formats as 01:01:01.
            long hour = (timerInMillis / (1000 * 60 * 60)) % 24;

            if (hour > 0) {
                return String.format("%02d:%02d:%02d", hour, minute, second);
            } else {
                return String.format("%02d:%02d", minute, second);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
