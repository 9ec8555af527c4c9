/*
 * Final class with no members, so it cannot be subclassed and holds nothing.
 */
package com.tools.batterymaster;

public final class Constants {
}
