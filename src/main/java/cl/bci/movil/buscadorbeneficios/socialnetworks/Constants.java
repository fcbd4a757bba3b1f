/*
 * Holds the fixed settings of the social-network code: the Twitter consumer key and secret that
 * TwitterUtils.nuevoTwitter puts on every client, the callback address that TwitterActivity
 * matches by prefix, and the Facebook app id.
 */
package cl.bci.movil.buscadorbeneficios.socialnetworks;

/**
 * Ajustes de la aplicacion para compartir en redes sociales. Las claves son de ejemplo: se
 * reemplazan por las que entregan Twitter y Facebook al registrar la aplicacion.
 */
public final class Constants {

	public static final String CONSUMER_KEY = "consumer-key-de-la-aplicacion";
	public static final String CONSUMER_SECRET = "consumer-secret-de-la-aplicacion";

	/** Direccion a la que vuelve el navegador tras autorizar; TwitterActivity la recibe. */
	public static final String OAUTH_CALLBACK_URL = "buscadorbeneficios-twitter://callback";

	public static final String FACEBOOK_APP_ID = "app-id-de-la-aplicacion";

	private Constants() {
	}
}
