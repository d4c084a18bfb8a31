/*
 * A freight order as returned by the server. It adds driver, truck, rating, real payment and
 * waypoint fields to those of BaseOrder.
 */
package com.garvoza.client.freight.entry;

import com.garvoza.client.base.entry.BaseOrder;

import java.util.List;

public class HYOrder extends BaseOrder {
  public long employId;
  public String employName;
  public String employNo;
  public String employPhone;
  public String employPhoto;
  public double employScore;
  public long id;
  public String orderContent;
  public double orderScore;
  public double realPay;
  public String truckName;
  public String truckNumber;
  public String truckTypeName;
  public List<WayPoint> wayPoints;
}
