/*
 * Base class for the screen tests: it runs them under RobolectricTestRunner and, before and after
 * each one, resets the phone through Telefono. Its static helpers read texts and list rows, open
 * the detail screen from the lists screen, and check started intents.
 */
package cl.bci.movil.buscadorbeneficios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cl.bci.movil.buscadorbeneficios.util.ApplicationClass;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Each test starts on a phone with the app freshly installed and a GPS fix, and leaves no
 * database behind.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaEnTelefono {

	@Before
	public void instalar() throws Exception {
		// The reinstall comes first so no database or helper from an earlier test is left; the fix
		// comes after, for the screens that read a location.
		Telefono.instalarDeNuevo();
		Telefono.darFix();
	}

	@After
	public void desinstalar() throws Exception {
		Telefono.instalarDeNuevo();
	}

	static ApplicationClass app() {
		// The Robolectric application is the app's own application class, so the cast reaches its
		// shared state.
		return (ApplicationClass) RuntimeEnvironment.getApplication();
	}

	static String texto(Activity activity, int id) {
		// A missing id gives a NullPointerException and a view that is not a TextView gives a
		// ClassCastException, so a wrong id fails loudly.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String texto(View vista, int id) {
		return ((TextView) vista.findViewById(id)).getText().toString();
	}

	/** Each row of the list as the screen shows it: "title|discount or regalo|distance". */
	static List<String> filas(ListView lista) {
		List<String> filas = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			// A null convert view makes the adapter build a new row each time, so every row is
			// read even if it was never laid out.
			View fila = lista.getAdapter().getView(i, null, lista);
			// When the gift mark is visible the row shows "regalo" in place of the percentage
			// text.
			String descuento = fila.findViewById(R.id.list_item_beneficio_regalo).getVisibility() == View.VISIBLE
					? "regalo" : texto(fila, R.id.item_lista_beneficio_porcentaje);
			filas.add(texto(fila, R.id.item_lista_beneficio_titulo) + "|" + descuento + "|"
					+ texto(fila, R.id.item_lista_beneficio_distancia));
		}
		return filas;
	}

	/** Taps a row of the lists screen and opens the detail screen that it starts. */
	static DetalleBeneficiosActivity abrirDetalle(int fila) throws Exception {
		ListaBeneficiosActivity listas = Telefono.lanzar();
		ListView lista = (ListView) listas.findViewById(R.id.lista_beneficios_lista);
		// The row's position is passed as both position and id.
		lista.performItemClick(lista.getAdapter().getView(fila, null, lista), fila, fila);
		Intent intent = shadowOf(listas).getNextStartedActivity();
		assertStarted(intent, DetalleBeneficiosActivity.class);
		return Robolectric.buildActivity(DetalleBeneficiosActivity.class, intent).setup().get();
	}

	static void assertStarted(Intent intent, Class<?> clase) {
		// Checked before getComponent, so an activity that was never started fails with this
		// message instead of a NullPointerException.
		assertTrue("nothing was started", intent != null);
		assertEquals(clase.getName(), intent.getComponent().getClassName());
	}
}
