/*
 * Robolectric tests of the map screen, opened the way a user reaches it. The lists screen is
 * launched, its carousel is moved to "Restaurantes y Gourmet", the map button is clicked, and the
 * recorded intent builds MapaBeneficiosActivity. Pins are read as the first item's title of each
 * MyItemizedOverlay, the user's own position "Tu ubicación" among them. The subcategory carousel
 * gets its adapter only after setup, so every test waits for it on the main looper. The tests
 * cover the distance spinner, the subcategory carousel and its arrows, the balloons, and keeping
 * state across rotation, even while subcategories are still loading.
 */
package cl.bci.movil.buscadorbeneficios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Spinner;

import cl.bci.movil.buscadorbeneficios.util.MapaBalloon;
import cl.bci.movil.buscadorbeneficios.util.MyItemizedOverlay;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Set;
import java.util.TreeSet;

public class MapaBeneficiosActivityTest extends PruebaEnTelefono {

	/** From the lists screen: "Restaurantes y Gourmet" in the carousel, then the map button. */
	private static Intent pedirMapa() throws Exception {
		// lanzar returns only after the lists are loaded, so the carousel already has its
		// categories.
		ListaBeneficiosActivity listas = Telefono.lanzar();
		((Gallery) listas.findViewById(R.id.MyGallery2)).setSelection(1);
		// Waits until the application's shared position follows the carousel, so the map button
		// opens the map on that category.
		Telefono.esperar(() -> app().getPosition() == 1);
		listas.findViewById(R.id.lista_beneficios_boton_mapa_beneficios).performClick();
		// Robolectric records the intent instead of starting the activity; the test builds the map
		// from it.
		Intent intent = shadowOf(listas).getNextStartedActivity();
		assertStarted(intent, MapaBeneficiosActivity.class);
		return intent;
	}

	private static ActivityController<MapaBeneficiosActivity> abrirMapa() throws Exception {
		ActivityController<MapaBeneficiosActivity> controller = Robolectric
				.buildActivity(MapaBeneficiosActivity.class, pedirMapa()).setup();
		final Gallery subcategorias = (Gallery) controller.get().findViewById(R.id.Gallery3);
		// The subcategories arrive after setup, so a test that read the Gallery at once could find
		// no adapter.
		Telefono.esperar(() -> subcategorias.getAdapter() != null);
		return controller;
	}

	/** The titles of the markers on the map. */
	private static Set<String> pines(MapaBeneficiosActivity activity) {
		// A TreeSet makes the comparison ignore overlay order, and two pins with the same title
		// count once.
		Set<String> titulos = new TreeSet<String>();
		for (Overlay overlay : ((MapView) activity.findViewById(R.id.mapa_beneficios)).getOverlays()) {
			// Only item 0 is read: each overlay is taken to hold a single pin.
			titulos.add(((MyItemizedOverlay) overlay).getItem(0).getTitle());
		}
		return titulos;
	}

	private static Set<String> conjunto(String... titulos) {
		return new TreeSet<String>(java.util.Arrays.asList(titulos));
	}

	private static void elegirSubcategoria(MapaBeneficiosActivity activity, final int posicion) {
		final Gallery gallery = (Gallery) activity.findViewById(R.id.Gallery3);
		// setSelection alone does not prove the Gallery settled there, so the loop waits until it
		// reports that position.
		gallery.setSelection(posicion);
		Telefono.esperar(() -> gallery.getSelectedItemPosition() == posicion);
	}

