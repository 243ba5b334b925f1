/*
 * Verifies that JsonDateDeserializer, registered for Date on a Gson instance, turns a JSON number
 * into a Date holding that many epoch milliseconds and leaves a JSON null field null, using
 * InvestDetail's addTime and dueTime.
 */
package cn.dorlalor.app.rest.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.dorlalor.app.rest.model.InvestDetail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import org.junit.Test;

public class JsonDateDeserializerTest {

    @Test
    public void readsEpochMillisecondsAndNull() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new JsonDateDeserializer()).create();
        InvestDetail detail = gson.fromJson("{\"addTime\":1700000000123,\"dueTime\":null}", InvestDetail.class);
        assertEquals(1700000000123L, detail.addTime.getTime());
        assertNull(detail.dueTime);
    }
}
