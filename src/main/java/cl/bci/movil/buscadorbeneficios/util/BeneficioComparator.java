/*
 * Orders Beneficio objects for sorting, in one of two modes held in the flags below: ascending by
 * getDistanciaInt, or descending by getPorcentaje. With neither flag set, every pair compares
 * equal. Each setter clears the other flag, so only the mode set last applies.
 */
package cl.bci.movil.buscadorbeneficios.util;

import cl.bci.movil.buscadorbeneficios.modelo.Beneficio;

import java.util.Comparator;

/**
 * 
 * La clase implementa un comparador de beneficios, el cual ordena por distancia o porcentaje de descuento.
 *
 */
public class BeneficioComparator implements Comparator<Beneficio> {

	private boolean compByDistancia;
	private boolean compByDescuento;

	public int compare(Beneficio object1, Beneficio object2) {
		int res = 0;

		if (compByDistancia) {
			res = object1.getDistanciaInt() > object2.getDistanciaInt() ? 1
					: object1.getDistanciaInt() < object2.getDistanciaInt() ? -1
							: 0;
		} else if (compByDescuento) {
			// The signs are reversed from the distance branch, so higher discounts sort first: 30
			// comes before 10.
			res = object1.getPorcentaje() > object2.getPorcentaje() ? -1
					: object1.getPorcentaje() < object2.getPorcentaje() ? 1 : 0;
		}

		return res;
	}

	public boolean isCompByDistancia() {
		return compByDistancia;
	}

	public void setCompByDistancia(boolean compByDistancia) {
		this.compByDistancia = compByDistancia;
		compByDescuento = false;
	}

	public boolean isCompByDescuento() {
		return compByDescuento;
	}

	public void setCompByDescuento(boolean compByDescuento) {
		this.compByDescuento = compByDescuento;
		compByDistancia = false;
	}

}
