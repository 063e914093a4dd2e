// Stand-in for the TV host framework: one EPG programme, its name and start time.
package com.elraro.tv.define.object;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Programme {
    public String name;
    public Time startTime;

    public Programme(String name, long startMillis) {
        this.name = name;
        this.startTime = new Time(startMillis);
    }

    /** A point in time that formats itself with a date pattern such as "HH:mm". */
    public static class Time {
        private final long millis;

        public Time(long millis) {
            this.millis = millis;
        }

        public String formatToString(String pattern) {
            return new SimpleDateFormat(pattern).format(new Date(millis));
        }
    }
}
