/*
 * A map overlay of markers that shows a single MapaBalloon view for the last tapped item. onTap
 * builds the balloon on first use, detaches it on later taps, fills it with the item and adds it
 * back to the MapView anchored at the item's point. A tap on the balloon calls onBalloonTap with
 * that item's index. hideBalloon and hideOtherBalloons only hide the view, leaving it attached.
 */
package cl.bci.movil.buscadorbeneficios.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

/**
 * Capa de marcadores que, al tocar uno, muestra sobre el mapa un MapaBalloon con sus datos. Tocar
 * el recuadro llama a onBalloonTap.
 */
public abstract class MapaBalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private final MapView mapView;
	private MapaBalloon<Item> balloonView;
	/** Cuanto se levanta el recuadro sobre el punto, en pixeles. */
	private int viewOffset;

	public MapaBalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
	}

	public void setBalloonBottomOffset(int pixels) {
		viewOffset = pixels;
	}

	/**
	 * Se llama al tocar el recuadro del item.
	 * 
	 * @return true si el toque se atendio
	 */
	protected boolean onBalloonTap(int index, Item item) {
		return false;
	}

	@Override
	protected final boolean onTap(final int index) {
		final Item item = getItem(index);
		// Removing the reused view before adding it again keeps a single balloon on the map.
		if (balloonView == null) {
			balloonView = new MapaBalloon<Item>(mapView.getContext(), viewOffset);
		} else {
			mapView.removeView(balloonView);
		}
		balloonView.setData(item);
		// The listener is replaced on each tap so that it reports the index and item of the latest
		// tap.
		balloonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBalloonTap(index, item);
			}
		});
		balloonView.setVisibility(View.VISIBLE);
		mapView.addView(balloonView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
		// Returning true tells the map that the tap was handled.
		return true;
	}

	public void hideBalloon() {
		if (balloonView != null) {
			balloonView.setVisibility(View.GONE);
		}
	}

	/**
	 * Oculta los recuadros de las demas capas de este tipo.
	 */
	public void hideOtherBalloons(List<Overlay> overlays) {
		for (Overlay overlay : overlays) {
			// Skips this overlay so that its own balloon stays shown.
			if (overlay instanceof MapaBalloonItemizedOverlay && overlay != this) {
				((MapaBalloonItemizedOverlay<?>) overlay).hideBalloon();
			}
		}
	}
}
