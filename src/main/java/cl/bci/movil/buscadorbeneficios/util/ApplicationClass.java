package cl.bci.movil.buscadorbeneficios.util;

import android.app.Application;
import android.location.Location;

import cl.bci.movil.buscadorbeneficios.modelo.Beneficio;
import cl.bci.movil.buscadorbeneficios.modelo.Clasificador;

import java.util.ArrayList;

/**
 * La clase representa una Mini-BD que persiste información importante para la
 * aplicación y sobrevive a los eventos de rotación de pantalla. Contiene los
 * beneficios y categorías seleccionadas, ubicación geográfica, mapa de
 * beneficios y algunos parámetros útiles reutilizables.
 * 
 */
public class ApplicationClass extends Application {

	/**
	 * Fields live as long as the application process, so they survive activity recreation on
	 * rotation. Nothing here writes them to storage, and each starts as null or 0 until its setter
	 * runs.
	 */
	private Clasificador categoriaSeleccionada;
	private int distanciaSeleccionada;
	private ArrayList<Clasificador> subcategorias;
	/**
	 * Holds one inner list per selected category. actualizarMapaBeneficios picks a row of it using
	 * position.
	 */
	private ArrayList<ArrayList<Beneficio>> benefCatSel;
	private ArrayList<Beneficio> beneficiosEnLista;
	private Beneficio beneficioDetallado;
	private Location localizacion;
	private int position;
	private ArrayList<Beneficio> mapaBeneficios;
	private ArrayList<Beneficio> mapaBeneficiosFiltrados;
	private int positionMapaBeneficios;
	private int distanciaMapaBeneficios;
	private ArrayList<Clasificador> subcategoriasRes;
	private ArrayList<ArrayList<Beneficio>> benefCatSelFiltrados;

	/**
	 * Setters keep the caller's list itself rather than a copy, so later changes made by the
	 * caller show through the getter.
	 */
	public void setMapaBeneficiosFiltrados(
			ArrayList<Beneficio> mapaBeneficiosFiltrados) {
		this.mapaBeneficiosFiltrados = mapaBeneficiosFiltrados;
	}

	public ArrayList<Beneficio> getMapaBeneficiosFiltrados() {
		return mapaBeneficiosFiltrados;
	}

	/**
	 * 
	 * @return Lista de beneficios por cada categoría seleccionada.
	 */
	public ArrayList<ArrayList<Beneficio>> getBenefCatSel() {
		return benefCatSel;
	}

	public void setBenefCatSel(ArrayList<ArrayList<Beneficio>> benefCatSel) {
		this.benefCatSel = benefCatSel;
	}

	/**
	 * 
	 * @return Lista de beneficios por cada categoría seleccionada filtrados por
	 *         su cercanía geográfica.
	 */
	public ArrayList<ArrayList<Beneficio>> getBenefCatSelFiltrados() {
		return benefCatSelFiltrados;
	}

	public void setBenefCatSelFiltrados(
			ArrayList<ArrayList<Beneficio>> benefCatSelFiltrados) {
		this.benefCatSelFiltrados = benefCatSelFiltrados;
	}

	/**
	 * 
	 * @param pos
	 * @return El beneficio seleccionado, si la lista ha sido cargada.
	 */
	public Beneficio getBeneficiosSeleccionado(int pos) {
		// Returns null only when no list has been set. A pos outside the list still throws
		// IndexOutOfBoundsException.
		return (beneficiosEnLista != null) ? beneficiosEnLista.get(pos) : null;
	}

	public void setBeneficiosEnLista(ArrayList<Beneficio> beneficiosEnLista) {
		this.beneficiosEnLista = beneficiosEnLista;
	}

	public Clasificador getCategoriaSeleccionada() {
		return categoriaSeleccionada;
	}

	public void setCategoriaSeleccionada(Clasificador categoriaSeleccionada) {
		this.categoriaSeleccionada = categoriaSeleccionada;
	}

	public int getDistanciaSeleccionada() {
		return distanciaSeleccionada;
	}

	public void setDistanciaSeleccionada(int distanciaSel) {
		this.distanciaSeleccionada = distanciaSel;
	}

	public Location getLocalizacion() {
		return localizacion;
	}

	public void setLocalizacion(Location localizacion) {
		this.localizacion = localizacion;
	}

	public ArrayList<Beneficio> getBeneficiosEnLista() {
		return beneficiosEnLista;
	}

	/**
	 * 
	 * @return La posición del beneficio seleccionado en la lista.
	 */
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setMapaBeneficios(ArrayList<Beneficio> mapaBeneficios) {
		this.mapaBeneficios = mapaBeneficios;
	}

	public ArrayList<Beneficio> getMapaBeneficios() {
		return mapaBeneficios;
	}

	public void setPositionMapaBeneficios(int positionMapaBeneficios) {
		this.positionMapaBeneficios = positionMapaBeneficios;
	}

	public int getPositionMapaBeneficios() {
		return positionMapaBeneficios;
	}

	public void setDistanciaMapaBeneficios(int distanciaMapaBeneficios) {
		this.distanciaMapaBeneficios = distanciaMapaBeneficios;
	}

	public int getDistanciaMapaBeneficios() {
		return distanciaMapaBeneficios;
	}

	public void setSubcategorias(ArrayList<Clasificador> subcategorias) {
		this.subcategorias = subcategorias;
	}

	public ArrayList<Clasificador> getSubcategorias() {
		return subcategorias;
	}

	public void setBeneficioDetallado(Beneficio beneficioDetallado) {
		this.beneficioDetallado = beneficioDetallado;
	}

	public Beneficio getBeneficioDetallado() {
		return beneficioDetallado;
	}

	public void setSubcategoriasRes(ArrayList<Clasificador> subcategoriasRes) {
		this.subcategoriasRes = subcategoriasRes;
	}

	public ArrayList<Clasificador> getSubcategoriasRes() {
		return subcategoriasRes;
	}

	/**
	 * Asigna a mapaBeneficios la lista de beneficios que presenta el recuadro
	 * de texto del mapa
	 */
	public boolean actualizarMapaBeneficios() {
		boolean res = false;
		// When benefCatSel is unset, this returns false and leaves mapaBeneficios as it was.
		if (benefCatSel != null) {
			// position must index a row of benefCatSel or get throws. The row list itself is
			// stored, so edits to that row also show through getMapaBeneficios.
			setMapaBeneficios(benefCatSel.get(position));
			res = true;
		}

		return res;
	}

}
