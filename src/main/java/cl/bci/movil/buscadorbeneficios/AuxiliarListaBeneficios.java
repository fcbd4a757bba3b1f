package cl.bci.movil.buscadorbeneficios;

import android.app.Activity;
import android.location.Location;
import android.util.Log;

import cl.bci.movil.buscadorbeneficios.dao.DataBaseHelper;
import cl.bci.movil.buscadorbeneficios.dao.ServiciosDeDatos;
import cl.bci.movil.buscadorbeneficios.modelo.Beneficio;
import cl.bci.movil.buscadorbeneficios.modelo.Clasificador;
import cl.bci.movil.buscadorbeneficios.modelo.EstadoSeleccion;
import cl.bci.movil.buscadorbeneficios.util.ApplicationClass;
import cl.bci.movil.buscadorbeneficios.util.BeneficioComparator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Clase de apoyo para la ListaBeneficiosActivity. Contiene metodos los cuales
 * procesan los datos de los beneficios para definir los listados que se muestran por cada categoria.
 * Ademas calcula la distancia de cada beneficio.
 */
public class AuxiliarListaBeneficios {
	
	/** ServiciosDatos.**/
	private ServiciosDeDatos serviciosDatos;
	/** Objeto de tipo ApplicationClass. **/
	private ApplicationClass app;
    /** Constante que indica el largo maximo de la distancia en mts.**/
	private final static int MAX_LENGTH = 3;
	/** Constante que indica divisor de 1000.**/
	private final static int DIVISOR = 1000;
	/** Constante para indicar que no tiene coordenadas de geolocalizacion.**/
	private final static int MAX_LENGTH_COORDENADAS = 12;
	/** Constante que indica que el beneficio no tiene distancia conocida. **/
	private final static int MAX_DISTANCIA = 999999999;
	/** Variable que indica la distancancia de forma int.**/
	private int distanciaInt;
	
	
	
	/**
	 * Constructor.
	 * @param activity
	 */
	public AuxiliarListaBeneficios(Activity activity){
		// Data access and the shared benefit lists (through app) are held for the lifetime of this
		// helper.
		this.serviciosDatos = DataBaseHelper.getInstance(activity);
		// The activity's Application must be an ApplicationClass, or this cast throws
		// ClassCastException.
		this.app = (ApplicationClass) activity.getApplication();
	}
	
	
	
	
	/**
	 * Genera una version simplicada de la lista de categorias seleccionadas.
	 * 
	 * @param categorias ArrayList<Clasificador> que es la lista completa de categorias.
	 * @param posicionCategoriaTodas int que es la posicion donde se agrega la categoria "Todos tus Beneficios".
	 * @return ArrayList<Clasificador> con solo las categorias seleccionadas, o null si categorias es null
	 */
	public ArrayList<Clasificador> obtenerCategoriasSeleccionadas(ArrayList<Clasificador> categorias,  int posicionCategoriaTodas){
		
		// If no category is selected the result is an empty list. Null is returned only when
		// categorias is null.
		ArrayList<Clasificador> categoriasSeleccionadas = new ArrayList<Clasificador>();
		if(categorias != null){
			// se recorre la lista y se seleccionan los objetos Clasificadores
			// que tengan estado seleccionado
	          for(int i = 0; i< categorias.size();i++){
	              if(categorias.get(i).getEstado() == EstadoSeleccion.SELECCIONADO){
	            	  categoriasSeleccionadas.add(categorias.get(i));
	              }
	          } 
	          
	          if(categoriasSeleccionadas.size() > 1){ // Se agrega la categoria "Todos tus Beneficios".
	        	  Clasificador todasLasCategoriasSeleccionadas = new Clasificador();
	              todasLasCategoriasSeleccionadas.setImagen(R.drawable.todos_on);
	              todasLasCategoriasSeleccionadas.setNombre("Todos tus Beneficios");
	              todasLasCategoriasSeleccionadas.setId(-1);
	            // se agrega en la posicion indicada.
	    		categoriasSeleccionadas.add(posicionCategoriaTodas, todasLasCategoriasSeleccionadas);
	          }
			return categoriasSeleccionadas;
		}else{
			return null;
		}
		
	}
	
