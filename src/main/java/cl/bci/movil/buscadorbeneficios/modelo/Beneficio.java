package cl.bci.movil.buscadorbeneficios.modelo;

import android.location.Location;

/**
 * Clase encargada de representar un Beneficio..
 * 
 * 
 */
public class Beneficio {

	// Variables de instancia
	private int id;
	/**
	 * Every field starts at the Java default: null for references, 0 for ints and false for
	 * beneficioHot. No setter checks or derives anything.
	 */
	private CharSequence telefono;
	private CharSequence nombreEmpresa;
	private CharSequence descripcionCorta;
	private CharSequence descripcionLarga;
	/**
	 * The type id is kept as text, while idCategoria and idSubcategoria are ints, so matching it
	 * against Tipo.getId() needs a conversion.
	 */
	private CharSequence idTipo;
	private BeneficioValidez validezBeneficio;
	private Ubicacion ubicacion;
	/**
	 * These text coordinates are separate from the scaled integers held in ubicacion. Setting one
	 * pair never changes the other.
	 */
	private CharSequence longitud;
	private CharSequence latitud;
	private int idSubcategoria;
	private int idCategoria;
	/**
	 * Any int is accepted, including negatives and values over 100.
	 */
	private int porcentaje;
	private CharSequence web;
	private boolean beneficioHot;
	private int imagenBeneficio;
	/**
	 * distancia and distanciaInt are independent fields. A caller that changes one must also set
	 * the other if both are read.
	 */
	private CharSequence distancia;
	private int distanciaInt;
	private Location localizacion;

	/**
	 * Retorna el Id del Beneficio.
	 * 
	 * @return the id
	 */
	public int getId() {
		// id starts at 0 and nothing marks it as unset, unlike Clasificador, whose default id is
		// -1.
		return id;
	}

	/**
	 * Asigna el Id del Beneficio.
	 * 
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Retorna el tipo del Beneficio.
	 * 
	 * @return the idTipo
	 */
	public CharSequence getIdTipo() {
		return idTipo;
	}

	/**
	 * Asigna el tipo del Beneficio.
	 * 
	 * @param idTipo
	 *            the idTipo to set
	 */
	public void setIdTipo(CharSequence idTipo) {
		this.idTipo = idTipo;
	}

	/**
	 * Retorna el Id de la Subcategoria del Beneficio.
	 * 
	 * @return the idSubcategoria
	 */
	public int getIdSubcategoria() {
		return idSubcategoria;
	}

	/**
	 * Asigna el Id de la Subcategoria del Beneficio.
	 * 
	 * @param idSubcategoria
	 *            the idSubcategoria to set
	 */
	public void setIdSubcategoria(int idSubcategoria) {
		this.idSubcategoria = idSubcategoria;
	}

	/**
	 * Retorna el Id de la Categoria del Beneficio.
	 * 
	 * @return the idCategoria
	 */
	public int getIdCategoria() {
		return idCategoria;
	}

	/**
	 * Asigna el Id de la Categoria del Beneficio.
	 * 
	 * @param idCategoria
	 *            the idCategoria to set
	 */
	public void setIdCategoria(int idCategoria) {
		this.idCategoria = idCategoria;
	}

	/**
	 * Retorna el nombre de la Empresa del Beneficio.
	 * 
	 * @return the nombreEmpresa
	 */
	public CharSequence getNombreEmpresa() {
		return nombreEmpresa;
	}

	/**
	 * Asigna el nombre de la Empresa del Beneficio.
	 * 
	 * @param nombreEmpresa
	 *            the nombreEmpresa to set
	 */
	public void setNombreEmpresa(CharSequence nombreEmpresa) {
		this.nombreEmpresa = nombreEmpresa;
	}

	/**
	 * Retorna la descripcion Corta del Beneficio.
	 * 
	 * @return the descripcionCorta
	 */
	public CharSequence getDescripcionCorta() {
		return descripcionCorta;
	}

	/**
	 * Asigna la descripcion Corta del Beneficio.
	 * 
	 * @param descripcionCorta
	 *            the descripcionCorta to set
	 */
	public void setDescripcionCorta(CharSequence descripcionCorta) {
		this.descripcionCorta = descripcionCorta;
	}

	/**
	 * Retorna la descripcion Larga del Beneficio.
	 * 
	 * @return the descripcionLarga
	 */
	public CharSequence getDescripcionLarga() {
		return descripcionLarga;
	}

	/**
	 * Asigna la descripcion Larga del Beneficio.
	 * 
	 * @param descripcionLarga
	 *            the descripcionLarga to set
	 */
	public void setDescripcionLarga(CharSequence descripcionLarga) {
		this.descripcionLarga = descripcionLarga;
	}

