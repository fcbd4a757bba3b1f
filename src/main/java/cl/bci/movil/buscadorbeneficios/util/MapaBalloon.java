package cl.bci.movil.buscadorbeneficios.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cl.bci.movil.buscadorbeneficios.R;

import com.google.android.maps.OverlayItem;

/**
 * Esta clase se extiende de FrameLayout que es usado como recuadro del item del mapa al ser seleccionado.
 * 
 *
 */
public class MapaBalloon<Item extends OverlayItem> extends FrameLayout {

	//Se definen los padding del recuadro con respecto a un origen
	private static final int PADDING_LEFT = 10;
	private static final int PADDING_RIGHT = 10;
	private static final int PADDING_TOP = 0;
	
	//Layout que contiene el recuadro
	private LinearLayout layout;
	
	//TextView que contiene los dato a mostrar
	private TextView titulo;
	private TextView direccion;

	/**
	 * 
	 * Se construye el layout
	 * @param context
	 * @param balloonBottomOffset padding del Botton
	 */
	public MapaBalloon(Context context, int balloonBottomOffset) {
		super(context);
		
		// Bottom padding is the caller's offset, in pixels. Left and right are fixed at 10 and top
		// at 0.
		setPadding(PADDING_LEFT, PADDING_TOP, PADDING_RIGHT, balloonBottomOffset);
		
		layout = new LinearLayout(context);
		layout.setVisibility(View.VISIBLE);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with layout as root attaches the layout to it and returns that root, so
		// the lookups below search inside it.
		View view = inflater.inflate(R.layout.mapa_balloon_overlay, layout);
		
		titulo = (TextView)view.findViewById(R.id.balloon_item_nombre);
		direccion = (TextView)view.findViewById(R.id.balloon_item_direccion);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.NO_GRAVITY;
		
		addView(layout, params);
		
	}

	/**
	 * @param item que corresponde al overlayItem
	 * a mostrar en el recuadro
	 */
	public void setData(Item item) {
		
		layout.setVisibility(View.VISIBLE);

		// A null title or snippet hides its TextView with GONE so it takes no space. An empty
		// string is still shown.
		if (item.getTitle() != null) {
			titulo.setVisibility(View.VISIBLE);
			titulo.setText(item.getTitle());
		} else {
			titulo.setVisibility(View.GONE);
		}

		if (item.getSnippet() != null) {
			direccion.setVisibility(View.VISIBLE);
			direccion.setText(item.getSnippet());
		} else {
			direccion.setVisibility(View.GONE);
		}
	}

}
