/*
 * Carries a tip widget's visibility setting as text.
 */
package com.elraro.tv.ca.external.digital;

public class TipWidgetAttribute {

    private String visibility;

    /**
     * Only an exact, case-sensitive "invisible" yields false; visibility must be set first.
     */
    public boolean isVisible() {
        return !(getVisibility().equals("invisible"));
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

}
