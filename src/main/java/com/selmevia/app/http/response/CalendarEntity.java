/*
 * Holds one calendar cell's values, with accessors generated by Lombok.
 */
package com.selmevia.app.http.response;

import lombok.Data;

@Data
public class CalendarEntity {
    private int days;
    private int week;
    /**
     * Lombok exposes this as isSign() and setSign(), dropping the prefix.
     */
    private boolean isSign;
    private int isToday;
}
