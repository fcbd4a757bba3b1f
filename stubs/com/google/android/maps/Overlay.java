/*
 * Stand-in for the Google Maps add-on (com.google.android.maps): something a MapView holds over
 * the map. Nothing draws here, so it has no members of its own.
 */
package com.google.android.maps;

public abstract class Overlay {
}
