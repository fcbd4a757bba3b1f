/*
 * Gives the app its benefits data from an SQLite file that is assembled from numbered asset parts
 * on first run and then read through one shared helper. getInstance builds the helper once and
 * runs iniciar. iniciar copies the file if it cannot be opened, opens it read-write, and caches
 * the category list and a map of subcategories keyed by category id. Benefit queries are built on
 * demand from whichever cached categories are in the SELECCIONADO state, and guardarPreferencias
 * writes those states back to the categoria table. The cached lists and the open database are
 * shared by all callers of the single instance.
 */
package cl.bci.movil.buscadorbeneficios.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cl.bci.movil.buscadorbeneficios.R;
import cl.bci.movil.buscadorbeneficios.modelo.Beneficio;
import cl.bci.movil.buscadorbeneficios.modelo.BeneficioValidez;
import cl.bci.movil.buscadorbeneficios.modelo.Categoria;
import cl.bci.movil.buscadorbeneficios.modelo.Clasificador;
import cl.bci.movil.buscadorbeneficios.modelo.EstadoSeleccion;
import cl.bci.movil.buscadorbeneficios.modelo.Subcategoria;
import cl.bci.movil.buscadorbeneficios.modelo.Ubicacion;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clase Data Base
 * 
 * DataBaseHelper
 *
 */
