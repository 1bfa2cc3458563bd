/*
 * Carries the login identifiers and tokens; the Lombok constructor takes all six fields in
 * declaration order.
 */
package com.selmevia.app.http.response;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class LoginInfoBean implements Serializable {

    private String uid;
    private String userId;
    private String phone;
    private String token;
    private String refreshToken;
    /**
     * token过期时间
     */
    private long expiredTime;

}
