/*
 * Counts the days between two dates, either as elapsed 24-hour spans or as calendar-date
 * differences in the JVM's default zone.
 */
package com.jalvinex.sf.common.util;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * Date arithmetic.
 */
public class DateUtil {

    /**
     * @param considersTime whole 24-hour periods between the instants; otherwise calendar days
     *                      between the dates in the default time zone
     * @return the days from start to end, negative when end comes first
     */
    public static int calcDifferenceInDays(boolean considersTime, Date start, Date end) {
        if (considersTime) {
            // toDays truncates toward zero, so 47 hours is 1 day and minus 47 hours is -1.
            return (int) Duration.between(start.toInstant(), end.toInstant()).toDays();
        }
        ZoneId zone = ZoneId.systemDefault();
        LocalDate from = start.toInstant().atZone(zone).toLocalDate();
        // Times of day are dropped first, so 23:00 to 01:00 the next day counts 1 here but 0 in
        // the elapsed-time branch.
        return (int) ChronoUnit.DAYS.between(from, end.toInstant().atZone(zone).toLocalDate());
    }
}
