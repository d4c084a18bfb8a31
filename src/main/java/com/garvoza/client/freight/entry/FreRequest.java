/*
 * Holds a freight order as the client assembles it: schedule, truck type, price budget, waypoints,
 * service flags, coupon, memo and payment amount.
 */
package com.garvoza.client.freight.entry;

import com.garvoza.client.base.entry.Budget;

import java.util.List;

public class FreRequest {
  public long startTime;
  public Budget budget;
  public long truckTypeId;
  public String truckTypeName;
  public long toTime;
  public List<WayPoint> ways;
  public boolean isNeedMove;
  public boolean isNeedReceipt;
  public boolean isNeedReturnMoney;
  public double returnMount;
  public double deduction;
  public long couponId;
  public String memo;
  public double payMentMoney;
}
