/*
 * Robolectric tests of the benefit detail screen, run on the phone set-up of PruebaEnTelefono.
 * They check the fields and the map for a benefit with and without coordinates, and that the share
 * icons only show a toast when every network is down. They also cover the full Facebook round
 * trip: the detail starts ShareOnFacebook for a result, the post carries both lines, and the
 * result makes the detail show a toast.
 */
package cl.bci.movil.buscadorbeneficios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ImageView;

import cl.bci.movil.buscadorbeneficios.dao.DataBaseHelper;
import cl.bci.movil.buscadorbeneficios.modelo.Beneficio;
import cl.bci.movil.buscadorbeneficios.socialnetworks.ShareOnFacebook;
import cl.bci.movil.buscadorbeneficios.util.MyItemizedOverlay;

import com.facebook.android.Facebook;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class DetalleBeneficiosActivityTest extends PruebaEnTelefono {

	@Test
	public void muestraElBeneficioYSuLugarEnElMapa() throws Exception {
		// Opening with 1 shows Tienda Valentina, 278 mt away.
		DetalleBeneficiosActivity activity = abrirDetalle(1);

		assertEquals("Tienda Valentina", texto(activity, R.id.detalle_nombre));
		assertEquals("Valparaíso 515", texto(activity, R.id.detalle_direccion));
		assertEquals("40%", texto(activity, R.id.detalle_descuento));
		assertEquals("www.valentina.cl", texto(activity, R.id.detalle_web));
		assertEquals("322 686 555", texto(activity, R.id.detalle_telefono));
		assertEquals("278 mt.", texto(activity, R.id.detalle_distancia));
		assertTrue(texto(activity, R.id.detalle_desc_larga).startsWith("40% de descuento los martes"));
		// The shadow reports which resource the detail image was built from.
		assertEquals(R.drawable.clothes_on, shadowOf(((ImageView) activity.findViewById(R.id.detalle_imagen))
				.getDrawable()).getCreatedFromResId());

		MapView mapa = (MapView) activity.findViewById(R.id.detalle_beneficios_mapa);
		// Map points are whole microdegrees, so each coordinate is multiplied by 1E6 and truncated
		// by the int cast.
		GeoPoint punto = new GeoPoint((int) (-33.0222 * 1E6), (int) (-71.5530 * 1E6));
		assertEquals(punto, mapa.getMapCenter());
		// With coordinates the map zooms to 17 and holds one overlay whose first item is the
		// benefit's point.
		assertEquals(17, mapa.getZoomLevel());
		assertEquals(1, mapa.getOverlays().size());
		assertEquals(punto, ((MyItemizedOverlay) mapa.getOverlays().get(0)).getItem(0).getPoint());
	}

	@Test
	public void sinCoordenadasCentraElPuntoPorDefectoSinPin() {
		// Takes the benefit with id 9 straight from the database and sets it as the detailed one,
		// without going through the list.
		List<Beneficio> beneficios = DataBaseHelper.getInstance(app()).obtenerBeneficios();
		for (Beneficio beneficio : beneficios) {
			if (beneficio.getId() == 9) {
				app().setBeneficioDetallado(beneficio);
			}
		}
		DetalleBeneficiosActivity activity = Robolectric.buildActivity(DetalleBeneficiosActivity.class).setup().get();

		MapView mapa = (MapView) activity.findViewById(R.id.detalle_beneficios_mapa);
		// Without coordinates the map falls back to this center at zoom 5 and adds no overlay.
		assertEquals(new GeoPoint(-33023234, -71557287), mapa.getMapCenter());
		assertEquals(5, mapa.getZoomLevel());
		assertTrue(mapa.getOverlays().isEmpty());
	}

	@Test
	public void sinRedLosIconosAvisan() throws Exception {
		DetalleBeneficiosActivity activity = abrirDetalle(0);
		for (NetworkInfo red : ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getAllNetworkInfo()) {
			// Every network that the connectivity service lists is marked disconnected before any
			// icon is tapped.
			shadowOf(red).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}

		for (int icono : new int[] {R.id.detalle_icono_facebook, R.id.detalle_icono_twitter}) {
			// Cleared for each icon so that the toast checked belongs to this click.
			ShadowToast.reset();
			activity.findViewById(icono).performClick();
			assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
			// No activity starts for either icon.
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}

	@Test
	public void compartirEnFacebookPublicaElBeneficioYElMensaje() throws Exception {
		DetalleBeneficiosActivity detalle = abrirDetalle(0);
		detalle.findViewById(R.id.detalle_icono_facebook).performClick();
		Intent intent = shadowOf(detalle).getNextStartedActivityForResult().intent;
		assertStarted(intent, ShareOnFacebook.class);

		// Built from the same intent, so the "facebookMessage" extra set by the detail reaches it.
		final ShareOnFacebook compartir = Robolectric.buildActivity(ShareOnFacebook.class, intent).setup().get();
		assertEquals("Teatro Municipal: 45% de descuento", texto(compartir, R.id.facebook_dialog_mensaje_fijo));
		assertEquals("is integrating stuff again.", texto(compartir, R.id.facebook_dialog_mensaje));
		compartir.findViewById(R.id.facebook_dialog_ok).performClick();
		// Publishing runs in an AsyncTask, so the test waits until the activity is finishing.
		Telefono.esperar(() -> compartir.isFinishing());

		// The last recorded post is the fixed line and the message joined by a newline.
		List<Bundle> posts = Facebook.getPosts();
		assertEquals("Teatro Municipal: 45% de descuento\nis integrating stuff again.",
				posts.get(posts.size() - 1).getString("message"));
		assertEquals(Activity.RESULT_OK, shadowOf(compartir).getResultCode());
		// Handing the result back makes the detail show the "Mensaje enviado." toast.
		shadowOf(detalle).receiveResult(intent, Activity.RESULT_OK, shadowOf(compartir).getResultIntent());
		assertTrue(ShadowToast.showedToast("Mensaje enviado."));

		// A second instance is cancelled: sendOrCancel comes back false and no new post is
		// recorded.
		ShareOnFacebook cancelado = Robolectric.buildActivity(ShareOnFacebook.class, intent).setup().get();
		cancelado.findViewById(R.id.facebook_dialog_cancelar).performClick();
		assertFalse(shadowOf(cancelado).getResultIntent().getBooleanExtra("sendOrCancel", true));
		assertEquals(posts.size(), Facebook.getPosts().size());
	}
}