	/**
	 * Obtiene todos los beneficios por cada categoria que se encuentra seleccionada por el usuario.
	 * 
	 * @param categoriasSeleccionadas ArrayList que es la lista de todas las categorias seleccionadas.
	 * @param posicionCategoriaTodas int que es la posicion de la categoria "Todos tus Beneficios".
	 * @param localizacion Location que es la localizacion actual del usuario.
	 * @return ArrayList<ArrayList<Beneficio>> que es la lista de las listas beneficios por cada categoria seleccionada.
	 */
	public ArrayList<ArrayList<Beneficio>> obtenerListasDeBeneficios(ArrayList<Clasificador> categoriasSeleccionadas,int posicionCategoriaTodas, Location localizacion){
		ArrayList<ArrayList<Beneficio>> beneficiosPorCategoria = new ArrayList<ArrayList<Beneficio>>();
		if(categoriasSeleccionadas.size() > 1){ // La condicion se cumple cuando hay mas de 1 categoria seleccionada.
  			for(int i = 0; i < categoriasSeleccionadas.size(); i++){
				if(i == posicionCategoriaTodas){
					// The cast requires obtenerBeneficios to return an ArrayList, or it throws
					// ClassCastException.
					beneficiosPorCategoria.add((ArrayList<Beneficio>) serviciosDatos.obtenerBeneficios());
					for(int j = 0; j < beneficiosPorCategoria.get(i).size(); j++){
  	  		  			// Order matters: calcularDistancia updates the field distanciaInt as a
  	  		  			// side effect. setDistanciaInt must run right after it to store the value
  	  		  			// for the same benefit.
  	  		  			beneficiosPorCategoria.get(i).get(j).setDistancia(calcularDistancia(localizacion, beneficiosPorCategoria.get(i).get(j)));
  	  		  			beneficiosPorCategoria.get(i).get(j).setDistanciaInt(distanciaInt);
  	  		  		}
				}else{
					beneficiosPorCategoria.add((ArrayList<Beneficio>) serviciosDatos.obtenerBeneficiosPorCategoria(categoriasSeleccionadas.get(i)));
					for(int j = 0; j < beneficiosPorCategoria.get(i).size(); j++){
  	  		  			beneficiosPorCategoria.get(i).get(j).setDistancia(calcularDistancia(localizacion, beneficiosPorCategoria.get(i).get(j)));
  	  		  			beneficiosPorCategoria.get(i).get(j).setDistanciaInt(distanciaInt);
  	  		  		}
				}
			}
  			return beneficiosPorCategoria;
		}else if(categoriasSeleccionadas.size() == 1){
  			beneficiosPorCategoria.add((ArrayList<Beneficio>) serviciosDatos.obtenerBeneficiosPorCategoria(categoriasSeleccionadas.get(0)));
	  		for(int j = 0; j < beneficiosPorCategoria.get(0).size(); j++){
	  			beneficiosPorCategoria.get(0).get(j).setDistancia(calcularDistancia(localizacion, beneficiosPorCategoria.get(0).get(j)));
	  			beneficiosPorCategoria.get(0).get(j).setDistanciaInt(distanciaInt);
	  		}
		}
		return beneficiosPorCategoria;
	}
	
	/**
	 * Filtra todos los beneficios seleccionados en base a la distancia que seleccione el usuario.
	 * 
	 * @param elem String que es el valor al que los beneficios deben ser filtrados.
	 */
	public void filtrarBeneficiosPorDistancia(String elem){
		if(!elem.equals("Todos")){ // si el usuario selecciona una distancia, se filtra por ella.
			String[] elementos = elem.split(" ");
			// The first token is compared with distanciaInt in meters. "500 mt" keeps benefits
			// within 500 m.
			int valor = Integer.parseInt(elementos[0]);
			ArrayList<ArrayList<Beneficio>> benefCatSel = app.getBenefCatSel();
			ArrayList<ArrayList<Beneficio>> listaBeneficiosFiltrados = new ArrayList<ArrayList<Beneficio>>();
			for(int i = 0; i < benefCatSel.size(); i++){
				ArrayList<Beneficio> beneficiosFiltrados = new ArrayList<Beneficio>();
				for(int j = 0; j < benefCatSel.get(i).size(); j++){
					int distancia = benefCatSel.get(i).get(j).getDistanciaInt();
					// Benefits with unknown distance carry MAX_DISTANCIA and are left out of every
					// numeric filter.
					if(distancia != MAX_DISTANCIA && distancia <= valor ){
						beneficiosFiltrados.add(benefCatSel.get(i).get(j));
					}
				}
				// One filtered list is added per category, even when empty, so indexes still line
				// up with the selected categories.
				listaBeneficiosFiltrados.add(beneficiosFiltrados);
			}
			app.setBenefCatSelFiltrados(listaBeneficiosFiltrados);
		}else{ // Caso contrario se inmplementa la lista original.
			app.setBenefCatSelFiltrados(app.getBenefCatSel());
		}
	}
	
	/**
	 * Ordena los beneficios por distancia.
	 */
	public void ordenarBeneficiosPorDistancia(){
		ArrayList<ArrayList<Beneficio>> benefCatSelFiltrados = app.getBenefCatSelFiltrados();
		BeneficioComparator comp = new BeneficioComparator();
		// The comparator's mode must be set before sorting; this call sorts by distance.
		comp.setCompByDistancia(true);
		for(int i = 0; i < benefCatSelFiltrados.size(); i++){
			// Collections.sort reorders each inner list in place.
			Collections.sort(benefCatSelFiltrados.get(i),comp);
		}
		app.setBenefCatSelFiltrados(benefCatSelFiltrados);
	}
	
	/**
	 * Ordena los beneficios por descuento.
	 */
	public void ordenarBeneficiosPorDescuento(){
		ArrayList<ArrayList<Beneficio>> benefCatSelFiltrados = app.getBenefCatSelFiltrados();
		BeneficioComparator comp = new BeneficioComparator();
		// The same comparator sorts by discount here instead of distance.
		comp.setCompByDescuento(true);
		for(int i = 0; i < benefCatSelFiltrados.size(); i++){
			Collections.sort(benefCatSelFiltrados.get(i),comp);
		}
		app.setBenefCatSelFiltrados(benefCatSelFiltrados);
	}
	

