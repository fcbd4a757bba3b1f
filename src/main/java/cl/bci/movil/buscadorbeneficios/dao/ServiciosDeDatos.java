package cl.bci.movil.buscadorbeneficios.dao;

import cl.bci.movil.buscadorbeneficios.modelo.Beneficio;
import cl.bci.movil.buscadorbeneficios.modelo.Clasificador;

import java.util.List;

/**
 * ServiciosDeDatos
 *
 */
public interface ServiciosDeDatos {
	/**
	 * iniciar
	 */
	void iniciar();
	/**
	 * obtenerCategorias
	 * @return List<Clasificador>
	 */
	List<Clasificador> obtenerCategorias();
	/**
	 * obtenerBeneficios
	 * @return List<Beneficio>
	 */
	List<Beneficio> obtenerBeneficios();
	/**
	 * guardarPreferencias
	 */
	void guardarPreferencias();
	/**
	 * obtenerBeneficiosPorCategoria
	 * @param categoria
	 * @return List<Beneficio>
	 */
	List<Beneficio> obtenerBeneficiosPorCategoria(
			Clasificador categoria);
	/**
	 * obtenerSubCategorias
	 * @param categoria
	 * @return List<Clasificador>
	 */
	List<Clasificador> obtenerSubCategorias(Clasificador categoria);

}
