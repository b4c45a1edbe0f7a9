/*
 * Gson deserializer that reads a JSON string in year.month.day hour:minute form into a Date,
 * returning null for empty or unparseable text instead of failing.
 */
package support;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

public final class DateDeserializer implements JsonDeserializer<Date> {
    /**
     * No locale or time zone is given, so parsing uses the device defaults.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    private Date parseDate(SimpleDateFormat format, String dateStr) {
        Date date;
        try {
            // Any parse exception is swallowed and reported as null.
            date = format.parse(dateStr);
        } catch (Exception e) {
            date = null;
        }
        return date;
    }

    @Override
    public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        String dateStr = json == null ? null : json.getAsString();
        if (dateStr == null || dateStr.length() == 0) {
            return null;
        }

        Date date = parseDate(format, dateStr);
        return date;
    }
}
