/*
 * Holds a spinner widget's state: the current selection index kept as a String, plus separate
 * Chinese and English option lists.
 */
package com.elraro.tv.ca.external.digital;

import java.util.List;

public class SpinnerWidgetValue {

    /**
     * Stored as text, so callers that need a number must parse it; it stays null until set.
     */
    private String curIndex;
    private List<String> chineseContentList;
    private List<String> englishContentList;

    public void setCurIndex(String curIndex) {
        this.curIndex = curIndex;
    }

    public String getCurIndex() {
        return this.curIndex;
    }

    public List<String> getChineseContentList() {
        return chineseContentList;
    }

    public void setChineseContentList(List<String> chineseContentList) {
        this.chineseContentList = chineseContentList;
    }

    public List<String> getEnglishContentList() {
        return englishContentList;
    }

    public void setEnglishContentList(List<String> englishContentList) {
        this.englishContentList = englishContentList;
    }
}
