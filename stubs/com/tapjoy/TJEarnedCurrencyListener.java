/*
 * Stand-in for Tapjoy's earned currency callback (see Tapjoy).
 */
package com.tapjoy;

public interface TJEarnedCurrencyListener {
    void onEarnedCurrency(String currencyName, int amount);
}
