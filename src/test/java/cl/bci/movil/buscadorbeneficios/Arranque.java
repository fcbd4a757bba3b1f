/*
 * A Robolectric run that drives the app's launch and prints the first list screen instead of
 * asserting. It prepares the phone through Telefono and launches the list activity. It then prints
 * the position, the category and distance shown, the empty-list message when it is visible, and
 * one line per row of the list adapter.
 */
package cl.bci.movil.buscadorbeneficios;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: does the phone's part (the databases folder and a GPS fix), launches the
 * manifest's launcher activity, waits for its lists and prints what the screen shows.
 * Run it with: mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		Telefono.prepararCarpeta();
		Telefono.darFix();
		// The folder and the fix must be in place before launch so that the launch finds them.
		ListaBeneficiosActivity activity = Telefono.lanzar();

		System.out.println("Posición: " + Telefono.LATITUD + ", " + Telefono.LONGITUD);
		System.out.println("Categoría: " + texto(activity, R.id.lista_beneficios_carrusel_nombre_categoria)
				+ "   Distancia: " + ((TextView) ((android.widget.Spinner) activity
						.findViewById(R.id.lista_beneficios_spinner_distancia)).getSelectedView()).getText());
		ListView lista = (ListView) activity.findViewById(R.id.lista_beneficios_lista);
		if (activity.findViewById(R.id.LinearEmptyList).getVisibility() == View.VISIBLE) {
			System.out.println("  " + activity.getString(R.string.no_beneficios));
		}
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View fila = lista.getAdapter().getView(i, null, lista);
			// A gift benefit prints the word "regalo" in place of a percentage.
			String descuento = fila.findViewById(R.id.list_item_beneficio_regalo).getVisibility() == View.VISIBLE
					? "regalo" : texto(fila, R.id.item_lista_beneficio_porcentaje);
			// Each row prints the title padded to 28 characters and the discount padded to 8, then
			// the distance.
			System.out.println(String.format("  %-28s %-8s %s", texto(fila, R.id.item_lista_beneficio_titulo),
					descuento, texto(fila, R.id.item_lista_beneficio_distancia)));
		}
	}

	/**
	 * Accepts a View or an Activity; anything else fails the cast.
	 */
	private static String texto(Object contenedor, int id) {
		View vista = contenedor instanceof View ? ((View) contenedor).findViewById(id)
				: ((android.app.Activity) contenedor).findViewById(id);
		return ((TextView) vista).getText().toString();
	}
}
