/*
 * Describes one payment channel, with its bank account details, payment link and owner; Lombok
 * @Data supplies the accessors.
 */
package com.selmevia.app.http.response;

import java.io.Serializable;

import lombok.Data;

/**
 * 充值渠道
 */

@Data
public class PayTypeBean implements Serializable {

    private int id;
    private String accountBank;
    private String accountNumber;
    /**
     * A primitive int, so an unset payType reads as 0.
     */
    private int payType;
    private String paymentUrl;
    private String subBranch;
    private String uid;
    private String userName;


}
