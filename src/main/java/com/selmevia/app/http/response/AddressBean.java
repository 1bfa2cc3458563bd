/*
 * Serializable region entry with an id, a name and a JSONObject of child entries. Lombok supplies
 * the accessors, alongside the explicit all-fields constructor.
 */
package com.selmevia.app.http.response;

import java.io.Serializable;

import lombok.Data;

import org.json.JSONObject;

/**
 * des: 地址bean
 */
@Data
public class AddressBean implements Serializable {
    /**
     * id : 2
     * name : 陕西省
     * next : {"10":"西安市","11":"铜川市","2":"渭南市","3":"延安市","4":"咸阳市","5":"宝鸡市","6":"汉中市","7":"榆林市","8":"安康市","9":"商洛市"}
     */

    private Integer id;
    private String name;
    /**
     * As in the sample, it maps child ids (as strings) to names.
     */
    private JSONObject next;


    public AddressBean(Integer id, String name, JSONObject next) {
        this.id = id;
        this.name = name;
        this.next = next;
    }
}
