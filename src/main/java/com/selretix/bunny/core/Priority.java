package com.selretix.bunny.core;

/**
 * Priority of a download task; a later constant runs first.
 */
public enum Priority {
    LOW,
    NORMAL,
    /**
     * Declared last, so it has the highest ordinal. Keep this order.
     */
    HIGH
}
