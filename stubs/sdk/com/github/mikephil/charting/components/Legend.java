// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.Legend): where a chart lists
// its slices' colours and labels, and the spacing of that list (in dp).
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        RIGHT_OF_CHART_CENTER
    }

    private LegendPosition position;
    private float xEntrySpace = 6f;
    private float yEntrySpace;
    private float yOffset = 5f;

    /**
     * Null until a position is set; the chart then draws no legend.
     */
    public LegendPosition getPosition() {
        return position;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setXEntrySpace(float xEntrySpace) {
        this.xEntrySpace = xEntrySpace;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public void setYEntrySpace(float yEntrySpace) {
        this.yEntrySpace = yEntrySpace;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }
}
