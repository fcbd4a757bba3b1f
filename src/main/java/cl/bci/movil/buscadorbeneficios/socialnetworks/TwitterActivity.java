/*
 * An activity with no layout of its own that runs the whole Twitter sign-in and post in one pass.
 * onCreate asks for a request token off the main thread and opens the authorization page in the
 * browser. The browser's return to the callback address reaches onNewIntent, which trades the
 * verifier for an access token, stores it in the default preferences and tweets the "tweet_msg"
 * extra. The requestToken field carries state between the two tasks, so the second can only
 * succeed after the first.
 */
package cl.bci.movil.buscadorbeneficios.socialnetworks;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.RequestToken;

/**
 * Inicia sesion en Twitter y publica el extra "tweet_msg". Abre en el navegador la pagina de
 * autorizacion de Twitter, que vuelve a esta activity con el verificador; guarda el token de acceso
 * en las preferencias, publica y devuelve RESULT_OK con el extra "resTwitter" (false si un paso
 * fallo).
 */
public class TwitterActivity extends Activity {

	private static final String TAG = "TWITTER";

	private Twitter twitter;
	private RequestToken requestToken;
	private String mensaje;
	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		mensaje = getIntent().getStringExtra("tweet_msg");
		twitter = TwitterUtils.nuevoTwitter();
		new SolicitarAutorizacion().execute();
	}

	/**
	 * The callback reaches this existing instance here rather than through onCreate, which happens
	 * only when the activity's launch mode lets it be reused.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		// Intents with no data or with another address are ignored and the activity stays open; a
		// missing oauth_verifier parameter is passed on as null.
		if (uri != null && uri.toString().startsWith(Constants.OAUTH_CALLBACK_URL)) {
			new AccederYPublicar().execute(uri.getQueryParameter("oauth_verifier"));
		}
	}

	private void terminar(boolean resultado) {
		Intent data = new Intent();
		data.putExtra("resTwitter", resultado);
		setResult(RESULT_OK, data);
		finish();
	}

	/** Pide el token de solicitud y abre la pagina de autorizacion. */
	private class SolicitarAutorizacion extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				requestToken = twitter.getOAuthRequestToken(Constants.OAUTH_CALLBACK_URL);
				return requestToken.getAuthorizationURL();
			} catch (TwitterException e) {
				Log.e(TAG, "Error al pedir el token de solicitud", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String url) {
			if (url == null) {
				terminar(false);
			} else {
				// On success the activity does not finish here; it waits for the browser's
				// callback.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}
	}

	/** Cambia el verificador por el token de acceso, lo guarda y publica el mensaje. */
	private class AccederYPublicar extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... verifier) {
			try {
				// The token is stored before tweeting, so a failed tweet still leaves the token
				// saved for later calls.
				TwitterUtils.guardarAccessToken(prefs, twitter.getOAuthAccessToken(requestToken, verifier[0]));
				TwitterUtils.sendTweet(prefs, mensaje);
				return true;
			} catch (TwitterException e) {
				Log.e(TAG, "Error al iniciar sesion o publicar", e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean resultado) {
			terminar(resultado);
		}
	}
}
