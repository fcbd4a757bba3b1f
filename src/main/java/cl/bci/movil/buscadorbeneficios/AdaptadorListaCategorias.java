package cl.bci.movil.buscadorbeneficios;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cl.bci.movil.buscadorbeneficios.modelo.Clasificador;

import java.util.List;

/**
 * Clase usada como adaptador para generar la lista de categorias personales.
 */
public class AdaptadorListaCategorias extends BaseAdapter { 
	
	/** Lista de categorias.**/
	private final List<Clasificador> itemsCategorias;
	/** Objeto de tipo ListaCategoriasActivity. **/
    private ListaCategoriasActivity lca;
    /** Objeto de tipo Clasificador. **/
    private Clasificador item;
    /** Objeto de tipo LayoutInflater. **/
    private LayoutInflater inflater;
   
    /**
     * Constructor.
     * @param activity para la lista de categorias.
     * @param array de categorias.
     */
    public AdaptadorListaCategorias(Activity activity, List<Clasificador> array) { 
       	 
       	// crear un inflater para crear vistas
       	inflater = LayoutInflater.from(activity);
       	// The activity must be a ListaCategoriasActivity, or the cast throws ClassCastException
       	// when the adapter is built.
       	lca = (ListaCategoriasActivity) activity;
       	this.itemsCategorias = array;
    }
   
    
    /* 
     * La cantidad de objetos de la lista.
     */
    @Override
    public int getCount() {
        return itemsCategorias.size();
    }
    
    /* 
     * Obtiene un elemento de la lista.
     * 
     * @return Clasificador
     */
    @Override
    public Object getItem(int positionCategoria) {
        return itemsCategorias.get(positionCategoria);
    }
   
    
   /**
    * Obtiene el ID del elemento.
    */
    @Override
    public long getItemId(int positionCategoria) {
        // The id comes from the Clasificador, not the position, so it stays with the category
        // after reordering.
        return itemsCategorias.get(positionCategoria).getId();
    }
    
    /** Crea un holder(vista padre) y rellena el contenido.
     * Si no se recibe una vista para reutilizar, crea una nueva.
     */
    @Override 
    public View getView(final int positionCategoria, View convertView, ViewGroup parent) {
    		
        //Es un objeto de la clase, el cual cuenta con metodos Get y Set
    	ViewHolderCategoria holder;
        View view = convertView;
        	
        item = itemsCategorias.get(positionCategoria);
        // sustituimos el rellenado para la clase ViewHolder
        // para el ahorro de memoria.
        // se crea el layout que contiene todos los campos de la lista
        if (convertView == null){
        	//nuevo holder
        	holder = new ViewHolderCategoria();
            // Se crea la vista
            view = inflater.inflate(R.layout.list_item_categoria, null);
          
            // asignamos su id en XML.
            // plantilla para cada uno de los item.
            holder.tituloCategoria = (TextView) view.findViewById(R.id.item_lista_categoria_titulo);
            holder.descripcionCategoria = (TextView) view.findViewById(R.id.item_lista_categoria_descripcion);
            holder.iconoCategoria = (ImageView) view.findViewById(R.id.item_lista_categoria_icono);
            holder.quitarCategoria = (ImageView) view.findViewById(R.id.item_lista_categoria_quitar);
       
            // Como el holder esta unido a la vista, se agrega la informacion,
            // que podra ser accedida despues sin realizar el llamado a findviewById de nuevo 
            view.setTag(holder);
        } else{
        	//si ya existia, usar el holder que ya estaba puesto
            holder = (ViewHolderCategoria) view.getTag(); 
        }
        // Icon, description and title are set on every call, so a recycled row shows the current
        // category.
        holder.iconoCategoria.setImageResource(item.getImagen());
        holder.descripcionCategoria.setText(item.getDescripcion());
        holder.tituloCategoria.setText(item.getNombre());
        // The listener is replaced on every call. A recycled row's remove button therefore acts on
        // the position it now shows, not the one it was created for.
        holder.quitarCategoria.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Only the position is passed, so it must still match the list at click time.
				// Removing an item shifts the positions after it.
				lca.quitarItem(positionCategoria);
			}
		});
        
        return view; 
    }
    
    /**
    * Clase de apoyo para Clase AdaptadorListaCategorias (ViewHolder Pattern).
    */
	 public class ViewHolderCategoria{
		 /** Objeto de tipo TextView. **/
		 private TextView tituloCategoria;
		 /** Objeto de tipo TextView. **/
		 private TextView descripcionCategoria;
		 /** Objeto de tipo ImageView. **/
		 private ImageView iconoCategoria; 
		 /** Objeto de tipo ImageView. **/
		 private ImageView quitarCategoria;
	     
		 /**Get Titulo Categoria.
		  * @return titulo
		  */
		 public CharSequence getTituloCategoria() {
			 return this.tituloCategoria.getText();
		 }
		 /**Set Titulo Categoria.
		  * @param titulo
		  */
	     public void setTituloCategoria(CharSequence titulo) {
	    	 this.tituloCategoria.setText(titulo);
	     }
	     /**Get Descripcion Categoria.
	     * @return descripcion
	     */
	     public CharSequence getDescripcionCategoria() {
	    	 return this.descripcionCategoria.getText();
	     }
	     /**Set Descripcion Categoria.
		  * @param descripcion
		  */
	     public void setDescripcionCategoria(CharSequence descripcion) {
	    	 this.descripcionCategoria.setText(descripcion);
	     }
	     /**Get Icono Categoria.
	     * @return imageview
	     */
	     public ImageView getIconoCategoria() {
	    	 return this.iconoCategoria;
	     }
	     /**Set Icono Categoria.
		  * @param icono
		  */
	     public void setIconoCategoria(int icono) {
	    	 this.iconoCategoria.setImageResource(icono);
	     }
	     /**Get imagen Quitar Categoria.
	     * @return imageview
	     */
	     public ImageView getQuitarCategoria() {
	    	 return this.quitarCategoria;
	     }
	     /**Set Icono para Quitar Categoria.
		  * @param quitar
		  */
	     public void setQuitarCategoria(int quitar) {
	    	 this.quitarCategoria.setImageResource(quitar);
	     }
	 }
	 
}