	/**
	 * Retorna la Web del Beneficio.
	 * 
	 * @return the web
	 */
	public CharSequence getWeb() {
		return web;
	}

	/**
	 * Asigna la Web del Beneficio.
	 * 
	 * @param web
	 *            the web to set
	 */
	public void setWeb(CharSequence web) {
		this.web = web;
	}

	/**
	 * Retorna el Telefono del Beneficio.
	 * 
	 * @return the telefono
	 */
	public CharSequence getTelefono() {
		return telefono;
	}

	/**
	 * Asigna el Telefono del Beneficio.
	 * 
	 * @param telefono
	 *            the telefono to set
	 */
	public void setTelefono(CharSequence telefono) {
		this.telefono = telefono;
	}

	/**
	 * Retorna la Ubicacion del Beneficio.
	 * 
	 * @return the ubicacion
	 */
	public Ubicacion getUbicacion() {
		// The held Ubicacion itself is returned, so changes made through it affect this Beneficio.
		return ubicacion;
	}

	/**
	 * Asigna la Ubicacion del Beneficio.
	 * 
	 * @param ubicacion
	 *            the ubicacion to set
	 */
	public void setUbicacion(Ubicacion ubicacion) {
		this.ubicacion = ubicacion;
	}

	/**
	 * Retorna el Porcentaje del Beneficio.
	 * 
	 * @return the porcentaje
	 */
	public int getPorcentaje() {
		return porcentaje;
	}

	/**
	 * Asigna el Porcentaje del Beneficio.
	 * 
	 * @param porcentaje
	 *            the porcentaje to set
	 */
	public void setPorcentaje(int porcentaje) {
		this.porcentaje = porcentaje;
	}

	/**
	 * Retorna si el Beneficio es Destacado (Hot).
	 * 
	 * @return the beneficioHot
	 */
	public boolean isBeneficioHot() {
		return beneficioHot;
	}

	/**
	 * Asigna si el Beneficio es Destacado (Hot).
	 * 
	 * @param beneficioHot
	 *            the beneficioHot to set
	 */
	public void setBeneficioHot(boolean beneficioHot) {
		this.beneficioHot = beneficioHot;
	}

	/**
	 * Retorna la Imagen del Beneficio.
	 * 
	 * @return the imagenBeneficio
	 */
	public int getImagenBeneficio() {
		return imagenBeneficio;
	}

	/**
	 * Asigna la Imagen del Beneficio.
	 * 
	 * @param imagenBeneficio
	 *            the imagenBeneficio to set
	 */
	public void setImagenBeneficio(int imagenBeneficio) {
		this.imagenBeneficio = imagenBeneficio;
	}

	/**
	 * Retorna la validez del Beneficio.
	 * 
	 * @return the validezBeneficio
	 * 
	 * @see BeneficioValidez
	 */
	public BeneficioValidez getValidezBeneficio() {
		// Null until setValidezBeneficio is called.
		return validezBeneficio;
	}

	/**
	 * Asigna la validez del Beneficio.
	 * 
	 * @param validezBeneficio
	 *            the validezBeneficio to set
	 * 
	 * @see BeneficioValidez
	 */
	public void setValidezBeneficio(BeneficioValidez validezBeneficio) {
		this.validezBeneficio = validezBeneficio;
	}

	/**
	 * @return the latitud
	 */
	public CharSequence getLatitud() {
		return latitud;
	}

	/**
	 * @param latitud
	 *            the latitud to set
	 */
	public void setLatitud(CharSequence latitud) {
		this.latitud = latitud;
	}

	/**
	 * @return the longitud
	 */
	public CharSequence getLongitud() {
		return longitud;
	}

	/**
	 * @param longitud
	 *            the longitud to set
	 */
	public void setLongitud(CharSequence longitud) {
		this.longitud = longitud;
	}

	/**
	 * @return the distancia
	 */
	public CharSequence getDistancia() {
		return distancia;
	}

	/**
	 * @param distancia
	 *            the distancia to set
	 */
	public void setDistancia(CharSequence distancia) {
		this.distancia = distancia;
	}

	/**
	 * @return the distanciaInt
	 */
	public int getDistanciaInt() {
		return distanciaInt;
	}

	/**
	 * @param distanciaInt
	 *            the distanciaInt to set
	 */
	public void setDistanciaInt(int distanciaInt) {
		this.distanciaInt = distanciaInt;
	}

	/**
	 * @return the localizacion
	 */
	public Location getLocalizacion() {
		return localizacion;
	}

	/**
	 * @param localizacion
	 *            the localizacion to set
	 */
	public void setLocalizacion(Location localizacion) {
		// Only the reference is stored. Location is mutable, so later changes made by the caller
		// show up here.
		this.localizacion = localizacion;
	}
}
