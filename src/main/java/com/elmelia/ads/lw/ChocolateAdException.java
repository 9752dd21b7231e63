/*
 * Checked exception that carries only a message.
 */
package com.elmelia.ads.lw;

public class ChocolateAdException extends Exception {

    public ChocolateAdException(String message) {
        super(message);
    }
}
