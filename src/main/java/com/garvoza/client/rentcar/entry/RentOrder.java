package com.garvoza.client.rentcar.entry;

/**
 * 租车订单. status: 0 new (isPay 0 unpaid, 1 paid and awaiting the shop's confirmation), 10
 * awaiting pickup, 20 in use, 35 settling on return, 45 finished (rated once score or scoreMemo
 * is set), -5 cancelled. payType: 1 full payment, else the vehicle's proportion (%) of the total.
 * bookTime (pickup) and rentTime (return) are in seconds.
 */
public class RentOrder {
    public long id;
    public long shopId;
    public String orderNo;
    public String startAddress;
    public String endAddress;
    public String scoreMemo;
    public int status;
    public int isPay;
    public int payType;
    public double score;
    public long bookTime;
    public long rentTime;
    public double totalFee, rentFee, insurance, counterFee, takeCarFee, backCarFee, remoteBackFee,
            safetySeatFee, driverFee, gpsFee, noDeductible, gasFee, peccancyFee, assessFee, violationFee,
            prepayRent, peccancyForegift;
    public RentCar ve;
}
