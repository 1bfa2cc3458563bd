/*
 * Groups four boxed, possibly null, Integer identifiers and a phone number. The Lombok
 * all-arguments constructor takes them in field declaration order.
 */
package com.selmevia.app.http.response;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TeamUserParams implements Serializable {

    private Integer authId;
    private Integer cultivateId;
    private Integer level;
    private Integer taskId;
    private String phone;

}
