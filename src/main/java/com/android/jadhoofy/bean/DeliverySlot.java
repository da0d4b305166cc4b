package com.android.jadhoofy.bean;

/**
 * Names the delivery-slot request in EntityHelper; the slots themselves are read into Slots.
 */
public class DeliverySlot {

}
