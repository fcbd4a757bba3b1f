package cl.bci.movil.buscadorbeneficios.modelo;

/**
 * Enumeracion encargada de representar atributo Estado de Seleccion para un
 * Clasificador.
 * 
 * 
 */
public enum EstadoSeleccion {
	// Valores Enum
	NO_SELECCIONADO, SELECCIONADO;
}
