/*
 * Holds a list of day and night weather entries per day, and also carries BaseBean's response
 * fields.
 */
package com.weltanor.makeplay.bean;

import java.util.List;

public class CityWeatherBean extends BaseBean {

  public List<weatherModel> weatherList;

  public class weatherModel {

    public String day;
    public String dayWeatherCode;//dayWeather不为空的时候取这个
    public String dayWeatherPic;
    public String dayWeather;
    /**
     * The night side has no code or picture field, only text, temperature and wind.
     */
    public String nightWeather;
    public String dayTemperature;
    public String nightTemperature;
    public String dayWindDirection;
    public String nightWindDirection;
  }
}
