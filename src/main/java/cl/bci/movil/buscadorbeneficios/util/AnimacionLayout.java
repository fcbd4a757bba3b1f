/*
 * Builds a layout animation in which each child of a panel fades in while sliding down from one
 * height above its place, with the children starting one after another.
 */
package cl.bci.movil.buscadorbeneficios.util;

import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * Animaciones de los paneles de la aplicacion.
 */
public class AnimacionLayout {

	/** Duracion de la animacion en milisegundos. */
	private static final long DURACION = 300;
	/** Retraso entre los hijos del panel, como fraccion de la duracion. */
	private static final float RETRASO = 0.25f;

	/**
	 * Hace entrar el contenido del panel deslizandose desde arriba.
	 * 
	 * @param panel layout cuyos hijos se animan
	 */
	public void setLayoutAnimSlidedownFromTop(ViewGroup panel) {
		// true makes both animations share one interpolator.
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(DURACION);
		set.addAnimation(animation);

		// The Y values are relative to each child's own size: from -1.0, one full height above, to
		// 0.0, its place.
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(DURACION);
		set.addAnimation(animation);

		// Each child starts 0.25 × 300 = 75 ms after the previous one.
		panel.setLayoutAnimation(new LayoutAnimationController(set, RETRASO));
		panel.startLayoutAnimation();
	}
}
