/*
 * wendu stays the raw string from the reply, and forecast is null, not an empty list, when the key
 * is missing.
 */
package com.example.childidol.entity.Weather;

import java.util.List;

/**
 * Gson shape. "data" of ListWeather: {"wendu","forecast":[ListForecast]}.
 */
public class ListData {
    String wendu;
    List<ListForecast> forecast;

    public String getWendu() {
        return wendu;
    }

    public List<ListForecast> getForecast() {
        return forecast;
    }
}
