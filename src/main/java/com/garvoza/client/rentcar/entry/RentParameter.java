/*
 * Request body for creating a rental order, passed whole to FeeDetailModel.createRentOrder. It has
 * no constructor, so the caller fills the public places, coordinates, fees and passenger fields.
 */
package com.garvoza.client.rentcar.entry;

/**
 * 租车下单参数: times in seconds; payType 1 full payment, 0 the car's proportion ahead.
 */
public class RentParameter {
    public int takeCarWay, backCarWay, payType;
    public long rentTime, bookTime, shopId, passengerId, companyId, vehicle;
    public String shopName, category, passengerName, passengerPhone, passengerPhoneUse, companyName, memo,
            startAddress, endAddress;
    public double startLat, startLng, endLat, endLng, gasFee, gpsFee, noDeductible, driverFee, safetySeatFee,
            rentFee, insurance, peccancyFee, remoteBackFee, takeCarFee, backCarFee, takeCarDis, backCarDis,
            counterFee, totalFee;
}
