package cl.bci.movil.buscadorbeneficios;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import cl.bci.movil.buscadorbeneficios.dao.DataBaseHelper;
import cl.bci.movil.buscadorbeneficios.util.ApplicationClass;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The phone's part, for the start and the tests: the databases folder that DataBaseHelper.DB_PATH
 * names, a GPS fix, launching activities and running the main looper.
 */
public final class Telefono {

	/**
	 * The tests open beneficios.db in this folder themselves, so it must match the folder the app
	 * writes to.
	 */
	static final File DB_DIR = new File("/data/data/cl.bci.movil.buscadorbeneficios/databases/");
	/** Where the phone is: central Viña del Mar. */
	static final double LATITUD = -33.0245;
	static final double LONGITUD = -71.5518;

	private Telefono() {
	}

	/** Creates the databases folder, as the phone has it for the installed app. */
	static void prepararCarpeta() {
		// mkdirs returns false without failing when the folder already exists, so this can run
		// before every test.
		DB_DIR.mkdirs();
	}

	/** A fresh install for a test: no database copied yet and no helper holding the old one. */
	static void instalarDeNuevo() throws Exception {
		prepararCarpeta();
		// The helper is closed first, so no connection stays on the file about to be deleted.
		cerrarAplicacion();
		// The result is ignored: on the first test there may be nothing to delete.
		new File(DB_DIR, "beneficios.db").delete();
	}

	/** Ends the app's process as far as the database goes: the next start opens it again. */
	static void cerrarAplicacion() throws Exception {
		// Reads the private static field by name; if the field is renamed, this throws
		// NoSuchFieldException and every test fails in setup.
		Field instance = DataBaseHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		DataBaseHelper helper = (DataBaseHelper) instance.get(null);
		// The field is null when no test has opened the database yet, and then there is nothing to
		// close.
		if (helper != null) {
			helper.close();
			// Clearing the field makes the next getInstance build a new helper, as a new process
			// would.
			instance.set(null, null);
		}
	}

	static Location darFix() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(LATITUD);
		fix.setLongitude(LONGITUD);
		fix.setAccuracy(10);
		// Stamped with the current time, so the fix is not an old one.
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		return fix;
	}

	/**
	 * Runs the main looper until the condition holds; fails after 30 seconds. Tasks run one at a
	 * time with the clock moving between them, as on a phone, so that an animation that posts itself
	 * again (a Gallery's fling) comes to its end.
	 */
	static void esperar(BooleanSupplier condicion) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The limit is wall-clock time, not the looper's clock, which this loop itself moves
		// forward.
		long limite = System.currentTimeMillis() + 30000;
		// The condition alone is not enough: tasks still queued are run until the looper is idle,
		// and only then does the loop end.
		while (!condicion.getAsBoolean() || !looper.isIdle()) {
			if (System.currentTimeMillis() > limite) {
				throw new AssertionError("timed out waiting on the main looper");
			}
			if (looper.isIdle()) {
				// With nothing due, the looper's clock moves 10 ms to release delayed tasks, and
				// the real 5 ms sleep gives background threads time to post their results.
				looper.idleFor(Duration.ofMillis(10));
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			} else {
				// One task at a time, each followed by 1 ms of clock, so a task that posts itself
				// again keeps seeing time pass and ends.
				looper.runOneTask();
				ShadowSystemClock.advanceBy(Duration.ofMillis(1));
			}
		}
		// A last 100 ms of looper time releases delays posted by the final tasks; esperar(() ->
		// true) is therefore a plain drain of the looper.
		looper.idleFor(Duration.ofMillis(100));
	}

	/** Launches the manifest's launcher activity and waits until its lists are loaded. */
	static ListaBeneficiosActivity lanzar() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher is found through the package manager from the manifest instead of a named
		// class; asSubclass throws ClassCastException if it is not a ListaBeneficiosActivity.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends ListaBeneficiosActivity> clase = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(ListaBeneficiosActivity.class);
		ActivityController<? extends ListaBeneficiosActivity> controller = Robolectric.buildActivity(clase, launcher)
				.setup();
		ListaBeneficiosActivity activity = controller.get();
		esperarCarga(activity);
		return activity;
	}

	/** Waits until the lists screen has hidden its progress layout and filtered its lists. */
	static void esperarCarga(final ListaBeneficiosActivity activity) {
		final View progreso = activity.findViewById(R.id.lista_beneficios_progress_layout);
		final ApplicationClass app = (ApplicationClass) activity.getApplication();
		esperar(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Both must hold: the progress layout gone and the filtered list set in the
				// application.
				return progreso.getVisibility() == View.GONE && app.getBenefCatSelFiltrados() != null;
			}
		});
	}
}
