/*
 * Gson deserializer that turns an epoch-millisecond number into a Date, so 0 becomes the epoch
 * start, and maps JSON null to a null Date.
 */
package cn.dorlalor.app.rest.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * 日期解析：服务器以毫秒时间戳返回日期
 */
public class JsonDateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        try {
            return new Date(json.getAsLong());
        } catch (RuntimeException e) {
            // Non-numeric input throws a runtime exception, rewrapped so Gson reports a parse
            // error naming the element.
            throw new JsonParseException("not epoch milliseconds: " + json, e);
        }
    }
}
