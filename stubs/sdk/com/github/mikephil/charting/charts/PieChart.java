// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.PieChart): a view that keeps
// the pie data it is given and draws it, each slice in its colour with its value and label, the
// hole with the centre text, the legend and the description; a tap on a slice selects it and is
// reported to the OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {

    private PieData data;
    private boolean usePercentValues;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final float[] extraOffsets = new float[4];
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private boolean highlightPerTapEnabled = true;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private OnChartValueSelectedListener listener;

    private int highlighted = -1;
    private float phaseY = 1f;
    private ValueAnimator animator;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float centerX, centerY, radius, legendLeft;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /**
     * The pie does not turn by drag here, so this changes nothing.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDrawCenterText(boolean drawCenterText) {
        this.drawCenterText = drawCenterText;
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /**
     * The pie does not turn by drag here, so this changes nothing.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setRotationAngle(float angle) {
        rotationAngle = normalize(angle);
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Only null is passed, which selects no slice.
     */
    public void highlightValues(Highlight[] highlights) {
        highlighted = -1;
        invalidate();
    }

    /**
     * Grows the slices from nothing to their full angles along the easing curve.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private static float normalize(float angle) {
        return ((angle % 360f) + 360f) % 360f;
    }

    private PieDataSet dataSet() {
        return data == null ? null : data.getDataSet();
    }

    private boolean showsLegend() {
        return legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART_CENTER;
    }

    private void computeBounds() {
        PieDataSet set = dataSet();
        float left = getPaddingLeft() + dp(extraOffsets[0]);
        float top = getPaddingTop() + dp(extraOffsets[1]);
        float right = getWidth() - getPaddingRight() - dp(extraOffsets[2]);
        float bottom = getHeight() - getPaddingBottom() - dp(extraOffsets[3]);
        if (showsLegend() && set != null) {
            textPaint.setTextSize(dp(10f));
            float textWidth = 0f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                String label = set.getEntryForIndex(i).getLabel();
                textWidth = Math.max(textWidth, label == null ? 0f : textPaint.measureText(label));
            }
            float legendWidth = dp(8f) + dp(5f) + textWidth;
            legendLeft = right - legendWidth;
            right = legendLeft - dp(legend.getXEntrySpace());
        }
        float shift = set == null ? 0f : dp(set.getSelectionShift());
        centerX = (left + right) / 2f;
        centerY = (top + bottom) / 2f;
        radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - shift);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = dataSet();
        float sum = data == null ? 0f : data.getYValueSum();
        if (set == null || set.getEntryCount() == 0 || sum <= 0f) {
            return;
        }
        computeBounds();
        float holeR = drawHole ? radius * holeRadius / 100f : 0f;
        float gap = radius > 0f ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
        float angle = 0f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float full = Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f;
            float sweep = full * phaseY;
            float start = rotationAngle + angle * phaseY;
            angle += full;
            if (sweep <= gap) {
                continue;
            }
            float cx = centerX, cy = centerY;
            if (i == highlighted) {
                double mid = Math.toRadians(start + sweep / 2f);
                cx += (float) Math.cos(mid) * dp(set.getSelectionShift());
                cy += (float) Math.sin(mid) * dp(set.getSelectionShift());
            }
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start + gap / 2f, sweep - gap, true, paint);
        }
        if (drawHole) {
            if (transparentCircleRadius > holeRadius) {
                paint.setColor(transparentCircleColor);
                paint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, paint);
            }
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, holeR, paint);
            if (drawCenterText && centerText.length() > 0) {
                textPaint.setColor(centerTextColor);
                textPaint.setTextSize(dp(centerTextSize));
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(centerText.toString(), centerX,
                        centerY - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
            }
        }
        drawValues(canvas, set, sum, holeR);
        drawLegend(canvas, set);
        if (description != null && description.getText() != null && !description.getText().isEmpty()) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(dp(8f));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(5f),
                    getHeight() - getPaddingBottom() - dp(5f), textPaint);
        }
    }

    private void drawValues(Canvas canvas, PieDataSet set, float sum, float holeR) {
        float labelRadius = drawHole ? (radius + holeR) / 2f : radius * 0.7f;
        float angle = 0f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = Math.abs(entry.getY()) / sum * 360f;
            double mid = Math.toRadians(rotationAngle + (angle + sweep / 2f) * phaseY);
            angle += sweep;
            if (sweep == 0f) {
                continue;
            }
            float x = centerX + (float) Math.cos(mid) * labelRadius;
            float y = centerY + (float) Math.sin(mid) * labelRadius;
            float value = usePercentValues ? Math.abs(entry.getY()) / sum * 100f : entry.getY();
            String text = data.getValueFormatter() == null ? String.valueOf(value)
                    : data.getValueFormatter().getFormattedValue(value, entry);
            textPaint.setColor(data.getValueTextColor());
            textPaint.setTextSize(dp(data.getValueTextSize()));
            canvas.drawText(text, x, y, textPaint);
            if (drawEntryLabels && entry.getLabel() != null) {
                float lineHeight = textPaint.descent() - textPaint.ascent();
                textPaint.setColor(entryLabelColor);
                textPaint.setTextSize(dp(entryLabelTextSize));
                canvas.drawText(entry.getLabel(), x, y + lineHeight, textPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas, PieDataSet set) {
        if (!showsLegend()) {
            return;
        }
        float formSize = dp(8f);
        textPaint.setTextSize(dp(10f));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.BLACK);
        float lineHeight = Math.max(formSize, textPaint.descent() - textPaint.ascent());
        int count = set.getEntryCount();
        float y = centerY - (count * lineHeight + (count - 1) * dp(legend.getYEntrySpace())) / 2f
                + dp(legend.getYOffset());
        for (int i = 0; i < count; i++) {
            paint.setColor(set.getColor(i));
            float formTop = y + (lineHeight - formSize) / 2f;
            canvas.drawRect(legendLeft, formTop, legendLeft + formSize, formTop + formSize, paint);
            String label = set.getEntryForIndex(i).getLabel();
            if (label != null) {
                canvas.drawText(label, legendLeft + formSize + dp(5f),
                        y + (lineHeight - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
            }
            y += lineHeight + dp(legend.getYEntrySpace());
        }
    }

    private float angleAt(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataSet() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            computeBounds();
            tap(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    private void tap(float x, float y) {
        PieDataSet set = dataSet();
        float sum = data.getYValueSum();
        if (!highlightPerTapEnabled || sum <= 0f) {
            return;
        }
        double distance = Math.hypot(x - centerX, y - centerY);
        int index = -1;
        if (distance <= radius && (!drawHole || distance >= radius * holeRadius / 100f)) {
            float tapped = normalize(angleAt(x, y) - rotationAngle);
            float angle = 0f;
            for (int i = 0; i < set.getEntryCount() && index < 0; i++) {
                angle += Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f;
                if (tapped < angle) {
                    index = i;
                }
            }
        }
        if (index < 0 || index == highlighted) {
            highlighted = -1;
            invalidate();
            if (listener != null) {
                listener.onNothingSelected();
            }
            return;
        }
        highlighted = index;
        invalidate();
        if (listener != null) {
            PieEntry entry = set.getEntryForIndex(index);
            listener.onValueSelected(entry, new Highlight());
        }
    }
}
