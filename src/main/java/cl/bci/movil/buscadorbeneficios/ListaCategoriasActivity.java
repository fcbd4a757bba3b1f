package cl.bci.movil.buscadorbeneficios;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cl.bci.movil.buscadorbeneficios.dao.DataBaseHelper;
import cl.bci.movil.buscadorbeneficios.dao.ServiciosDeDatos;
import cl.bci.movil.buscadorbeneficios.modelo.Clasificador;
import cl.bci.movil.buscadorbeneficios.modelo.EstadoSeleccion;
import cl.bci.movil.buscadorbeneficios.util.AnimacionLayout;
import cl.bci.movil.buscadorbeneficios.widget.MyGallery;
import cl.bci.movil.buscadorbeneficios.widget.dragdrop.DragController;
import cl.bci.movil.buscadorbeneficios.widget.dragdrop.DragLayer;

import java.util.ArrayList;

public class ListaCategoriasActivity extends Activity implements
		View.OnLongClickListener, View.OnClickListener, 
		AdapterView.OnItemSelectedListener {

	private ListView listaCategoria;
	private ArrayList<Clasificador> items;
	private ArrayList<Clasificador> itemsNoSeleccionados;
	private ArrayList<Clasificador> itemsSeleccionados;
	private AdaptadorListaCategorias adaptadorLista;
	private AdaptadorImagenesCarrusel adaptadorImagenes;
	private MyGallery gallery;
	private DragController mDragController; // Object that sends out drag-events
											// begin an drag-movement
	private DragLayer mDragLayer; // The ViewGroup that supports drag-drop.
	private ImageButton avanzarIzquierdaLc;
	private ImageButton avanzarDerechaLc;
	private LinearLayout carruselDetalles;
	private ServiciosDeDatos serviciosDatos;
	private TextView carruselNombreCategoria;
	private TextView carruselDescripcionCategoria;
	private SharedPreferences prefs;
	private int currentItem;
	private int numeroItems;
	private boolean tutorialDesplegado;
	private RelativeLayout tutorialLayout;
	private static final String PRIMERA_EJECUCION = "primeraCategorias";
	private String nombreDefectoDetalle = "CATEGORÍAS";
	private String detalleDefectoDetalle = "Todas las categorías se encuentran seleccionadas.";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_lista_categorias);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		initViews();		
		
		serviciosDatos = DataBaseHelper.getInstance(this);

		// Obtiene la lista completa de categorias de la base de datos.
		items =  (ArrayList<Clasificador>) serviciosDatos.obtenerCategorias();
		
		// Listas de categorias seleccionadas y no seleccionadas
		itemsSeleccionados = new ArrayList<Clasificador>();
		itemsNoSeleccionados = new ArrayList<Clasificador>();
		
		// Se llenan ambas listas de categorias.
		for (int i = 0; i < items.size(); i++) {
			// Any state other than SELECCIONADO goes to the carousel list, which is also the list
			// onItemSelected indexes by gallery position.
			if (items.get(i).getEstado() == EstadoSeleccion.SELECCIONADO) {
				itemsSeleccionados.add(items.get(i));
			} else {
				itemsNoSeleccionados.add(items.get(i));
			}
		}

		//Seteo la cantidad de items que tiene la lista.
		numeroItems=itemsNoSeleccionados.size();
		
		// Si no quedan categorias sin seleccionar se muestra una leyenda estandar
		if(numeroItems == 0){
			//TODO CAMBIAR LOS STRINGS DE ESTO DE LAS CATEGORIAS POR LOS RESOURCES
			carruselNombreCategoria.setText(nombreDefectoDetalle);
			carruselDescripcionCategoria.setText(detalleDefectoDetalle);
			
			// With no unselected categories, the arrows are hidden and the default legend is shown
			// instead of a category's details.
			habilitacionBotonesAvance(false);
		}else{
			/**
			 * Verifica que el numero de items sea 1, si es asi se deshabilitan
			 * los botones de avanzar para dejar estática la presentación.
			 **/
			if (numeroItems == 1) {
				// A single item has nowhere to move, so the arrows are hidden. INVISIBLE keeps
				// their space in the layout.
				habilitacionBotonesAvance(false);
			}else{
				habilitacionBotonesAvance(true);
			}
		}
		
		
		

		// Genera el adaptador con la lista de categorias
		adaptadorLista = new AdaptadorListaCategorias(this, itemsSeleccionados);
		listaCategoria.setAdapter(adaptadorLista);

		// ------------------------------------

		mDragController = new DragController(this); // Instantiate the
													// controller

		// mDragLayer es el layer que contiene los elementos de la aplicación.
		mDragLayer = (DragLayer) findViewById(R.id.dragLayer1);
		mDragLayer.setDragController(mDragController); // Associated the
														// DragController
														// instance to the
														// DragLayer
		mDragController.setDragListener(mDragLayer); // The DragLayer will also
														// be used to directly
														// listen for
														// drag-related events

		gallery = (MyGallery) findViewById(R.id.MyGallery1);

		// Se le pasa el adaptador a gallery para el carrusel inferior
		adaptadorImagenes = new AdaptadorImagenesCarrusel(this,
				itemsNoSeleccionados, true);

		// Se le pasa el adaptador al objeto gallery
		gallery.setAdapter(adaptadorImagenes);
		gallery.setPadding(PADDING_LEFT, PADDING_TOP, PADDING_RIGHT,
				PADDING_BOTTOM);

		// Seteo el listener de eventos para gallery
		gallery.setOnItemSelectedListener(this);

		// ----------------------------------------------------------------------

		// Listener cuando se pulsa el tutorial. Se oculta el layout.
		tutorialLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tutorialLayout.setVisibility(View.GONE);
				tutorialDesplegado = false;
			}
		});

		// Listener cuando se hace clic en el boton adelantar de la izquierda
		avanzarIzquierdaLc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// currentItem mirrors the gallery position and stays within 0..numeroItems-1. With
				// 5 items, the right arrow stops at 4 and the left arrow stops at 0.
				if (currentItem != 0) {
					currentItem--;
					// Llama a onKeyDown con el click izquierdo.
					gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
				}
			}
		});

		// Listener cuando se hace clic en el boton adelantar de la derecha
		avanzarDerechaLc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentItem != numeroItems - 1) {
					currentItem++;
					gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				}
			}
		});

		

		// The flag defaults to false, so the tutorial appears on the first run only. commit()
		// writes it synchronously before onCreate returns.
		boolean primeraEjecucion = prefs.getBoolean(PRIMERA_EJECUCION, false);

		// Se evalua si la aplicación se ejecuta por primera vez para mostrar el
		// tutorial.
		if (!primeraEjecucion) {
			tutorialLayout.setVisibility(View.VISIBLE);

			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean(PRIMERA_EJECUCION, true);
			edit.commit();

		}
	}

	/**
	 * 
	 * @method initViews
	 * @description Inicializa todos los objetos de Java con los atributos del layout. 
	 * @return void.
	 * */
	private void initViews(){
		avanzarDerechaLc = (ImageButton) findViewById(R.id.lista_categorias_avanzar_derecha);
		avanzarIzquierdaLc = (ImageButton) findViewById(R.id.lista_categorias_avanzar_izquierda);
		listaCategoria = (ListView) findViewById(R.id.lista_categorias);
		carruselNombreCategoria = (TextView) findViewById(R.id.CarruselNombreCategoria);
		carruselDescripcionCategoria = (TextView) findViewById(R.id.CarruselDescripcionCategoria);
		carruselDetalles = (LinearLayout) findViewById(R.id.CarruselDetalles);
		tutorialLayout = (RelativeLayout) findViewById(R.id.lista_categorias_tutorial_layout);
	}
	
	/**
	 * @method quitarItem                                            
	 * @description Quita un item de la lista de Categorias Seleccionadas.
	 * @input int position.
	 * @return void.
	 * */
	public void quitarItem(int position) {
		for (int i = 0; i < items.size(); i++) {
			// position indexes itemsSeleccionados, not items. The match is by id rather than by
			// reference because items is replaced on every reload, so the selected entries can be
			// objects from an earlier load.
			if (items.get(i).getId() == itemsSeleccionados.get(position).getId()) {

				// Se cambia el estado del item a no seleccionado
				items.get(i).setEstado(EstadoSeleccion.NO_SELECCIONADO);

				// Guarda en preferencias los valores de las categorias.
				serviciosDatos.guardarPreferencias();

				// Actualiza el carrusel
				actualizarCategoriasNoSeleccionadas();

				// Elimina el item de la lista
				itemsSeleccionados.remove(position);

				// Indica al LIstView que se ha realizado cambios en el
				// adaptador.
				adaptadorLista.notifyDataSetChanged();

				// Se ya se encontro la categoria se sale de la iteración.
				break;
			}
		}
	}

	/**
	 * @method agregarItem                                         
	 * @description Agrega un item en la lista de Categorias Seleccionadas
	 * @input int id.
	 * @return void.
	 * */
	public void agregarItem(int id) {
		Clasificador clasificadorAux = null;
		for (int i = 0; i < items.size(); i++) {

			if (items.get(i).getId() == id) {

				// Se cambia el estado del item a seleccionado
				items.get(i).setEstado(EstadoSeleccion.SELECCIONADO);

				//se guarda el item en una variable aux para añadir a la lista
				clasificadorAux = items.get(i);

				// Guarda en preferencias los valores de las categorias.
				serviciosDatos.guardarPreferencias();

				//Actualiza el carrusel
				actualizarCategoriasNoSeleccionadas();

			}
		}

		// clasificadorAux stays null when no category has this id, and then nothing is added to
		// the selected list.
		if (clasificadorAux != null) {

			// Agrega el item a la lista de categorias seleccionadas
			itemsSeleccionados.add(clasificadorAux);

			// Indica al LIstView que se ha realizado cambios en el
			// adaptador.
			adaptadorLista.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// A drag starts only in touch mode. Returning false leaves the long click unhandled.
		if (!v.isInTouchMode()) {
			toast("isInTouchMode returned false. Try touching the view again.");
			return false;
		}
		return startDrag(v);
	}

	/**
	 * @method startDrag                                      
	 * @description Inicia el arrastre de la vista de una categoría. 
	 * @input View v vista de la categoría que se está arrastrando. 
	 * @return boolean.
	 * */
	public boolean startDrag(View v) {

		// v must be an ImageView, or this cast throws ClassCastException.
		ImageView dragSource = (ImageView) v;

		mDragController.startDrag(v, dragSource, this, 0);

		return true;
	}

	/**
	 * @method toast                                      
	 * @description Muestra un mensaje emergente.
	 * @input String msg.
	 * @return void.
	 * */
	public void toast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Se captura el evento onClick de: - imagen del carrusel
	 */
	@Override
	public void onClick(View v) {

				
		// A tap on an image left or right of the selected one moves the gallery a single step
		// toward it, not straight to the tapped item.
		if (gallery.getPositionForView(v) < gallery.getSelectedItemPosition()) {

			if (currentItem != 0) {
				currentItem--;
				gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			}
		} else if (gallery.getPositionForView(v) > gallery
				.getSelectedItemPosition()) {
			if (currentItem != numeroItems - 1) {
				currentItem++;
				gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
		}
	}

	@Override
    public void finish() {
        // Prepare data intent 
        Intent data = new Intent();
        // Every exit through finish() returns RESULT_OK with these two fixed extras.
        data.putExtra("returnKey1", "Swinging on a star. ");
        data.putExtra("returnKey2", "You could be better then you are. ");
        // Activity finished ok, return the data
        setResult(RESULT_OK, data);
        super.finish();
    }

	@Override
	public void onBackPressed() {

		// Only the options menu sets tutorialDesplegado. The first-run tutorial shown in onCreate
		// leaves it false.
		if (tutorialDesplegado) {

			tutorialLayout.performClick();
			tutorialDesplegado = false;
			
		} else {
			finish();
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.menu_lista_categorias, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_lista_categorias_tutorial:

			tutorialLayout.setVisibility(View.VISIBLE);
			tutorialDesplegado = true;

			break;

		case R.id.menu_lista_categorias_volver:

			finish();

			break;

		}
		return true;
	}


	// Metodos sobrecargados de onItemSelected

	/**
	 * Se captura el evento onItemSelected (detrás en el layout) de: - imagen
	 * del carrusel
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {

		// Llama a la clase que se encarga de las animaciones
		AnimacionLayout animador = new AnimacionLayout();

		// Se setean las animaciones.
		animador.setLayoutAnimSlidedownFromTop(carruselDetalles);

		// Muestra el nombre y la descripción de la categoría seleccionada.
		carruselNombreCategoria.setText(itemsNoSeleccionados.get(position)
				.getNombre().toString().toUpperCase());

		// position comes from the gallery adapter, which wraps this same itemsNoSeleccionados
		// list, so the index matches.
		carruselDescripcionCategoria.setText(itemsNoSeleccionados.get(position)
				.getDescripcion().toString());

		// Se indica en que item se encuentra parado el motor renderizarlo
		// nuevamente
		currentItem = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * 
	 * @method habilitacionBotonesAvance                                             
	 * @description Hace visible o deshabilita la existencia los botones de avance.
	 * @input boolean Estado del permiso.
	 * @return void.
	 * */
	public void habilitacionBotonesAvance(boolean estado) {

		if (estado) {
			avanzarDerechaLc.setVisibility(View.VISIBLE);
			avanzarIzquierdaLc.setVisibility(View.VISIBLE);
		} else {
			avanzarDerechaLc.setVisibility(View.INVISIBLE);
			avanzarIzquierdaLc.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * All four paddings are zero, so setPadding clears any padding the gallery has from its
	 * layout.
	 */
	private static final int PADDING_LEFT = 0;
	private static final int PADDING_TOP = 0;
	private static final int PADDING_RIGHT = 0;
	private static final int PADDING_BOTTOM = 0;


	public void actualizarCategoriasNoSeleccionadas() {

				
		// This reloads the full list, so items is replaced and callers must not keep indexing the
		// old one.
		items = (ArrayList<Clasificador>) serviciosDatos.obtenerCategorias();

		itemsNoSeleccionados = new ArrayList<Clasificador>();

		for (int i = 0; i < items.size(); i++) {
			// Only NO_SELECCIONADO is kept here, whereas onCreate keeps every state other than
			// SELECCIONADO.
			if (items.get(i).getEstado() == EstadoSeleccion.NO_SELECCIONADO) {
				itemsNoSeleccionados.add(items.get(i));
			}
		}
		
		// A new adapter is built on every reload, and the listener is set again so selection keeps
		// driving the detail panel.
		adaptadorImagenes = new AdaptadorImagenesCarrusel(this, itemsNoSeleccionados, true);

		gallery.setAdapter(adaptadorImagenes); 	
		
		gallery.setOnItemSelectedListener(this);
		
		// numeroItems is recomputed so the arrow bounds and the visibility checks below match the
		// new list.
		numeroItems=itemsNoSeleccionados.size();
		
		
		// Si no quedan categorias sin seleccionar se muestra una leyenda estandar
		if(numeroItems == 0){
			carruselNombreCategoria.setText(nombreDefectoDetalle);
			carruselDescripcionCategoria.setText(detalleDefectoDetalle);
		
			habilitacionBotonesAvance(false);
		}else{
			if(numeroItems == 1){
				habilitacionBotonesAvance(false);
			}else{
				habilitacionBotonesAvance(true);
			}
		}

		
		
	}

	

}
