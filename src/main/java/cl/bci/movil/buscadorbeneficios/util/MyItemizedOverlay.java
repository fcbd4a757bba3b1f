package cl.bci.movil.buscadorbeneficios.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import cl.bci.movil.buscadorbeneficios.DetalleBeneficiosActivity;
import cl.bci.movil.buscadorbeneficios.modelo.Beneficio;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Esta clase es una extensión de MapaBalloonItemizedOverlay y es el encargado de crear las capas a mostrar
 * en el mapa con respecto a su instancia.
 * 
 * 
 */

public class MyItemizedOverlay extends MapaBalloonItemizedOverlay<OverlayItem> {
	
	private ArrayList<OverlayItem> myOverlays = new ArrayList<OverlayItem>();
	/**
	 * This stays -1 within this class, and onBalloonTap sends that value as the "position" extra.
	 */
	private int position = -1;
	private Beneficio beneficio;
	private Activity activity;

		
	public MyItemizedOverlay(Drawable defaultMarker, MapView mapView) {	
		// boundCenter anchors the marker at the drawable's centre over the point.
		super(boundCenter(defaultMarker), mapView);
	}

	/**
	 * @param defaultMarker
	 * @param mapView
	 * @param beneficio
	 * @param activity
	 * Sobrecarga del constructor
	 */
	public MyItemizedOverlay(Drawable defaultMarker, MapView mapView, Beneficio beneficio, Activity activity) {	
		super(boundCenter(defaultMarker), mapView);
		this.beneficio = beneficio;
		this.activity = activity;
	}
	
	public void addOverlay(OverlayItem overlay) {	
	    myOverlays.add(overlay);
	    // populate must follow every change to myOverlays so the overlay re-reads size and
	    // createItem. Without it, new items are not drawn.
	    populate();
	}	
	
	@Override
	protected OverlayItem createItem(int i) {	
	  return myOverlays.get(i);
	}
	
	@Override
	public int size() {	
		return myOverlays.size();
	}
	
	protected boolean onBalloonTap(int index, OverlayItem item) {

		// Overlays built with the two-argument constructor have no activity, so a tap on them only
		// hides the balloon.
		if (activity != null) {

			Intent intent = new Intent(activity, DetalleBeneficiosActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("actividad", "mb");
			activity.startActivity(intent);

			// The new activity starts only after this handler returns, so beneficioDetallado is
			// set before it can read it.
			ApplicationClass app = (ApplicationClass) activity.getApplication();
			app.setBeneficioDetallado(beneficio);

		}
		
		hideBalloon();
		// Returning true marks the tap as handled.
		return true;
	}
	
	
}
