package com.cyvirel.quick.debug.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A multi-line EditText whose keyboard still shows its IME action (such as Done) instead of an
 * Enter key. A multi-line field normally sets IME_FLAG_NO_ENTER_ACTION; this clears it, so the
 * action reaches the OnEditorActionListener.
 */
public class MultiActionDoneEditText extends AppCompatEditText {

    public MultiActionDoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }
}
