// Stand-in for com.cottacush.android.currencyedittext.CurrencyEditText (the CurrencyEditText
// library is not served here): an EditText the app sets its total into, with the constructors
// layout inflation needs.
package com.cottacush.android.currencyedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CurrencyEditText extends AppCompatEditText {

    public CurrencyEditText(Context context) {
        super(context);
    }

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
