/*
 * Gson deserializer that turns a JSON string in the pattern yyyy-MM-dd'T'HH:mm:ss into a Date. A
 * Java null element yields null, and text that fails to parse becomes the current time rather than
 * an error.
 */
package com.dortatra.ricevpn.core.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateTypeAdapter implements JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            String value = json != null ? json.getAsString() : null;
            Date date = null;
            if (value != null) {
                // A new formatter is built on every call because SimpleDateFormat holds mutable
                // parse state and is not thread-safe. Locale.US keeps parsing independent of the
                // device locale. The device's default time zone is applied. parse(String) stops
                // after the seconds field, so any trailing fraction or zone suffix is ignored.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                // Values that cannot be parsed fall back to the current time
                try {
                    Date parsed = simpleDateFormat.parse(value);
                    if (parsed == null) {
                        parsed = new Date();
                    }
                    date = parsed;
                } catch (Exception e) {
                    date = new Date();
                }
            }
            return date;
        } catch (Exception e) {
            // The outer catch covers getAsString throwing, for example on a JsonNull, object or
            // array element, so such input returns null instead of propagating.
            return null;
        }
    }


}
