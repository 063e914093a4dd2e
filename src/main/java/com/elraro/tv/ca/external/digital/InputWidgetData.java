package com.elraro.tv.ca.external.digital;

/**
 * One input of a form: the widget name and the value it sends with a confirm.
 */
public class InputWidgetData {

    private String name;
    private String data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
