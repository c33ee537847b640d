/*
 * Stand-in for com.andrognito.patternlockview.PatternLockView: a working square grid of dots that
 * a finger connects, drawn as plain circles and lines.
 */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount = 3;
    private int dotNormalSize = 30;
    private int dotSelectedSize = 50;
    private int correctStateColor = Color.WHITE;
    private int normalStateColor = Color.WHITE;
    private boolean aspectRatioEnabled;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class Dot {
        private final int row;
        private final int column;

        public Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * Gives row times 10 plus column, so row 1, column 2 gives 12; the library gives row times
         * dot count plus column, which is 5 in a 3 by 3 grid.
         */
        public int getId() {
            return row * 10 + column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Dot && ((Dot) o).row == row && ((Dot) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * 31 + column;
        }
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        invalidate();
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setDotNormalSize(int size) {
        dotNormalSize = size;
    }

    public void setDotSelectedSize(int size) {
        dotSelectedSize = size;
    }

    public void setAspectRatioEnabled(boolean enabled) {
        aspectRatioEnabled = enabled;
    }

    /**
     * Ignored here: with the aspect ratio enabled, onMeasure always takes the smaller side, while
     * the library uses this value to choose square, width-bias or height-bias sizing.
     */
    public void setAspectRatio(int aspectRatio) {
    }

    /**
     * Ignored, while the library animates selected dots over this duration.
     */
    public void setDotAnimationDuration(int duration) {
    }

    public void setCorrectStateColor(int color) {
        correctStateColor = color;
        invalidate();
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void clearPattern() {
        pattern.clear();
        invalidate();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatioEnabled) {
            int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(side, side);
        }
    }

    private float centerX(int column) {
        return getWidth() * (column + 0.5f) / dotCount;
    }

    private float centerY(int row) {
        return getHeight() * (row + 0.5f) / dotCount;
    }

    private Dot dotAt(float x, float y) {
        int column = (int) (x * dotCount / Math.max(1, getWidth()));
        int row = (int) (y * dotCount / Math.max(1, getHeight()));
        if (row < 0 || column < 0 || row >= dotCount || column >= dotCount) {
            return null;
        }
        float radius = Math.min(getWidth(), getHeight()) / (dotCount * 2.5f);
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        return dx * dx + dy * dy <= radius * radius ? new Dot(row, column) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Dot dot = dotAt(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                for (PatternLockViewListener listener : listeners) {
                    listener.onStarted();
                }
                addDot(dot);
                return true;
            case MotionEvent.ACTION_MOVE:
                addDot(dot);
                return true;
            case MotionEvent.ACTION_UP:
                addDot(dot);
                List<Dot> complete = new ArrayList<>(pattern);
                for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
                    listener.onComplete(complete);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addDot(Dot dot) {
        if (dot != null && !pattern.contains(dot)) {
            pattern.add(dot);
            invalidate();
            List<Dot> progress = new ArrayList<>(pattern);
            for (PatternLockViewListener listener : listeners) {
                listener.onProgress(progress);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStrokeWidth(dotNormalSize / 4f);
        for (int i = 1; i < pattern.size(); i++) {
            paint.setColor(correctStateColor);
            canvas.drawLine(centerX(pattern.get(i - 1).column), centerY(pattern.get(i - 1).row),
                    centerX(pattern.get(i).column), centerY(pattern.get(i).row), paint);
        }
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                boolean selected = pattern.contains(new Dot(row, column));
                paint.setColor(selected ? correctStateColor : normalStateColor);
                canvas.drawCircle(centerX(column), centerY(row), (selected ? dotSelectedSize : dotNormalSize) / 2f, paint);
            }
        }
    }
}
