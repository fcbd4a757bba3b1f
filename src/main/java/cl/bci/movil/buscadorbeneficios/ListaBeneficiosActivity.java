package cl.bci.movil.buscadorbeneficios;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cl.bci.movil.buscadorbeneficios.dao.DataBaseHelper;
import cl.bci.movil.buscadorbeneficios.dao.ServiciosDeDatos;
import cl.bci.movil.buscadorbeneficios.modelo.Beneficio;
import cl.bci.movil.buscadorbeneficios.modelo.Clasificador;
import cl.bci.movil.buscadorbeneficios.util.AnimacionLayout;
import cl.bci.movil.buscadorbeneficios.util.ApplicationClass;
import cl.bci.movil.buscadorbeneficios.util.DialogGPS;
import cl.bci.movil.buscadorbeneficios.util.Geolocalizar;

import java.util.ArrayList;

/**
 * 
 * Clase principal del aplicativo. Esta clase corresponde a la activity que
 *        despliega una coleccion de beneficios (objetos de la clase Beneficio)
 *        en una lista que se complementa de un carrusel.. Todos los beneficios
 *        de una misma categoria se agrupan en una misma lista. El paso de una
 *        categoria a otra se efectoa a traves de un carrusel.
 * 
 */
public class ListaBeneficiosActivity extends Activity implements OnItemSelectedListener, OnClickListener {

    /**
     * Constante que representa el tiempo de obtencion de la posicion en
     * milisegundos.
     */
    private static final int TIEMPO_OBTENCION_LOCALIZACION = 4000;

    /**
     * Constante de tiempo de espera del hilo de ejecucion realizada por async
     * task.
     */
    private static final int SLEEP_ASYNCTASK = 100;

    /**
     * Identificador de la constante del padding del bottom.
     */
    private static final int PADDING_BOTTOM = 0;

    /**
     * Identificador de la constante del padding del left.
     */
    private static final int PADDING_LEFT = 0;

    /**
     * Identificador de la constante del padding del right.
     */
    private static final int PADDING_RIGHT = 0;

    /**
     * Identificador de la constante del padding del top.
     */
    private static final int PADDING_TOP = 0;

    /**
     * Identificador unico de la constante de posicion inicial de la vista en el
     * listado de categorias seleccionadas.
     */
    public static final int POSICION_BENEFICIOS_CATEGORIAS = 0;

    /**
     * Identificador unico de la constante de la posicion por defecto del
     * spinner.
     */
    private static final int POSICION_DEFECTO_SPINNER = 3;

    /**
     * Constante de la llave utilizada para guardar si la aplicacion ya se
     * ejecuto por primera vez.
     */
    private static final String PRIMERA_EJECUCION = "primeraBeneficios";

    /**
     * Constante que representa el Request Code de la llamada (iniciar expecting
     * resultado) que se realiza hacia la activity ListaCategoriasActivity.
     */
    private static final int REQUEST_CODE = 10;
    /**
     * Referencia a la clase principal de la aplicacion que proporciona el
     * contexto general de la misma.
     */
    private ApplicationClass app;

    /**
     * Listado de las categorias seleccionadas que se despliegan en el
     * carrusel.
     */
    private ArrayList<Clasificador> categoriasSeleccionadas;

    /**
     * Listado de los beneficios clasificados por las categorias seleccionadas.
     */
    private ArrayList<ArrayList<Beneficio>> beneficiosPorCategoria;

    /**
     * Listado de los beneficios clasificados por las categorias seleccionadas y
     * filtrados por distancia o por orden de conveniencia.
     */
    private ArrayList<ArrayList<Beneficio>> beneficiosPorCategoriaFiltrados;

    /**
     * Objeto principal que se utiliza para acceder a todos los beneficios de
     * cada categoria seleccionadas por el usuario.
     */
    private ArrayList<Beneficio> beneficiosEnLista;

    /**
     * Coleccion de categorias recuperadas desde la fuente de datos interna.
     */
    private ArrayList<Clasificador> categorias;

    /**
     * Data source, obtained in CargaCategoriasSeleccionadas.
     */
    private ServiciosDeDatos serviciosDatos;

