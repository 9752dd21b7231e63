/*
 * Callback mapping reported progress to remaining points, both as ints.
 */
package com.zalveza.first.cut.dynamic.listeners;

public interface DynamicPointsCalculationListener {
    int calculateRemainingPoints(int reportedProgress);
}
