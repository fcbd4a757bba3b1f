package cl.bci.movil.buscadorbeneficios.modelo;

/**
 * Clase encargada de representar un Telefono.
 * 
 * 
 */
public class Telefono {

	// Variables de instancia
	private CharSequence codigoArea;
	private CharSequence numeroTelefono;
	private CharSequence codigoPais;

	// Constantes clase
	private static final CharSequence SIN_CONTENIDO = "";

	/**
	 * Constructor Telefono.
	 * 
	 * @param numeroTelefono
	 */
	public Telefono(CharSequence numeroTelefono) {
		// Area and country codes default to empty text, so the full number is just the local
		// number: Telefono("333") gives "333".
		this.codigoArea = SIN_CONTENIDO;
		this.codigoPais = SIN_CONTENIDO;
		this.numeroTelefono = numeroTelefono;
	}

	/**
	 * Constructor Telefono.
	 * 
	 * @param numeroTelefono
	 * @param codigoArea
	 */
	public Telefono(CharSequence numeroTelefono, CharSequence codigoArea) {
		this(numeroTelefono);
		// Passing null here or to any setter makes getNumeroTelefonoCompleto throw
		// NullPointerException, since it calls toString() on every part.
		this.codigoArea = codigoArea;
	}

	/**
	 * Constructor Telefono.
	 * 
	 * @param numeroTelefono
	 * @param codigoArea
	 * @param codigoPais
	 */
	public Telefono(CharSequence numeroTelefono, CharSequence codigoArea,
			CharSequence codigoPais) {
		this(numeroTelefono, codigoArea);
		this.codigoPais = codigoPais;
	}

	/**
	 * Retorna el codigo del Pais asociado al Telefono.
	 * 
	 * @return the codigoPais
	 */
	public CharSequence getCodigoPais() {
		return codigoPais;
	}

	/**
	 * Asigna el codigo del Pais asociado al Telefono.
	 * 
	 * @param codigoPais
	 *            the codigoPais to set
	 */
	public void setCodigoPais(CharSequence codigoPais) {
		this.codigoPais = codigoPais;
	}

	/**
	 * Retorna el codigo del Area asociado al Telefono.
	 * 
	 * @return the codigoArea
	 */
	public CharSequence getCodigoArea() {
		return codigoArea;
	}

	/**
	 * Asigna el codigo del Area asociado al Telefono.
	 * 
	 * @param codigoArea
	 *            the codigoArea to set
	 */
	public void setCodigoArea(CharSequence codigoArea) {
		this.codigoArea = codigoArea;
	}

	/**
	 * Retorna el numero del Telefono.
	 * 
	 * @return the numeroTelefono
	 */
	public CharSequence getNumeroTelefono() {
		return numeroTelefono;
	}

	/**
	 * Asigna el numero del Telefono.
	 * 
	 * @param numeroTelefono
	 *            the numeroTelefono to set
	 */
	public void setNumeroTelefono(CharSequence numeroTelefono) {
		this.numeroTelefono = numeroTelefono;
	}

	/**
	 * Retorna el numero del Telefono completo.
	 * 
	 * @return the numeroTelefonoCompleto
	 */
	public CharSequence getNumeroTelefonoCompleto() {

		// Parts are joined in the order country, area, number, with no separators or plus sign:
		// "1", "22", "333" gives "122333". A new String is built on every call.
		return new StringBuilder().append(
				codigoPais.toString()).append(codigoArea.toString()).append(
				numeroTelefono.toString()).toString();
	}
}
