package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the OAID service's answer.
 */
public interface IdSupplier {
    String getOAID();
}
