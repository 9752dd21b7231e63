/*
 * Checked exception that carries only a message text.
 */
package com.elmelia.ads.lw;

public class ChocolateAdExpired extends Exception {

    public ChocolateAdExpired(String message) {
        super(message);
    }
}
