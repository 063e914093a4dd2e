package com.elraro.tv.ca.external.digital;

/**
 * Tip part of a widget: the key it is bound to, such as KEY_RED or KEY_LEFT.
 */
public class TipWidgetValue {

    private String keyValue;

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

}
