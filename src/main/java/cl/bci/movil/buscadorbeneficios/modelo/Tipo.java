package cl.bci.movil.buscadorbeneficios.modelo;

/**
 * Clase encargado de representar un Tipo.
 * 
 * 
 */
public class Tipo extends Clasificador {

	// Variables de instancia
	private int idSubCategoria;

	/**
	 * Constructor por defecto Tipo.
	 */
	public Tipo() {
		// Constructor vacio
	}

	/**
	 * Constructor Tipo.
	 * 
	 * @param id
	 * @param idSubCategoria
	 * @param nombre
	 */
	public Tipo(int id, int idSubCategoria, CharSequence nombre) {
		// The implicit super() runs first, so id starts at -1 and estado at SELECCIONADO before
		// these setters run. Unlike Subcategoria, a Tipo holds no child list.
		this.setId(id);
		this.setNombre(nombre);
		this.setIdSubCategoria(idSubCategoria);
	}

	/**
	 * Constructor Tipo.
	 * 
	 * @param id
	 * @param idSubCategoria
	 * @param nombre
	 * @param estado
	 */
	public Tipo(int id, int idSubCategoria, CharSequence nombre,
			EstadoSeleccion estado) {
		this.setId(id);
		this.setNombre(nombre);
		this.setEstado(estado);
		this.setIdSubCategoria(idSubCategoria);
	}

	/**
	 * Constructor Tipo.
	 * 
	 * @param id
	 * @param idSubCategoria
	 * @param nombre
	 * @param estado
	 * @param descripcion
	 */
	public Tipo(int id, int idSubCategoria, CharSequence nombre,
			EstadoSeleccion estado, CharSequence descripcion) {
		this.setId(id);
		this.setNombre(nombre);
		this.setEstado(estado);
		this.setDescripcion(descripcion);
		this.setIdSubCategoria(idSubCategoria);
	}

	/**
	 * Asigna el Id de la SubCategoria asociada al Tipo.
	 * 
	 * @param idSubCategoria
	 *            the idSubCategoria to set
	 */
	public void setIdSubCategoria(int idSubCategoria) {
		// Links to the parent Subcategoria by id only. It is 0 when the no-argument constructor is
		// used.
		this.idSubCategoria = idSubCategoria;
	}

	/**
	 * Retorna el Id de la SubCategoria asociada al Tipo.
	 * 
	 * @return idSubCategoria
	 */
	public int getIdSubCategoria() {
		return idSubCategoria;
	}
}
