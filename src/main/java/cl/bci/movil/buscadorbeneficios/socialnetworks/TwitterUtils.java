/*
 * Keeps the user's Twitter access token in SharedPreferences under two keys and builds clients
 * from it. guardarAccessToken writes the pair, isAuthenticated checks it, and sendTweet reads it
 * back into a fresh client that also carries the consumer key from nuevoTwitter.
 */
package cl.bci.movil.buscadorbeneficios.socialnetworks;

import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Acceso a Twitter con el token del usuario guardado en las preferencias.
 */
public final class TwitterUtils {

	private static final String OAUTH_TOKEN = "oauth_token";
	private static final String OAUTH_TOKEN_SECRET = "oauth_token_secret";

	private TwitterUtils() {
	}

	/**
	 * @return true si hay un token de acceso guardado
	 */
	public static boolean isAuthenticated(SharedPreferences prefs) {
		// Both entries must be non-empty; a missing entry reads as empty and so counts as not
		// authenticated.
		return prefs.getString(OAUTH_TOKEN, "").length() > 0 && prefs.getString(OAUTH_TOKEN_SECRET, "").length() > 0;
	}

	/** Un cliente de Twitter con las claves de la aplicacion. */
	static Twitter nuevoTwitter() {
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(Constants.CONSUMER_KEY, Constants.CONSUMER_SECRET);
		return twitter;
	}

	static void guardarAccessToken(SharedPreferences prefs, AccessToken accessToken) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(OAUTH_TOKEN, accessToken.getToken());
		edit.putString(OAUTH_TOKEN_SECRET, accessToken.getTokenSecret());
		// commit writes synchronously, so the token is stored before the caller goes on to
		// sendTweet.
		edit.commit();
	}

	/**
	 * Publica msg con el token guardado. Usa la red: no se llama desde el hilo principal.
	 */
	public static void sendTweet(SharedPreferences prefs, String msg) throws TwitterException {
		// A new client is built per call, so the token is always read fresh from the preferences.
		Twitter twitter = nuevoTwitter();
		twitter.setOAuthAccessToken(new AccessToken(prefs.getString(OAUTH_TOKEN, ""),
				prefs.getString(OAUTH_TOKEN_SECRET, "")));
		twitter.updateStatus(msg);
	}
}
