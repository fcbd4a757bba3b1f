package cl.bci.movil.buscadorbeneficios;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cl.bci.movil.buscadorbeneficios.modelo.Beneficio;

import java.util.ArrayList;

/** 
 * Clase utilizada como adaptador para poblar la lista de beneficios.
 */
public class AdaptadorListaBeneficios extends BaseAdapter {

	/** Listado de beneficios.**/
	private final ArrayList<Beneficio> items;
	/** Constante que inidica el largo maximo de la distancia en mts. **/
	private final static int MAX_LENGTH = 3;
	/** Beneficio.**/
	private  Beneficio item;
	/** Constante que indica divisor de 1000.**/
	private final static int DIVISOR = 1000;
	/** OBjeto de tipo Inflatter.**/
	private LayoutInflater inflater;

	
	/**
	 * Constructor.
	 * @param context
	 * @param array
	 */
	public AdaptadorListaBeneficios(Context context, ArrayList<Beneficio> array) {
		this.items = array;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Obtiene el tamaño de la lista de beneficios.
	 * 
	 * @return int cantidad de item en la lista.
	 */
	public int getCount() {
		return this.items.size();
	}
	
	/**
	 * Obtiene un beneficio de la lista.
	 * 
	 * @return Object
	 */
	public Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * Obtiene el id del beneficio, que corresponde a su posicion.
	 * 
	 * @return long id
	 */
	public long getItemId(int position) {
		// The id is the position, so it does not follow a benefit when the list is filtered or
		// reordered.
		return position;
	}
	
	/**
     * Obtiene la vista para cada item de la lista, usando el ViewHolder Pattern.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBeneficio holder;
        View vista = convertView;
        //usmamos inflate para poblar el view con el layout definido 
        item = items.get(position); 
        if (vista == null) {        
            holder = new ViewHolderBeneficio();     
            // With a null root, the layout_ attributes on the root of list_item_beneficio are not
            // applied.
            vista = inflater.inflate(R.layout.list_item_beneficio, null);
            holder.titulo = (TextView) vista.findViewById(R.id.item_lista_beneficio_titulo);
            holder.descripcion = (TextView) vista.findViewById(R.id.item_lista_beneficio_descripcion);
            holder.porcentaje = (TextView) vista.findViewById(R.id.item_lista_beneficio_porcentaje);
            holder.distancia = (TextView) vista.findViewById(R.id.item_lista_beneficio_distancia);
            holder.regalo = (ImageView) vista.findViewById(R.id.list_item_beneficio_regalo);
            // The holder travels with the view, so findViewById runs only once per created row.
            vista.setTag(holder);
        } else {            
            holder = (ViewHolderBeneficio) vista.getTag();
        }
        //rellenar los view con los datos del beneficio
        holder.setTitulo(item.getNombreEmpresa());
        holder.setDescripcion(item.getDescripcionLarga());
        // The text is the string already formatted by AuxiliarListaBeneficios.distanciaToString,
        // which is empty when the distance is unknown; setDistancia is not used here.
        holder.distancia.setText(item.getDistancia());
        //si el beneficio no es un descuento,se asume que es un regalo
        if(item.getPorcentaje() == 0 ){
        	// Both the percentage and the gift icon are set in each branch. A recycled row would
        	// otherwise keep the visibility left by its previous benefit.
        	holder.porcentaje.setVisibility(View.GONE);
        	holder.setRegaloVisibility(true);
        }else{
        	// A porcentaje of 15 shows as "15%".
        	holder.setPorcentaje(String.valueOf(item.getPorcentaje())+"%");
            holder.porcentaje.setVisibility(View.VISIBLE);
            holder.setRegaloVisibility(false);
        }
        
        return vista;
    }    
    
    /**
     * Clase utilizada para implementar el ViewHolder Pattern para optimizar el rendimiento
     * de la lista de beneficios.
     */
    public class ViewHolderBeneficio{     
    	/** Objeto de tipo TextView.**/
        private TextView titulo;
        /** Objeto de tipo TextView.**/
        private TextView descripcion;
        /** Objeto de tipo TextView.**/
        private TextView porcentaje;
        /** Objeto de tipo ImageView.**/
        private ImageView regalo;
        /** Objeto de tipo TextView.**/
        private TextView distancia;
        
        /** Metodos Get y Set.**/
        public CharSequence getTitulo() {
            return titulo.getText();
        }
        /** Metodos Get y Set.**/
        public void setTitulo(CharSequence titulo) {
            this.titulo.setText(titulo);
        }
        /** Metodos Get y Set.**/
        public CharSequence getDescripcion() {
            return descripcion.getText();
        }
        /** Metodos Get y Set.**/
        public void setDescripcion(CharSequence descripcion) {
            this.descripcion.setText(descripcion);
        }
        /** Metodos Get y Set.**/
        public CharSequence getPorcentaje() {
            return porcentaje.getText();
        }
        /** Metodos Get y Set.**/
        public void setPorcentaje(CharSequence porcentaje) {
            this.porcentaje.setText(porcentaje);
        }
        /** Metodos Get y Set.**/
        public CharSequence getDistancia() {
            return distancia.getText();
        }
        /** Metodos Get y Set.**/
        public void setDistancia(float distanciaF) {
        	// The value is truncated toward zero. 1500.7 becomes 1500, which has four digits and
        	// shows as "1 km."; 999.9 shows as "999 mt.".
        	int distanciaI = (int) distanciaF;
			String distanciaS = distanciaI + "";
			
        	// Only an exact 0.0 means no location. 0.4 still shows as "0 mt.".
        	if(distanciaF != 0.0){
				if(distanciaS.length() > MAX_LENGTH){
					distancia.setText(String.valueOf(distanciaI/DIVISOR) + " km.");
				}else{
					distancia.setText(distanciaI + " mt.");
				}
			}else {// El beneficio no tiene asociado lugares o localizacion.
				distancia.setText("");
			}
        }   
        /** Muestra u oculta el icono de regalo.**/
        public void setRegaloVisibility(boolean visibilidad){
        	if(visibilidad){
        		this.regalo.setVisibility(View.VISIBLE);
        	}else{
        		this.regalo.setVisibility(View.GONE);
        	}
        	
        }
    }
}
