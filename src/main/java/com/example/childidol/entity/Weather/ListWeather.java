package com.example.childidol.entity.Weather;

/**
 * Gson shape. Weather reply: {"data":{"wendu","forecast":[ListForecast]}}.
 */
public class ListWeather {
    ListData data;

    public ListData getData() {
        return data;
    }
}
