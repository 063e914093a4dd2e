/*
 * Describes one widget's layout and behaviour as plain strings: identity and type, margins, size,
 * text size and gravity, image URLs, and input and enable flags, plus optional nested attributes
 * for edit-text and tip widgets. No value is parsed or validated here, so numeric fields stay as
 * text for the caller to convert.
 */
package com.elraro.tv.ca.external.digital;

public class WidgetAttribute {
    /**
     * Every field starts null, and each getter returns null until its setter has been called.
     */
    private String id;
    private String type;
    private String name;
    private String gravity;
    /**
     * Margins and sizes are strings, so "10" and "10px" are both stored unchanged.
     */
    private String margin_left;
    private String margin_top;
    private String width;
    private String height;
    private String url;
    private String input;
    private String enable;
    private String textSize;
    private String normal_url;
    private String focus_url;

    /**
     * Nested attribute objects for edit-text and tip widgets; either may be null when not set.
     */
    private EditTextWidgetAttribute editTextWidgetAttribute;
    private TipWidgetAttribute tipWidgetAttribute;

    public boolean isEnable() {
        // Only the exact, case-sensitive text "false" disables; any other value, including
        // "False", counts as enabled. enable must be set first, since equals is called on it.
        return !(getEnable().equals("false"));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public EditTextWidgetAttribute getEditTextWidgetAttribute() {
        return editTextWidgetAttribute;
    }

    public void setEditTextWidgetAttribute(EditTextWidgetAttribute editTextWidgetAttribute) {
        this.editTextWidgetAttribute = editTextWidgetAttribute;
    }

    public TipWidgetAttribute getTipWidgetAttribute() {
        return tipWidgetAttribute;
    }

    public void setTipWidgetAttribute(TipWidgetAttribute tipWidgetAttribute) {
        this.tipWidgetAttribute = tipWidgetAttribute;
    }

    /**
     * These accessors are named differently from their fields: margin_left, margin_top, width,
     * height, textSize, gravity, normal_url and focus_url.
     */
    public void setLayoutMarginLeft(String left) {
        this.margin_left = left;
    }

    public String getLayoutMarginLeft() {
        return margin_left;
    }

    public void setLayoutMarginTop(String top) {
        this.margin_top = top;
    }

    public String getLayoutMarginTop() {
        return margin_top;
    }

    public void setLayoutWidth(String w) {
        this.width = w;
    }

    public String getLayoutWidth() {
        return width;
    }

    public void setLayoutHeight(String h) {
        this.height = h;
    }

    public String getLayoutHeight() {
        return height;
    }

    /**
     * Text size is kept as a String, with no unit or number check applied.
     */
    public void setCurTextSize(String textSize) {
        this.textSize = textSize;
    }

    public String getCurTextSize() {
        return this.textSize;
    }

    public void setCurTextGravity(String gravity) {
        this.gravity = gravity;
    }

    public String getCurTextGravity() {
        return this.gravity;
    }

    /**
     * focus_url and normal_url are separate from url, and each has its own accessor pair.
     */
    public void setFocusImageUrl(String url) {
        this.focus_url = url;
    }

    public String getFocusImageUrl() {
        return this.focus_url;
    }

    public void setNormalImageUrl(String url) {
        this.normal_url = url;
    }

    public String getNormalImageUrl() {
        return this.normal_url;
    }
}
