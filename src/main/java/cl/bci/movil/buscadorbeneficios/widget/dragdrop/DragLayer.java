/*
 * A FrameLayout meant as the root of a drag-and-drop screen. setDragController registers every
 * DropZone nested in it, and from then on both touch hooks defer to the controller. Through the
 * DragListener calls, the controller has this layout add the DragView as its last child and remove
 * it when the drag ends.
 */
package cl.bci.movil.buscadorbeneficios.widget.dragdrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Raiz de la pantalla que admite arrastrar y soltar: entrega los toques a su DragController
 * mientras dura un arrastre y muestra el DragView sobre todo lo demas.
 */
public class DragLayer extends FrameLayout implements DragController.DragListener {

	private DragController mDragController;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Asocia el controlador y le registra las DropZone que contiene este layout.
	 */
	public void setDragController(DragController controller) {
		mDragController = controller;
		prepararDropZones(this, controller);
	}

	/**
	 * Walks the tree depth-first; a DropZone's own children are not searched, and views added
	 * after the call are not registered.
	 */
	private static void prepararDropZones(ViewGroup grupo, DragController controller) {
		for (int i = 0; i < grupo.getChildCount(); i++) {
			View hijo = grupo.getChildAt(i);
			if (hijo instanceof DropZone) {
				((DropZone) hijo).setup(controller);
			} else if (hijo instanceof ViewGroup) {
				prepararDropZones((ViewGroup) hijo, controller);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Without a controller no touch is intercepted or handled.
		return mDragController != null && mDragController.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mDragController != null && mDragController.onTouchEvent(ev);
	}

	@Override
	public void onDragStart(DragView dragView) {
		// Added last, the DragView is drawn above the other children.
		addView(dragView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onDragEnd(DragView dragView) {
		removeView(dragView);
	}
}
