package cl.bci.movil.buscadorbeneficios.modelo;

import java.util.ArrayList;

/**
 * Clase encargada de representar una SubCategoria. Una SubCategoria se compone
 * de un conjunto de Tipos.
 * 
 * 
 */
public class Subcategoria extends Clasificador {

	// Variables de instancia
	private ArrayList<Tipo> tipos;
	/**
	 * Links to the parent Categoria by id only, and no reference to the Categoria object is kept.
	 * Stays 0 when the no-argument constructor is used.
	 */
	private int idCategoria;

	/**
	 * Constructor por defecto SubCategoria.
	 */
	public Subcategoria() {
		// Constructor Vacio
		tipos = new ArrayList<Tipo>();
	}

	/**
	 * Constructor SubCategoria.
	 * 
	 * @param id
	 * @param idCategoria
	 * @param nombre
	 */
	public Subcategoria(int id, int idCategoria, CharSequence nombre) {
		// The implicit super() has already set id to -1, nombre and descripcion to empty text and
		// estado to SELECCIONADO. The setters below overwrite some of these.
		this.tipos = new ArrayList<Tipo>();
		this.setId(id);
		this.setNombre(nombre);
		this.setIdCategoria(idCategoria);
	}

	/**
	 * Constructor SubCategoria.
	 * 
	 * @param id
	 * @param idCategoria
	 * @param nombre
	 * @param estado
	 */
	public Subcategoria(int id, int idCategoria, CharSequence nombre,
			EstadoSeleccion estado) {
		this.tipos = new ArrayList<Tipo>();
		this.setId(id);
		this.setNombre(nombre);
		this.setEstado(estado);
		this.setIdCategoria(idCategoria);
	}

	/**
	 * Constructor SubCategoria.
	 * 
	 * @param id
	 * @param idCategoria
	 * @param nombre
	 * @param estado
	 * @param descripcion
	 */
	public Subcategoria(int id, int idCategoria, CharSequence nombre,
			EstadoSeleccion estado, CharSequence descripcion) {
		this.tipos = new ArrayList<Tipo>();
		this.setId(id);
		this.setNombre(nombre);
		this.setEstado(estado);
		this.setDescripcion(descripcion);
		this.setIdCategoria(idCategoria);
	}

	/**
	 * Retorna una lista que representa los Tipos contenidos en una Subcategoria
	 * 
	 * @return the tipos
	 */
	public ArrayList<Tipo> getTipos() {
		// Returns the live list, so additions made through it change this Subcategoria. It can be
		// null only after setTipos(null).
		return tipos;
	}

	/**
	 * Asigna una lista que representa los Tipos contenidos en una Subcategoria
	 * 
	 * @param tipos
	 *            the tipos to set
	 */
	public void setTipos(ArrayList<Tipo> tipos) {
		this.tipos = tipos;
	}

	/**
	 * Asigna el Id de la Categoria asociada a la Subcategoria.
	 * 
	 * @param idCategoria
	 *            the idCategoria to set
	 */
	public void setIdCategoria(int idCategoria) {
		this.idCategoria = idCategoria;
	}

	/**
	 * Retorna el Id de la Categoria asociada a la Subcategoria.
	 * 
	 * @return idCategoria
	 */
	public int getIdCategoria() {
		return idCategoria;
	}
}
