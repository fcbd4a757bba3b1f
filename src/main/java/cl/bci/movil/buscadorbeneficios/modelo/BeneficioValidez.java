package cl.bci.movil.buscadorbeneficios.modelo;

/**
 * Clase encargada de representar la Validez de un Beneficio.
 * 
 * 
 */
public class BeneficioValidez {

	// Variables de instancia
	private CharSequence fechaComienzo;
	/**
	 * Dates are kept as plain text and never parsed, so a malformed date or a start after the end
	 * is not rejected. All three fields are null until set.
	 */
	private CharSequence fechaFinalizacion;
	private CharSequence condicionValidez;

	/**
	 * Retorna la fecha de Inicio del beneficio.
	 * 
	 * @return the fechaComienzo
	 */
	public CharSequence getFechaComienzo() {
		return fechaComienzo;
	}

	/**
	 * Asigna la fecha de Inicio del beneficio.
	 * 
	 * @param fechaComienzo
	 *            the fechaComienzo to set
	 */
	public void setFechaComienzo(CharSequence fechaComienzo) {
		this.fechaComienzo = fechaComienzo;
	}

	/**
	 * Retorna la fecha de Finalizacion del Beneficio.
	 * 
	 * @return the fechaFinalizacion
	 */
	public CharSequence getFechaFinalizacion() {
		return fechaFinalizacion;
	}

	/**
	 * Asigna la fecha de Finalizacion del Beneficio.
	 * 
	 * @param fechaFinalizacion
	 *            the fechaFinalizacion to set
	 */
	public void setFechaFinalizacion(CharSequence fechaFinalizacion) {
		this.fechaFinalizacion = fechaFinalizacion;
	}

	/**
	 * Retorna las condiciones (dias, horarios, restricciones) de Validez del
	 * Beneficio.
	 * 
	 * @return the condicionValidez
	 */
	public CharSequence getCondicionValidez() {
		// Held as one text value. The days, times and restrictions are not split into separate
		// fields.
		return condicionValidez;
	}

	/**
	 * Asigna las condiciones (dias, horarios, restricciones) de Validez del
	 * Beneficio.
	 * 
	 * @param condicionValidez
	 *            the condicionValidez to set
	 */
	public void setCondicionValidez(CharSequence condicionValidez) {
		this.condicionValidez = condicionValidez;
	}
}
