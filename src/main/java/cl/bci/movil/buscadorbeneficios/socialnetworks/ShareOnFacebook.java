/*
 * An activity that shows the benefit's fixed line and an editable message, posts both to the
 * user's Facebook wall and reports back through its result. The OK button publishes at once when
 * the session is valid; otherwise it authorizes first and publishes from the authorization
 * callback. Any other button ends the activity as not sent. Posting runs in the Publicar task,
 * whose outcome goes to terminar.
 */
package cl.bci.movil.buscadorbeneficios.socialnetworks;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cl.bci.movil.buscadorbeneficios.R;
import cl.bci.movil.buscadorbeneficios.modelo.Beneficio;
import cl.bci.movil.buscadorbeneficios.util.ApplicationClass;

import com.facebook.android.Facebook;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publica en el muro del usuario el beneficio de ApplicationClass.getBeneficioDetallado() con un
 * mensaje, el extra "facebookMessage" para empezar. Termina con RESULT_OK y el extra "sendOrCancel":
 * true si se publico.
 */
public class ShareOnFacebook extends Activity implements View.OnClickListener {

	private static final String[] PERMISOS = {"publish_stream"};

	private Facebook facebook;
	private TextView mensajeFijo;
	private EditText mensaje;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_dialog);
		facebook = new Facebook(Constants.FACEBOOK_APP_ID);
		mensajeFijo = (TextView) findViewById(R.id.facebook_dialog_mensaje_fijo);
		mensaje = (EditText) findViewById(R.id.facebook_dialog_mensaje);
		// The application must already hold the benefit to share, since its company name and
		// percentage build the fixed line, e.g. "Teatro Municipal: 45% de descuento".
		Beneficio beneficio = ((ApplicationClass) getApplication()).getBeneficioDetallado();
		mensajeFijo.setText(beneficio.getNombreEmpresa() + ": " + beneficio.getPorcentaje() + "% de descuento");
		mensaje.setText(getIntent().getStringExtra("facebookMessage"));
		findViewById(R.id.facebook_dialog_ok).setOnClickListener(this);
		findViewById(R.id.facebook_dialog_cancelar).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click that is not the OK button, the cancel button included, ends with
		// sendOrCancel false.
		if (v.getId() != R.id.facebook_dialog_ok) {
			terminar(false);
		} else if (facebook.isSessionValid()) {
			publicar();
		} else {
			facebook.authorize(this, PERMISOS, new Facebook.DialogListener() {
				@Override
				public void onComplete(Bundle values) {
					publicar();
				}
			});
		}
	}

	private void publicar() {
		Bundle parametros = new Bundle();
		// The post joins the fixed line and the user's text with a newline, e.g. "Teatro
		// Municipal: 45% de descuento\nis integrating stuff again.".
		parametros.putString("message", mensajeFijo.getText() + "\n" + mensaje.getText());
		new Publicar().execute(parametros);
	}

	private void terminar(boolean enviado) {
		Intent data = new Intent();
		data.putExtra("sendOrCancel", enviado);
		setResult(RESULT_OK, data);
		finish();
	}

	/** Publica fuera del hilo principal: el muro responde con el id del nuevo mensaje. */
	private class Publicar extends AsyncTask<Bundle, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Bundle... parametros) {
			try {
				// Success means only that the reply parses as JSON with an "id" key; a reply that
				// is not JSON is logged and counted as not sent.
				return new JSONObject(facebook.request("me/feed", parametros[0], "POST")).has("id");
			} catch (JSONException e) {
				Log.e("FACEBOOK", "Respuesta no valida", e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean enviado) {
			terminar(enviado);
		}
	}
}
