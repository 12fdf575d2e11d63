/*
 * Serializable bean that pairs a rate with a tips text; Lombok @Data generates its accessors.
 */
package com.dratavan.xchat_android_core.initial.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class TaxInfo implements Serializable {
    /**
     * 税率
     */
    private double rate;
    /**
     * 提示文案
     */
    private String tips;
}
