/*
 * Immutable pair of non-negative bounds where start never exceeds end; the compact constructor
 * throws IllegalArgumentException otherwise, so equal bounds are allowed.
 */
package org.me.leo_s.superspawndria.components.skillmanage.skill;

public record Page (int start, int end) {

    public Page {
        if (start < 0) {
            throw new IllegalArgumentException("Start cannot be less than 0");
        }
        if (end < 0) {
            throw new IllegalArgumentException("End cannot be less than 0");
        }
        if (start > end) {
            throw new IllegalArgumentException("Start cannot be greater than end");
        }
    }
}
