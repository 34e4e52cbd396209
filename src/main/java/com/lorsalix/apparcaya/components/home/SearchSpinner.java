/*
 * Shows a dimmed, dialog-like list of database rows for the caller to pick one from, with a text
 * field that narrows the rows by a LIKE match on the nombre column as the user types. The "tipo"
 * intent extra drives it all: it picks which DAOs getDao, getDao2 and getDao3 return, which joins
 * and filters onCreate puts on the shared qBuilder, how rows are coloured and what "id" goes back.
 * onCreate must build qBuilder before any text change, because the text watcher re-runs that same
 * query with its search clause added once. Tapping a row returns its id with RESULT_OK and
 * finishes.
 */
package com.lorsalix.apparcaya.components.home;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.data.model.PoiCategory;
import com.lorsalix.apparcaya.data.model.PoiRoute;
import com.lorsalix.apparcaya.data.model.Route;
import com.lorsalix.apparcaya.utils.Funciones;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SearchSpinner extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Main DAO whose rows fill the list; dao2 and dao3 serve only as join targets, and all three
     * are chosen lazily from "tipo".
     */
    private Dao dao;
    private Dao dao2;
    private Dao dao3;
    private ListView listview;
    private TextView titulo;
    private List<Integer> listacat;
    /**
     * Built once in onCreate and re-run on every keystroke, so the filters added there stay in
     * force during the search.
     */
    private QueryBuilder qBuilder;
    /**
     * Last base filter onCreate set on qBuilder, or null; the search clause is and-ed onto it so
     * the base filter is kept.
     */
    private Where baseWhere;
    /**
     * Bound value of the nombre LIKE clause; null until the first text change, then kept so the
     * clause is appended only once and later keystrokes just rebind it.
     */
    private SelectArg searchArg;

    private SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dims what lies behind this window to half strength so the screen reads as a pop-up over
        // the caller.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        setContentView(R.layout.activity_search_spinner);

        final EditText textField = findViewById(R.id.aparcamientos_buscar);

        final View buscarHint = findViewById(R.id.aparcamientos_buscar_hint);
        
        textField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int arg3) {
				
				// The old cursor is closed here because swapCursor below hands it back without
				// closing it.
				if ((adapter != null) && (adapter.getCursor() != null)) {
					adapter.getCursor().close();
				}
				
				Cursor c = null;
				try {
					if (searchArg == null) {
						SelectArg arg = new SelectArg();
						// With no base filter a fresh where is started; otherwise the LIKE is
						// and-ed onto it, e.g. "poisec" gives padre__id = poi AND nombre LIKE ?.
						if (baseWhere == null) {
							qBuilder.where().like("nombre", arg);
						} else {
							baseWhere.and().like("nombre", arg);
						}
						searchArg = arg;
					}
					// Typing "cen" binds "%cen%", matching any nombre that contains cen anywhere.
					searchArg.setValue("%" + s.toString() + "%");
					// Prepares and runs the whole query again and takes the Android cursor
					// underneath the ORMLite results.
					c = ((AndroidDatabaseResults)getDao().iterator(qBuilder.prepare()).getRawResults()).getRawCursor();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				adapter.swapCursor(c);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
        
        textField.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the key-down half of a key press is handled, so one Enter press does not
				// act twice.
				if ((event != null) && (event.getAction() != KeyEvent.ACTION_DOWN)) {
					return false;
				}
				 // A null event comes from a soft-keyboard action; search, such an action, or
				 // Enter moves focus to the aparcamientos_focus view and hides the keyboard, which
				 // also triggers the focus listener below.
				 if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event == null) || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					 findViewById(R.id.aparcamientos_focus).requestFocus();
					 findViewById(R.id.aparcamientos_focus).requestFocusFromTouch();
					 InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE));
					 imm.hideSoftInputFromWindow(textField.getWindowToken(), 0);
					 return true;
				 }
				return false;
			}
		});
        
        textField.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View inView, boolean gainFocus) {
				// Gaining focus hides the hint overlay and shows the magnifier icon; losing it
				// restores the hint only when the field is empty, so typed text keeps the search
				// look.
				if ((inView.getId() == R.id.aparcamientos_buscar) && (gainFocus)) {
					buscarHint.setVisibility(View.GONE);
					((EditText)inView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lupa_buscar, 0, 0, 0);
				} else if ((inView.getId() == R.id.aparcamientos_buscar) && (!gainFocus)) {
					EditText field = (EditText)inView;
					if (field.length() == 0) {
						buscarHint.setVisibility(View.VISIBLE);
						field.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}
					
				}
			}
		});
        
        
        // Every "tipo" comparison in this class calls equals on the extra, so the launching intent
        // must carry "tipo" or a NullPointerException follows.
        getTitulo().setText(getIntent().getStringExtra("titulo"));
        Cursor c = null;
        
        try {
			qBuilder = getDao().queryBuilder();
			// Distinct keeps a row from repeating when a join matches several linked rows.
			qBuilder.distinct();
			
			if (getIntent().getStringExtra("tipo").equals("poisec")) {
				// For "poisec" only rows whose padre__id equals the "poi" extra are listed.
				baseWhere = qBuilder.where().eq("padre__id", getIntent().getStringExtra("poi"));
			}
			
			if (getIntent().hasExtra("prepaid")) {
				int prepaid = getIntent().getIntExtra("prepaid", 1);
				
				// Each qBuilder.where() starts a new clause, so this one replaces any earlier base
				// filter.
				baseWhere = qBuilder.where().eq("prepaid", prepaid);
			}
			
			// For "poi" a join on PoiCategory keeps only POIs whose category id is in listacat.
			if (getIntent().getStringExtra("tipo").equals("poi")) {
				QueryBuilder<PoiCategory, Integer> qPoiCat = getHelper().getPoiCategoryDao().queryBuilder();
				qPoiCat.where().in("catId", getListacat());
				
				qBuilder.join(qPoiCat);
				new ArrayList<>(qBuilder.query());
				Log.e("", "");
			}
			
			if (getIntent().getStringExtra("tipo").equals("route")) {
				List<Route> mRoutes = getHelper().getRouteDao().queryForAll();
				// Rutas con algún poi de su misma categoría
				ArrayList<String> mOriginIds = new ArrayList<String>();
				// Collects routes with at least one POI of the route's own category; break stops
				// at the first match so each id is added once. A route of category 3 with POIs of
				// categories 5 and 3 is kept, one with only 5 is not.
				for (Route mRoute : mRoutes) {
					for(PoiRoute mp : mRoute.getPois()) {
						if (mp.getPoi() != null) {
							if (mRoute.getCatID().equals(mp.getPoi().getCatID())) {
								mOriginIds.add(mRoute.getId());
								break;
							}
						}
					}
				}
				List<Route> items = qBuilder.query();
				Log.e("", "");
				// Builds (_id = a OR _id = b ...) AND (catID = c1 OR ...) on a fresh clause, saved
				// as baseWhere so the search is and-ed onto it.
				Where qwhere = baseWhere = qBuilder.where();
				boolean empty = true;
				for(String originID:mOriginIds) {
                    empty = false;
					qwhere.eq("_id", originID);
				}
				// An empty id list becomes 1 = 0, so the group matches nothing and the whole query
				// returns no rows instead of calling or with zero clauses.
				if (empty) {
					qwhere.raw("1 = 0");
				} else {
					qwhere.or(mOriginIds.size());
				}
				empty = true;
				for(Integer catID:getListacat()) {
					empty = false;
					qwhere.eq("catID", catID);
				}
				if (empty) {
					qwhere.raw("1 = 0");
				} else {
					qwhere.or(getListacat().size());
				}
				// Combines the two groups just pushed, the id group and the category group.
				qwhere.and(2);

				// Routes are listed by strict, ascending.
				qBuilder.orderBy("strict", true);
				items = qBuilder.query();
                Log.e("", "");
			}
			
			// dao2 exists only for "servicio", "poi", "mdp" and "mdpSecondary" unless setDao2 set
			// it; other types skip all the link joins.
			if (getDao2() != null) {
				QueryBuilder qBuilder2 = getDao2().queryBuilder();
				// For "servicio" the link rows are narrowed to the given poi, so only servicios of
				// that poi survive the join below.
				if (getIntent().getStringExtra("tipo").equals("servicio")) {
					qBuilder2.where().eq("poi__id", getIntent().getStringExtra("poi"));
				}
				
				// dao3 exists only for "mdp", "mdpSecondary" and "poi".
				if (getDao3() != null) {
					QueryBuilder qBuilder3 = getDao3().queryBuilder();
					qBuilder3.query();
					// For the mdp types the link rows of the given servicio are joined into
					// qBuilder2, which is joined onto qBuilder below only for "mdp".
					if ((getIntent().getStringExtra("tipo").equals("mdp")) || (getIntent().getStringExtra("tipo").equals("mdpSecondary"))) {
						qBuilder3.where().eq("servicio__id", getIntent().getStringExtra("servicio"));
						  qBuilder2.join(qBuilder3);
					} 
					// For "poi" with a non-empty "ruta", joining the route link rows keeps only
					// POIs on that route.
					if (getIntent().getStringExtra("tipo").equals("poi") && 
							getIntent().getStringExtra("ruta") != null &&
							!getIntent().getStringExtra("ruta").isEmpty()
							) {
						qBuilder3.where().eq("route__id", getIntent().getStringExtra("ruta"));
						qBuilder.join(qBuilder3);
					}
				}
				// mdpSecondary skips the qBuilder2 join and instead lists rows with interno false,
				// by label descending; every other type with a dao2 joins qBuilder2 onto qBuilder.
				if (getIntent().getStringExtra("tipo").equals("mdpSecondary")) {
					baseWhere = qBuilder.where().eq("interno", false);
					qBuilder.orderBy("label", false);  
				} else {
					qBuilder.join(qBuilder2);
				}
				
			} 
			
			new ArrayList<>(qBuilder.query());
			Log.e("", "");
			
			// SimpleCursorAdapter needs an "_id" column in this cursor; on SQLException c stays
			// null.
			c = ((AndroidDatabaseResults)getDao().iterator(qBuilder.prepare()).getRawResults()).getRawCursor();
		} catch (SQLException e) {
			e.printStackTrace();
		}
        
        // Maps nombre to the item text view, though bindView below sets the text and colour
        // itself.
        adapter = new SearchSpinnerAdapter(SearchSpinner.this, R.layout.search_spinner_item,c, new String[] {"nombre"}, new int[] {R.id.search_spinner_item_tv});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        // A zero cache colour hint keeps the list background transparent while scrolling.
        getListview().setCacheColorHint(0);
        
        getListview().setOnItemClickListener(this);
        
        
        getListview().setAdapter(adapter);
    }
    
    public android.widget.ListView getListview() {
    	if (listview == null) {
    		listview = findViewById(R.id.search_spinner_lv);
    	}
    	
		return listview;
	}

	public void setListview(ListView listview) {
		this.listview = listview;
	}

	public void cerrarOnClick(View view) {
    	finish();
    }

	 /**
	  * Binds each row's label and shows the row matching the caller's current "id" extra in the
	  * app colour, black otherwise.
	  */
	 public class SearchSpinnerAdapter extends SimpleCursorAdapter {

		 	private Context context;

		    public SearchSpinnerAdapter(Context context, int layout, Cursor c,
		            String[] from, int[] to) {
		        super(context, layout, c, from, to);

		        this.context = context;
		    }
		    
		    public View getView(int position, View view, ViewGroup group) {
		    	return super.getView(position, view, group);
		    }
		    
		    @Override
		    public long getItemId(int position) {
		    	return super.getItemId(position);
		    }
		    
		    public void bindView(View view, Context context, Cursor cursor) {

		         String t =  cursor.getString(cursor.getColumnIndex("nombre"));
		         // A vehiculo with no nombre is labelled by its matricula instead.
		         if (
		        		 ((t == null) || (t.isEmpty())) &&
		        		 (getIntent().getStringExtra("tipo").equals("vehiculo"))
		        	)
		         {
		        	 t = cursor.getString(cursor.getColumnIndex("matricula"));
		         }
		         TextView tv = view.findViewById(R.id.search_spinner_item_tv);
		         if (tv != null) {
		        	 // These types have text ids compared with the String "id" extra; the rest
		        	 // compare integer ids with getIntExtra("id", 0), so with no extra only a row
		        	 // with id 0 is highlighted.
		        	 if ((getIntent().getStringExtra("tipo").equals("servicio")) || 
		        			 (getIntent().getStringExtra("tipo").equals("poi")) || 
		        			 (getIntent().getStringExtra("tipo").equals("route")) || 
		        			 (getIntent().getStringExtra("tipo").equals("poisec"))
		        			 ) {
		        		 if (cursor.getString(cursor.getColumnIndex("_id")).equals(getIntent().getStringExtra("id"))) {
		        			 tv.setTextColor(getResources().getColor(R.color.color_app));
		        		 } else {
		        			 tv.setTextColor(0xFF000000);
		        		 }
		        	 } else {
		        		 if ((Integer.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))).equals(getIntent().getIntExtra("id", 0)))) {
		        			 tv.setTextColor(getResources().getColor(R.color.color_app));
		        		 } else {
		        			 tv.setTextColor(0xFF000000);
		        		 }
		        	 }
		        	 tv.setText(t);
		         }
		    }

		    @Override
			public int getCount() {
		    	// The count comes straight from the current cursor, which must be set.
		    	return getCursor().getCount();
		    }
		    
		    @Override
			public Cursor getItem(int position) {
		    	try {
		    		// Moves the one shared cursor, so the returned object reflects this row only
		    		// until the next move.
		    		getCursor().moveToPosition(position);
		    		return getCursor();
		    	} catch (Exception ex) {
		    		ex.printStackTrace();
		    	}
		    	return null;
		    }

		    @Override
		    public int getItemViewType(int position) {
		    	// Every row reports type 1 of the two declared types, so all rows share one
		    	// recycled view pool.
		    	return 1;
		    }

		    @Override
		    public int getViewTypeCount() {
		    	return 2;
		    }
	}
	 
    /**
     * Chosen once from "tipo"; a type not listed leaves it null unless setDao set it.
     */
    public Dao getDao() throws SQLException {
		if (dao == null) {
			if (getIntent().getStringExtra("tipo").equals("poi")) {
				dao = getHelper().getPoiDao();
			} else if (getIntent().getStringExtra("tipo").equals("servicio")) {
				dao = getHelper().getServicioDao();
			} else if ((getIntent().getStringExtra("tipo").equals("mdp")) || (getIntent().getStringExtra("tipo").equals("mdpSecondary"))) {
				dao = getHelper().getMDPUsuarioDao();
			} else if (getIntent().getStringExtra("tipo").equals("poisec")) {
				dao = getHelper().getPoiDao();
			}
			else if (getIntent().getStringExtra("tipo").equals("route")) {
				dao = getHelper().getRouteDao();
			} else if (getIntent().getStringExtra("tipo").equals("equipo")) {
                dao = getHelper().getEquipoDao();
            }
		}
		return dao;
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	/**
	 * Link table for the join built in onCreate; null for types not listed.
	 */
	public Dao getDao2() throws SQLException {
		if (dao2 == null) {
			if ((getIntent().getStringExtra("tipo").equals("servicio") )|| (getIntent().getStringExtra("tipo").equals("poi"))) {
				dao2 = getHelper().getServicioPoiDao();
			} else if ((getIntent().getStringExtra("tipo").equals("mdp")) || (getIntent().getStringExtra("tipo").equals("mdpSecondary"))) {
				dao2 = getHelper().getMDPServerDao();
			} 
		}
		return dao2;
	}

	public void setDao2(Dao dao2) {
		this.dao2 = dao2;
	}

	/**
	 * Second link table, joined through dao2 for the mdp types or straight onto qBuilder for poi
	 * routes; null otherwise.
	 */
	public Dao getDao3() throws SQLException {
		if (dao3 == null) {
			if ((getIntent().getStringExtra("tipo").equals("mdp")) || (getIntent().getStringExtra("tipo").equals("mdpSecondary"))) {
				dao3 = getHelper().getServicioMDPDao();
			} else if (getIntent().getStringExtra("tipo").equals("poi")) {
				dao3 = getHelper().getPoiRouteDao();
			}
		}
		return dao3;
	}

	public void setDao3(Dao dao3) {
		this.dao3 = dao3;
	}

	/**
	 * Sends back the launching intent with all its extras plus "id": a String read from the row's
	 * _id for text-id types, or the long row id from the adapter otherwise.
	 */
	@Override
	public void onItemClick(AdapterView<?> inAdapter, View arg1, int position, long arg3) {
		// Vamos a setear nuestro id como resultado.
		Intent inte = getIntent();
		if ((getIntent().getStringExtra("tipo").equals("servicio") )|| 
				(getIntent().getStringExtra("tipo").equals("poi")) || 
				(getIntent().getStringExtra("tipo").equals("poisec")) ||
            (getIntent().getStringExtra("tipo").equals("route"))
				) {
			// getItem moves the shared cursor to this row before _id is read.
			Cursor c = (Cursor)adapter.getItem(position);
			inte.putExtra("id", c.getString(c.getColumnIndex("_id")));
		} else {
			inte.putExtra("id", arg3);
		}
		
		setResult(RESULT_OK,inte);
		finish();
		
	}

	public TextView getTitulo() {
		if (titulo == null) {
			titulo = findViewById(R.id.search_spinner_titulo_et);
		}
		return titulo;
	}

	public void setTitulo(TextView titulo) {
		this.titulo = titulo;
	}

	/**
	 * Category ids parsed once from the "listacat" extra by Funciones.strToListInteger.
	 */
	public List<Integer> getListacat() {
		if (listacat == null) {
			listacat = Funciones.strToListInteger(getIntent().getStringExtra("listacat"));
		}
		return listacat;
	}

	public void setListacat(List<Integer> listacat) {
		this.listacat = listacat;
	}

	@Override
	protected void onDestroy() {
		// Closes the last cursor the adapter holds, since each one is otherwise only closed when
		// replaced.
		if ((adapter != null) && (adapter.getCursor() != null)) {
			adapter.getCursor().close();
		}
		super.onDestroy();
	}
}
