/*
 * A dialog that tweets a benefit with the access token already stored in the given preferences.
 * The constructor fills the fixed line from the benefit. OK sends the fixed line plus the user's
 * words through the EnviarTweet task, which records the outcome in sendOrCancel and dismisses;
 * cancel records false and dismisses at once.
 */
package cl.bci.movil.buscadorbeneficios.socialnetworks;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cl.bci.movil.buscadorbeneficios.R;
import cl.bci.movil.buscadorbeneficios.modelo.Beneficio;

import twitter4j.TwitterException;

/**
 * Dialogo para twittear un beneficio con el token guardado: muestra el beneficio y recibe las
 * palabras del usuario. getSendOrCancel() dice, al cerrarse, si el tweet se publico.
 */
public class TwitterDialog extends Dialog implements View.OnClickListener {

	private final SharedPreferences prefs;
	private final TextView mensajeFijo;
	private final EditText mensaje;
	/**
	 * Starts false and is only meaningful once the dialog has been dismissed, for example when
	 * read from a dismiss listener.
	 */
	private boolean sendOrCancel;

	public TwitterDialog(Context context, Beneficio beneficio, SharedPreferences prefs) {
		super(context);
		this.prefs = prefs;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.twitter_dialog);
		mensajeFijo = (TextView) findViewById(R.id.twitter_dialog_mensaje_fijo);
		mensaje = (EditText) findViewById(R.id.twitter_dialog_mensaje);
		mensajeFijo.setText(beneficio.getNombreEmpresa() + ": " + beneficio.getPorcentaje() + "% de descuento");
		findViewById(R.id.twitter_dialog_ok).setOnClickListener(this);
		findViewById(R.id.twitter_dialog_cancelar).setOnClickListener(this);
	}

	public boolean getSendOrCancel() {
		return sendOrCancel;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.twitter_dialog_ok) {
			// The dialog stays open while the tweet is sent; the parts are joined with a space,
			// e.g. "Teatro Municipal: 45% de descuento" plus " " plus the user's words.
			new EnviarTweet().execute(mensajeFijo.getText() + " " + mensaje.getText());
		} else {
			sendOrCancel = false;
			dismiss();
		}
	}

	/** Publica fuera del hilo principal y cierra el dialogo con el resultado. */
	private class EnviarTweet extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... texto) {
			try {
				TwitterUtils.sendTweet(prefs, texto[0]);
				return true;
			} catch (TwitterException e) {
				Log.e("TWITTER", "Error al publicar", e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean enviado) {
			// Set before dismiss so anything reacting to the dismissal reads the final result.
			sendOrCancel = enviado;
			dismiss();
		}
	}
}
