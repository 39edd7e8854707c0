/*
 * Wraps text in a StyleSpan of the given Typeface style, such as bold, covering the whole text,
 * and hands out one shared instance.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

/**
 * Styles text for titles.
 */
public class CustomFont {

    private static final CustomFont sInstance = new CustomFont();

    /**
     * The context is not read; every caller gets the same instance.
     */
    public static CustomFont getInstance(Context context) {
        return sInstance;
    }

    /** The text in the given Typeface style. */
    public SpannableStringBuilder applyFont(String text, int style) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The span is exclusive at both ends, so text inserted later at either edge does not take
        // the style.
        builder.setSpan(new StyleSpan(style), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
