/*
 * Holds one global boolean switch, initially true, that any code may reassign.
 */
package com.garrilix.search;

public final class FeatureFlag {
    public static boolean enabled = true;
}
