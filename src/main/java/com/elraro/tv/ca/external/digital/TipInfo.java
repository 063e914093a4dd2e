package com.elraro.tv.ca.external.digital;

/**
 * A built tip: its widget name, sent as the confirm command, and the key that sends it.
 */
public class TipInfo {

    private String name;
    private String keyValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

}
