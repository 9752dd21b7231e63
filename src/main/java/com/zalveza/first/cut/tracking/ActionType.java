/*
 * Redeem action kinds; trackRedeemAction sends the constant's name as redeemType.
 */
package com.zalveza.first.cut.tracking;

public enum ActionType {
    Install,Open
}
