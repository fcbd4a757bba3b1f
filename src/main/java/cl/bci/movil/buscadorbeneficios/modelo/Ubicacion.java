package cl.bci.movil.buscadorbeneficios.modelo;

import com.google.android.maps.GeoPoint;

/**
 * Clase encargada de representar la Ubicacion (Direccion y Geopoint) de un
 * Beneficio.
 * 
 * 
 */
public class Ubicacion {

	// Variables instancia
	private int latitud;
	/**
	 * Coordinates are stored as degrees times 1E6 in ints: 12.5 becomes 12500000. 180 degrees
	 * gives 180000000, well inside int range. Both are 0 until set.
	 */
	private int longitud;
	private CharSequence direccion;
	private CharSequence comuna;
	private CharSequence ciudad;
	private CharSequence region;
	private GeoPoint geoPoint;

	// Constantes de Clase
	private static final double AMPLIFICADOR = 1E6;

	/**
	 * Retorna la Latitud de la Ubicacion.
	 * 
	 * @return the latitud
	 */
	public int getLatitud() {
		// Returns millionths of a degree, not degrees. The setter truncates toward zero, so
		// 12.3456789 gives 12345678. A null Double throws NullPointerException on unboxing.
		return latitud;
	}

	/**
	 * Asigna la Latitud de la Ubicacion.
	 * 
	 * @param latitud
	 *            the latitud to set
	 */
	public void setLatitud(Double latitud) {

		// Se amplia el valor original (de tipo Double) a un Entero (campo de
		// MapView GeoPoint)
		this.latitud = (int) (latitud * AMPLIFICADOR);
	}

	/**
	 * Retorna la Longitud de la Ubicacion.
	 * 
	 * @return the longitud
	 */
	public int getLongitud() {
		// Also in millionths of a degree, with the same truncation and null behaviour as the
		// latitude.
		return longitud;
	}

	/**
	 * Asigna la Longitud de la Ubicacion.
	 * 
	 * @param longitud
	 *            the longitud to set
	 */
	public void setLongitud(Double longitud) {

		// Se amplia el valor original (de tipo Double) a un Entero (campo de
		// MapView GeoPoint)
		this.longitud = (int) (longitud * AMPLIFICADOR);
	}

	/**
	 * Retorna la Direccion de la Ubicacion.
	 * 
	 * @return the direccion
	 */
	public CharSequence getDireccion() {
		return direccion;
	}

	/**
	 * Asigna la Direccion de la Ubicacion.
	 * 
	 * @param direccion
	 *            the direccion to set
	 */
	public void setDireccion(CharSequence direccion) {
		this.direccion = direccion;
	}

	/**
	 * Retorna la Comuna de la Ubicacion.
	 * 
	 * @return the comuna
	 */
	public CharSequence getComuna() {
		return comuna;
	}

	/**
	 * Asigna la Comuna de la Ubicacion.
	 * 
	 * @param comuna
	 *            the comuna to set
	 */
	public void setComuna(CharSequence comuna) {
		this.comuna = comuna;
	}

	/**
	 * Retorna la Ciudad de la Ubicacion.
	 * 
	 * @return the ciudad
	 */
	public CharSequence getCiudad() {
		return ciudad;
	}

	/**
	 * Asigna la Ciudad de la Ubicacion.
	 * 
	 * @param ciudad
	 *            the ciudad to set
	 */
	public void setCiudad(CharSequence ciudad) {
		this.ciudad = ciudad;
	}

	/**
	 * Retorna la Region de la Ubicacion.
	 * 
	 * @return the region
	 */
	public CharSequence getRegion() {
		return region;
	}

	/**
	 * Asigna la Region de la Ubicacion.
	 * 
	 * @param region
	 *            the region to set
	 */
	public void setRegion(CharSequence region) {
		this.region = region;
	}

	/**
	 * Retorna el GeoPoint obtenido a partir de la Latitud y Longitud de una
	 * Direccion.
	 * 
	 * @return the geopoint
	 */
	public GeoPoint getGeopoint() {
		// A new GeoPoint is built on every call from the current values, latitude first, so it
		// follows later setter calls. GeoPoint takes the same millionths-of-a-degree integers.
		geoPoint = new GeoPoint(latitud, longitud);
		return geoPoint;
	}
}
