/*
 * Carries the runtime value of one widget: a command string, a Chinese and an English text, and
 * optional nested values for tip, list, spinner and timer widgets. Fields are plain references
 * with no defaults, so any part that was never set reads as null and callers must check before
 * use.
 */
package com.elraro.tv.ca.external.digital;

public class WidgetValue{

    /**
     * Stored and returned unchanged; nothing here interprets the command.
     */
    private String cmd;
    private String chineseText;
    private String englishText;

    /**
     * Nested values are independent: setting one does not clear the others, so several may be
     * non-null at once.
     */
    private TipWidgetValue tipWidgetValue;
    private ListViewWidgetValue listViewWidgetValue;
    private SpinnerWidgetValue spinnerWidgetValue;
    private TimerWidgetValue timerWidgetValue;

    public TimerWidgetValue getTimerWidgetValue() {
        return timerWidgetValue;
    }

    public void setTimerWidgetValue(TimerWidgetValue timerWidgetValue) {
        this.timerWidgetValue = timerWidgetValue;
    }

    public TipWidgetValue getTipWidgetValue() {
        return tipWidgetValue;
    }

    public void setTipWidgetValue(TipWidgetValue tipWidgetValue) {
        this.tipWidgetValue = tipWidgetValue;
    }

    public SpinnerWidgetValue getSpinnerWidgetValue() {
        return spinnerWidgetValue;
    }



    public void setSpinnerWidgetValue( SpinnerWidgetValue spinnerWidgetValue) {
        this.spinnerWidgetValue = spinnerWidgetValue;
    }

    public ListViewWidgetValue getListViewWidgetValue() {
        return listViewWidgetValue;
    }

    public void setListViewWidgetValue(ListViewWidgetValue listViewWidgetValue) {
        this.listViewWidgetValue = listViewWidgetValue;
    }

    public String getCmd() {
        return cmd;
    }


    public void setCmd(String  cmd) {
        this.cmd = cmd;
    }

    public String getChineseText() {
        return chineseText;
    }

    public void setChineseText(String chineseText) {
        this.chineseText = chineseText;
    }

    public String getEnglishText() {
        return englishText;
    }

    public void setEnglishText(String englishText) {
        this.englishText = englishText;
    }


}
