/*
 * Works as a ring buffer: next is the slot for the coming value and wraps to 0 at capacity, while
 * size grows to capacity and then stays there as the oldest values are overwritten.
 */
package com.tj.cn.commonutils.utils.filter;

/**
 * Spike filter over the last capacity values: below minCount values it returns the value itself,
 * else the mean of the held values without one maximum and one minimum.
 */
public class RecycleQueue {
    private final double[] values;
    private final int minCount;
    private int size;
    private int next;

    public RecycleQueue(int capacity, int minCount) {
        values = new double[capacity];
        this.minCount = minCount;
    }

    public synchronized double autoFilter(double value) {
        values[next] = value;
        next = (next + 1) % values.length;
        if (size < values.length) {
            size++;
        }
        // At least three values are needed so that one remains after the maximum and minimum are
        // dropped.
        if (size < minCount || size < 3) {
            return value;
        }
        double sum = 0;
        double max = values[0];
        double min = values[0];
        for (int i = 0; i < size; i++) {
            sum += values[i];
            max = Math.max(max, values[i]);
            min = Math.min(min, values[i]);
        }
        // e.g. held values 10, 11, 50 and 12 give (83 - 50 - 10) / 2 = 11.5.
        return (sum - max - min) / (size - 2);
    }
}
