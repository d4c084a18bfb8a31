/*
 * Empty implementation of the address contract's model; it adds no members.
 */
package com.garvoza.client.rentcar.model;

import com.garvoza.client.rentcar.contract.AddressContract;

public class AddressModel implements AddressContract.Model {
}
