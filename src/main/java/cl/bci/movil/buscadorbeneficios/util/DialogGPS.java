package cl.bci.movil.buscadorbeneficios.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cl.bci.movil.buscadorbeneficios.R;

/**
 * 
 * La clase representa un Dialog que alerta al usuario cuando la señal GPS está desactivada.
 * 
 *
 */
public class DialogGPS extends Dialog implements View.OnClickListener {

	/**
	 * Boton de "OK"
	 */
	private Button ok;

	public DialogGPS(Context context) {
		super(context);
		// This must run before setContentView, because requesting a window feature after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gps_dialog);

		// The button exists only once setContentView has inflated gps_dialog.
		ok = (Button) findViewById(R.id.gps_dialog_ok);
		ok.setOnClickListener(this);

	}

	public void onClick(View v) {

		if (v == ok) {
			dismiss();
		}

	}

}