	@Test
	public void muestraLosPinesDentroDeLaDistanciaYElSpinnerLosFiltra() throws Exception {
		MapaBeneficiosActivity activity = abrirMapa().get();

		assertEquals("Restaurantes y Gourmet", texto(activity, R.id.mapa_beneficios_nombre_categoria));
		assertEquals(R.drawable.resturantes_on, shadowOf(((ImageView) activity
				.findViewById(R.id.mapa_beneficios_imagen_categoria)).getDrawable()).getCreatedFromResId());
		Spinner distancias = (Spinner) activity.findViewById(R.id.mapa_beneficios_spinner_distancia);
		// The spinner starts at 5000 mt, which takes in the three restaurant benefits and the
		// user's position.
		assertEquals("5000 mt", distancias.getSelectedItem());
		assertEquals(conjunto("Tu ubicación", "Restaurante Del Mar", "Café Plaza", "Vinoteca Miraflores"),
				pines(activity));

		// Choosing the first, shorter distance refilters the pins asynchronously; only
		// "Restaurante Del Mar" stays within it, hence the wait for two pins.
		distancias.setSelection(0);
		Telefono.esperar(() -> pines(activity).size() == 2);
		assertEquals(conjunto("Tu ubicación", "Restaurante Del Mar"), pines(activity));

		activity.findViewById(R.id.mapa_beneficios_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void elCarruselDeSubcategoriasFiltraLosPines() throws Exception {
		final MapaBeneficiosActivity activity = abrirMapa().get();
		final Gallery gallery = (Gallery) activity.findViewById(R.id.Gallery3);
		// The whole category first, then the subcategories with benefits on the map.
		assertEquals(4, gallery.getCount());
		assertEquals("Restaurantes y Gourmet", texto(activity, R.id.mapa_beneficios_nombre_subcategoria));

		// Position 0 is the whole category, so position 2 is the second subcategory, "Cafeterías".
		elegirSubcategoria(activity, 2);
		assertEquals("Cafeterías", texto(activity, R.id.mapa_beneficios_nombre_subcategoria));
		assertEquals(conjunto("Tu ubicación", "Café Plaza"), pines(activity));

		activity.findViewById(R.id.mapa_beneficios_carrusel_avanzar_derecha).performClick();
		// From 2 the right arrow moves to 3, the last of the four entries.
		Telefono.esperar(() -> gallery.getSelectedItemPosition() == 3);
		assertEquals(conjunto("Tu ubicación", "Vinoteca Miraflores"), pines(activity));
		// At the last subcategory the right arrow stays put, and the left one goes back one.
		activity.findViewById(R.id.mapa_beneficios_carrusel_avanzar_derecha).performClick();
		activity.findViewById(R.id.mapa_beneficios_carrusel_avanzar_izquierda).performClick();
		Telefono.esperar(() -> gallery.getSelectedItemPosition() == 2);
		assertEquals("Cafeterías", texto(activity, R.id.mapa_beneficios_nombre_subcategoria));
	}

	@Test
	public void tocarUnPinMuestraSuGloboYElGloboAbreElDetalle() throws Exception {
		MapaBeneficiosActivity activity = abrirMapa().get();
		MapView mapa = (MapView) activity.findViewById(R.id.mapa_beneficios);
		MapaBalloon<?> globo = null;
		// Finds the overlay whose pin is "Café Plaza" and taps exactly at its point; onTap must
		// report the tap as handled.
		for (Overlay overlay : mapa.getOverlays()) {
			OverlayItem pin = ((MyItemizedOverlay) overlay).getItem(0);
			if (pin.getTitle().equals("Café Plaza")) {
				assertTrue(((MyItemizedOverlay) overlay).onTap(pin.getPoint(), mapa));
				// The balloon is added as the MapView's newest child, anchored by
				// MapView.LayoutParams to the tapped pin's point.
				globo = (MapaBalloon<?>) mapa.getChildAt(mapa.getChildCount() - 1);
				assertEquals(pin.getPoint(), ((MapView.LayoutParams) globo.getLayoutParams()).point);
			}
		}
		assertEquals(View.VISIBLE, globo.getVisibility());
		assertEquals("Café Plaza", texto(globo, R.id.balloon_item_nombre));
		assertEquals("Plaza Vergara 120", texto(globo, R.id.balloon_item_direccion));

		// A click on the balloon starts the detail screen, stores its benefit in the application
		// and hides the balloon.
		globo.performClick();
		assertStarted(shadowOf(activity).getNextStartedActivity(), DetalleBeneficiosActivity.class);
		assertEquals("Café Plaza", app().getBeneficioDetallado().getNombreEmpresa());
		assertEquals(View.GONE, globo.getVisibility());

		// Choosing a subcategory hides the balloons left open.
		MyItemizedOverlay primero = (MyItemizedOverlay) mapa.getOverlays().get(0);
		// Opens the first overlay's balloon, which is then the newest child, to check that
		// choosing a subcategory closes it.
		primero.onTap(primero.getItem(0).getPoint(), mapa);
		View abierto = mapa.getChildAt(mapa.getChildCount() - 1);
		elegirSubcategoria(activity, 1);
		assertEquals(View.GONE, abierto.getVisibility());
	}

	@Test
	public void laRotacionConservaCategoriaDistanciaSubcategoriaYPines() throws Exception {
		ActivityController<MapaBeneficiosActivity> controller = abrirMapa();
		final MapaBeneficiosActivity activity = controller.get();
		((Spinner) activity.findViewById(R.id.mapa_beneficios_spinner_distancia)).setSelection(2);
		Telefono.esperar(() -> pines(activity).size() == 3);
		elegirSubcategoria(activity, 2);
		// The last subcategory: the right arrow has nowhere to go.
		activity.findViewById(R.id.mapa_beneficios_carrusel_avanzar_derecha).performClick();

		// To landscape, where the screen has no distance spinner, and back to portrait.
		for (String orientacion : new String[] { "+land", "+port" }) {
			// Changing the qualifiers and then calling recreate destroys and rebuilds the activity
			// as a rotation would.
			RuntimeEnvironment.setQualifiers(orientacion);
			controller.recreate();
			final MapaBeneficiosActivity rotada = controller.get();
			// Waits until the new activity has restored subcategory 2, so the checks below do not
			// race the reload.
			Telefono.esperar(() -> ((Gallery) rotada.findViewById(R.id.Gallery3)).getSelectedItemPosition() == 2);

			assertEquals("Restaurantes y Gourmet", texto(rotada, R.id.mapa_beneficios_nombre_categoria));
			assertEquals("Cafeterías", texto(rotada, R.id.mapa_beneficios_nombre_subcategoria));
			// Three entries instead of four, because at 2000 mt one subcategory no longer has a
			// benefit on the map.
			assertEquals(3, ((Gallery) rotada.findViewById(R.id.Gallery3)).getCount());
			assertEquals(conjunto("Tu ubicación", "Café Plaza"), pines(rotada));
			// The distance is kept in the application, so it survives even in landscape, where
			// there is no spinner to hold it.
			assertEquals(2000, app().getDistanciaMapaBeneficios());
		}
		// Back in portrait the spinner is set again from the kept 2000.
		assertEquals("2000 mt", ((Spinner) controller.get().findViewById(R.id.mapa_beneficios_spinner_distancia))
				.getSelectedItem());
	}

	@Test
	public void lasSubcategoriasQueLleganTardeLlenanElCarruselTrasElGiro() throws Exception {
		Intent intent = pedirMapa();
		// AsyncTask background work goes to this paused executor and waits there until runAll, so
		// the subcategory load stays pending across the recreate.
		PausedExecutorService cargas = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(cargas);
		// The spinner's first choice comes before the subcategories: every benefit within 5000 mt.
		ActivityController<MapaBeneficiosActivity> controller = Robolectric
				.buildActivity(MapaBeneficiosActivity.class, intent).setup();
		Telefono.esperar(() -> true);
		assertEquals(conjunto("Tu ubicación", "Restaurante Del Mar", "Café Plaza", "Vinoteca Miraflores"),
				pines(controller.get()));

		// Turned while they still load: the new screen gets them.
		RuntimeEnvironment.setQualifiers("+land");
		controller.recreate();
		// The loads finish only now, after the first activity has been replaced.
		cargas.runAll();
		Telefono.esperar(() -> true);
		// Four entries in the carousel of the rebuilt activity show that the late results reached
		// it.
		assertEquals(4, ((Gallery) controller.get().findViewById(R.id.Gallery3)).getCount());
	}
}
