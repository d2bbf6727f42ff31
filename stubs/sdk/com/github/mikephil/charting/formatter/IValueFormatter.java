// Stand-in for MPAndroidChart (com.github.mikephil.charting.formatter.IValueFormatter): turns a
// slice's value into the text drawn on it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry);
}
