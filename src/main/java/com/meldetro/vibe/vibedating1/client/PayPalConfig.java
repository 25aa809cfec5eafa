/*
 * Holds the PayPal client identifier as one shared string constant.
 */
package com.meldetro.vibe.vibedating1.client;

public class PayPalConfig {

    /**
     * As a compile-time constant, this value is inlined into classes that read it.
     */
    public final static String PAYPAL_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";
}
