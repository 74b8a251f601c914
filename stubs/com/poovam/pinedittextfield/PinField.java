// Stand-in for the pin-edittext-field library's PinField (com.poovam.pinedittextfield), which no
// registry serves. Written from SignUpActivity: a digit field that calls onTextComplete once the
// set number of digits is entered. The number of digits is the field's android:maxLength
// (4 when the layout sets none).
package com.poovam.pinedittextfield;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class PinField extends AppCompatEditText {

    private static final int DEFAULT_DIGITS = 4;

    /** Return true when the entry was handled: the field then hides the keyboard. */
    public interface OnTextCompleteListener {
        boolean onTextComplete(String enteredText);
    }

    private int numberOfDigits;
    private OnTextCompleteListener onTextCompleteListener;

    public PinField(Context context) {
        this(context, null);
    }

    public PinField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The digit count comes from android:maxLength; the library's PinField takes it from its
        // own noOfFields attribute, which this stub never reads.
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                numberOfDigits = ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        if (numberOfDigits <= 0) {
            numberOfDigits = DEFAULT_DIGITS;
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(DEFAULT_DIGITS)});
        }
    }

    public void setOnTextCompleteListener(OnTextCompleteListener listener) {
        onTextCompleteListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (onTextCompleteListener != null && lengthAfter > 0 && text.length() == numberOfDigits
                && onTextCompleteListener.onTextComplete(text.toString())) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }
}
