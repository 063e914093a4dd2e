package com.elraro.tv.ca.external.digital;

/**
 * Description of one menu, read from the Menu part of a menu document. Values are kept as the raw
 * strings; only the int and boolean getters below interpret them.
 */
public class MenuAttribute {
    private String id;
    private String parentId;
    private String type;
    private String durationTime;
    private String focusable;
    private String updatetime;
    private String layoutX;
    private String layoutY;
    private String width;
    private String height;
    private String visibility;
    private String times;
    private String background;

    /**
     * Visible unless the value is exactly "invisible"; a document without visibility, or with
     * "visible" or "flash", shows its menu.
     */
    public boolean isVisible() {
        return !"invisible".equals(visibility);
    }

    /**
     * Focusable only for the text true, in any case.
     */
    public boolean isFocusable() {
        return "true".equalsIgnoreCase(focusable);
    }

    /**
     * The int getters give -1 when the value is not set, which the layouts read as "not set" or
     * MATCH_PARENT.
     */
    public int getIntWidth() {
        return toInt(width);
    }

    public int getIntHeight() {
        return toInt(height);
    }

    public int getIntLayoutX() {
        return toInt(layoutX);
    }

    public int getIntLayoutY() {
        return toInt(layoutY);
    }

    private static int toInt(String value) {
        return (value == null) ? -1 : Integer.parseInt(value);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    public String getFocusable() {
        return focusable;
    }

    public void setFocusable(String focusable) {
        this.focusable = focusable;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setLayoutX(String layoutX) {
        this.layoutX = layoutX;
    }

    public String getLayoutY() {
        return layoutY;
    }

    public void setLayoutY(String layoutY) {
        this.layoutY = layoutY;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
