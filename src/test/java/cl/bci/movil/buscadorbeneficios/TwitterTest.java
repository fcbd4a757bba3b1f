/*
 * Tests sharing a benefit on Twitter from the detail screen under Robolectric, against a local
 * TwitterStandIn HTTP server that twitter4j is pointed at through system properties. abrirTwitter
 * taps the icon while signed out, builds TwitterActivity from the intent the detail screen fired,
 * and waits until it opens the browser. volverDelNavegador then takes the authorization redirect,
 * or a given callback, and hands it back to the activity until it finishes itself. The server
 * lives in a static field and keeps every status it gets, so tests read counts and last entries
 * rather than fixed positions.
 */
package cl.bci.movil.buscadorbeneficios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;

import cl.bci.movil.buscadorbeneficios.socialnetworks.TwitterActivity;
import cl.bci.movil.buscadorbeneficios.socialnetworks.TwitterDialog;
import cl.bci.movil.buscadorbeneficios.socialnetworks.TwitterUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import twitterserver.TwitterStandIn;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class TwitterTest extends PruebaEnTelefono {

	private static final String FALLO = "No se pudo establecer conexión con los servicios de Twitter.";
	/**
	 * Created on first use and never stopped, so statuses from earlier tests stay in it; tests
	 * take the count before they act.
	 */
	private static TwitterStandIn servidor;

	/** Twitter's servers are the stand-in, which twitter4j is pointed at by its system properties. */
	private static synchronized TwitterStandIn servidor() throws IOException {
		// abrirTwitter calls this before the first tap, so the properties are set before the app
		// makes its first twitter4j call, and only once because the server and its port then stay
		// the same.
		if (servidor == null) {
			servidor = TwitterStandIn.start();
			String base = servidor.getBaseUrl();
			// The REST base ends in "1.1/", so a tweet arrives as /1.1/statuses/update.json, which
			// the server matches by its ending.
			System.setProperty("twitter4j.restBaseURL", base + "1.1/");
			System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
			System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
			System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
		}
		return servidor;
	}

	/** Taps the Twitter icon of a signed-out detail screen and waits for the authorization page. */
	private static ActivityController<TwitterActivity> abrirTwitter(DetalleBeneficiosActivity detalle,
			Intent[] pedido) throws Exception {
		servidor();
		detalle.findViewById(R.id.detalle_icono_twitter).performClick();
		// pedido is a one-element array so the caller also gets the launching intent, which it
		// later needs to hand TwitterActivity's result back to the detail screen with
		// receiveResult.
		pedido[0] = shadowOf(detalle).getNextStartedActivity();
		assertStarted(pedido[0], TwitterActivity.class);
		ActivityController<TwitterActivity> controller = Robolectric.buildActivity(TwitterActivity.class, pedido[0])
				.setup();
		final TwitterActivity twitter = controller.get();
		// TwitterActivity starts the browser only once it has a request token from the server;
		// peek leaves that intent in place for volverDelNavegador to take.
		Telefono.esperar(() -> shadowOf(twitter).peekNextStartedActivity() != null);
		return controller;
	}

	/** Plays the browser: opens the authorization page and follows it back to the app. */
	private static void volverDelNavegador(ActivityController<TwitterActivity> controller, String callback)
			throws Exception {
		Intent navegador = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navegador.getAction());
		if (callback == null) {
			// With no callback given, the real authorization page is fetched with redirects turned
			// off, so the 302's Location (the app's callback carrying the verifier the server just
			// issued) is read instead of followed.
			HttpURLConnection pagina = (HttpURLConnection) new URL(navegador.getDataString()).openConnection();
			pagina.setInstanceFollowRedirects(false);
			assertEquals(302, pagina.getResponseCode());
			callback = pagina.getHeaderField("Location");
		}
		// newIntent delivers the callback to the running activity as a browser returning to the
		// app would; the wait ends once the activity has traded the verifier and finished.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(callback)));
		final TwitterActivity twitter = controller.get();
		Telefono.esperar(() -> twitter.isFinishing());
	}

	@Test
	public void sinSesionTwitterActivityIniciaSesionYTwittea() throws Exception {
		DetalleBeneficiosActivity detalle = abrirDetalle(0);
		Intent[] pedido = new Intent[1];
		ActivityController<TwitterActivity> controller = abrirTwitter(detalle, pedido);
		assertEquals("Buscador de Beneficios BCI", pedido[0].getStringExtra("tweet_msg"));

		volverDelNavegador(controller, null);

		Intent resultado = shadowOf(controller.get()).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
		// On success TwitterActivity both signs in and posts the tweet_msg text, so the newest
		// status on the server must be that text.
		assertTrue(resultado.getBooleanExtra("resTwitter", false));
		List<String> tweets = servidor().getStatuses();
		assertEquals("Buscador de Beneficios BCI", tweets.get(tweets.size() - 1));
		assertTrue(TwitterUtils.isAuthenticated(PreferenceManager.getDefaultSharedPreferences(detalle)));
		// Hands TwitterActivity's result to the detail screen as the framework would for the
		// request it started; on success it shows no failure toast.
		shadowOf(detalle).receiveResult(pedido[0], Activity.RESULT_OK, resultado);
		assertFalse(ShadowToast.showedToast(FALLO));
	}

	@Test
	public void unVerificadorRechazadoDevuelveFalloYElDetalleAvisa() throws Exception {
		DetalleBeneficiosActivity detalle = abrirDetalle(0);
		Intent[] pedido = new Intent[1];
		ActivityController<TwitterActivity> controller = abrirTwitter(detalle, pedido);

		// This request token was never sent to the authorize page, so the server holds no verifier
		// for it and "falso" can't match; the access-token call gets 401.
		volverDelNavegador(controller, "buscadorbeneficios-twitter://callback?oauth_token=x&oauth_verifier=falso");

		Intent resultado = shadowOf(controller.get()).getResultIntent();
		// The default is true so that a missing extra also fails here, not only an explicit false.
		assertFalse(resultado.getBooleanExtra("resTwitter", true));
		assertFalse(TwitterUtils.isAuthenticated(PreferenceManager.getDefaultSharedPreferences(detalle)));
		shadowOf(detalle).receiveResult(pedido[0], Activity.RESULT_OK, resultado);
		assertTrue(ShadowToast.showedToast(FALLO));
	}

	@Test
	public void conSesionTwitterDialogTwitteaElBeneficioYLasPalabrasDelUsuario() throws Exception {
		DetalleBeneficiosActivity detalle = abrirDetalle(0);
		// Signs in first, saving credentials in preferences, so the next tap opens TwitterDialog
		// instead of TwitterActivity; that sign-in also tweets, which is why the count is taken
		// after it.
		volverDelNavegador(abrirTwitter(detalle, new Intent[1]), null);
		int tweets = servidor().getStatuses().size();

		detalle.findViewById(R.id.detalle_icono_twitter).performClick();
		final Dialog dialogo = ShadowDialog.getLatestDialog();
		assertTrue(dialogo instanceof TwitterDialog);
		// The fixed part is built from benefit 0's name and discount and can't be edited; the
		// user's words go in the separate EditText.
		assertEquals("Teatro Municipal: 45% de descuento", texto(dialogo.findViewById(android.R.id.content),
				R.id.twitter_dialog_mensaje_fijo));
		((EditText) dialogo.findViewById(R.id.twitter_dialog_mensaje)).setText("¡Vamos!");
		dialogo.findViewById(R.id.twitter_dialog_ok).performClick();
		Telefono.esperar(() -> !dialogo.isShowing());

		assertTrue(ShadowToast.showedToast("Tweet enviado."));
		List<String> enviados = servidor().getStatuses();
		assertEquals(tweets + 1, enviados.size());
		// The fixed text and the user's text are joined with one space, and the new tweet sits at
		// the old count's index, the first free slot.
		assertEquals("Teatro Municipal: 45% de descuento ¡Vamos!", enviados.get(tweets));

		// Clears the earlier "Tweet enviado." so that a toast after cancelling would be detected.
		ShadowToast.reset();
		detalle.findViewById(R.id.detalle_icono_twitter).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.twitter_dialog_cancelar).performClick();
		assertFalse(ShadowToast.showedToast("Tweet enviado."));
		// Cancelling posts nothing, so the count stays at its value from after the one sent tweet.
		assertEquals(tweets + 1, servidor().getStatuses().size());
	}
}
