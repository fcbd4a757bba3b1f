/*
 * An image view that acts as a drop target for dragged category images. When an enabled zone gets
 * a drop, it reads the category from the dragged view's tag and adds its id to the activity passed
 * as drag info, or shows a long toast if that category is not unselected. Entering and leaving a
 * drag switches the drawable level between 2 and 1. Every callback does nothing while the zone is
 * disabled or not visible.
 */
package cl.bci.movil.buscadorbeneficios.widget.dragdrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cl.bci.movil.buscadorbeneficios.ListaCategoriasActivity;
import cl.bci.movil.buscadorbeneficios.modelo.Clasificador;
import cl.bci.movil.buscadorbeneficios.modelo.EstadoSeleccion;

public class DropZone extends ImageView implements DropTarget {

	private DragController mDragController;
	private boolean mEnabled = true;

	public DropZone(Context context) {
		super(context);
	}

	public DropZone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DropZone(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}

	public DragController getDragController() {
		return mDragController;
	}

	public void setDragController(DragController newValue) {
		this.mDragController = newValue;
	}

	public void onDrop(ImageView source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
		if(isEnabled()) {
			// The source's tag must be a Clasificador, or this cast throws.
			Clasificador clasificador = (Clasificador) source.getTag();
			if(clasificador.getEstado() == EstadoSeleccion.NO_SELECCIONADO) {
				// The drag info carries the activity that owns the category list
				ListaCategoriasActivity ac = (ListaCategoriasActivity) dragInfo;
				ac.agregarItem(clasificador.getId());
			} else {
				toast("La categoria " + clasificador.getNombre() + " ya se encontraba seleccionada.");
			}
		}		
	}

	public void onDragEnter(ImageView source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
		if(isEnabled()) {
			// Level 2 shows the highlighted drop zone
			setImageLevel(2);
		}
	}

	public void onDragExit(ImageView source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
		if(isEnabled()) {
			// Level 1 is the normal look after a drag leaves.
			setImageLevel(1);			
		}
	}

	public boolean acceptDrop(ImageView source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
		// Acceptance ignores the coordinates and the dragged data and depends only on the enabled
		// state.
		return isEnabled();
	}

	@Override
	public boolean isEnabled() {
		// A zone that is INVISIBLE or GONE counts as disabled even when mEnabled is true.
		return mEnabled && getVisibility() == View.VISIBLE;
	}

	/**
	 * Unlike setDragController, this also registers the zone so the controller sends it drag
	 * callbacks; a null controller is stored but not registered.
	 */
	public void setup(DragController controller) {
		mDragController = controller;
		if(controller != null) {
			controller.addDropTarget(this);
		}
	}
	
	public void toast(final String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
	}
}