    /**
     * Layout que se muestra al momento de mostrar un progress bar.
     */
    private RelativeLayout progressLayout;

    /**
     * LinearLayout con el mensaje de la lista de beneficios vacia.
     */
    private LinearLayout listaVacia;

    /**
     * Shows the name of the category selected in the carousel, in upper case.
     */
    private TextView carruselNombreCategoria;

    /**
     * ImageButton que permite ordenar los beneficios por descuento o por
     * distancia.
     */
    private ImageButton botonOrdenes;

    private LinearLayout carruselDetalles;

    /**
     * Distance filter whose labels come from R.array.distancias.
     */
    private Spinner distancia;

    /**
     * Listado para ver el cual se utiliza para desplegar la lista de
     * beneficios.
     */
    private ListView listaBeneficios;

    /**
     * Layout que muestra la ventana tutorial en particular para esta activity.
     */
    private RelativeLayout tutorialLayout;

    /**
     * Default preferences, used to store PRIMERA_EJECUCION.
     */
    private SharedPreferences prefs;

    /**
     * Objeto que realiza una vista tipo carrusel horizontal de imagenes.
     */
    private Gallery gallery;

    /**
     * Botones de avance del carrusel.
     */
    private ImageButton avanzarDerecha, avanzarIzquierda;

    /**
     * Cantidad total de items del carrusel e indice del item actualmente
     * seleccionado.
     */
    private int numeroItems, currentItem;

    /**
     * Identifica si se muestra el layout que sirve como ventana tutorial y el
     * orden actual de los beneficios.
     */
    private boolean tutorialDesplegado, estadoOrdenes;

    /**
     * Applies the chosen distance to the lists. It is attached only in llenaInterfaz.
     */
    private OnItemSelectedListener listenerDistancia;
    private AdaptadorImagenesCarrusel adaptadorImagenes;
    private AdaptadorListaBeneficios adaptadorLista;
    /**
     * Helper used for loading, filtering and sorting. It is replaced on each distance change.
     */
    private AuxiliarListaBeneficios auxiliar;

    /**
     * Objeto que maneja la obtencion de la localizacion.
     */
    private Location localizacion;