	/**
	 * Calcula la distancia entre la ubicacion del usuario y las coordenadas de un beneficio.
	 * 
	 * @param actual Location que es la localizacion actual del usuario.
	 * @param beneficio Beneficio que es del cual es necesaria ver su distancia.
	 * @return String que es la distancia entre el usuario y el beneficio en valor de umedida (mts|km).
	 */
	private String calcularDistancia(Location actual, Beneficio beneficio) {
		String distancia;
		/* Si hay una localizacion actual, toma las coordenadas del beneficio y calcula
		la distancia, de lo contrario setea distancia a 0. */
		if(actual != null){
			// Latitude must not be null, or toString throws. A value longer than 12 characters, or
			// one containing "GOOGLE", counts as having no coordinates. "-33.4372" has 8
			// characters and passes.
			String latStr = beneficio.getLatitud().toString();
			/* Si tiene mas de 12 caracteres el string de latitud, se considera
			 * que el beneficio no tiene coordenadas
			 */
    		if(latStr.length() <= MAX_LENGTH_COORDENADAS && !latStr.contains("GOOGLE")){
    			Location localizacion = new Location("gps"); 
	    		// catch exception por si es un beneficio sin cordenadas validas
    			try{
	    			// A latitude or longitude that does not parse throws NumberFormatException.
	    			// The catch below then clears the location and treats the distance as unknown.
	    			localizacion.setLatitude(Double.parseDouble(beneficio.getLatitud().toString())); 
	    			localizacion.setLongitude(Double.parseDouble(beneficio.getLongitud().toString())); 
		    		beneficio.setLocalizacion(localizacion);
		    		
		    		// distanceTo returns meters, which is the unit distanciaToString expects.
		    		float distance = actual.distanceTo(localizacion);		    		
		    		distancia = distanciaToString(distance);
    			}catch(NumberFormatException nfe){
    				Log.i("CALCULO DISTANCIA", nfe.toString());
    				beneficio.setLocalizacion(null);
    				// Every no-location path goes through distanciaToString(0). This sets
    				// distanciaInt to MAX_DISTANCIA; otherwise the previous benefit's value would
    				// remain.
    				distancia = distanciaToString(0);
    			}
			}else{
				distancia = distanciaToString(0);
			}
		}else{
			distancia = distanciaToString(0);
		}
		return distancia;
	}
	
	/**
	 * Redondea un float y lo transforma a un string con una legibilidad acorde.
	 * 
	 * @param distanciaF que es la distancia en mts de forma float
	 * @return String que es la distancia en forma procesada con unidad de medida
	 */
	public String distanciaToString(float distanciaF){
		// The value is truncated toward zero. 2345.6 becomes 2345, which has more than three
		// digits, so integer division gives "2 km.". 850.2 gives "850 mt." with distanciaInt 850.
		int distanciaI = (int) distanciaF;
		String distancia;
		// Only an exact 0.0 is treated as unknown. 0.4 m gives distanciaInt 0 and "0 mt.", so it
		// still passes distance filters.
		if(distanciaF != 0.0){
			distanciaInt = distanciaI;
			String distanciaS = distanciaI + "";
			if(distanciaS.length() > MAX_LENGTH){
				distancia = String.valueOf(distanciaI/DIVISOR) + " km.";
			}else{
				distancia = distanciaI + " mt.";
			}
		}else {// El beneficio no tiene asociado lugares o localizacion.
			// MAX_DISTANCIA marks the distance as unknown, and both filters in this class exclude
			// it.
			distanciaInt = MAX_DISTANCIA;
			distancia = "";
		}
		return distancia;
	}
	
	/**
	 * Filtra los beneficios por distancia para ser mostrados en el mapa superior.
	 * 
	 * @param elem String que es el valor al que los beneficios deben ser filtrados.
	 * @return ArrayList<Beneficio> Lista de beneficios filtrados por la distancia seleccionada por el usuario.
	 */
	public ArrayList<Beneficio> filtrarBeneficiosParaMapaPorDistancia(String elem){
		// getPosition() indexes the unfiltered lists from getBenefCatSel, not the filtered ones. A
		// null or empty list returns an empty result without parsing elem.
		ArrayList<Beneficio> beneficios = app.getBenefCatSel().get(app.getPosition());
		ArrayList<Beneficio> beneficiosFiltrados = new ArrayList<Beneficio>();
		if(beneficios != null && beneficios.size()>0){
			String[] elementos = elem.split(" ");
			int valor = Integer.parseInt(elementos[0]);
			for(int i = 0; i < beneficios.size(); i++){
				int distancia = beneficios.get(i).getDistanciaInt();
				if(distancia != MAX_DISTANCIA && distancia <= valor){
					beneficiosFiltrados.add(beneficios.get(i));
				}
			}
		}
		return beneficiosFiltrados;
	}

	
}
