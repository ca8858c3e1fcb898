package com.weltanor.makeplay.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that drops emoji (characters outside the basic plane and the symbol ranges) as they
 * are typed, since the backend can't store them.
 */
public class EmojiEditText extends EditText {

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (!Character.isSurrogate(c) && !(c >= 0x2600 && c <= 0x27BF)) {
                        sb.append(c);
                    }
                }
                return sb.length() == end - start ? null : sb.toString();
            }
        }});
    }
}
