package cl.bci.movil.buscadorbeneficios;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cl.bci.movil.buscadorbeneficios.modelo.Clasificador;

import java.util.ArrayList;

/**
 * Clase usada como adaptador de imagenes para el llenar el Gallery
 * con las imagenes de las categorias seleccionadas.
 */
public class AdaptadorImagenesCarrusel extends BaseAdapter {

	/** Contexto de la aplicacion.**/
	private Context mContext;
	/** Lista de imagenes por mostrar.**/
	private ArrayList<Clasificador> items;
	/** Alto de la imagen.**/
	private int layoutHeightGallery;
	/** Ancho de la imagen.**/
	private int layoutWidthGallery;
	/** Constante para dimension relativa a resolucion 480x800 dp. **/
	private final static int DIMENSION_480 = 120;
 	/** Constantes para dimension relativa a resolucion 320x480 dp. **/ 
	private final static int DIMENSION_320 = 80;
 	/** Constantes para dimension relativa a resoluciones menores a 320 px. **/ 
	private final static int DIMENSION_MENOR_320 = 60;
 	/** Constantes para ancho 480.**/ 
	private final static int TAM_480 = 480;
 	/** Constantes para ancho 320.**/ 
	private final static int TAM_320 = 320;
	/** Indica si las imagenes usan los listeners de drag & drop del contexto.**/
	private boolean dragDrop;
	
	/** Constructor con opcion de drag & drop en orden imagenes.
	 * @param c Contexto de la aplicacion
	 * @param categorias categorias del usuario
	 * @param dragDrop si se asignan los listeners de drag & drop
	 */
	public AdaptadorImagenesCarrusel(Context c,
			ArrayList<Clasificador> categorias, boolean dragDrop) {
		this.items = categorias;
		this.mContext = c;
		this.dragDrop = dragDrop;
		// Sizes are fixed here, from the screen width when the adapter is created.
		getAndSetLayoutParamsGallery(mContext);
	}

	/** Constructor sin drag & drop.
	 * @param c Contexto de la aplicacion
	 * @param categorias categorias del usuario
	 */
	public AdaptadorImagenesCarrusel(Context c,
			ArrayList<Clasificador> categorias) {
		this.items = categorias;
		this.mContext = c;
		this.dragDrop = false;
		// Without drag and drop, no click listeners are set, so the context need not implement
		// them.
		getAndSetLayoutParamsGallery(mContext);
	}

	/**
	 * Obtiene la cantidad de imagenes por mostrar.
	 * 
	 * @return cantidad
	 */
	public int getCount() {
		return this.items.size();
	}

	/**
	 * Obtiene un item de la lista.
	 * 
	 * @return Clasificador
	 */
	public Object getItem(int position) {
		// The returned object is the Clasificador itself, the same one stored as the view tag.
		return this.items.get(position);
	}

	/**
	 * Obtiene el id o correlativo de la categoria en cuestion.
	 * 
	 * @return id de la categoria
	 */
	public long getItemId(int position) {
		return this.items.get(position).getId();
	}

	/**
	 * Metodo que genera ambitom de la vista (ancho y alto).
	 * 
	 * @return vista de la imagen
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// reutiliza la vista recibida, si existe
		ImageView nuevaImagen = (ImageView) convertView;

		// Si no se puede cargar la imagen en convertiView ... crearla
		if (nuevaImagen == null) {
			// Se crea el componte imageview y se le agrega
			// ancho y alto
			nuevaImagen = new ImageView(mContext);
			// Sizes are in pixels: 120x120 on screens 480 px or wider, 80x80 from 320, and 60x60
			// below that.
			nuevaImagen.setLayoutParams(new Gallery.LayoutParams(layoutWidthGallery,
					layoutHeightGallery));
			nuevaImagen.setBackgroundResource(R.drawable.transparent);

			// Se necesita para datos drag & drop
			if (dragDrop) {
				// With dragDrop true, the context must implement both View.OnLongClickListener and
				// View.OnClickListener. Otherwise the cast throws ClassCastException when the
				// first view is created.
				nuevaImagen.setOnLongClickListener((View.OnLongClickListener) mContext);
				nuevaImagen.setOnClickListener((View.OnClickListener) mContext);
			}

			// necesario siempre, se entrega el obj clasificador en si
			// para recuperarlo cuando es necesario
			nuevaImagen.setTag(this.items.get(position));
		}

		// carga logo por defecto.
		nuevaImagen.setImageResource(this.items.get(position).getImagen());
		return nuevaImagen;
	}

	
	/**
	 * Parametros para la galeria de imagenes segun la resolucion del dispositivo.
	 * 
	 * @param c contexto desde donde se obtiene la pantalla
	 */
	private void getAndSetLayoutParamsGallery(Context c) {
		// Resuelve el problema de medida de galeria.
		Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int displayWidth = display.getWidth();
		
		// Both thresholds are inclusive: a width of exactly 480 uses DIMENSION_480, and exactly
		// 320 uses DIMENSION_320.
		if (displayWidth >= TAM_480) {
			layoutWidthGallery = DIMENSION_480;
			layoutHeightGallery = DIMENSION_480;
		} else if (displayWidth >= TAM_320) {
			layoutWidthGallery = DIMENSION_320;
			layoutHeightGallery = DIMENSION_320;
		} else { // < 320
			layoutWidthGallery = DIMENSION_MENOR_320;
			layoutHeightGallery = DIMENSION_MENOR_320;
		}
	}



}
