/*
 * An ImageView that copies the source's drawable, is drawn at 0.7 alpha and is placed at a screen
 * point by translation.
 */
package cl.bci.movil.buscadorbeneficios.widget.dragdrop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * La imagen que sigue al dedo mientras dura un arrastre.
 */
public class DragView extends ImageView {

	public DragView(Context context, ImageView source) {
		super(context);
		setImageDrawable(source.getDrawable());
		setAlpha(0.7f);
	}

	/**
	 * Deja la esquina superior izquierda de la imagen en el punto (x, y) de la pantalla.
	 */
	public void mover(int x, int y) {
		int[] origen = new int[2];
		((View) getParent()).getLocationOnScreen(origen);
		// Translation is measured from the parent's top-left corner: a parent at screen (0, 75)
		// and a point at (130, 300) give (130, 225).
		setTranslationX(x - origen[0]);
		setTranslationY(y - origen[1]);
	}
}
