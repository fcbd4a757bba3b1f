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
 * Clase usada para mostrar las imagenes de las subcategorias para los beneficios por subcategoria.
 */
public class AdaptadorCarruselSubcategorias extends BaseAdapter {

	/** Lista con las subcategorias de la categoria seleccionada.**/
	private ArrayList<Clasificador> subcategorias;
	/** Contexto de la galeria para las subcategorias.**/
	private Context context;
	/** Alto de la vista dentro de la galeria de subcategorias.**/
	private int layoutHeightGallery;
	/** Ancho de la vista dentro de la galeria de subcategorias.**/
	private int layoutWidthGallery;
	/** Constante para dimension relativa a resolucion 480x800 dp. **/
	private final static int DIMENSION_480 = 60;
 	/** Constantes para dimension relativa a resolucion 320x480 dp. **/ 
	private final static int DIMENSION_320 = 40;
 	/** Constantes para dimension relativa a resoluciones menores a 320 px. **/ 
	private final static int DIMENSION_MENOR_320 = 30;
 	/** Constantes para ancho 480.**/ 
	private final static int TAM_480 = 480;
 	/** Constantes para ancho 320.**/ 
	private final static int TAM_320 = 320;
 	/** Constantes para parametros.**/ 
	private final static int PARAMS = 60;

	/**
	 * Constructor.
	 * @param c Contexto para las subcategorias
	 * @param subcategorias Lista de subcategorias
	 */
	public AdaptadorCarruselSubcategorias(
			Context c, ArrayList<Clasificador> subcategorias) {
		this.context = c;
		this.subcategorias = subcategorias;
		// Sizes are chosen once, from the screen width at construction time. A later change of
		// width or orientation does not resize views until a new adapter is built.
		getAndSetLayoutParamsGallery(context);
	}

	/* 
	 * Obtiene el numero de subcategorias listadas.
	 */
	@Override
	public int getCount() {
		// The list passed to the constructor must not be null; the adapter keeps that same list,
		// so changes to it show on the next refresh.
		return this.subcategorias.size();
	}
	
	/* 
	 * Accede a un elemento de la lista de subcategorias, pero no lo entrega.
	 * 
	 * @return null
	 */
	@Override
	public Object getItem(int position) {
		// The lookup still throws for an out-of-range position, but callers get null. The
		// Clasificador of a view is reached through the view tag instead.
		this.subcategorias.get(position);
		return null;
	}

	/* 
	 * Accede al id de la subcategoria, pero siempre entrega 0.
	 */
	@Override
	public long getItemId(int position) {
		this.subcategorias.get(position).getId();
		return 0L;
	}

	/* 
	 * Metodo que genera ambitom de la vista (ancho y alto).
	 * 
	 * @return imagenSubcategoria el view con la imagen de la subcategoria
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// reutiliza la vista recibida, si existe
		ImageView nuevaImagen = (ImageView) convertView;

		// Si no se puede cargar la imagen en convertiView ... crearla
		if (nuevaImagen == null) {
			// Se crea el componte imageview y se le agrega
			// ancho y alto
			nuevaImagen = new ImageView(this.context);
			// Gallery.LayoutParams takes pixels, so the constants are raw pixel sizes. On a 480 px
			// wide screen each image is 60x60 px.
			nuevaImagen.setLayoutParams(new Gallery.LayoutParams(
					this.layoutWidthGallery, this.layoutHeightGallery));
			nuevaImagen.setBackgroundResource(R.drawable.transparent);
			// The tag is set only when the view is first built. A recycled view keeps the tag of
			// the position it was created for.
			nuevaImagen.setTag(this.subcategorias.get(position));
		} 

		// asignamos imagen por defecto.
		nuevaImagen.setImageResource(this.subcategorias.get(position).getImagen());
		// The image is set on every call, so a recycled view always shows the image of the current
		// position.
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
		// The width is in pixels for the current orientation. A 320x480 screen held in landscape
		// reports 480 and takes the larger size.
		int displayWidth = display.getWidth();
		
		// Both thresholds are inclusive: 480 gives 60, 479 and 320 give 40, 319 gives 30.
		if (displayWidth >= TAM_480) {
			this.layoutWidthGallery = DIMENSION_480;
			this.layoutHeightGallery = DIMENSION_480;
		} else if (displayWidth >= TAM_320) {
			this.layoutWidthGallery = DIMENSION_320;
			this.layoutHeightGallery = DIMENSION_320;
		} else { // < 320
			this.layoutWidthGallery = DIMENSION_MENOR_320;
			this.layoutHeightGallery = DIMENSION_MENOR_320;
		}
	}


}
