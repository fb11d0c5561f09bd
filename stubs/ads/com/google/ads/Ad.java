/*
 * Stand-in for the old Google ads SDK (com.google.ads), which no registry serves: it answers
 * every request with an empty ad of the asked size, at once, and never fetches anything.
 */
package com.google.ads;

/**
 * An ad that a listener hears about.
 */
public interface Ad {
}
