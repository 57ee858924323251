package com.example.childidol.entity.Weather;

/**
 * Gson shape. One day's forecast: {"date" (weekday character),"type"}.
 */
public class ListForecast {
    String date;
    String type;

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }
}
