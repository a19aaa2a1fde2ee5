// Stand-in for com.andremion.counterfab.CounterFab (the CounterFab library is not served here):
// a FloatingActionButton that keeps a count and draws it as a small badge when it is above 0,
// with only the members the app calls.
package com.andremion.counterfab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CounterFab extends FloatingActionButton {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;

    public CounterFab(Context context) {
        this(context, null);
    }

    public CounterFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(Color.rgb(211, 47, 47));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    /** The button, then the count in a red circle at its top right corner. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) return;
        String text = String.valueOf(count);
        float radius = Math.max(textPaint.getTextSize() * 0.8f, textPaint.measureText(text) / 2 + textPaint.getTextSize() * 0.3f);
        float x = getWidth() - radius, y = radius;
        canvas.drawCircle(x, y, radius, badgePaint);
        canvas.drawText(text, x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
