/*
 * Tests of the rules underneath the screens: how a distance is turned into text, which provider's
 * fix Geolocalizar prefers, that the saved selection survives a new helper, and that a benefit
 * with a null percentage still comes back with the rest of its category. Each test starts on a
 * freshly installed database from PruebaEnTelefono.
 */
package cl.bci.movil.buscadorbeneficios;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;

import cl.bci.movil.buscadorbeneficios.dao.DataBaseHelper;
import cl.bci.movil.buscadorbeneficios.modelo.Beneficio;
import cl.bci.movil.buscadorbeneficios.modelo.Clasificador;
import cl.bci.movil.buscadorbeneficios.modelo.EstadoSeleccion;
import cl.bci.movil.buscadorbeneficios.util.Geolocalizar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** The rules that the screens rest on: distances, the choice of a fix, and what the database keeps. */
public class ReglasTest extends PruebaEnTelefono {

	@Test
	public void laDistanciaSeMuestraEnMetrosHastaTresCifrasYLuegoEnKilometros() {
		// The formatter only needs some Activity, so a plain one set up by Robolectric serves.
		AuxiliarListaBeneficios auxiliar = new AuxiliarListaBeneficios(Robolectric.setupActivity(Activity.class));
		// The metres are cut down, not rounded: 850.2 gives 850 and 999.9 gives 999.
		assertEquals("850 mt.", auxiliar.distanciaToString(850.2f));
		assertEquals("999 mt.", auxiliar.distanciaToString(999.9f));
		assertEquals("1 km.", auxiliar.distanciaToString(1000f));
		// Kilometres are cut down as well: 2345.6 gives 2, not 2.3 or 3.
		assertEquals("2 km.", auxiliar.distanciaToString(2345.6f));
		// Exactly 0 means no known place: no text.
		assertEquals("", auxiliar.distanciaToString(0f));
	}

	@Test
	public void geolocalizarEligeElFixMasPrecisoYAnteUnEmpateElGps() {
		Context context = app();
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Enables the network provider, so both it and GPS have a last known fix to compare.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// GPS at 50 m accuracy against network at 10 m: the smaller figure wins, so the network's
		// latitude -33.2 comes back.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 50, -33.1));
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
				fix(LocationManager.NETWORK_PROVIDER, 10, -33.2));
		Geolocalizar geolocalizar = new Geolocalizar(context);
		geolocalizar.iniciarProveedores();
		assertEquals(-33.2, geolocalizar.obtenerCoordenadas().getLatitude(), 0);

		// Now the network fix is 50.4 m against GPS at 50 m, and GPS's -33.1 must be the one
		// chosen.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
				fix(LocationManager.NETWORK_PROVIDER, 50.4f, -33.2));
		// A new instance, so that iniciarProveedores reads the changed fix again.
		geolocalizar = new Geolocalizar(context);
		geolocalizar.iniciarProveedores();
		assertEquals(-33.1, geolocalizar.obtenerCoordenadas().getLatitude(), 0);
		geolocalizar.detenerProveedores();
	}

	private static Location fix(String proveedor, float precision, double latitud) {
		Location fix = new Location(proveedor);
		fix.setLatitude(latitud);
		// Both fixes share a longitude, so only the latitude shows which provider won.
		fix.setLongitude(-71.5);
		fix.setAccuracy(precision);
		return fix;
	}

	@Test
	public void laSeleccionGuardadaSigueTrasReiniciarLaAplicacion() throws Exception {
		DataBaseHelper helper = DataBaseHelper.getInstance(app());
		for (Clasificador categoria : helper.obtenerCategorias()) {
			// Only the category with _id 5 is left selected.
			categoria.setEstado(categoria.getId() == 5 ? EstadoSeleccion.SELECCIONADO : EstadoSeleccion.NO_SELECCIONADO);
		}
		helper.guardarPreferencias();

		// A new process: the helper starts again on the database already copied.
		Telefono.cerrarAplicacion();

		StringBuilder estados = new StringBuilder();
		// cerrarAplicacion cleared the singleton, so getInstance builds a new helper that reads
		// the states back from the file.
		for (Clasificador categoria : DataBaseHelper.getInstance(app()).obtenerCategorias()) {
			// NO_SELECCIONADO comes out as 0 and SELECCIONADO as 1, so "00001" is the fifth
			// category alone.
			estados.append(categoria.getEstado().ordinal());
		}
		assertEquals("00001", estados.toString());
	}

	@Test
	public void unBeneficioSinPorcentajeNoCortaLaListaDeSuCategoria() {
		// The install deleted the file, and OPEN_READWRITE without CREATE_IF_NECESSARY needs it to
		// exist, so the helper is obtained first.
		DataBaseHelper helper = DataBaseHelper.getInstance(app());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(Telefono.DB_DIR, "beneficios.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		ContentValues sinPorcentaje = new ContentValues();
		sinPorcentaje.putNull("porcentaje");
		// Row _id 1 loses its percentage.
		db.update("beneficio", sinPorcentaje, "_id = ?", new String[] { "1" });
		db.close();

		StringBuilder beneficios = new StringBuilder();
		for (Beneficio beneficio : helper.obtenerBeneficiosPorCategoria(helper.obtenerCategorias().get(0))) {
			beneficios.append(beneficio.getNombreEmpresa()).append(" ").append(beneficio.getPorcentaje()).append("|");
		}
		// The null reads back as 0 for "Restaurante Del Mar", and all four other benefits of the
		// category still follow it.
		assertEquals("Restaurante Del Mar 0|Café Plaza 15|Vinoteca Miraflores 25|Marisquería El Puerto 30|"
				+ "Parrilla Los Andes 10|", beneficios.toString());
	}
}
