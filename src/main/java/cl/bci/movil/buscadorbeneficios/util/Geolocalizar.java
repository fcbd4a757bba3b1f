package cl.bci.movil.buscadorbeneficios.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * La clase calcula la ubicación geográfica actual del dispositivo, por medio de los proveedores de servicio de localización disponibles para el sistema.
 *
 */
public class Geolocalizar {

	/**
	 * Utilizado en Logcat
	 */
	private static final String GEOLOCALIZAR = "GEOLOCALIZAR";
	/**
	 * A 0 ms interval asks each provider for fixes as often as it can deliver them.
	 */
	private static final int TIEMPO_ESPERA_COORDENADAS = 0;

	/**
	 * Actualiza las coordenadas si la nueva coordenada se alejó dichos metros de la
	 * posición inicial. En este caso se envían 0m para recibir cualquier nueva
	 * coordenada.
	 */
	private static final int DISTANCIA_MINIMA = 0;

	/**
	 * Haceque se actualicen obligatoriamente 'X' cantidades de veces las
	 * localizaciones y a través de un algoritmo se escoja la mejor
	 */
	private static final int NUMERO_LOCALIZACIONES = 5;

	/**
	 * Una lista de los proveedores disponibles en el sistema.
	 */
	private List<String> providersAvailables;
	private LocationManager locationManager;
	/**
	 * Holds last known fixes and live fixes together. It is never cleared, so calling
	 * iniciarProveedores again adds to the same list.
	 */
	private ArrayList<Location> locations;
	private LocationListener locationListener;
	private Context context;
	private Location localizacion;

	public Geolocalizar(Context context) {

		this.context = context;
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		/*
		 * Verifica los proveedores de señal que están disponibles, puede
		 * devolver null.
		 */
		providersAvailables = locationManager.getProviders(true);
		locations = new ArrayList<Location>();

		locationListener = new LocationListener() {

			public void onLocationChanged(Location location) {
				locations.add(location);

				Log.i(GEOLOCALIZAR, "(" + location.getLatitude() + "),("
						+ location.getLongitude() + ") PROVIDER = "
						+ location.getProvider());

				// Stops after five fixes in total, cached ones included; for example, 2 last known
				// fixes plus 3 live ones end the updates.
				if (locations.size() >= NUMERO_LOCALIZACIONES) {
					locationManager.removeUpdates(locationListener);
				}
			}

			public void onProviderDisabled(String provider) {

			}

			public void onProviderEnabled(String provider) {

			}

			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}
		};
	}

	/**
	 * Comienza a escuchar los proveedores de servicio de localización.
	 */
	public void iniciarProveedores() {

		// With no provider enabled (null or an empty list) the message is shown.
		if (providersAvailables != null && !providersAvailables.isEmpty()) {
			for (int i = 0; i < providersAvailables.size(); i++) {

				Location antiguaLocalizacion = locationManager
						.getLastKnownLocation(providersAvailables.get(i));
				if (antiguaLocalizacion != null) {
					locations.add(antiguaLocalizacion);
					Log.i(GEOLOCALIZAR, "KnowLocation proveedor nº " + i
							+ " (" + antiguaLocalizacion.getLatitude() + ") , ("
							+ antiguaLocalizacion.getLongitude()
							+ ")   PROVIDER = "
							+ antiguaLocalizacion.getProvider());
				}

				// Every provider shares one listener, so a single removeUpdates, here or in
				// detenerProveedores, stops them all.
				locationManager.requestLocationUpdates(
						providersAvailables.get(i), TIEMPO_ESPERA_COORDENADAS,
						DISTANCIA_MINIMA, locationListener);

				Log.i(GEOLOCALIZAR, "Iniciando proveedor: "
						+ providersAvailables.get(i));

			}
		} else {
			// Si no tiene ninguna localización disponible, lo notifica
			Toast.makeText(context, "ACTIVE OPCIONES DE GEOLOCALIZACION",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Detiene todos lo sproveedores.
	 */
	public void detenerProveedores() {
		locationManager.removeUpdates(locationListener);
		Log.i(GEOLOCALIZAR, "Proveedores detenidos.");
	}

	/**
	 * @return La Mejor Posición entre ellas.
	 */
	public Location obtenerCoordenadas() {
		// The result is recomputed on each call from whatever fixes have arrived so far, and is
		// null if there are none yet.
		calculoMejoresCoordenadas();
		return localizacion;
	}

	/**
	 * Por ahora solo busca la mejor exactitud para una localización.
	 */
	private void calculoMejoresCoordenadas() {
		if (locations != null && locations.size() > 0) {
			localizacion = locations.get(0);

			Log.i(GEOLOCALIZAR, "LOCATIONS SIZE = " + locations.size());

			for (int i = 1; i < locations.size(); i++) {

				// Accuracy is a radius in metres, so smaller is better. The int cast truncates
				// toward zero, so fixes less than 1 m apart count as tied: 5.9 against 5.4 gives
				// 0.
				int deltaEntreProveedores = (int) (locations.get(i)
						.getAccuracy() - localizacion.getAccuracy());

				if (deltaEntreProveedores < 0) { // El nuevo proveedor es mejor
					localizacion = locations.get(i);
				} else if (deltaEntreProveedores == 0) {
					localizacion = compararProveedoresLocalizacion(
							localizacion, locations.get(i));
				}
			}
		} else {
			localizacion = null;
		}
	}

	/**
	 * Busca la mejor opción cuando la exactitud es la misma.
	 * 
	 * @param primera
	 * @param segunda
	 * @return Location
	 */
	private Location compararProveedoresLocalizacion(Location primera,
			Location segunda) {

		Location mejor = null;

		String primerP = primera.getProvider();
		String segP = segunda.getProvider();

		// Si son iguales se queda con la segunda, sino mejor la que sea GPS
		if (primerP == null ? segP == null : primerP.equals(segP)) {
			mejor = segunda;
		} else {
			// Only primera is checked for GPS. When neither fix is GPS, or only segunda is,
			// segunda wins.
			mejor = LocationManager.GPS_PROVIDER.equals(primerP) ? primera
					: segunda;
		}

		return mejor;
	}
}
