/*
 * Immutable holder of one int, set once in the constructor.
 */
package com.garnovan.eotvcsb.module.calling.data;

/**
 * 来电记录
 */
public class CallingData {

    private final int callingTime;

    public CallingData(int callingTime) {
        this.callingTime = callingTime;
    }

    public int getCallingTime() {
        return callingTime;
    }
}
