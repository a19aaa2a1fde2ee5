// Stand-in for com.andremion.counterfab.CounterFab (the CounterFab library is not served here):
// a FloatingActionButton that keeps a count, with only the members the app calls.
package com.andremion.counterfab;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CounterFab extends FloatingActionButton {

    private int count;

    public CounterFab(Context context) {
        super(context);
    }

    public CounterFab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
