package com.evreza.app.ui.activity;

import e.w.c.a;
import e.w.d.j;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class TimestampFormatFactory extends j implements a<SimpleDateFormat> {
    public static final TimestampFormatFactory INSTANCE = new TimestampFormatFactory();

    TimestampFormatFactory() {
        super(0);
    }

    @Override
    public SimpleDateFormat a() {
        // Minute resolution in the default locale. Every call returns a new instance.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    }
}
