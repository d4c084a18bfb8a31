package com.garvoza.client.rentcar.entry;

/**
 * An optional fee row; tag: 1 child seat, 2 driver, 3 GPS, 4 no-deductible, 5 fuel.
 */
public class RentFee {
    public String name;
    public double itemMoney;
    public int tag;

    public RentFee(String name, double itemMoney, int tag) {
        this.name = name;
        this.itemMoney = itemMoney;
        this.tag = tag;
    }
}
