// Stand-in for the OAID SDK's IdSupplier: the device ids handed to IIdentifierListener.OnSupport.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
