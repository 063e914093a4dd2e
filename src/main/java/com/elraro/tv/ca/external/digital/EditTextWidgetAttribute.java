package com.elraro.tv.ca.external.digital;

/**
 * EditText part of a widget: the inputlength text of the document.
 */
public class EditTextWidgetAttribute {

    private String length;

    /**
     * The length as an int; a missing or non-numeric value throws NumberFormatException.
     */
    public int getIntLength() {
        return Integer.parseInt(length);
    }

    public void setLength(String length) {
        this.length = length;
    }

}