    /**
     * Evento clave del ciclo de vida de la activity. Este metodo es llamado
     * cuando la actividad es desplegada.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pantalla_lista_beneficios);
        app = (ApplicationClass) getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        gallery = (Gallery) findViewById(R.id.MyGallery2);
        listaBeneficios = (ListView) findViewById(R.id.lista_beneficios_lista);
        avanzarIzquierda = (ImageButton) findViewById(R.id.lista_beneficios_carrusel_avanzar_izquierda);
        avanzarDerecha = (ImageButton) findViewById(R.id.lista_beneficios_carrusel_avanzar_derecha);
        carruselNombreCategoria = (TextView) findViewById(R.id.lista_beneficios_carrusel_nombre_categoria);
        carruselDetalles = (LinearLayout) findViewById(R.id.lista_beneficios_carrusel_layout_detalle);
        distancia = (Spinner) findViewById(R.id.lista_beneficios_spinner_distancia);
        tutorialLayout = (RelativeLayout) findViewById(R.id.lista_beneficios_tutorial_layout);
        progressLayout = (RelativeLayout) findViewById(R.id.lista_beneficios_progress_layout);
        botonOrdenes = (ImageButton) findViewById(R.id.lista_beneficios_boton_orden);
        listaVacia = (LinearLayout) findViewById(R.id.LinearEmptyList);
        ArrayAdapter<CharSequence> adaptadorSpinner = ArrayAdapter.createFromResource(this, R.array.distancias,
                R.layout.custom_text_spinner);
        adaptadorSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        distancia.setAdapter(adaptadorSpinner);
        distancia.setPromptId(R.string.prompt_distancias);
        listenerDistancia = new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Relies on each spinner row being a TextView (custom_text_spinner). Its visible
                // text is what is passed as the distance filter.
                TextView dist = (TextView) view;
                // A new helper is built on every distance change, and the sort button then uses
                // this instance.
                auxiliar = new AuxiliarListaBeneficios(ListaBeneficiosActivity.this);
                auxiliar.filtrarBeneficiosPorDistancia(dist.getText().toString());
                beneficiosPorCategoriaFiltrados = app.getBenefCatSelFiltrados();
                if (beneficiosPorCategoriaFiltrados != null && beneficiosPorCategoriaFiltrados.size() > 0) {
                    // currentItem is a carousel position and is used as an index into the filtered
                    // lists. This relies on there being one list per selected category, in the
                    // same order.
                    beneficiosEnLista = beneficiosPorCategoriaFiltrados.get(currentItem);
                    adaptadorLista = new AdaptadorListaBeneficios(ListaBeneficiosActivity.this, beneficiosEnLista);
                    if (beneficiosEnLista.size() > 0) {
                        listaVacia.setVisibility(View.GONE);
                    } else {
                        listaVacia.setVisibility(View.VISIBLE);
                    }
                    listaBeneficios.setAdapter(adaptadorLista);
                    app.setBeneficiosEnLista(beneficiosEnLista);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        // The load runs on every onCreate and shows the progress layout until onPostExecute.
        new CargaListasBeneficios().execute();

        listaBeneficios.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> listview, View layoutitem, int position, long id) {
                Intent intent = new Intent(ListaBeneficiosActivity.this, DetalleBeneficiosActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("actividad", "lb");
                startActivity(intent);
                // The tapped benefit is stored in app for the detail screen. position is the row
                // index within the current category list.
                app.setBeneficioDetallado((Beneficio) listaBeneficios.getItemAtPosition(position));
            }

        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View imagen, int position, long id) {
        AnimacionLayout animador = new AnimacionLayout();
        animador.setLayoutAnimSlidedownFromTop(carruselDetalles);
        // The position from the Gallery indexes both categoriasSeleccionadas and the filtered
        // lists, so both must have the same size and order.
        carruselNombreCategoria.setText(categoriasSeleccionadas.get(position).getNombre().toString().toUpperCase());
        currentItem = position;
        imagen.setPressed(true);
        beneficiosEnLista = app.getBenefCatSelFiltrados().get(position);
        adaptadorLista = new AdaptadorListaBeneficios(this, beneficiosEnLista);
        listaBeneficios.setAdapter(adaptadorLista);
        if (beneficiosEnLista.size() > 0) {
            listaVacia.setVisibility(View.GONE);
        } else {
            listaVacia.setVisibility(View.VISIBLE);
        }
        app.setBeneficiosEnLista(beneficiosEnLista);
        // Stores the position so other screens that read app see which category is shown.
        app.setPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lista_beneficios_boton_orden:
                // estadoOrdenes true means the list is currently ordered by discount. The flag
                // only toggles when there are filtered lists to show; otherwise it stays as it
                // was.
                if (estadoOrdenes) {
                    auxiliar.ordenarBeneficiosPorDistancia();
                    beneficiosPorCategoriaFiltrados = app.getBenefCatSelFiltrados();
                    if (beneficiosPorCategoriaFiltrados != null && beneficiosPorCategoriaFiltrados.size() > 0) {
                        beneficiosEnLista = beneficiosPorCategoriaFiltrados.get(currentItem);
                        adaptadorLista = new AdaptadorListaBeneficios(this, beneficiosEnLista);
                        listaBeneficios.setAdapter(adaptadorLista);
                        app.setBeneficiosEnLista(beneficiosEnLista);
                        estadoOrdenes = false;
                        tostador("Ordenando beneficios por distancia");
                    }

                } else {
                    auxiliar.ordenarBeneficiosPorDescuento();
                    beneficiosPorCategoriaFiltrados = app.getBenefCatSelFiltrados();
                    if (beneficiosPorCategoriaFiltrados != null && beneficiosPorCategoriaFiltrados.size() > 0) {
                        beneficiosEnLista = beneficiosPorCategoriaFiltrados.get(currentItem);
                        adaptadorLista = new AdaptadorListaBeneficios(this, beneficiosEnLista);
                        listaBeneficios.setAdapter(adaptadorLista);
                        app.setBeneficiosEnLista(beneficiosEnLista);
                        estadoOrdenes = true;
                        tostador("Ordenando beneficios por conveniencia");
                    }

                }
                break;
            case R.id.lista_beneficios_boton_mapa_beneficios:
                if (categoriasSeleccionadas != null && categoriasSeleccionadas.size() > 0) {
                    if (categoriasSeleccionadas.get(currentItem).getId() == -1) {
                        if (localizacion == null) {
                            tostador("Su localización no esta disponible.");
                        } else {
                            tostador("Seleccione una categoria.");
                        }
                    } else {
                        if (beneficiosEnLista == null || beneficiosEnLista.size() == 0) {
                            tostador("Categoria sin beneficios para los filtros seleccionados.");
                        } else {
                            TextView dist = (TextView) distancia.getSelectedView();
                            String[] distArr = dist.getText().toString().split(" ");
                            if (localizacion != null) {
                                if (!dist.getText().toString().equals("Todos")) {
                                    app.setCategoriaSeleccionada(categoriasSeleccionadas.get(currentItem));
                                    app.setDistanciaSeleccionada(Integer.parseInt(distArr[0]));
                                    app.setLocalizacion(localizacion);
                                    startActivity(new Intent(this, MapaBeneficiosActivity.class));
                                } else {
                                    tostador("Seleccione una distancia.");
                                }
                            } else {
                                tostador("Su localización no esta disponible");
                            }
                        }
                    }

                }
                break;
            case R.id.lista_beneficios_carrusel_avanzar_derecha:
                // currentItem stays within 0..numeroItems-1. The key event makes the Gallery
                // select the next item, and onItemSelected then sets currentItem to that position
                // again.
                if (currentItem != numeroItems - 1) {
                    currentItem++;
                    gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                }
                break;
            case R.id.lista_beneficios_carrusel_avanzar_izquierda:
                // Same bound on the left side: at position 0 the press does nothing.
                if (currentItem != 0) {
                    currentItem--;
                    gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                }
                break;
            case R.id.lista_beneficios_tutorial_layout:
                tutorialLayout.setVisibility(View.GONE);
                tutorialDesplegado = false;
                break;
            default:
                break;
        }
    }

    /**
     * Lanza la obtencion de la localizacion y la carga de las categorias
     * seleccionadas, y luego llena los beneficios en sus respectivas
     * categorias.
     * 
     */
    public class CargaListasBeneficios extends AsyncTask<Void, Void, Void> {

