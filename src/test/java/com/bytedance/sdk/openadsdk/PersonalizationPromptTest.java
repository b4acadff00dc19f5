package com.bytedance.sdk.openadsdk;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PersonalizationPromptTest {

    @Test
    public void needsBothNameAndUrlAndRoundTrips() throws Exception {
        JSONObject json = new JSONObject("{\"name\":\"Ads\",\"url\":\"https://example.invalid/p\"}");
        assertEquals(json.toString(), PersonalizationPrompt.parseFromJson(json).toJson().toString());
        assertNull(PersonalizationPrompt.parseFromJson(new JSONObject("{\"name\":\"Ads\"}")));
        assertNull(PersonalizationPrompt.parseFromJson(new JSONObject("{\"name\":\"\",\"url\":\"u\"}")));
    }
}
