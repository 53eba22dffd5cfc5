/*
 * Kotlin Function0 singleton that builds a new "yyyy-MM-dd HH:mm" SimpleDateFormat in the default
 * locale on each invoke, for use as a lazy initializer.
 */
package com.evreza.app.ui.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class TimestampFormatFactory extends Lambda<SimpleDateFormat> implements Function0<SimpleDateFormat> {
    public static final TimestampFormatFactory INSTANCE = new TimestampFormatFactory();

    TimestampFormatFactory() {
        // Arity 0, matching the no-argument invoke.
        super(0);
    }

    @Override
    public SimpleDateFormat invoke() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    }
}