public class DataBaseHelper extends SQLiteOpenHelper implements
		ServiciosDeDatos {

	/** id imagen */
	private static final int IMAGEN = 3;

	/** id categoria */
	private static final int ID_CATEGORIA = 5;
	
	/** constante DB_PATH */
	private static final String DB_PATH = "/data/data/cl.bci.movil."
			+ "buscadorbeneficios/" + "databases/";

	/** tamaño buffer */
	private static final int TAM_BUFFER = 1024;
	/** constante tag */
	private static final String TAG_DB = "DATABASE";
	/** constante db_name */
	private static final String DB_NAME = "beneficios.db";
	/** instance */
	private static DataBaseHelper instance;
	/** context */
	private final Context context;

	/** database */
	private SQLiteDatabase database;
	/** listado categorias */
	private List<Clasificador> categorias;
	/** mapa subcategorias de datos */
	private Map<Integer, List<Clasificador>> subcategorias;

	/**
	 * DataBaseHelper
	 * 
	 * @param context
	 */
	private DataBaseHelper(final Context context) {
		// Passes the database name, no cursor factory and schema version 1 to SQLiteOpenHelper.
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	/**
	 * getInstance
	 *  
	 * @param context
	 * @return inst
	 */
	public static synchronized DataBaseHelper getInstance(
			final Context context) {
		// Only the first call creates the helper and runs iniciar; later calls return the same
		// object and ignore their context argument.
		if (instance == null) {
			instance = new DataBaseHelper(context);
			instance.iniciar();
		}
		return instance;
	}

	/**
	 * createDataBase
	 * 
	 * @throws IOException
	 */
	public void createDataBase() throws IOException {
		Log.i(TAG_DB, "creating database");
		// The copy runs only when the file at the fixed path cannot be opened, so an existing file
		// is kept as it is.
		final boolean dbExist = checkDataBase();
		if (dbExist) {
			Log.d(TAG_DB, "database exist, do nothing");
		} else {
			// Opening through SQLiteOpenHelper creates the database file and its directory, so the
			// FileOutputStream in copyDataBase has a place to write; the copy then overwrites that
			// file.
			getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				// A failed copy is turned into an Error, which the IOException catch in iniciar
				// does not handle.
				throw new Error("Error copying database");
			}
		}

	}

	/**
	 * checkDataBase
	 * 
	 * @return dbExist
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			// A successful read-only open is the whole existence test; any SQLiteException is
			// taken to mean the file is missing.
			checkDB = SQLiteDatabase.openDatabase(DB_PATH
					+ DB_NAME, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {
			Log.i(TAG_DB, "database does't exist yet " + e.toString());
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null;
	}

	/**
	 * Copy the database from assets.
	 * 
	 * @throws IOException
	 *             * if there is any problem extracting the database
	 */
	private void copyDataBase() throws IOException {
		final AssetManager assets = context.getAssets();
		
		final String outFileName = DB_PATH + DB_NAME;

		final OutputStream outputStream = new FileOutputStream(outFileName);

		final byte[] buffer = new byte[TAM_BUFFER];

		/* Obtenemos el listado de archivos de los activos */
		final String[] fileNames = assets.list("");

		/* Ordenamos la lista alfabéticamente */
		Arrays.sort(fileNames);

		/* Buscamos las secciones, si no hay más terminamos */
		for (int i = 1; i < 10; i++) {
			final String fileName = String.format("%d.db", i);

			// binarySearch relies on the array sorted above. Parts are appended in the order 1.db,
			// 2.db and so on into one output file, and the first missing number ends the copy.
			// With 1.db and 2.db present and 3.db absent, two parts are joined; at most nine are
			// ever read.
			if (Arrays.binarySearch(fileNames, fileName) < 0) {
				break;
			}

			final InputStream inputStream = assets.open(fileName);
			int x = 0;
			// Only x bytes are written per pass, since the last read usually fills just part of
			// the buffer.
			while ((x = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, x);
			}
			inputStream.close();
		}

		outputStream.close();
	}

	/**
	 * openDataBase
	 * 
	 * @throws SQLException the sql exception
	 */
	public void openDataBase() throws SQLException {
		// Opened read-write because guardarPreferencias updates the categoria table through this
		// handle.
		database = SQLiteDatabase.openDatabase(DB_PATH
				+ DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	@Override
	public synchronized void close() {
		// The handle from openDataBase is separate from the helper's own, so both are closed.
		if (database != null) {
			database.close();
		}
		super.close();
	}

	/**
	 * The schema and data come from the copied asset file, so nothing is created here.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
	}

	@Override
	public void iniciar() {
		// Order matters: the file must exist before openDataBase runs, and both loaders read
		// through the database field that it sets.
		try {
			createDataBase();
			openDataBase();
			obtenerCategorias();
			cargarSubCategorias();
		} catch (IOException e) {
			Log.e(TAG_DB, e.getMessage());
		}
	}

	@Override
	public List<Clasificador> obtenerCategorias() {
		// The list is loaded once and cached; later calls return the same objects, whose selection
		// state callers change.
		if (categorias == null) {
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(
						"SELECT * FROM categoria", null);
				cursor.moveToFirst();
				categorias = new ArrayList<Clasificador>();
				while (!cursor.isAfterLast()) {
					// Columns are read by position: columns 1 and 2 go first to the Categoria
					// constructor, column 0 is its third argument, and column 3 becomes the
					// description.
					categorias.add(new Categoria(
							cursor.getInt(1), cursor
									.getString(2), cursor
									.getInt(0)));
					categorias
							.get(categorias.size() - 1).setDescripcion(
									cursor.getString(3));
					// The image comes from matching the category name, not from a table column.
					categorias.get(categorias.size() - 1)
							.setImagen(
									setImageCategoria((categorias.get(
											categorias.size() - 1)
											.getNombre())
											.toString()));
					cursor.moveToNext();
				}
			} catch (SQLException e) {
				Log.e(TAG_DB, e.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return categorias;
	}

	@Override
	public List<Beneficio> obtenerBeneficios() {
		// Uses the cached categories, so only those currently marked SELECCIONADO contribute
		// benefits.
		return obtenerBeneficiosPorCategorias(categorias);
	}

	@Override
	public void guardarPreferencias() {
		for (final Clasificador clasificador : categorias) {
			final Categoria cat = (Categoria) clasificador;
			final ContentValues content = new ContentValues();
			// The enum ordinal is stored, so reordering EstadoSeleccion would change the meaning
			// of saved rows.
			content.put("seleccionado", cat.
					getEstado().
					ordinal());
			database.update("categoria", content, "_id="
					+ Integer.toString(cat.getId()), null);
		}
	}

	@Override
	public List<Beneficio> obtenerBeneficiosPorCategoria(
			final Clasificador categoria) {
		// This changes the caller's object, which may be a cached category, so the selection stays
		// for later calls and for guardarPreferencias.
		categoria.setEstado(EstadoSeleccion.SELECCIONADO);
		List<Clasificador> categorias = new ArrayList<Clasificador>();
		categorias.add(categoria);
		return obtenerBeneficiosPorCategorias(categorias);
	}

	/**
	 * obtenerBeneficiosPorCategorias
	 * 
	 * @param categorias
	 * @return
	 */
	private List<Beneficio> obtenerBeneficiosPorCategorias(
			final List<Clasificador> categorias) {
		final List<String> categoriasSeleccionadas = new ArrayList<String>();
		final StringBuilder sql = new StringBuilder("SELECT * " 
										+ "FROM " 
										+ "beneficio ");
		for (final Clasificador clasificador : categorias) {
			if (clasificador.
					getEstado().equals(
							EstadoSeleccion.SELECCIONADO)) {
				// There is one placeholder per selected category, joined with OR. For selected ids
				// 2 and 5 the query becomes SELECT * FROM beneficio WHERE id_categoria=? OR
				// id_categoria=? with the arguments "2" and "5".
				categoriasSeleccionadas.add(Integer.toString(clasificador.getId()));
				if (categoriasSeleccionadas.size() 
						== 1) {
					sql.append("WHERE id_categoria=? ");
				} else {
					sql.append("OR id_categoria=? ");
				}
			}
		}

		List<Beneficio> beneficios = new ArrayList<Beneficio>();
		// With nothing selected, no query runs and an empty list is returned.
		if (!categoriasSeleccionadas.isEmpty()) {
			Cursor cursor = null;
			try {
				final String[] selectionArgs = new String[categoriasSeleccionadas
						.size()];
				categoriasSeleccionadas.toArray(selectionArgs);
				cursor = database.rawQuery(sql
						.toString(), selectionArgs);
				cursor.moveToFirst();

				// Every field is read by column position 0 to 18 of beneficio, so the table's
				// column order must match these indices.
				while (!cursor.isAfterLast()) {
					final Beneficio ben = new Beneficio();
					try {
						ben.setImagenBeneficio(
								cursor.getInt(0));
					}
					catch (NumberFormatException nfe) {
						Log.e(TAG_DB, nfe.getMessage(), nfe);
					}
					ben.setLatitud(cursor
							.getString(1));
					ben.setLongitud(cursor
							.getString(2));

					final BeneficioValidez validez = new BeneficioValidez();
					validez.setFechaFinalizacion(cursor
							.getString(3));
					validez.setFechaComienzo(cursor
							.getString(4));

					ben.setValidezBeneficio(validez);
					ben.setDescripcionCorta(cursor
							.getString(5));
					ben.setWeb(cursor.getString(6));
					ben.setTelefono(cursor
							.getString(7));
					final Ubicacion ubi = new Ubicacion();
					ubi.setRegion(cursor.getString(8));
					ubi.setCiudad(cursor.getString(9));
					ubi.setComuna(cursor.getString(10));
					ubi.setDireccion(cursor
							.getString(11));
					ben.setUbicacion(ubi);
					try {
						final String per = cursor
								.getString(12);
						// An empty or NULL percentage leaves porcentaje unset. Non-numeric text is
						// logged and also leaves it unset.
						if (per != null && !per.equals("")) {
							ben.setPorcentaje(Integer
									.parseInt(per));
						}
					} catch (NumberFormatException n) {
						Log.i(TAG_DB, n.getMessage(),
								n);
					}
					ben.setDescripcionLarga(cursor
							.getString(13));
					ben.setNombreEmpresa(cursor
							.getString(14));
					ben.setIdTipo(cursor.getString(15));
					ben.setIdSubcategoria(cursor.getInt(16));
					ben.setIdCategoria(cursor.getInt(17));
					ben.setId(cursor.getInt(18));
					beneficios.add(ben);
					cursor.moveToNext();
				}
			} catch (Exception sqlE) {
				// Any failure is logged, and the benefits read so far are returned.
				Log.e(TAG_DB, sqlE.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return beneficios;
	}

	/**
	 * setImageCategoria
	 * 
	 * @param nombreCategoria
	 * @return
	 */
	private int setImageCategoria(final String nombreCategoria) {
		if (nombreCategoria.compareToIgnoreCase(
				"restaurantes y gourmet") == 0) {
			return R.drawable.resturantes_on; 
		} 
		if (nombreCategoria.compareToIgnoreCase(
				"martes mujer") == 0) {
			return R.drawable.mujer_on;
		}
		if (nombreCategoria.compareToIgnoreCase(
				"Entretención y tiempo libre") == 0) {
			return R.drawable.entretencion_on;
		}
		if (nombreCategoria.compareToIgnoreCase(
				"otros comercios asociados") == 0) {
			return R.drawable.asociados_on;
		}
		if (nombreCategoria.
				compareToIgnoreCase(
						"clínicas y centros médicos") == 0) {
			return R.drawable.salud_on;
		}
		
		return R.drawable.todos_on;
	}

	@Override
	public List<Clasificador> obtenerSubCategorias(
			final Clasificador categoria) {
		// Returns null, not an empty list, for a category that has no subcategory rows.
		return subcategorias.get(categoria.getId());
	}

	/**
	 * cargarSubCategorias
	 */
	private void cargarSubCategorias() {
		if (subcategorias == null) {
			Cursor c = null;
			subcategorias = new HashMap<Integer, List<Clasificador>>();
			try {
				c = database.rawQuery(
						"SELECT * FROM subcategoria", null);
				c.moveToFirst();
				while (!c.isAfterLast()) {
					// Subcategory columns are read by position: 0 is the id, 1 the name, 2 the
					// description, IMAGEN the image and ID_CATEGORIA the owning category id.
					final Subcategoria subcat = new Subcategoria(
							c.getInt(0),
							c.getInt(ID_CATEGORIA), c.getString(1));
					subcat.setDescripcion(c
							.getString(2));
					subcat.setImagen(c.getInt(IMAGEN));
					agregarSubcategoria(subcat);
					c.moveToNext();
				}
			} catch (SQLException e) {
				Log.e(TAG_DB, e.getMessage());
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}

	}

	/**
	 * agregarSubcategoria
	 * 
	 * @param subcat
	 */
	private void agregarSubcategoria(final Subcategoria subcat) {
		// Creates the list on the first use of a category id, so each list keeps the row order of
		// the query.
		if (subcategorias.get(subcat.getIdCategoria()) == null) {
			subcategorias.put(subcat.getIdCategoria(),
					new ArrayList<Clasificador>());
		}
		subcategorias.get(subcat.getIdCategoria()).add(
				subcat);
	}
}
