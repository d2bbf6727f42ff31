// Stand-in for MPAndroidChart (com.github.mikephil.charting.highlight.Highlight): a selected
// value; the app reads nothing from it.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
