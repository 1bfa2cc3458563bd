/*
 * Serializable pair of a float and a show flag. Lombok names the flag's accessors isShow() and
 * setShow().
 */
package com.selmevia.app.http.response;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SpreedBean implements Serializable {

    private float spreed;
    private boolean isShow;

}
