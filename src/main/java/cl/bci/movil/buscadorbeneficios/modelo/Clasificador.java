package cl.bci.movil.buscadorbeneficios.modelo;

/**
 * Clase encargada de representar un Clasificador, clase padre de categorias,
 * subcategorias y tipos de beneficios.
 * 
 * 
 */
public class Clasificador {

	// Variables de instancia
	private int id;
	private CharSequence nombre;
	private CharSequence descripcion;
	private EstadoSeleccion estado;
	private int imagen;

	// Constanste de clase
	private static final CharSequence SIN_CONTENIDO = "";

	/**
	 * Constructor por defecto Clasificador.
	 */
	public Clasificador() {
		// -1 marks an id not yet assigned, and imagen stays 0. The Categoria, Subcategoria and
		// Tipo constructors call this one implicitly, so these defaults apply to them too.
		this.id = -1;
		this.nombre = SIN_CONTENIDO;
		this.descripcion = SIN_CONTENIDO;
		this.estado = EstadoSeleccion.SELECCIONADO;
	}

	/**
	 * Constructor Clasificador.
	 * 
	 * @param id
	 * @param nombre
	 */
	public Clasificador(int id, CharSequence nombre) {
		// this() must come first so that fields the caller does not pass keep the defaults above.
		this();
		this.id = id;
		this.nombre = nombre;
	}

	/**
	 * Constructor Clasificador.
	 * 
	 * @param id
	 * @param nombre
	 * @param estado
	 */
	public Clasificador(int id, CharSequence nombre, EstadoSeleccion estado) {
		this(id, nombre);
		// A null estado is stored as given and replaces the SELECCIONADO default.
		this.estado = estado;
	}

	/**
	 * Constructor Clasificador.
	 * 
	 * @param id
	 * @param nombre
	 * @param estado
	 * @param descripcion
	 */
	public Clasificador(int id, CharSequence nombre, EstadoSeleccion estado,
			CharSequence descripcion) {
		this(id, nombre, estado);
		this.descripcion = descripcion;
	}

	/**
	 * Retorna el Id del Clasificador.
	 * 
	 * @return the id
	 */
	public int getId() {
		// No equals or hashCode is defined, so two instances with the same id are distinct
		// objects. Compare ids to match them.
		return id;
	}

	/**
	 * Asigna el Id del Clasificador.
	 * 
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Retorna el nombre del Clasificador.
	 * 
	 * @return the nombre
	 */
	public CharSequence getNombre() {
		return nombre;
	}

	/**
	 * Asigna el nombre del Clasificador.
	 * 
	 * @param nombre
	 *            the nombre to set
	 */
	public void setNombre(CharSequence nombre) {
		// Null is accepted and replaces the empty default.
		this.nombre = nombre;
	}

	/**
	 * Retorna la descripcion del Clasificador.
	 * 
	 * @return the descripcion
	 */
	public CharSequence getDescripcion() {
		return descripcion;
	}

	/**
	 * Asigna la descripcion del Clasificador.
	 * 
	 * @param descripcion
	 *            the descripcion to set
	 */
	public void setDescripcion(CharSequence descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * Retorna el estado de seleccion del Clasificador.
	 * 
	 * @return the estado
	 * 
	 * @see EstadoSeleccion
	 */
	public EstadoSeleccion getEstado() {
		return estado;
	}

	/**
	 * Asigna el estado de seleccion del Clasificador.
	 * 
	 * @param estado
	 *            the estado to set
	 * 
	 * @see EstadoSeleccion
	 */
	public void setEstado(EstadoSeleccion estado) {
		this.estado = estado;
	}

	/**
	 * Retorna el Identificador de la Imagen para el Clasificador.
	 * 
	 * @return the imagen
	 */
	public int getImagen() {
		return imagen;
	}

	/**
	 * Asigna el Identificador de la Imagen para el Clasificador.
	 * 
	 * @param imagen
	 *            the imagen to set
	 */
	public void setImagen(int imagen) {
		this.imagen = imagen;
	}
}
