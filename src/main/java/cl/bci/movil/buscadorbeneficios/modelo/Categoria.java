package cl.bci.movil.buscadorbeneficios.modelo;

import java.util.ArrayList;

/**
 * Clase encargada de representar una Categoria. Una Categoria se relaciona con
 * un conjunto de Subcategorias y Categoria de beneficios.
 * 
 * 
 */
public class Categoria extends Clasificador {

	// Variables de instancia
	private ArrayList<Subcategoria> subcategorias;

	/**
	 * Constructor categoria.
	 * 
	 * @param id
	 * @param nombre
	 */
	public Categoria(int id, CharSequence nombre) {
		// The implicit super() runs first, so estado starts as SELECCIONADO and descripcion as
		// empty text unless a later setter overwrites them.
		this.subcategorias = new ArrayList<Subcategoria>();
		this.setId(id);
		this.setNombre(nombre);
	}

	/**
	 * Constructor Categoria.
	 * 
	 * @param id
	 * @param nombre
	 * @param estado
	 */
	public Categoria(int id, CharSequence nombre, int estado) {
		this.subcategorias = new ArrayList<Subcategoria>();
		this.setId(id);
		this.setNombre(nombre);
		// estado indexes EstadoSeleccion.values() in declaration order: 0 gives NO_SELECCIONADO
		// and 1 gives SELECCIONADO. Any other value throws ArrayIndexOutOfBoundsException.
		// Reordering the enum changes the meaning of stored ints.
		this.setEstado(EstadoSeleccion.values()[estado]);
	}

	/**
	 * Constructor Categoria.
	 * 
	 * @param id
	 * @param nombre
	 * @param estado
	 */
	public Categoria(int id, CharSequence nombre, EstadoSeleccion estado) {
		this.subcategorias = new ArrayList<Subcategoria>();
		this.setId(id);
		this.setNombre(nombre);
		this.setEstado(estado);
	}

	/**
	 * Constructor Categoria.
	 * 
	 * @param id
	 * @param nombre
	 * @param estado
	 * @param descripcion
	 */
	public Categoria(int id, CharSequence nombre, EstadoSeleccion estado,
			CharSequence descripcion) {
		this.subcategorias = new ArrayList<Subcategoria>();
		this.setId(id);
		this.setNombre(nombre);
		this.setEstado(estado);
		this.setDescripcion(descripcion);
	}

	/**
	 * Retorna una lista que representa las Subcategorias contenidas en una
	 * Categoria.
	 * 
	 * @return the subcategorias
	 */
	public ArrayList<Subcategoria> getSubcategorias() {
		// The live list is returned, not a copy. It is null only if setSubcategorias was given
		// null.
		return subcategorias;
	}

	/**
	 * Asigna una lista que representa las Subcategorias contenidas en una
	 * Categoria.
	 * 
	 * @param subcategorias
	 *            the subcategorias to set
	 */
	public void setSubcategorias(ArrayList<Subcategoria> subcategorias) {
		this.subcategorias = subcategorias;
	}
}
