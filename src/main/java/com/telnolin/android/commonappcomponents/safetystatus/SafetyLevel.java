package com.telnolin.android.commonappcomponents.safetystatus;

/**
 * How safe one protection area, or the whole device, is. WARNINGS_DISABLED marks an area whose
 * warnings the user switched off.
 */
public enum SafetyLevel {
    SAFE,
    PARTIALLY_SAFE,
    NOT_SAFE,
    WARNINGS_DISABLED
}
