/*
 * Turns JSON text into an object of the given class with a fresh Gson.
 */
package com.quarolix.rander.util;

import com.google.gson.Gson;

public class JsonParser {
    public <T> T parse(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
