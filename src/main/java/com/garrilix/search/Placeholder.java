/*
 * Declares an empty final class with no fields or methods.
 */
package com.garrilix.search;

public final class Placeholder {}
