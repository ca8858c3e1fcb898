/*
 * Holds a vehicle's work records together with total mileage, total cost and the mileage
 * attributed to the requester.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class CarWorkListBean implements Serializable {

  public String totalMiles;//总里程
  public String totalMoney;//总费用
  public String mileage;//费用人的里程数
  public List<carWorkM> carWorkList;

  /**
   * An inner Serializable class, so serializing it also serializes the enclosing CarWorkListBean.
   */
  public class carWorkM implements Serializable {

    public String workId;
    public String carId;
    public String mileage;
    public String workDate;
    public String workNo;

    /**
     * Fuel and fee amounts are doubles, while mileage, startMileage and kilometers are Strings.
     */
    public double oilLitres;
    public double oilPrice;
    public double oilMoney;
    public double park;
    public double roadToll;
    public String remark;
    public String payway;
    public String startMileage;
    public String kilometers;
  }
}
