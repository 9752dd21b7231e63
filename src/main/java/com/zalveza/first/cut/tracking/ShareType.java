/*
 * Share channels; trackShareClick sends the chosen constant's name as Source.
 */
package com.zalveza.first.cut.tracking;

public enum ShareType {
    SMS,WhatsApp,Facebook,More
}
