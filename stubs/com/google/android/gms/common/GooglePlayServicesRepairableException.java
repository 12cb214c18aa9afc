/*
 * Stand-in for Google Play services' error when the services need repair (see AdvertisingIdClient).
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
