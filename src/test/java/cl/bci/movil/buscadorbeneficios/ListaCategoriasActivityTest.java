/*
 * Robolectric tests of the categories screen. Each test opens it on the database seeded by
 * PruebaEnTelefono, where three categories are chosen and two wait in the carousel. The tests
 * drive it with real adapter views, synthetic touches and menu clicks, then check what the list
 * shows against the seleccionado column read straight from beneficios.db. The helpers read views
 * of an activity that is already set up, so they come after abrir.
 */
package cl.bci.movil.buscadorbeneficios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import cl.bci.movil.buscadorbeneficios.modelo.Clasificador;
import cl.bci.movil.buscadorbeneficios.modelo.EstadoSeleccion;
import cl.bci.movil.buscadorbeneficios.widget.dragdrop.DropZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListaCategoriasActivityTest extends PruebaEnTelefono {

	/** Opens the screen as a finger on it does: in touch mode. */
	private ListaCategoriasActivity abrir() {
		// Set before the activity is built, so its window is already in touch mode when the views
		// are created.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		ActivityController<ListaCategoriasActivity> controller = Robolectric
				.buildActivity(ListaCategoriasActivity.class).setup();
		// A condition that is always true makes esperar only drain the main looper, plus its final
		// 100 ms, so work posted while the screen starts has run before any view is read.
		Telefono.esperar(() -> true);
		return controller.get();
	}

	/**
	 * Builds a fresh row for every adapter position with a null convert view instead of reading
	 * the ListView's children, so rows that were never laid out still count; titles come back in
	 * adapter order.
	 */
	private static List<String> seleccionadas(Activity activity) {
		ListView lista = (ListView) activity.findViewById(R.id.lista_categorias);
		List<String> titulos = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			titulos.add(texto(lista.getAdapter().getView(i, null, lista), R.id.item_lista_categoria_titulo));
		}
		return titulos;
	}

	/** The selected column of the database, category by category. */
	private static String seleccionEnBaseDeDatos() {
		// Opens the file directly and read-only, beside the app's own helper, so the test sees
		// what was written to disk rather than what the screen holds in memory.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(Telefono.DB_DIR, "beneficios.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// Ordering by _id fixes the order of the digits: each row adds its value, so with five
		// categories "11100" means the first three are selected.
		Cursor c = db.rawQuery("SELECT seleccionado FROM categoria ORDER BY _id", null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			sb.append(c.getInt(0));
		}
		// Both are closed so that this connection is not left open when the next test deletes the
		// file.
		c.close();
		db.close();
		return sb.toString();
	}

	/**
	 * Down time and event time are both now, and the event goes through the decor view, so it
	 * follows the window's normal touch dispatch; recycle returns the event taken by obtain.
	 */
	private static void tocar(Activity activity, int accion, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent evento = MotionEvent.obtain(t, t, accion, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(evento);
		evento.recycle();
	}

	/** Drags the carousel's selected image onto the drop zone, as a finger would. */
	private static void arrastrarAlaZona(Activity activity) {
		Gallery gallery = (Gallery) activity.findViewById(R.id.MyGallery1);
		View imagen = gallery.getSelectedView();
		int[] origen = new int[2];
		imagen.getLocationOnScreen(origen);
		// The finger goes down 10 px inside the image's corner before the long click, so the drag
		// starts from a point on the image.
		tocar(activity, MotionEvent.ACTION_DOWN, origen[0] + 10, origen[1] + 10);
		imagen.performLongClick();
		View zona = activity.findViewById(R.id.delete_zone_view);
		int[] destino = new int[2];
		zona.getLocationOnScreen(destino);
		float x = destino[0] + zona.getWidth() / 2f;
		float y = destino[1] + zona.getHeight() / 2f;
		// Two moves, one pixel apart, so the pointer is moving over the zone's centre rather than
		// arriving there only on the lift.
		tocar(activity, MotionEvent.ACTION_MOVE, x, y - 1);
		tocar(activity, MotionEvent.ACTION_MOVE, x, y);
		// While the finger is over the zone its drawable must be at level 2; after the drop the
		// tests expect level 1.
		assertEquals(2, ((ImageView) zona).getDrawable().getLevel());
		tocar(activity, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void muestraLasSeleccionadasYElCarruselDeLasDemas() {
		ListaCategoriasActivity activity = abrir();

		// The seeded selection in adapter order; the other two categories are the carousel's two
		// items.
		assertEquals(List.of("Restaurantes y Gourmet", "Martes Mujer", "Entretención y Tiempo Libre"),
				seleccionadas(activity));
		assertEquals(2, ((Gallery) activity.findViewById(R.id.MyGallery1)).getCount());
		assertEquals("OTROS COMERCIOS ASOCIADOS", texto(activity, R.id.CarruselNombreCategoria));
		assertEquals("Servicios y tecnología con descuento.", texto(activity, R.id.CarruselDescripcionCategoria));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lista_categorias_tutorial_layout).getVisibility());

		final Gallery gallery = (Gallery) activity.findViewById(R.id.MyGallery1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lista_categorias_avanzar_derecha).getVisibility());
		activity.findViewById(R.id.lista_categorias_avanzar_derecha).performClick();
		// The arrow makes the Gallery animate over several looper tasks, so the test waits for
		// position 1 instead of asserting at once.
		Telefono.esperar(() -> gallery.getSelectedItemPosition() == 1);
		assertEquals("CLÍNICAS Y CENTROS MÉDICOS", texto(activity, R.id.CarruselNombreCategoria));
		activity.findViewById(R.id.lista_categorias_avanzar_izquierda).performClick();
		Telefono.esperar(() -> gallery.getSelectedItemPosition() == 0);
	}

	@Test
	public void arrastrarUnaImagenALaZonaLaSelecciona() {
		ListaCategoriasActivity activity = abrir();

		// Position 0 of the carousel is "Otros Comercios Asociados" (see the header asserted in
		// the first test), so this drops that category.
		arrastrarAlaZona(activity);

		assertEquals(List.of("Restaurantes y Gourmet", "Martes Mujer", "Entretención y Tiempo Libre",
				"Otros Comercios Asociados"), seleccionadas(activity));
		// Starting from "11100", the dragged category is the one with the fourth _id, giving
		// "11110"; the fifth is still in the carousel.
		assertEquals("11110", seleccionEnBaseDeDatos());
		assertEquals(1, ((ImageView) activity.findViewById(R.id.delete_zone_view)).getDrawable().getLevel());
		// One left in the carousel: the arrows hide.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.lista_categorias_avanzar_derecha).getVisibility());

		// Lets whatever the first drop posted finish before the second drag starts.
		Telefono.esperar(() -> true);
		arrastrarAlaZona(activity);
		assertEquals("11111", seleccionEnBaseDeDatos());
		// With the carousel empty after the fifth category ("11111"), its header falls back to
		// "CATEGORÍAS".
		assertEquals("CATEGORÍAS", texto(activity, R.id.CarruselNombreCategoria));
	}

	@Test
	public void quitarDevuelveLaCategoriaAlCarrusel() {
		ListaCategoriasActivity activity = abrir();
		ListView lista = (ListView) activity.findViewById(R.id.lista_categorias);

		// The remove button is clicked on a row made by the adapter itself, so no layout pass is
		// needed for the click to reach the screen.
		lista.getAdapter().getView(0, null, lista).findViewById(R.id.item_lista_categoria_quitar).performClick();

		assertEquals(List.of("Martes Mujer", "Entretención y Tiempo Libre"), seleccionadas(activity));
		assertEquals(3, ((Gallery) activity.findViewById(R.id.MyGallery1)).getCount());
		// Removing the first category turns the stored "11100" into "01100", and the carousel
		// grows from two items to three.
		assertEquals("01100", seleccionEnBaseDeDatos());
	}

	@Test
	public void volverYAtrasDevuelvenResultOk() {
		// Menu path: "volver" alone must finish the screen with RESULT_OK.
		ListaCategoriasActivity activity = abrir();
		shadowOf(activity).clickMenuItem(R.id.menu_lista_categorias_volver);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		// A second, separate activity, for the back-key path.
		activity = abrir();
		shadowOf(activity).clickMenuItem(R.id.menu_lista_categorias_tutorial);
		// With the tutorial open, the first back only hides it; the second back is the one that
		// finishes.
		activity.onBackPressed();
		assertEquals(View.GONE, activity.findViewById(R.id.lista_categorias_tutorial_layout).getVisibility());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void laZonaNoAceptaUnaCategoriaYaSeleccionadaNiEstandoOculta() {
		ListaCategoriasActivity activity = abrir();
		DropZone zona = (DropZone) activity.findViewById(R.id.delete_zone_view);
		ImageView imagen = (ImageView) ((Gallery) activity.findViewById(R.id.MyGallery1)).getSelectedView();

		((Clasificador) imagen.getTag()).setEstado(EstadoSeleccion.SELECCIONADO);
		// onDrop is called directly, with no touch sequence, and must answer with the toast
		// instead of adding the category.
		zona.onDrop(imagen, 0, 0, 0, 0, null, activity);
		assertTrue(ShadowToast.showedToast(
				"La categoria Otros Comercios Asociados ya se encontraba seleccionada."));

		// A hidden zone must refuse a drop from the same image through acceptDrop.
		zona.setVisibility(View.GONE);
		assertFalse(zona.acceptDrop(imagen, 0, 0, 0, 0, null, activity));
	}
}
