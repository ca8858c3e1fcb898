/*
 * Holds the result of a hotel arrangement request as a success message and an error message.
 */
package com.weltanor.makeplay.bean;

public class ArrangingHotelBean {

  public String returnSuccessMsg;
  public String returnErrorMsg;
}
