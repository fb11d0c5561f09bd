package com.services;

/**
 * The app's name for the library serializer.
 */
public class Serializer extends com.library.util.Serializer {
}
