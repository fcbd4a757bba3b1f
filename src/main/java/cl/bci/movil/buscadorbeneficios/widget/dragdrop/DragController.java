/*
 * Tracks one drag gesture at a time for a DragLayer. The intercept call records where each touch
 * goes down, and startDrag uses that point to fix the finger's offset inside the dragged view,
 * creates the DragView and has the listener show it. Once mDragging is set, intercept returns true
 * so the remaining events reach onTouchEvent. There each move repositions the DragView and fires
 * enter and exit on the DropTarget under the finger, and the release offers the drop to that
 * target and clears the drag state.
 */
package cl.bci.movil.buscadorbeneficios.widget.dragdrop;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Lleva un arrastre: desde startDrag hace que un DragView siga al dedo, avisa a los DropTarget que
 * el dedo entra y sale de ellos, y al soltar entrega lo arrastrado al que queda debajo. Los eventos
 * le llegan desde el DragLayer. Las coordenadas son las de la pantalla.
 */
public class DragController {

	/**
	 * Quien muestra el DragView mientras dura el arrastre.
	 */
	public interface DragListener {

		void onDragStart(DragView dragView);

		void onDragEnd(DragView dragView);
	}

	private final Context mContext;
	/**
	 * Searched from last to first, so a target added later wins where two overlap; every entry
	 * must also be a View.
	 */
	private final ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();
	private DragListener mListener;

	private boolean mDragging;
	private ImageView mDragSource;
	private Object mDragInfo;
	private DragView mDragView;
	private DropTarget mLastDropTarget;
	/** Donde bajo el dedo por ultima vez. */
	private int mMotionDownX, mMotionDownY;
	/** Donde esta el dedo dentro de la vista arrastrada. */
	private int mTouchOffsetX, mTouchOffsetY;

	public DragController(Context context) {
		mContext = context;
	}

	public void setDragListener(DragListener listener) {
		mListener = listener;
	}

	public void addDropTarget(DropTarget target) {
		mDropTargets.add(target);
	}

	/**
	 * Comienza a arrastrar la imagen de source.
	 * 
	 * @param v vista que se toco
	 * @param source imagen que se arrastra
	 * @param dragInfo lo que se entrega al soltar
	 * @param dragAction como se arrastra (0: mover)
	 */
	public void startDrag(View v, ImageView source, Object dragInfo, int dragAction) {
		// Relies on mMotionDownX and mMotionDownY from the last ACTION_DOWN seen by
		// onInterceptTouchEvent.
		Rect vista = rectEnPantalla(v);
		// Sin un toque dentro de la vista (una pulsacion larga desde teclas), se toma su centro.
		if (!vista.contains(mMotionDownX, mMotionDownY)) {
			mMotionDownX = vista.centerX();
			mMotionDownY = vista.centerY();
		}
		// Example: a view whose left edge is at x 100, touched at x 130, gives an offset of 30, so
		// the image keeps the finger 30 px right of its left edge.
		mTouchOffsetX = mMotionDownX - vista.left;
		mTouchOffsetY = mMotionDownY - vista.top;
		mDragSource = source;
		mDragInfo = dragInfo;
		mDragView = new DragView(mContext, source);
		mDragging = true;
		// The listener must give the DragView a parent before the mover call below, since
		// DragView.mover reads its parent's position.
		if (mListener != null) {
			mListener.onDragStart(mDragView);
		}
		mover(mMotionDownX, mMotionDownY);
	}

	/**
	 * Anota donde baja el dedo y suelta al levantarlo. Mientras se arrastra, el DragLayer se queda
	 * con los eventos.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mMotionDownX = (int) ev.getRawX();
				mMotionDownY = (int) ev.getRawY();
				mLastDropTarget = null;
				break;
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					soltar((int) ev.getRawX(), (int) ev.getRawY());
				}
				terminarArrastre();
				break;
			case MotionEvent.ACTION_CANCEL:
				terminarArrastre();
				break;
			default:
				break;
		}
		// Once dragging, returning true makes the parent take the following events into
		// onTouchEvent.
		return mDragging;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return false;
		}
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				mover(x, y);
				break;
			case MotionEvent.ACTION_UP:
				// Moving first brings the enter and exit calls up to date with the release point
				// before the drop.
				mover(x, y);
				soltar(x, y);
				terminarArrastre();
				break;
			case MotionEvent.ACTION_CANCEL:
				terminarArrastre();
				break;
			default:
				break;
		}
		return true;
	}

	private void mover(int x, int y) {
		mDragView.mover(x - mTouchOffsetX, y - mTouchOffsetY);
		DropTarget target = buscarDropTarget(x, y);
		// Enter and exit fire only when the target under the finger changes, not on every move.
		if (target != mLastDropTarget) {
			if (mLastDropTarget != null) {
				mLastDropTarget.onDragExit(mDragSource, x, y, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
			}
			if (target != null) {
				target.onDragEnter(mDragSource, x, y, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
			}
			mLastDropTarget = target;
		}
	}

	private void soltar(int x, int y) {
		DropTarget target = buscarDropTarget(x, y);
		if (target != null) {
			// The target gets onDragExit first so it can drop any hover state; onDrop follows only
			// if acceptDrop says yes, and with no target nothing is delivered.
			target.onDragExit(mDragSource, x, y, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
			if (target.acceptDrop(mDragSource, x, y, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo)) {
				target.onDrop(mDragSource, x, y, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
			}
		}
	}

	private void terminarArrastre() {
		// onDragEnd reaches the listener only when a drag was running, while the references are
		// cleared every time, so both the intercept and the touch handler can call this for one
		// release.
		if (mDragging) {
			mDragging = false;
			if (mListener != null) {
				mListener.onDragEnd(mDragView);
			}
		}
		mDragView = null;
		mDragSource = null;
		mDragInfo = null;
		mLastDropTarget = null;
	}

	/** El ultimo DropTarget visible que contiene el punto, o null. */
	private DropTarget buscarDropTarget(int x, int y) {
		for (int i = mDropTargets.size() - 1; i >= 0; i--) {
			View vista = (View) mDropTargets.get(i);
			if (vista.isShown() && rectEnPantalla(vista).contains(x, y)) {
				return mDropTargets.get(i);
			}
		}
		return null;
	}

	private static Rect rectEnPantalla(View v) {
		int[] origen = new int[2];
		v.getLocationOnScreen(origen);
		return new Rect(origen[0], origen[1], origen[0] + v.getWidth(), origen[1] + v.getHeight());
	}
}
