/*
 * Custom view that draws a 3×3 pattern grid and collects the path a finger drags across it. Touch
 * events add node indices 0–8 to selected in the order they are hit, and a straight jump over a
 * node adds that node as well. When the finger lifts, a path shorter than MIN_NODES is reported as
 * an error and a longer one as a string of digits 1–9. Either way clearTask wipes the grid after a
 * delay. clearPattern removes that task, so a new touch or a reset is never wiped by an old
 * pending clear.
 */
package com.obverel.accountbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.common.DisplayUtils;

import com.obverel.accountbook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势锁: 节点按 1-9 编号, 连成的手势以编号串回调
 */
public class Lock9View extends View {
    /**
     * The smallest number of nodes, skipped nodes included, that counts as a pattern.
     */
    private static final int MIN_NODES = 4;

    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds 0-based node indices in the order they were joined; each index appears at most once.
     */
    private final List<Integer> selected = new ArrayList<>();
    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };
    private PatternCallback callBack;
    /**
     * True from finger down until up or cancel; while it is true a loose line follows the finger.
     */
    private boolean drawing;
    /**
     * Turns the lines and the joined nodes to the error color until the next clear.
     */
    private boolean error;
    private float touchX;
    private float touchY;

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are given in dp and turned into pixels, so they look the same at any
        // density.
        nodePaint.setStrokeWidth(DisplayUtils.dpToPx(2, context));
        linePaint.setStrokeWidth(DisplayUtils.dpToPx(3, context));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCallBack(PatternCallback callBack) {
        this.callBack = callBack;
    }

    public void clearPattern() {
        // Removes a pending clear first, so it cannot fire after the user has started again.
        removeCallbacks(clearTask);
        selected.clear();
        drawing = false;
        error = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no height limit, as in a scrolling parent, or a height of 0, the width is used so
        // the grid stays square. Example: width 900 and unspecified height gives 900×900; width
        // 900 and height 600 gives 600×600.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height == 0) {
            height = width;
        }
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        // One third of the shorter side, so a 900-pixel view has 300-pixel cells.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int node) {
        // Column is node % 3 and row is node / 3. Node 5 with 300-pixel cells is column 2, row 1,
        // centered at (750, 450).
        return (node % 3 + 0.5f) * cellSize();
    }

    private float centerY(int node) {
        return (node / 3 + 0.5f) * cellSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellSize();
        // One color serves lines and joined nodes, switched as a whole by the error flag.
        int active = getResources().getColor(error ? R.color.lock9_node_error : R.color.lock9_node_active);
        linePaint.setColor(active);
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        // While the finger is still down, a line also runs from the last node to the touch point.
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        for (int node = 0; node < 9; node++) {
            boolean on = selected.contains(node);
            nodePaint.setColor(on ? active : getResources().getColor(R.color.lock9_node_normal));
            nodePaint.setStyle(Paint.Style.STROKE);
            // The ring has a radius of 0.28 of a cell; the dot has 0.1 when joined and 0.05 when
            // not. With a 300-pixel cell that is 84, and 30 or 15.
            canvas.drawCircle(centerX(node), centerY(node), cell * 0.28f, nodePaint);
            nodePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX(node), centerY(node), cell * (on ? 0.1f : 0.05f), nodePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch throws away any earlier pattern, including one still shown in the error
            // color.
            clearPattern();
            drawing = true;
            // Keeps a scrolling parent from taking over the drag partway through.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (!drawing) {
            // Events after up or cancel are taken but ignored until the next finger down.
            return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int node = nodeAt(touchX, touchY);
            if (node >= 0 && !selected.contains(node)) {
                // The skipped node is added before the hit node, so the recorded order follows the
                // stroke.
                addSkippedNode(node);
                selected.add(node);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Cleared before finishPattern, so the loose line is not drawn on the last frame.
            drawing = false;
            finishPattern();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clearPattern();
        }
        invalidate();
        return true;
    }

    private int nodeAt(float x, float y) {
        float cell = cellSize();
        int col = (int) (x / cell);
        int row = (int) (y / cell);
        // Casting to int rounds toward zero, so an x of -10 would still give column 0; the sign
        // checks reject such points. A column or row above 2 means the point lies past the grid.
        if (x < 0 || y < 0 || col > 2 || row > 2) {
            return -1;
        }
        int node = row * 3 + col;
        // A hit must fall within 0.35 of a cell of the center, 105 pixels for a 300-pixel cell.
        // Points near the cell corners miss, so a diagonal drag can pass between nodes without
        // joining them.
        return Math.hypot(x - centerX(node), y - centerY(node)) <= cell * 0.35f ? node : -1;
    }

    /**
     * 两点连线正好越过的中间节点也算连上, 例如 1 到 3 经过 2
     */
    private void addSkippedNode(int node) {
        if (selected.isEmpty()) {
            return;
        }
        int last = selected.get(selected.size() - 1);
        // A node lies halfway between two nodes only when the sums of their rows and of their
        // columns are both even. Example: 0 to 2 gives rows 0 and columns 2, so middle is 1; 0 to
        // 8 gives 2 and 2, so middle is 4. Neighbors such as 0 to 1, or 0 to 5, give an odd sum
        // and add nothing.
        int rows = last / 3 + node / 3;
        int cols = last % 3 + node % 3;
        if (rows % 2 == 0 && cols % 2 == 0) {
            int middle = rows / 2 * 3 + cols / 2;
            // A middle node that is already joined is not added again, so the path can pass back
            // over it.
            if (!selected.contains(middle)) {
                selected.add(middle);
            }
        }
    }

    private void finishPattern() {
        if (selected.isEmpty()) {
            return;
        }
        // Too short: the grid shows the error color for 1000 ms before it clears, and the callback
        // gets only a message, with no pattern.
        if (selected.size() < MIN_NODES) {
            error = true;
            postDelayed(clearTask, 1000);
            if (callBack != null) {
                callBack.onPatternError(getResources().getString(R.string.lock9_pattern_too_short, MIN_NODES));
            }
            return;
        }
        StringBuilder rawPattern = new StringBuilder();
        for (int node : selected) {
            // Stored indices are 0-based and the digits 1-based, so [0, 1, 2, 5] becomes "1236".
            rawPattern.append(node + 1);
        }
        // A valid pattern stays on screen for 500 ms, half as long as an error one.
        postDelayed(clearTask, 500);
        if (callBack != null) {
            callBack.onPatternComplete(rawPattern.toString());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes a pending clear so it does not run on a view that is no longer attached.
        removeCallbacks(clearTask);
        super.onDetachedFromWindow();
    }

    public interface PatternCallback {
        void onPatternComplete(String rawPattern);

        void onPatternError(String message);
    }
}
