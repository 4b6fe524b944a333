/*
 * Adds one input filter after any filters the view already has, so every insertion, typed or set,
 * passes them first and then loses its emoji chars. The static test classifies single UTF-16
 * chars, and the nested filter applies it to each inserted range.
 */
package com.obveren.myutils.widght;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that drops emoji from whatever is typed or set.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        InputFilter[] filters = getFilters();
        // The existing filters are copied into an array one slot longer, with the emoji filter
        // last; replacing the array outright would drop them.
        InputFilter[] withEmoji = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, withEmoji, 0, filters.length);
        withEmoji[filters.length] = new EmojiFilter();
        setFilters(withEmoji);
    }

    /**
     * Surrogate pairs (most emoji), the symbol blocks U+2600-U+27BF, the emoji variation selector
     * and the zero-width joiner.
     */
    private static boolean isEmoji(char c) {
        // Works one char at a time: both halves of a surrogate pair match, so a whole
        // supplementary-plane character is removed, and U+2764 falls inside 0x2600-0x27BF.
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D;
    }

    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            boolean removed = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (isEmoji(c)) {
                    removed = true;
                } else {
                    kept.append(c);
                }
            }
            // Null keeps the source unchanged with its spans; only when something was dropped is
            // the plain kept text returned, so inserting "a", U+2764, "b" gives "ab".
            return removed ? kept : null;
        }
    }
}
