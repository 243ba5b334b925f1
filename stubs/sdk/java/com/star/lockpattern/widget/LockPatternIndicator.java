// Stand-in for the gesture-lock library's small 3x3 preview of a pattern (library not served by
// any registry).
package com.star.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.List;

public class LockPatternIndicator extends View {

    private final boolean[][] marked = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternIndicator(Context context) {
        this(context, null);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setIndicator(List<LockPatternView.Cell> cells) {
        for (LockPatternView.Cell cell : cells) {
            marked[cell.getRow()][cell.getColumn()] = true;
        }
        invalidate();
    }

    public void clearIndicator() {
        for (boolean[] row : marked) {
            Arrays.fill(row, false);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean on = marked[row][column];
                paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(on ? Color.parseColor("#3E8CE6") : Color.parseColor("#CCCCCC"));
                canvas.drawCircle(cell * (column + 0.5f), cell * (row + 0.5f), cell * 0.3f, paint);
            }
        }
    }
}
