/*
 * Stand-in for the Google Maps add-on (com.google.android.maps): an overlay of markers. Nothing
 * draws map tiles here, so a tap is found by the point tapped: onTap(GeoPoint, MapView), the entry
 * the map calls, hands the item at that point to onTap(int).
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final ArrayList<Item> items = new ArrayList<Item>();

	/** Nothing draws here, so the marker is not kept. */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	/** Centres the marker's bounds on its point. */
	protected static Drawable boundCenter(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items again through size() and createItem(int). */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return items.get(position);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		for (int i = 0; i < items.size(); i++) {
			// Only an exact point matches here; the add-on hit-tests the marker's drawn bounds, so
			// there a tap near a marker also hits it.
			if (items.get(i).getPoint().equals(p)) {
				return onTap(i);
			}
		}
		return false;
	}
}
