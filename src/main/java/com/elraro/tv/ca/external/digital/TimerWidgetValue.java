/*
 * Holds a timer widget's hour, minute and second as separate strings, with no parsing or range
 * check; each stays null until its setter is called.
 */
package com.elraro.tv.ca.external.digital;

public class TimerWidgetValue {

    private String hourText;
    private String minuteText;
    private String secondText;

    public String getHourText() {
        return hourText;
    }

    public void setHourText(String hourText) {
        this.hourText = hourText;
    }

    public String getMinuteText() {
        return minuteText;
    }

    public void setMinuteText(String minuteText) {
        this.minuteText = minuteText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

}
