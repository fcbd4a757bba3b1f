/*
 * The callbacks a DragController sends to the view under the finger; implementers must also be
 * Views, because the controller casts them.
 */
package cl.bci.movil.buscadorbeneficios.widget.dragdrop;

import android.widget.ImageView;

/**
 * Una vista que puede recibir lo que se arrastra con un DragController. Las coordenadas son las de
 * la pantalla y los offsets, los del dedo dentro de la vista arrastrada.
 */
public interface DropTarget {

	/**
	 * Called only after acceptDrop returned true, and after onDragExit.
	 */
	void onDrop(ImageView source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	void onDragEnter(ImageView source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	void onDragExit(ImageView source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

	/**
	 * Asked at release, right after onDragExit.
	 */
	boolean acceptDrop(ImageView source, int x, int y, int xOffset, int yOffset, DragView dragView,
			Object dragInfo);
}
