/*
 * Shows the benefits of the chosen category as pins on a map around the user's position. The
 * benefits can be narrowed by a distance spinner and by a subcategory carousel (Gallery). onCreate
 * reads the shared state from the ApplicationClass object and draws the pins and the user marker.
 * It then loads the subcategories in a background task that is kept across configuration changes.
 * When the load ends, onTaskComplete keeps only subcategories that have benefits on the map, puts
 * an "all" entry with id -1 first, and fills the carousel. Choosing a distance or a carousel item
 * clears every overlay and redraws the matching pins plus the user marker. onSaveInstanceState
 * stores the state in the application object, and onCreate reads it back when a saved Bundle is
 * present.
 */
package cl.bci.movil.buscadorbeneficios;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cl.bci.movil.buscadorbeneficios.dao.DataBaseHelper;
import cl.bci.movil.buscadorbeneficios.dao.ServiciosDeDatos;
import cl.bci.movil.buscadorbeneficios.modelo.Beneficio;
import cl.bci.movil.buscadorbeneficios.modelo.Clasificador;
import cl.bci.movil.buscadorbeneficios.util.ApplicationClass;
import cl.bci.movil.buscadorbeneficios.util.MyItemizedOverlay;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class MapaBeneficiosActivity extends MapActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{

	private static final int LEVEL_INICIAL_ZOOM = 15;
	/**
	 * Index into subcategoriasResp of the carousel item shown; once onTaskComplete has run, 0 is
	 * the "all" entry.
	 */
	private int currentItem;
	/**
	 * Kept so the first distance callback after recreation restores the saved carousel position
	 * instead of refiltering; that callback sets it back to null.
	 */
	private Bundle savedInstanceState;

	// 1E6 es amplificador de las coordenadas latitud y longitud para mostrar los puntos en el mapa
	private static final double AMPLIFICADOR = 1E6;
	/**
	 * Balloon bottom offsets: benefit pins use the smaller one, the user marker the larger.
	 */
	private static final int OFFSET_BENEFICIOS = 10;
	private static final int OFFSET_USUARIO = 30;

	/**
	 * Scratch values, overwritten by every pin drawn.
	 */
	private Double latitud, longitud;

	//VARIABLES RELACIONADA CON EL MAPA
	private MapView mapa;
	private MapController controlMapa;
	/**
	 * These three are reassigned on each draw, so itemizedOverlay always ends as the last overlay
	 * created.
	 */
	private List<Overlay> mapOverlays;
	private Drawable pin;
	private MyItemizedOverlay itemizedOverlay;

	//VARIABLES RECUPERADAS DE LA APLICACION
	private Clasificador categoriaSeleccionada;
	private int distanciaSeleccionada;
	/**
	 * Benefits currently drawn; the distance spinner replaces this list with a filtered one.
	 */
	private ArrayList<Beneficio> beneficiosEnMapa;
	private Location localizacion;
	
	//VARIABLES MODELO
	private ArrayList<Clasificador> subcategorias;
	/**
	 * Working copy of subcategorias that backs the carousel: filtered to subcategories with
	 * benefits and prefixed with the -1 entry, while subcategorias keeps the full list from the
	 * database.
	 */
	private ArrayList<Clasificador> subcategoriasResp;
	private AuxiliarListaBeneficios auxiliar;
	private Spinner distancias;
	private int distanciaSpinner;
	private ImageButton backArrow;
	private Gallery gallery;
	/**
	 * Size of the carousel list; bounds the right arrow in onClick.
	 */
	private int numeroItems;
	private AdaptadorCarruselSubcategorias adaptador;
	private ImageView imagenCategoria;
	private TextView nombreCategoria;
	private TextView nombreSubcategorias;
	private ServiciosDeDatos serviciosDatos;
	private ApplicationClass app;

	//ASYNC TASK
	private CargaSubcategorias cargarSubcategorias;
	private AdapterView.OnItemSelectedListener listenerDistancia; 

	//OCURRE UNA VEZ CARGADA LA PANTALLA
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;

		setContentView(R.layout.pantalla_mapa_beneficios);
		
		app = (ApplicationClass) this.getApplication();
		
		recuperarDatos();
		
		// With no benefit list in the application, nothing is drawn and no loading task is
		// started.
		if(beneficiosEnMapa!=null){
			// After recreation, take the filtered list, position, distance and both subcategory
			// lists that onSaveInstanceState stored in the application.
			if(savedInstanceState!=null){
				beneficiosEnMapa = app.getMapaBeneficiosFiltrados();
				currentItem = app.getPositionMapaBeneficios();
				distanciaSeleccionada = app.getDistanciaMapaBeneficios(); 
				subcategoriasResp = app.getSubcategoriasRes();
				subcategorias = app.getSubcategorias();
			}
			// initViews must come first: it finds the MapView that every drawing call below uses.
			initViews();

			controlMapa = mapa.getController();
			mapa.setBuiltInZoomControls(true);

			pintaBeneficios(beneficiosEnMapa);

			// Drawn after the benefits, so the user marker is the last overlay added.
			pintarLocalizacion();

			// If the subcategories were already saved, the carousel is rebuilt at once; otherwise
			// a task retained from the previous instance is reattached, and a new one is started
			// only when none was retained.
			if (savedInstanceState!=null && app.getSubcategorias()!=null) {
				onTaskComplete();
			} else {
				cargarSubcategorias = (CargaSubcategorias)getLastNonConfigurationInstance();
				if (cargarSubcategorias==null) {
					cargarSubcategorias = new CargaSubcategorias(this);
					cargarSubcategorias.execute();
				} else {
					cargarSubcategorias.setActivity(this);
				}
			}
		}
	}


	/**
	 * Converts degrees to the integer microdegrees GeoPoint takes, e.g. -33.5 × 1E6 = -33500000
	 * (the cast truncates toward zero), then centres the map there at the initial zoom and adds a
	 * new marker overlay.
	 */
	private void pintarLocalizacion() {
		//DIBUJAR TU POSICION! USANDO LA POSICION DE TU UBICACION!
		latitud = localizacion.getLatitude();
		longitud = localizacion.getLongitude();
		GeoPoint point = new GeoPoint((int) (latitud * AMPLIFICADOR),
				(int) (longitud * AMPLIFICADOR));
		controlMapa.animateTo(point);
		controlMapa.setZoom(LEVEL_INICIAL_ZOOM);
		mapOverlays = mapa.getOverlays();
		pin = this.getResources().getDrawable(R.drawable.pin_localizacion);
		itemizedOverlay = new MyItemizedOverlay(pin, mapa);
		OverlayItem overlayitem = new OverlayItem(point,
				"Tu ubicación", null);
		itemizedOverlay.addOverlay(overlayitem);
		itemizedOverlay.setBalloonBottomOffset(OFFSET_USUARIO);
		mapOverlays.add(itemizedOverlay);
	}


	/**
	 * Adds one overlay per benefit; benefits without a location are skipped.
	 */
	private void pintaBeneficios(ArrayList<Beneficio> beneficios) {
		for (int i = 0; i < beneficios.size(); i++) {
			Location localizacionBeneficio = beneficios.get(i)
					.getLocalizacion();
			if (localizacionBeneficio != null) {
				dibujarBeneficio(localizacionBeneficio, beneficios, i);
			}
		}

	}

	/**
	 * An id of -1 draws every benefit with a location; any other id draws only the benefits whose
	 * subcategory id matches.
	 */
	private void pintarBeneficiosPorSubcategoria(ArrayList<Beneficio> beneficios, int idSubcategoria){

		for (int i = 0; i < beneficios.size(); i++) {
			if(beneficios.get(i).getIdSubcategoria()==idSubcategoria){
				Location localizacionBeneficio = beneficios.get(i)
						.getLocalizacion();
				if (localizacionBeneficio != null) {
					dibujarBeneficio(localizacionBeneficio, beneficios, i);
				}
			}
			if(idSubcategoria==-1){
				Location localizacionBeneficio = beneficios.get(i)
						.getLocalizacion();
				if (localizacionBeneficio != null) {
					dibujarBeneficio(localizacionBeneficio, beneficios, i);
				}

			}
		}

	}



	private void dibujarBeneficio(Location localizacionBeneficio,
			ArrayList<Beneficio> beneficios, int i) {
		latitud = localizacionBeneficio.getLatitude();
		longitud = localizacionBeneficio.getLongitude();
		// 1E6 pasar a micro grados
		GeoPoint point = new GeoPoint((int) (latitud * AMPLIFICADOR),
				(int) (longitud * AMPLIFICADOR));

		mapOverlays = mapa.getOverlays();
		pin = this.getResources().getDrawable(R.drawable.pin);
		// Each benefit gets its own overlay holding one item, built with the benefit and this
		// activity; the item's title is the company name and its snippet the address.
		itemizedOverlay = new MyItemizedOverlay(pin, mapa, beneficios.get(i), this);
		
		OverlayItem overlayitem = new OverlayItem(point, beneficios.get(i)
				.getNombreEmpresa().toString(), beneficios.get(i)
				.getUbicacion().getDireccion().toString());
		itemizedOverlay.addOverlay(overlayitem);
		itemizedOverlay.setBalloonBottomOffset(OFFSET_BENEFICIOS);
		mapOverlays.add(itemizedOverlay);
	}

	/**
	 * Removes every overlay, the user marker included, so callers redraw the location afterwards.
	 */
	public void limpiarMapa() {
		mapa.getOverlays().clear();
	}

	/**
	 * Reads the category, distance, location and benefit list chosen on earlier screens from the
	 * application object, and closes the screen when actualizarMapaBeneficios returns false.
	 */
	private void recuperarDatos(){
		categoriaSeleccionada = app.getCategoriaSeleccionada();
		distanciaSeleccionada = app.getDistanciaSeleccionada();
		localizacion = app.getLocalizacion();
		if(!app.actualizarMapaBeneficios()){
			this.finish();
		}
		beneficiosEnMapa = app.getBeneficiosEnLista();
	}

	/**
	 * Runs only when subcategoriasResp has items; it filters that list in place and then builds
	 * the carousel from it.
	 */
	private void onTaskComplete(){
		Log.i("SAVE INSTANCE", "OnTaskComplete");
		if(subcategoriasResp!=null && subcategoriasResp.size()>0){
			filtrarSubcategorias(subcategoriasResp, beneficiosEnMapa);
			//SUBCATEGORIA PARA TRAER TODOS LOS BENEFICIOS
			if(subcategoriasResp.size()==0 || subcategoriasResp.get(0).getId()!=-1){
				Clasificador subcategoriaTodas = new Clasificador();
				subcategoriaTodas.setId(-1);
				subcategoriaTodas.setNombre(categoriaSeleccionada.getNombre());
				subcategoriaTodas.setImagen(categoriaSeleccionada.getImagen());
				subcategoriasResp.add(0, subcategoriaTodas);
			}
			numeroItems = subcategoriasResp.size();
			adaptador = new AdaptadorCarruselSubcategorias(this, subcategoriasResp);
			gallery.setSpacing(60);
			gallery.setAdapter(adaptador);
			if(subcategoriasResp!=null && subcategoriasResp.size()>0){
				gallery.setSelection(currentItem);
			}
		}
	}

	/**
	 * Removes in place every subcategory that no benefit in the list references; a null argument
	 * leaves everything unchanged. Matches are collected first and removed afterwards so the index
	 * loop is not shifted. An existing -1 entry is also removed unless a benefit has that id, and
	 * the caller adds it back.
	 */
	private void filtrarSubcategorias(ArrayList<Clasificador> subcategorias, ArrayList<Beneficio> beneficiosEnMapa){
		if(subcategorias==null || beneficiosEnMapa==null){
			return;
		}
		boolean estadoSubcategoria;
		ArrayList<Clasificador> subCatAEliminar = new ArrayList<Clasificador>();
		for(int i=0; i<subcategorias.size(); i++){
			estadoSubcategoria = false;
			for(int j=0; j<beneficiosEnMapa.size(); j++){
				if(beneficiosEnMapa.get(j).getIdSubcategoria()==subcategorias.get(i).getId()){
					estadoSubcategoria = true;
				}
			}
			if(!estadoSubcategoria){
				subCatAEliminar.add(subcategorias.get(i));
			}
		}
		for(int k=0; k<subCatAEliminar.size(); k++){
			subcategorias.remove(subCatAEliminar.get(k));
		}
	}


	private void initViews() {
		mapa = (MapView) findViewById(R.id.mapa_beneficios);
		distancias = (Spinner) findViewById(R.id.mapa_beneficios_spinner_distancia);
		backArrow = (ImageButton) findViewById(R.id.mapa_beneficios_back);
		gallery = (Gallery) findViewById(R.id.Gallery3);

		imagenCategoria = (ImageView) findViewById(R.id.mapa_beneficios_imagen_categoria);
		nombreCategoria = (TextView) findViewById(R.id.mapa_beneficios_nombre_categoria);
		nombreSubcategorias = (TextView) findViewById(R.id.mapa_beneficios_nombre_subcategoria);

		nombreCategoria.setText(categoriaSeleccionada.getNombre());
		imagenCategoria.setImageResource(categoriaSeleccionada.getImagen());

		int height = this.getWindowManager().getDefaultDisplay().getHeight();
		int width = this.getWindowManager().getDefaultDisplay().getWidth();

		// The distance spinner is set up only when the display is taller than wide; otherwise no
		// distance listener is attached.
		if (width < height) {
			ArrayAdapter<CharSequence> adaptadorSpinner = ArrayAdapter
					.createFromResource(this, R.array.distancias_mapa,
							R.layout.custom_text_spinner);
			adaptadorSpinner
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			distancias.setAdapter(adaptadorSpinner);
			distancias.setPromptId(R.string.prompt_distancias);
			listenerDistancia= new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int posicion, long id) {
					Log.i("SAVE INSTANCE", "Listener Distancia");
					// While the view state is restored there is no row yet: no distance was chosen.
					if (view == null) {
						return;
					}
					limpiarMapa();
					TextView dist = (TextView) view;
					// Takes the text before the first space of the chosen row as the distance, so
					// a row reading "5 km" gives 5; a row without a leading number throws
					// NumberFormatException.
					distanciaSeleccionada = Integer.parseInt(dist.getText()
							.toString().split(" ")[0]);
					// SE UTILIZA FUNCION "filtrarBeneficiosParaMapaPorDistancia"
					// oyente para saber que borro el resto y dibujo los
					// beneficios filtrados por la distancia escogida

					if (savedInstanceState!=null) {
						// First callback after recreation: the restored list is kept and only the
						// saved carousel position is applied; later choices take the other branch.
						currentItem = app.getPositionMapaBeneficios();
						gallery.setSelection(currentItem);
						savedInstanceState = null;
					} else {
						// Refilters the benefits for the chosen row's text, stores them in the
						// application, and goes back to the first carousel item.
						auxiliar = new AuxiliarListaBeneficios(
								MapaBeneficiosActivity.this);
						beneficiosEnMapa = auxiliar
								.filtrarBeneficiosParaMapaPorDistancia(dist
										.getText().toString());
						app.setMapaBeneficiosFiltrados(beneficiosEnMapa);
						currentItem = 0;
						// Until the subcategories are loaded, or when the category has none, the
						// whole category (-1) is drawn.
						pintarBeneficiosPorSubcategoria(beneficiosEnMapa, subcategoriasResp == null || subcategoriasResp.isEmpty()
								? -1 : subcategoriasResp.get(currentItem).getId());
						//SE REDIBUJA LA LOCALIZACION AL LIMPIAR EL MAPA
						pintarLocalizacion();
						//SE HACE REFRESH DEL MAPA
						mapa.refreshDrawableState();
						// Starts subcategoriasResp again from the full list so onTaskComplete
						// filters against the new benefits; before the load ends subcategorias is
						// null and the carousel is left as it is.
						if (subcategorias != null) {
							subcategoriasResp = (ArrayList<Clasificador>) subcategorias.clone();
						}
					}
					onTaskComplete();
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			};
			distancias.setOnItemSelectedListener(listenerDistancia);
			// SETEA AL VALOR PREDETERMINADO SEGUN LA DISTANCIA QUE ELIGIERON
			// EN LA ANTERIOR PANTALLA!
			String[] distanciasArray = getResources().getStringArray(R.array.distancias_mapa);
			// Selects the first row whose text contains the distance from the previous screen;
			// setting i to the length ends the loop.
			for(int i=0; i<distanciasArray.length; i++){
				if(distanciasArray[i].contains(String.valueOf(distanciaSeleccionada))){
					distancias.setSelection(i);
					i=distanciasArray.length;
				}
			}
		}

		backArrow.setOnClickListener(this);
		gallery.setOnItemSelectedListener(this);

	}


	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// The back button acts as the system back key; the arrows move currentItem within
		// 0..numeroItems-1 and scroll the carousel with a matching key event.
		switch (v.getId()) {
		case R.id.mapa_beneficios_back:
			this.onBackPressed();
			break;
		case R.id.mapa_beneficios_carrusel_avanzar_derecha:
			if (currentItem != numeroItems - 1) {
				currentItem++;
				gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
			break;
		case R.id.mapa_beneficios_carrusel_avanzar_izquierda:
			if (currentItem != 0) {
				currentItem--;
				gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// Called by the carousel; position indexes subcategoriasResp.
		nombreSubcategorias.setText(subcategoriasResp.get(position).getNombre());
		// This runs before clearing, while the overlays still exist. itemizedOverlay is the last
		// overlay created, which is the user's location marker.
		itemizedOverlay.hideOtherBalloons(mapa.getOverlays());
		//FUNCION DE ELIMARCION DE MARCA
		limpiarMapa();
		pintarBeneficiosPorSubcategoria(beneficiosEnMapa, subcategoriasResp.get(position).getId());
		//SE REDIBUJA LA LOCALIZACION AL LIMPIAR EL MAPA
		pintarLocalizacion();
		//SE HACE REFRESH DEL MAPA
		mapa.refreshDrawableState();
		// Recorded after redrawing so onSaveInstanceState keeps the chosen item.
		currentItem = position;

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		Object response = null;

		// A running task is detached from this instance and handed to the next one; a finished
		// task is not kept.
		if (cargarSubcategorias!=null && cargarSubcategorias.getStatus()!=AsyncTask.Status.FINISHED) {
			cargarSubcategorias.setActivity(null);
			response = cargarSubcategorias;
		}

		return response;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The state goes into the application object rather than the Bundle, and onCreate reads it
		// back from there.
		app.setSubcategorias(subcategorias);
		app.setPositionMapaBeneficios(currentItem);
		app.setDistanciaMapaBeneficios(distanciaSeleccionada);
		app.setMapaBeneficiosFiltrados(beneficiosEnMapa);
		app.setSubcategoriasRes(subcategoriasResp);
		super.onSaveInstanceState(outState);
	}


	/**
	 * Loads the category's subcategories off the UI thread and delivers them to whichever activity
	 * instance is attached when the load ends.
	 */
	private class CargaSubcategorias extends AsyncTask<Void, Void, Void> {

		private MapaBeneficiosActivity activity;
		/**
		 * Set when the load ends, so setActivity can deliver the result to an instance attached
		 * after that.
		 */
		private boolean complete;
		/**
		 * Result of the load; never null after doInBackground.
		 */
		private ArrayList<Clasificador> cargadas;

		CargaSubcategorias(MapaBeneficiosActivity activity){
			super();
			this.activity = activity;
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.i("SAVE INSTANCE", "CargaSubcategorias doInBackground");

			Log.i("CARGA SUBCATEGORIAS", "Cargando subcategorias...");

			// This runs off the UI thread, so the list is kept in the task and handed to the
			// activity attached when it finishes (onPostExecute or setActivity).
			serviciosDatos = DataBaseHelper
					.getInstance(MapaBeneficiosActivity.this);
			// Lists of the same type are returned by the data service for the selected category.
			cargadas = (ArrayList<Clasificador>) serviciosDatos
					.obtenerSubCategorias(categoriaSeleccionada);
			// A category with no subcategories gets null from the database: an empty list here.
			if (cargadas == null) {
				cargadas = new ArrayList<Clasificador>();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.i("SAVE INSTANCE", "CargaSubcategorias onPostExecute");
			complete = true;
			// With no activity attached (between instances), the result waits for setActivity.
			if (activity!=null) {
				activity.subcategorias = cargadas;
				// A shallow copy, so filtering and inserting the "all" entry change only
				// subcategoriasResp, while subcategorias keeps the full list.
				activity.subcategoriasResp = (ArrayList<Clasificador>) cargadas.clone();
				activity.onTaskComplete();
			}

			super.onPostExecute(result);
		}

		/**
		 * Passing null detaches the task; passing an instance after the load has ended hands it
		 * the result straight away, as onPostExecute would.
		 */
		public void setActivity(MapaBeneficiosActivity activity) {
			this.activity = activity;
			if (complete && activity!=null) {
				activity.subcategorias = cargadas;
				activity.subcategoriasResp = (ArrayList<Clasificador>) cargadas.clone();
				activity.onTaskComplete();
			}
		}

	}

}
