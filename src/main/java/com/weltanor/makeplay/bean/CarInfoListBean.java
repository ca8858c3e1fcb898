/*
 * Lists crew vehicles with driver, use dates, fuel and mileage totals, and status.
 */
package com.weltanor.makeplay.bean;

import java.io.Serializable;
import java.util.List;

public class CarInfoListBean implements Serializable {

  public List<carInfoM> carInfoList;

  public static class carInfoM implements Serializable {

    public String carId;
    public String crewId;
    /**
     * carNo is an int sequence number, while carNumber is a String.
     */
    public int carNo;
    public String carModel;
    public String carNumber;
    public String departments;//使用部门
    public String driver;
    public String identityNum;
    public String phone;
    public String insuranceDate;
    public String enterDate;
    public String leaveDate;
    public String oilWear;
    public String oilConsume;
    /**
     * price, totalMoney, totalOil and totalMiles are all Strings, so any arithmetic needs parsing
     * first.
     */
    public String price;
    public String totalMoney;
    public String totalOil;
    public String totalMiles;//总里程
    public String userId;
    public int status;//如果返回状态为1代表正常 2休眠 3异常
    public String useFor;//'货车','大巴','3轴车'
    public String remark;
  }
}