        private ObtenerLocalizacion localizador;

        @Override
        protected void onPreExecute() {
            // The location task is started here, on the UI thread, so it is already running before
            // doInBackground begins waiting for it.
            progressLayout.setVisibility(View.VISIBLE); // mostramos el progress
            tostador("Cargando sus preferencias."); // y mensajito
            localizador = new ObtenerLocalizacion();
            localizador.execute();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            CargaCategoriasSeleccionadas cargaCategorias = new CargaCategoriasSeleccionadas();
            // On its own executor: the serial one is busy with this very task.
            cargaCategorias.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Waits until both the category load and the location task report FINISHED. Only then
            // are categoriasSeleccionadas, auxiliar and localizacion final for the steps below.
            // The wait is at least the 4000 ms of ObtenerLocalizacion, polled every 100 ms.
            while (cargaCategorias.getStatus() != AsyncTask.Status.FINISHED || localizador.getStatus() != AsyncTask.Status.FINISHED) {
                try {
                    Thread.sleep(SLEEP_ASYNCTASK);
                } catch (InterruptedException e) {
                    Log.i("ASYNCTASK", "Error en carga de categorias" + e.toString());
                }
            }
            if (categoriasSeleccionadas != null) {

                // auxiliar is the instance created in CargaCategoriasSeleccionadas, so this line
                // relies on that task having finished. localizacion may still be null here if no
                // position was found.
                beneficiosPorCategoria = auxiliar.obtenerListasDeBeneficios(categoriasSeleccionadas,
                        POSICION_BENEFICIOS_CATEGORIAS, localizacion);

                // The outer list is a new object, but each entry is the same inner ArrayList held
                // by beneficiosPorCategoria. Changes made inside an inner list show in both;
                // replacing an entry of the outer list affects only the filtered one.
                beneficiosPorCategoriaFiltrados = new ArrayList<ArrayList<Beneficio>>();
                for (int i = 0; i < beneficiosPorCategoria.size(); i++) {
                    beneficiosPorCategoriaFiltrados.add(beneficiosPorCategoria.get(i));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (categoriasSeleccionadas != null) {
                app.setBenefCatSel(beneficiosPorCategoria);
                app.setBenefCatSelFiltrados(beneficiosPorCategoriaFiltrados);
                // Runs after both lists are stored in app, so the first view is ordered by
                // discount. estadoOrdenes = true means the next press of botonOrdenes switches to
                // distance order.
                auxiliar.ordenarBeneficiosPorDescuento();
                estadoOrdenes = true;
                llenaInterfaz();
                progressLayout.setVisibility(View.GONE);
                // Called after llenaInterfaz has attached listenerDistancia, so moving the spinner
                // to position 3 applies that distance filter to the lists just loaded.
                distancia.setSelection(POSICION_DEFECTO_SPINNER);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Clase heredada de AsyncTask que carga las categorias desde la fuente de
     * datos y obtiene las categorias seleccionadas.
     * 
     */
    public class CargaCategoriasSeleccionadas extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            serviciosDatos = DataBaseHelper.getInstance(ListaBeneficiosActivity.this);
            categorias = (ArrayList<Clasificador>) serviciosDatos.obtenerCategorias();
            auxiliar = new AuxiliarListaBeneficios(ListaBeneficiosActivity.this);
            categoriasSeleccionadas = auxiliar.obtenerCategoriasSeleccionadas(categorias,
                    POSICION_BENEFICIOS_CATEGORIAS);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A null result means no category is selected. The list stays empty and the outer task
            // skips filling the interface.
            if (categoriasSeleccionadas == null) {
                listaVacia.setVisibility(View.VISIBLE);
                tostador("Estimado cliente no hay categorias seleccionadas" +
                        "por favor selecciona una o más categorias (menú/preferencias)");
            }
            super.onPostExecute(result);
        }
    }

    private void llenaInterfaz() {
        if (categoriasSeleccionadas != null) {
            numeroItems = categoriasSeleccionadas.size();
            adaptadorImagenes = new AdaptadorImagenesCarrusel(this, categoriasSeleccionadas);
            gallery.setAdapter(adaptadorImagenes);
            gallery.setPadding(PADDING_LEFT, PADDING_TOP, PADDING_RIGHT, PADDING_BOTTOM);
            gallery.setOnItemSelectedListener(this);
            avanzarIzquierda.setOnClickListener(this);
            avanzarDerecha.setOnClickListener(this);
            tutorialLayout.setOnClickListener(this);
            botonOrdenes.setOnClickListener(this);
            // With no selected categories and a list still showing items, the list is emptied and
            // the arrows are hidden. limpiarLista needs adaptadorLista to have been set earlier.
            if (numeroItems == 0 && listaBeneficios.getCount() > 0) {
                carruselNombreCategoria.setText("Categorías");
                limpiarLista();
                habilitacionBotonesAvance(false);
            } else if (numeroItems == 1) {
                habilitacionBotonesAvance(false);
            } else {
                habilitacionBotonesAvance(true);
            }
        }
        // The key is read with a default of false, so the tutorial is shown on the first fill
        // only. The flag is then written as true; commit writes it synchronously.
        boolean primeraEjecucion = prefs.getBoolean(PRIMERA_EJECUCION, false);
        if (!primeraEjecucion) {
            tutorialLayout.setVisibility(View.VISIBLE);
            tutorialDesplegado = true;
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(PRIMERA_EJECUCION, true);
            edit.commit();
        }
        // Attached last so the spinner only filters once the carousel and the lists are in place.
        // Any selection before this point does not filter.
        distancia.setOnItemSelectedListener(listenerDistancia);
    }

    /**
     * Método que permite a la instancia crear el menu apartir de un xml.
     * 
     * @return retorna True para que el menu se despliegue.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_lista_beneficios, menu);
        return true;
    }

    /**
     * Método que permite a que se detecte la acción sobre el item del menu
     * seleccionado.
     * 
     * @param item item del menu seleccionado
     * @return retorna siempre True.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        switch (item.getItemId()) {
            case R.id.menu_lista_beneficio_tutorial:
                tutorialLayout.setVisibility(View.VISIBLE);
                tutorialDesplegado = true;
                break;
            case R.id.menu_lista_beneficio_preferencias:
                i = new Intent(this, ListaCategoriasActivity.class);
                this.startActivityForResult(i, REQUEST_CODE);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Permite verificar si la ListaCategoriasActivity devuelve RESULT_OK. En
     * ese caso se reinician las selecciones y se vuelven a cargar los
     * beneficios.
     * 
     * @param requestCode codigo del request, 10 corresponde al paso por la
     *        actividad ListaCategoriasActivity
     * 
     * @param resultCode resultado de la acción realizada
     * 
     * @param data intent devuelto
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the categories screen reloads. Position, spinner and currentItem
        // go back to 0 first, so the new lists are not indexed with an old position.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            app.setPosition(POSICION_BENEFICIOS_CATEGORIAS);
            distancia.setSelection(POSICION_BENEFICIOS_CATEGORIAS);
            currentItem = POSICION_BENEFICIOS_CATEGORIAS;
            new CargaListasBeneficios().execute();
        }
    }

    /**
     * Shows a short Toast using the application context.
     */
    public void tostador(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empties the current category list in place. Because the list object is shared, the same list
     * stored in app is emptied too.
     */
    public void limpiarLista() {
        beneficiosEnLista.clear();
        adaptadorLista.notifyDataSetChanged();
    }

    /**
     * true shows both carousel arrows and false makes them invisible. The arrows keep their space
     * in the layout in both cases.
     */
    public void habilitacionBotonesAvance(boolean estado) {
        if (estado) {
            avanzarDerecha.setVisibility(View.VISIBLE);
            avanzarIzquierda.setVisibility(View.VISIBLE);
        } else {
            avanzarDerecha.setVisibility(View.INVISIBLE);
            avanzarIzquierda.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Método que determina el comportamiento al pulsar el boton de back.
     * 
     */
    @Override
    public void onBackPressed() {
        // While the tutorial is visible, back closes it through the same click handling instead of
        // leaving the activity.
        if (tutorialDesplegado) {
            tutorialLayout.performClick();
            tutorialDesplegado = false;
        } else {
            super.onBackPressed();
        }

    }
    
    /**
     * Starts the location providers, waits a fixed time and then reads one position. A null
     * position shows DialogGPS.
     */
    private class ObtenerLocalizacion extends AsyncTask<Void, Void, Void>{

        private Geolocalizar geolocalizador = new Geolocalizar(ListaBeneficiosActivity.this);
        
        @Override
        protected void onPreExecute() {
            // Providers are started on the UI thread before the background wait begins.
            geolocalizador.iniciarProveedores();
            super.onPreExecute();
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            int sumatoriaEspera = 0;
            // Fixed wait of 4000 ms: 40 steps of 100 ms. An interrupt only shortens one step; the
            // count still advances.
            while(sumatoriaEspera < TIEMPO_OBTENCION_LOCALIZACION){
                sumatoriaEspera += SLEEP_ASYNCTASK;
                try {
                    Thread.sleep(SLEEP_ASYNCTASK);
                } catch (InterruptedException e) {
                    Log.i("OBTENCION_LOCALIZACION", e.toString());
                }
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            // The position is read once, after the wait, and the providers are then stopped. Later
            // changes in position are not picked up.
            localizacion = geolocalizador.obtenerCoordenadas();
            //Detenemos los proveedores de localizacion
            geolocalizador.detenerProveedores();
            if(localizacion == null){
            	DialogGPS dialogo = new DialogGPS(ListaBeneficiosActivity.this);
            	dialogo.show();
            }
            super.onPostExecute(result);
        }

    }

}
