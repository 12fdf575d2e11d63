/*
 * Wraps one string, set at construction and read back unchanged.
 */
package com.dratavan.cutesound.user.bean;

public class TextHolder {

    private String value;

    public TextHolder(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
