/*
 * Shows the details of one benefit held by the application object, centres a map on its
 * coordinates with a pin, and lets the user share it on Facebook or Twitter. onCreate must call
 * initViews before it uses the map controller, because the views and the map are looked up there.
 * Each share click first checks connectivity. It then either starts a sharing activity whose
 * result comes back through onActivityResult, or, for a Twitter user already signed in, shows a
 * dialog whose dismissal reports whether the tweet was sent. Every user message goes through
 * tostador as a long toast.
 */
package cl.bci.movil.buscadorbeneficios;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cl.bci.movil.buscadorbeneficios.modelo.Beneficio;
import cl.bci.movil.buscadorbeneficios.socialnetworks.ShareOnFacebook;
import cl.bci.movil.buscadorbeneficios.socialnetworks.TwitterActivity;
import cl.bci.movil.buscadorbeneficios.socialnetworks.TwitterDialog;
import cl.bci.movil.buscadorbeneficios.socialnetworks.TwitterUtils;
import cl.bci.movil.buscadorbeneficios.util.ApplicationClass;
import cl.bci.movil.buscadorbeneficios.util.MyItemizedOverlay;

import com.facebook.android.Facebook;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class DetalleBeneficiosActivity extends MapActivity implements View.OnClickListener{

	private ImageView imagenBeneficio,facebookIcon, twitterIcon;
	private TextView nombre,direccion,descuento,web,descLarga,telefono,distancia;
	private static final String TAG_RESULTADO = "resultado";
	/**
	 * A latitude text longer than this is treated as not a coordinate. For example, "-33.0232346"
	 * (11 characters) is parsed, while "-33.023234650000006" (19 characters) sends the map to the
	 * default point.
	 */
	private static final int MAX_LENGTH_COORDENADAS = 12;
	//Ubicacion por defecto cuando el beneficio no tiene coordenadas validas
	private static final Double LATITUD = -33.023234650000006;
	private static final Double LONGITUD = -71.5572876;
	/**
	 * GeoPoint takes whole microdegrees, so degrees are multiplied by this and cast to int, which
	 * truncates toward zero: -71.5572876 becomes -71557287.
	 */
	private static final double AMPLIFICADOR = 1E6;
	private static final int LEVEL_INICIAL_ZOOM = 17;
	/**
	 * The far-out zoom used with the default point, so the map shows a wide area instead of a
	 * precise spot.
	 */
	private static final int LEVEL_NO_COORDENADA_ZOOM = 5;
	private MapController controlMapa;
	private MapView mapa;
	private Double latitud,longitud;
	private Beneficio beneficio;
	/**
	 * Request codes that onActivityResult uses to tell the Facebook and Twitter results apart.
	 */
	private static final int REQUEST_CODE_FACEBOOK = 15;
	private static final int REQUEST_CODE_TWITTER = 16;
	
	private Facebook mFacebook;
	private SharedPreferences prefs;
    private final Handler mTwitterHandler = new Handler();
    private ApplicationClass app;
    private TwitterDialog twitterDialog;      

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_detalle_beneficios);
		app = (ApplicationClass) getApplication();

		initViews();
		controlMapa = mapa.getController();
		
		// When no benefit is stored, only the error toast is shown and the views and map keep
		// their layout defaults.
		beneficio = app.getBeneficioDetallado();
		if(beneficio != null) {
			nombre.setText(beneficio.getNombreEmpresa());
			direccion.setText(beneficio.getUbicacion().getDireccion());
			descuento.setText(beneficio.getPorcentaje()+"%");
			web.setText(beneficio.getWeb());
			descLarga.setText(beneficio.getDescripcionLarga());
			telefono.setText(beneficio.getTelefono());
			distancia.setText(beneficio.getDistancia());
			imagenBeneficio.setImageResource(beneficio.getImagenBeneficio());
	
			// Only the latitude text is checked here. A longitude that fails to parse is still
			// caught by the NumberFormatException handler below.
			if(beneficio.getLatitud().toString().length() > MAX_LENGTH_COORDENADAS 
					|| beneficio.getLatitud().toString().contains("GOOGLE")){
				controlMapa.setZoom(LEVEL_NO_COORDENADA_ZOOM);
				GeoPoint punto = new GeoPoint((int) (LATITUD*AMPLIFICADOR), (int) (LONGITUD*AMPLIFICADOR));
				controlMapa.animateTo(punto);
			}else {
				try {
					latitud = Double.parseDouble(beneficio.getLatitud().toString());
					longitud = Double.parseDouble(beneficio.getLongitud().toString());
					
					// Zoom controls and the pin are added only on this path, where both
					// coordinates parsed.
					mapa.setBuiltInZoomControls(true);
					GeoPoint punto = new GeoPoint((int) (latitud*AMPLIFICADOR), (int) (longitud*AMPLIFICADOR));
					controlMapa.animateTo(punto);
					controlMapa.setZoom(LEVEL_INICIAL_ZOOM);
					//---add a location marker---
					List<Overlay> mapOverlays = mapa.getOverlays();
					
					Drawable drawable = this.getResources().getDrawable(R.drawable.pin);
					// The pin exists only once the overlay is added to the map's overlay list.
					MyItemizedOverlay itemizedoverlay = new MyItemizedOverlay(drawable, mapa);
					
					OverlayItem overlayitem = new OverlayItem(punto, "", "");
					
					itemizedoverlay.addOverlay(overlayitem);
					mapOverlays.add(itemizedoverlay);
				}catch(NumberFormatException e) {
					Log.i("DETALLE BENEFICIO", e.toString());
					// Coordinates that do not parse get the default point, as above.
					controlMapa.setZoom(LEVEL_NO_COORDENADA_ZOOM);
					controlMapa.animateTo(new GeoPoint((int) (LATITUD*AMPLIFICADOR), (int) (LONGITUD*AMPLIFICADOR)));
				}
			}
		
		}else {
			tostador("Estimado cliente, no se pudo acceder a la información " +
					"del beneficio que usted selecciono por favor intente nuevamente.");
		}
	}

	
	/**
	 * Must run before any view field is used. It also loads the default SharedPreferences that the
	 * Twitter sign-in check reads.
	 */
	private void initViews() {
		prefs          = PreferenceManager.getDefaultSharedPreferences(this);
		nombre         = (TextView)findViewById(R.id.detalle_nombre);
		direccion      = (TextView)findViewById(R.id.detalle_direccion);
		descuento      = (TextView)findViewById(R.id.detalle_descuento);
		web            = (TextView)findViewById(R.id.detalle_web);
		telefono       = (TextView)findViewById(R.id.detalle_telefono);
		distancia      = (TextView)findViewById(R.id.detalle_distancia);
		descLarga      = (TextView)findViewById(R.id.detalle_desc_larga);
		mapa           = (MapView)findViewById(R.id.detalle_beneficios_mapa);
		facebookIcon   = (ImageView)findViewById(R.id.detalle_icono_facebook);
		twitterIcon    = (ImageView)findViewById(R.id.detalle_icono_twitter);
		imagenBeneficio = (ImageView)findViewById(R.id.detalle_imagen);
		
		twitterIcon.setOnClickListener(this);
		facebookIcon.setOnClickListener(this);
		
	}


	
	
	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this answer, and this screen shows no route.
		return false;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For Facebook, a toast appears only when the result carries sendOrCancel as true; a
		// cancelled post shows nothing.
		if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_FACEBOOK) {
			if(data.getBooleanExtra("sendOrCancel", false)) {
				tostador("Mensaje enviado.");
			}	
		}
		if( resultCode == RESULT_OK && requestCode == REQUEST_CODE_TWITTER) {
			// A missing resTwitter extra defaults to false, so it is reported as a connection
			// failure just like an explicit false.
			if(!data.getBooleanExtra("resTwitter", false)){
				tostador("No se pudo establecer conexión con los servicios de Twitter.");
			}	
		}


	}
	//Handler de eventos del layout del Activity
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		  case R.id.detalle_icono_facebook:
			  if (isNetworkAvailable()) {
				  app.setBeneficioDetallado(beneficio);
				  
				  //Show post wall screen
				  Intent postOnFacebookWallIntent = new Intent(this, ShareOnFacebook.class);
				  postOnFacebookWallIntent.putExtra("facebookMessage", "is integrating stuff again.");
				  startActivityForResult(postOnFacebookWallIntent, REQUEST_CODE_FACEBOOK);
					  
			  } else {
				  tostador( getResources().getString(R.string.network_error));
			  }
			break;
		  case R.id.detalle_icono_twitter:
		  		if (isNetworkAvailable()) {
			  		if(TwitterUtils.isAuthenticated(prefs)){
			  			// A new dialog replaces the field on each click. The dismiss listener
			  			// reads the field, so it always checks the most recently created dialog.
			  			twitterDialog = new TwitterDialog(DetalleBeneficiosActivity.this, beneficio,prefs);
	    				twitterDialog.show();
	    				twitterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								if(twitterDialog.getSendOrCancel()) {
									 tostador("Tweet enviado.");
								}
								
							}
	    				});

			  		} else {
			  			// A user who is not signed in goes to TwitterActivity instead, and its
			  			// outcome arrives under REQUEST_CODE_TWITTER.
			  			Intent i = new Intent(this, TwitterActivity.class);
			  			i.putExtra("tweet_msg", "Buscador de Beneficios BCI");
						startActivityForResult(i, REQUEST_CODE_TWITTER);
			  		}
		  		} else {
		  			tostador( getResources().getString(R.string.network_error));
		  		}
			break;
			}
		}
	
	public void tostador(String mensaje) {
  	  Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG).show();
		
	}

	/**
	 * Unlike isNetworkAvailable, this looks only at the active network and also counts a network
	 * that is still connecting as online.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeInfo = cm.getActiveNetworkInfo();
	        return activeInfo != null && activeInfo.isConnectedOrConnecting();
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. A null array, an empty array, or no
	 * connected entry gives false. A null ConnectivityManager also shows its own toast before
	 * returning false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager)
		getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
		  //no puede conectarse a la red
			tostador("Estimado cliente, verifique su conexión por favor.");
		} else {
		  NetworkInfo[] info = connectivity.getAllNetworkInfo();
		  if (info != null) {
		      for (int i = 0; i < info.length; i++) {
		        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
		          return true;
		        }
		      }
		  }
		}
		return false;
	}		
	
}
