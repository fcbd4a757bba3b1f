/*
 * A Gallery with only the constructor that layout inflation calls, so it can be named in XML; it
 * adds no behavior.
 */
package cl.bci.movil.buscadorbeneficios.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Carrusel horizontal de imagenes de categorias que inflan los layouts de las listas.
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
