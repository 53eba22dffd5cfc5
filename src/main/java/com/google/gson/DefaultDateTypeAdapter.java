/*
 * Gson serializer and deserializer for Date that writes dates in a US-locale format and reads them
 * by trying a default-locale format, then the US format, then ISO 8601. Both directions lock
 * localFormat, so the two formats, which are not synchronized, are never used at the same time. A
 * parsed value is returned as a java.util.Date, Timestamp or java.sql.Date, depending on the
 * requested type.
 */
package com.google.gson;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Adapt a {@code Date} to its {@code String} representation. */
final class DefaultDateTypeAdapter implements
    com.google.gson.JsonSerializer<Date>,
    com.google.gson.JsonDeserializer<Date>
{
    /** US-locale format, used for serializing and as the second parse attempt. */
    private final DateFormat enUsFormat;

    /** Default-locale format, tried first when parsing. */
    private final DateFormat localFormat;

    DefaultDateTypeAdapter()
    {
        // Both formats use the MEDIUM date and time styles; the second one takes the default
        // locale.
        this(
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US),
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM));
    }

    public DefaultDateTypeAdapter(final int dateStyle, final int timeStyle)
    {
        this(
            DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US),
            DateFormat.getDateTimeInstance(dateStyle, timeStyle));
    }

    DefaultDateTypeAdapter(final String datePattern)
    {
        // The same pattern in two locales, so locale-dependent parts such as month names can be
        // read either way.
        this(new SimpleDateFormat(datePattern, Locale.US), new SimpleDateFormat(datePattern));
    }

    DefaultDateTypeAdapter(final DateFormat usFormat, final DateFormat defaultFormat)
    {
        this.enUsFormat = usFormat;
        this.localFormat = defaultFormat;
    }

    @Override
    public Date deserialize(
        final com.google.gson.JsonElement jsonElement,
        final java.lang.reflect.Type typeOfT,
        final com.google.gson.JsonDeserializationContext context)
    {
        // Objects, arrays and JsonNull are not JsonPrimitive, so all of them fail this check.
        if (!(jsonElement instanceof com.google.gson.JsonPrimitive))
        {
            throw new com.google.gson.JsonParseException("The date should be a string value");
        }

        final Date date = deserializeToDate(jsonElement);
        // Timestamp and java.sql.Date are built from the parsed milliseconds; any other target
        // type throws.
        if (typeOfT == Date.class)
        {
            return date;
        }
        else if (typeOfT == Timestamp.class)
        {
            return new Timestamp(date.getTime());
        }
        else if (typeOfT == java.sql.Date.class)
        {
            return new java.sql.Date(date.getTime());
        }
        else
        {
            throw new IllegalArgumentException(DefaultDateTypeAdapter.class.toString() + " cannot deserialize to " + typeOfT);
        }
    }

    @Override
    public com.google.gson.JsonElement serialize(final Date src, final java.lang.reflect.Type typeOfSrc, final com.google.gson.JsonSerializationContext context)
    {
        // DateFormat instances are not synchronized. Serializing and parsing both lock localFormat, so
        // the two formats are never used by two threads at once, even though only enUsFormat formats here.
        synchronized (localFormat)
        {
            final String dateFormatAsString = enUsFormat.format(src);
            return new com.google.gson.JsonPrimitive(dateFormatAsString);
        }
    }

    private Date deserializeToDate(final com.google.gson.JsonElement json)
    {
        synchronized (localFormat)
        {
            try
            {
                // A parse failure here is dropped and the next format is tried.
                return localFormat.parse(json.getAsString());
            }
            catch (final java.text.ParseException ignored)
            {
            }

            try
            {
                return enUsFormat.parse(json.getAsString());
            }
            catch (final java.text.ParseException ignored)
            {
            }

            try
            {
                // ISO 8601 is the last attempt; only its failure propagates, wrapped in a
                // JsonSyntaxException that carries the input string.
                return com.google.gson.internal.bind.util.ISO8601Utils.parse(json.getAsString(), new java.text.ParsePosition(0));
            }
            catch (final java.text.ParseException e)
            {
                throw new com.google.gson.JsonSyntaxException(json.getAsString(), e);
            }
        }
    }

    @Override
    public String toString()
    {
        // Shows only the class name of localFormat, for example SimpleDateFormat.
        return DefaultDateTypeAdapter.class.getSimpleName() + '(' + localFormat.getClass().getSimpleName() + ')';
    }
}
