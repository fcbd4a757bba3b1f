/*
 * Robolectric tests of the benefit list screen on the PruebaEnTelefono set-up. They launch the
 * activity through Telefono and read the rows with filas as "title|discount|distance". They cover
 * the first load, the category carousel, the missing-GPS case, the distance spinner, rotation, the
 * sort button, opening a detail, the map button, and the menu's tutorial and preferences.
 * Telefono.esperar is used wherever a selection change updates the screen after the test's own
 * call has returned.
 */
package cl.bci.movil.buscadorbeneficios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.Spinner;

import cl.bci.movil.buscadorbeneficios.util.DialogGPS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class ListaBeneficiosActivityTest extends PruebaEnTelefono {

	@Test
	public void cargaLasListasPorCategoriaConDistanciasOrdenadasPorDescuento() throws Exception {
		ListaBeneficiosActivity activity = Telefono.lanzar();

		assertTrue(ShadowToast.showedToast("Cargando sus preferencias."));
		assertEquals("TODOS TUS BENEFICIOS", texto(activity, R.id.lista_beneficios_carrusel_nombre_categoria));
		// "Todos tus Beneficios" and the three selected categories, each with its own list.
		assertEquals(4, app().getBenefCatSel().size());
		// The default distance, 5000 mt, leaves out the far benefits and the one with no coordinates.
		assertEquals(Arrays.asList("Teatro Municipal|45%|979 mt.", "Tienda Valentina|40%|278 mt.",
				"Spa Sereno|35%|1 km.", "Vinoteca Miraflores|25%|2 km.", "Restaurante Del Mar|20%|190 mt.",
				"Café Plaza|15%|612 mt.", "Disquería Sonora|5%|2 km.", "Joyería Aurora|regalo|3 km."),
				filas((ListView) activity.findViewById(R.id.lista_beneficios_lista)));
		// With rows present the empty-list panel is hidden and the right arrow is shown.
		assertEquals(View.GONE, activity.findViewById(R.id.LinearEmptyList).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lista_beneficios_carrusel_avanzar_derecha).getVisibility());
	}

	@Test
	public void elCarruselCambiaLaCategoriaMostrada() throws Exception {
		ListaBeneficiosActivity activity = Telefono.lanzar();
		final Gallery gallery = (Gallery) activity.findViewById(R.id.MyGallery2);

		// The arrow moves the carousel to page 1; the wait covers the selection arriving after the
		// click.
		activity.findViewById(R.id.lista_beneficios_carrusel_avanzar_derecha).performClick();
		Telefono.esperar(() -> gallery.getSelectedItemPosition() == 1);

		assertEquals("RESTAURANTES Y GOURMET", texto(activity, R.id.lista_beneficios_carrusel_nombre_categoria));
		// Page 1 holds only that category's three rows, still ordered by discount.
		assertEquals(Arrays.asList("Vinoteca Miraflores|25%|2 km.", "Restaurante Del Mar|20%|190 mt.",
				"Café Plaza|15%|612 mt."), filas((ListView) activity.findViewById(R.id.lista_beneficios_lista)));
	}

	@Test
	public void sinUbicacionMuestraDialogGPSYListasVacias() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// With no last known GPS location the activity has no position to measure distances from.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);

		ListaBeneficiosActivity activity = Telefono.lanzar();

		Dialog dialogo = ShadowDialog.getLatestDialog();
		// The GPS dialog is the latest dialog and is still showing.
		assertTrue(dialogo instanceof DialogGPS && dialogo.isShowing());
		// With no distance known, every benefit is left out of the distance filter.
		assertEquals(0, ((ListView) activity.findViewById(R.id.lista_beneficios_lista)).getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearEmptyList).getVisibility());
		// Its OK button closes it.
		dialogo.findViewById(R.id.gps_dialog_ok).performClick();
		assertFalse(dialogo.isShowing());
	}

	@Test
	public void laDistanciaFiltraLasListas() throws Exception {
		ListaBeneficiosActivity activity = Telefono.lanzar();
		final Spinner distancia = (Spinner) activity.findViewById(R.id.lista_beneficios_spinner_distancia);
		final ListView lista = (ListView) activity.findViewById(R.id.lista_beneficios_lista);

		// Position 0 is the shortest distance; it keeps only the rows at 190 and 278 mt., still
		// ordered by discount, 40% before 20%.
		distancia.setSelection(0);
		Telefono.esperar(() -> lista.getCount() == 2);
		assertEquals(Arrays.asList("Tienda Valentina|40%|278 mt.", "Restaurante Del Mar|20%|190 mt."), filas(lista));

		// "Todos" shows every benefit of the selected categories, the one with no distance too.
		distancia.setSelection(5);
		Telefono.esperar(() -> lista.getCount() == 12);
		assertTrue(filas(lista).contains("Moda en Línea|50%|"));
	}

	@Test
	public void alGirarElTelefonoLaListaSigueFiltradaPorLaDistanciaMostrada() throws Exception {
		ActivityController<ListaBeneficiosActivity> controller = Robolectric
				.buildActivity(ListaBeneficiosActivity.class).setup();
		// Builds the activity directly instead of through Telefono.lanzar so that the same
		// controller can recreate it.
		Telefono.esperarCarga(controller.get());
		List<String> antes = filas((ListView) controller.get().findViewById(R.id.lista_beneficios_lista));

		// The qualifier switches to landscape, and recreate rebuilds the activity as a rotation
		// would.
		RuntimeEnvironment.setQualifiers("+land");
		controller.recreate();
		ListaBeneficiosActivity girada = controller.get();
		Telefono.esperarCarga(girada);

		// The recreated spinner still shows "5000 mt", and the rows match those from before the
		// rotation.
		assertEquals("5000 mt", ((Spinner) girada.findViewById(R.id.lista_beneficios_spinner_distancia))
				.getSelectedItem());
		assertEquals(antes, filas((ListView) girada.findViewById(R.id.lista_beneficios_lista)));
	}

	@Test
	public void elBotonDeOrdenAlternaDistanciaYDescuento() throws Exception {
		ListaBeneficiosActivity activity = Telefono.lanzar();
		ListView lista = (ListView) activity.findViewById(R.id.lista_beneficios_lista);
		View orden = activity.findViewById(R.id.lista_beneficios_boton_orden);

		// The first press sorts by distance from 190 mt. to 3 km.; the second brings back the
		// discount order with the 45% row first.
		orden.performClick();
		assertTrue(ShadowToast.showedToast("Ordenando beneficios por distancia"));
		assertEquals(Arrays.asList("Restaurante Del Mar|20%|190 mt.", "Tienda Valentina|40%|278 mt.",
				"Café Plaza|15%|612 mt.", "Teatro Municipal|45%|979 mt.", "Spa Sereno|35%|1 km.",
				"Vinoteca Miraflores|25%|2 km.", "Disquería Sonora|5%|2 km.", "Joyería Aurora|regalo|3 km."),
				filas(lista));

		orden.performClick();
		assertTrue(ShadowToast.showedToast("Ordenando beneficios por conveniencia"));
		assertEquals("Teatro Municipal|45%|979 mt.", filas(lista).get(0));
	}

	@Test
	public void tocarUnaFilaAbreSuDetalle() throws Exception {
		ListaBeneficiosActivity activity = Telefono.lanzar();
		ListView lista = (ListView) activity.findViewById(R.id.lista_beneficios_lista);

		// Position 1 is Tienda Valentina; the click must both start the detail with that position
		// and set it as the application's detailed benefit.
		lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 1);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertStarted(intent, DetalleBeneficiosActivity.class);
		assertEquals(1, intent.getIntExtra("position", -1));
		assertEquals("Tienda Valentina", app().getBeneficioDetallado().getNombreEmpresa());
	}

	@Test
	public void elBotonDelMapaAbreElMapaDeLaCategoria() throws Exception {
		ListaBeneficiosActivity activity = Telefono.lanzar();
		View mapa = activity.findViewById(R.id.lista_beneficios_boton_mapa_beneficios);

		// On page 0 the map button refuses with a toast and starts nothing.
		mapa.performClick();
		assertTrue(ShadowToast.showedToast("Seleccione una categoria."));
		assertNull(shadowOf(activity).getNextStartedActivity());

		final Gallery gallery = (Gallery) activity.findViewById(R.id.MyGallery2);
		gallery.setSelection(1);
		// Waiting on the application's position shows that the list screen has taken in the new
		// page.
		Telefono.esperar(() -> app().getPosition() == 1);
		mapa.performClick();

		assertStarted(shadowOf(activity).getNextStartedActivity(), MapaBeneficiosActivity.class);
		assertEquals("Restaurantes y Gourmet", app().getCategoriaSeleccionada().getNombre());
		// The map gets the category "Restaurantes y Gourmet" and the 5000 distance through the
		// application.
		assertEquals(5000, app().getDistanciaSeleccionada());

		final Spinner distancia = (Spinner) activity.findViewById(R.id.lista_beneficios_spinner_distancia);
		distancia.setSelection(5);
		Telefono.esperar(() -> app().getBenefCatSelFiltrados() == app().getBenefCatSel());
		mapa.performClick();
		assertTrue(ShadowToast.showedToast("Seleccione una distancia."));
	}

	@Test
	public void elMenuMuestraElTutorialYAbreLasPreferencias() throws Exception {
		ListaBeneficiosActivity activity = Telefono.lanzar();
		View tutorial = activity.findViewById(R.id.lista_beneficios_tutorial_layout);
		// The first run shows the tutorial; a tap hides it.
		assertEquals(View.VISIBLE, tutorial.getVisibility());
		// Tapping the tutorial hides it.
		tutorial.performClick();
		assertEquals(View.GONE, tutorial.getVisibility());

		// The menu shows the tutorial again, and back hides it without finishing the activity.
		shadowOf(activity).clickMenuItem(R.id.menu_lista_beneficio_tutorial);
		assertEquals(View.VISIBLE, tutorial.getVisibility());
		activity.onBackPressed();
		assertEquals(View.GONE, tutorial.getVisibility());
		assertFalse(activity.isFinishing());

		shadowOf(activity).clickMenuItem(R.id.menu_lista_beneficio_preferencias);
		// The preferences item starts the category screen for a result.
		ShadowActivity.IntentForResult preferencias = shadowOf(activity).getNextStartedActivityForResult();
		assertStarted(preferencias.intent, ListaCategoriasActivity.class);

		// The categories screen unselects "Martes Mujer" and returns RESULT_OK: the lists reload.
		ListaCategoriasActivity categorias = Robolectric.buildActivity(ListaCategoriasActivity.class,
				preferencias.intent).setup().get();
		((ListView) categorias.findViewById(R.id.lista_categorias)).getAdapter().getView(1, null, null)
				.findViewById(R.id.item_lista_categoria_quitar).performClick();
		// The category screen is finished, and its result code and data are handed back by hand
		// through receiveResult.
		categorias.finish();
		shadowOf(activity).receiveResult(preferencias.intent, shadowOf(categorias).getResultCode(),
				shadowOf(categorias).getResultIntent());
		Telefono.esperarCarga(activity);

		assertEquals(3, app().getBenefCatSel().size());
		assertFalse(filas((ListView) activity.findViewById(R.id.lista_beneficios_lista))
				.contains("Tienda Valentina|40%|278 mt."));
	}
}
