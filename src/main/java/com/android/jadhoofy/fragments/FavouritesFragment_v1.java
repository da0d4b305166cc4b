/*
 * Shows the user's favourites in a grid, paging their product details in from the backend twenty
 * at a time, or showing the stored favourite records as they are when offline or when the record
 * request times out. onResume clears three shared collections and then either asks EntityHelper
 * for the favourite records or reads them locally: list (the rows shown), temp_list (every record
 * in backend order) and temp_list_map (records by product ID). The records come back in
 * get_multiple_entity_without_associations, which fills temp_list and temp_list_map, builds the
 * adapter and requests page 0. load_more_favourites groups one page of product IDs by entity type
 * and requests those entities, and their replies in get_multiple_entity are matched back to
 * favourites and appended to list. The scroll listener asks for later pages, while the row delete,
 * clear-all and item-click handlers all act on the same collections.
 */
package com.android.jadhoofy.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.BeanHelper.EntityHelper;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.Deals;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.Favourites;
import com.android.jadhoofy.bean.LocalProduct;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.UPAHelper;
import com.android.jadhoofy.ui.activity.OnlineProductActivity;
import com.android.jadhoofy.ui.activity.ProductsDetailViewActivity;
import com.android.jadhoofy.ui.activity.RetailerDetailView;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.ModelActionCallback;
import com.android.jadhoofy_v1.utils.NumberFormatHelper;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jadoofy.analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sugaredlistanimations.SpeedScrollListener;

/*
* This Fragment lists the user's favourite products, fetched from backend
* or from the local store when offline.
*/

public class FavouritesFragment_v1  extends Fragment implements BackEndHelperCallback_volley,ModelActionCallback{
	private Context mContext;
	private Activity mActivity;
	PreferenceHelper mPreferenceHelper;
	private BackEndHelper_volley mBackEndHelper_volley;
	private VolleySingleton mVolleySingleton;
	ImageLoader mImageLoader_memory;
	private GridView fav_listView;
	public TextView res_found_txt;
	/**
	 * Taken from the view container in onCreateView rather than from the activity; the adapter
	 * uses it for inflating rows, reading display metrics and applying fonts.
	 */
	private Context context;
	private UPAHelper mUpaHelper;
	private TextView subTxt;
	private TextView emptyList;
	public LinearLayout remov_fav;
    private TextView no_result;
    /**
     * The rows currently shown; the adapter holds this same list object, so appending here and
     * calling notifyDataSetChanged updates the grid, but the offline paths replace it with a new
     * list before building a fresh adapter.
     */
    List<Favourites> list =new ArrayList<Favourites>();
    private Animation anim;
    /**
     * Paging slices this by index: page p covers indices 20p to 20p+19, so page 1 of a 45-record
     * list is indices 20 to 39.
     */
    List<Favourites> temp_list =new ArrayList<Favourites>();
    /**
     * Holds the same records as temp_list, keyed by product ID, so a duplicate ID keeps only the
     * last record while temp_list keeps both; EntityHelper uses it to match received entities back
     * to favourites, and after a delete its size is the count shown.
     */
    HashMap<String, Favourites> temp_list_map =new HashMap<String,Favourites>();
    private FrameLayout app_icon_lay;
    private TextView clear;
    private TextView no_internet; 
    private RelativeLayout parent_lin;
    /**
     * Recreated on each initialize_scroll_adapter call and null until the first one, which runs
     * only after records arrive or stored favourites are found.
     */
    FavoritesAdapter adapter;
    private int _count=0;
    private SpinnerCallback mSpinnerCallback;
    AnalyticsHelper analyticsHelper;
    
    /**
     * Android recreates fragments through the no-argument constructor, so mSpinnerCallback can be
     * null; every use of it checks for null first.
     */
    public FavouritesFragment_v1(){
    	
    }
    public FavouritesFragment_v1(SpinnerCallback mSpinnerCallback){
    	this.mSpinnerCallback=mSpinnerCallback;
    }
    
    RelativeLayout empty_container;
    
    /*
     *  Entity helper from the bean helper package,
     *  used to perform the backend operations.
     */
    
   EntityHelper entityHelper;
    
	/**
	 * EntityHelper is given this fragment as its callback and the class simple name as its tag, so
	 * its replies arrive in the get_multiple_entity methods below; the spinner is started here and
	 * again in onResume.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	mActivity=getActivity();
    	mContext=getActivity();
    	analyticsHelper=new AnalyticsHelper(getActivity());
    	analyticsHelper.CreateScreenViewRequest("Favourites");
    	mPreferenceHelper=PreferenceHelper.getInstance(getActivity());
    	mBackEndHelper_volley=new BackEndHelper_volley(getActivity().getApplicationContext());
    	mUpaHelper=new UPAHelper(getActivity(), getActivity().getApplicationContext(),FavouritesFragment_v1.class.getSimpleName() );
    	mVolleySingleton=VolleySingleton.getInstance(getActivity());
    	mImageLoader_memory=mVolleySingleton.getimageLoader_memory();
    	anim=AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.showanim);
    	entityHelper= EntityHelper.getInstance(getActivity(),FavouritesFragment_v1.this,FavouritesFragment_v1.class.getSimpleName());
    	if(mSpinnerCallback!=null){
    		mSpinnerCallback.notify_set();
    		}
    	Log.e(FavouritesFragment_v1.class.getSimpleName()," Oncreate in favourites fragment ");
    }
    
    
    
	@Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
       
	    // Views are looked up once and kept in fields; the listeners registered below read list,
	    // temp_list and adapter at click time, not at registration.
	    View mRootView=inflater.inflate(R.layout.fragment_favourites, container, false);
   		context= container.getContext();
   		
   		parent_lin= (RelativeLayout)mRootView.findViewById(R.id.parent_lin);
   		app_icon_lay=(FrameLayout)mRootView.findViewById(R.id.app_icon_lay);
   		
   		/*
         *  Layout shown when no favourite item found
          *   */
   		empty_container=(RelativeLayout)mRootView.findViewById(R.id.res_not_found_lay);
   		
   		
   		/* follwing Linear layout is used to clear the whole 
   		 * favourite listing, it holds the textview
   		 * named clear.*/
   		remov_fav=(LinearLayout)mRootView.findViewById(R.id.remov_fav);
   		 
   		no_internet=(TextView)mRootView.findViewById(2131689810);
   		FontManager.applyMuseoNormalFont(mContext, no_internet);
   		
   		emptyList=(TextView)mRootView.findViewById(R.id.empty);
   		
   		clear=(TextView)mRootView.findViewById(R.id.clear);
        FontManager.applyMuseoNormalFont(mContext, clear);
        
        no_result=(TextView)mRootView.findViewById(R.id.not_found_txt);
		FontManager.applyCursiveFont(mContext, no_result);
		
		subTxt=(TextView)mRootView.findViewById(R.id.not_found_subTxt);
        FontManager.applyCursiveFont(mContext, subTxt);
        
        
        /*This grid view keeps all the favourite items*/
        fav_listView=(GridView)mRootView.findViewById(R.id.fav_listView);
        // On API levels up to HONEYCOMB_MR2 (13) the grid gets an 8-pixel left padding; later
        // levels keep the layout's padding.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.HONEYCOMB_MR2){
        	fav_listView.setPadding(8, 0, 0, 0);
        }
        res_found_txt=(TextView)mRootView.findViewById(R.id.n_items);
        FontManager.applyMuseoNormalFont(mContext, res_found_txt);
        

  		
        remov_fav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/*Deletes all favourites; the backend is only
				 * called when the user is logged in*/
				if(mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin"))
				{
					entityHelper.remove_all_upa(Favourites.class.getSimpleName());
				}
			 	// The local collections are cleared whether or not the backend call was made, so
			 	// the grid also empties for a logged-out user.
			 	list.clear();
			 	temp_list.clear();
			 	temp_list_map.clear();
			 	res_found_txt.setVisibility(View.GONE);
			 	adapter.notifyDataSetChanged();
			 	empty_container.setVisibility(View.VISIBLE);
			 	remov_fav.setVisibility(View.GONE);
				
			}
		});
		
		/*Opens the detail screen of the tapped favourite
		 * according to its entity type*/
		fav_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
		public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Types are tested with contains in the order Books, Ecommerce, Deals, so a URL
				// matching several constants takes the first branch, and a favourite matching none
				// of the three opens nothing; position indexes list, the rows as shown.
				if(list.get(position).getJadoo_url().contains(Books.JADOO_URl))
				{
					Intent i=new Intent(getActivity(),ProductsDetailViewActivity.class);     						 							
					i.putExtra("type","book");
					i.putExtra("Book",list.get(position).getBooks());			
					// FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target activity
					// in the task and finishes the activities above it instead of stacking another
					// copy; the fade pair replaces the default transition.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getActivity().startActivity(i);
					getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
				
				else if(list.get(position).getJadoo_url().contains(Ecommerce.JADOO_URl))
				{
					// Ecommerce instance is retrieved from current list location 	
					Intent i=new Intent(getActivity(),OnlineProductActivity.class);
					i.putExtra("type","ecommerece");
					// The online product screen gets both the product ID and the whole Ecommerce
					// object, with no_model set to true.
					i.putExtra("no_model",true);
					i.putExtra("product_id",list.get(position).getEcommerce().getProductID());
					i.putExtra("Ecommerece_bundle",list.get(position).getEcommerce());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getActivity().startActivity(i);
					getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
				else if(list.get(position).getJadoo_url().contains(Deals.JADOO_URl))
				{
					 //Starting analytics Event
		            analyticsHelper.CreateEvent("DealsOfTheDay", "Buy Now Hit", list.get(position).getDeals().getRetailer(), (long)1, null, -1, -1);
		            
		            // Intent to open retailer detail view  with source url
		            Intent i=new Intent(getActivity(),RetailerDetailView.class);
					// Opens the retailer view with the deal's product URL and retailer name, after
					// the event above records a 'Buy Now Hit' under 'DealsOfTheDay' labelled with
					// that retailer.
					i.putExtra("source",list.get(position).getDeals().getProduct_url());
					i.putExtra("retailer",list.get(position).getDeals().getRetailer());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getActivity().startActivity(i);
					getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					
				}
				
			}
		});
        return mRootView;
    }
   
    
    @Override
    public void onPause() {
    	// Cancels Volley requests tagged with this class's simple name, the same string passed to
    	// EntityHelper and UPAHelper in onCreate; onResume starts a fresh fetch when the user
    	// returns.
    	super.onPause();
    	 /*Cancel request made with this tag*/
        mBackEndHelper_volley
                .cancelRequest(FavouritesFragment_v1.class.getSimpleName());
    }
    
    /*In onResume() the lists are cleared first, and then 
	 * the favourites are fetched from backend when online,
	 * otherwise they are read from the local store */
 
	 @Override
 	public void onResume() {
 		super.onResume();
 		
 		// Without clearing, records from a previous visit would be appended a second time when the
 		// new fetch arrives.
 		temp_list.clear();
 		list.clear();
 		temp_list_map.clear();
 		if(InternetConnection.isConnected(getActivity())){
 		    // Only the bare favourite records are requested here; they arrive in
 		    // get_multiple_entity_without_associations, which also stops the spinner started just
 		    // below.
 		    entityHelper.get_upa_entity_list_without_associations(Favourites.class.getSimpleName());
 		    if(mSpinnerCallback!=null){
 		    	mSpinnerCallback.notify_set();
 		    }
 		}
 		else{
 			// list is replaced by the stored favourites, which are shown as they are; temp_list
 			// stays empty, so any page the scroll listener asks for finds no IDs and sends no
 			// request.
 			list=entityHelper.get_entity_list_local(Favourites.class.getSimpleName());
 			  Log.v(FavouritesFragment_v1.class.getSimpleName(),"Favourite offline is : "+list.toString());
 					if(list.size()>0){
 		 			initialize_scroll_adapter(list.size());
 		 		}
 		 		else{
 		 			fav_listView.setVisibility(View.GONE);
 		 			empty_container.setVisibility(View.VISIBLE);
 		 		}
 		}
 		
 	}
	 
	 /**
	  * Page size for both the scroll arithmetic and the index range that load_more_favourites
	  * reads.
	  */
	 int items_per_request_count=20;
	 /*Scroll Listener is used to trigger load more while scrolling,
	  * so the items are loaded page by page instead of
	  * preloading all of them.*/
	 private SpeedScrollListener mScrollListener;
	    /**
	     * count is the total number of favourites, and the listener's page number p loads page p-1
	     * while p is within range. With count 45: pages 1 and 2 pass 45/20=2>=p and load pages 0
	     * and 1; page 3 equals 2+1, and 45%20=5>0, so page 2 (indices 40-44) loads; page 4 and
	     * later load nothing. With count 40, page 3 matches the second test, but 40%20=0, so
	     * nothing is sent.
	     */
	    public void initialize_scroll_adapter(final int count){
    	/*A load more listener to trigger new query
         * to fetch more entities from backend. */  
	    	mScrollListener= new SpeedScrollListener(){
				@Override
				public void onLoadMore(int page, int totalItemsCount) {
					
					Log.v(FavouritesFragment_v1.class.getSimpleName(),"loadmore is triggered : "+(page-1));
					//Calculations for dynamic load more as per request count decided by items_per_request_count
                    if(count/items_per_request_count>=page){
                        load_more_favourites(page-1);
                    }
                    
                    //Mainly to fix count problem in very Last item/page case.
                    else if((count/items_per_request_count+1)==page){
                    	 Log.v(FavouritesFragment_v1.class.getSimpleName(),"loadmore special is triggered : "+(page-1));
                        if((count%items_per_request_count)>0){
                        	load_more_favourites(page-1);	
                        }
                        
                    }
				}
			};
			
            /*Grid view is set with the scroll listener
         	  and the favourites adapter*/
            fav_listView.setOnScrollListener(mScrollListener);
            // The adapter keeps a reference to the current list object, which is why both offline
            // paths replace list before calling this method.
            adapter=new FavoritesAdapter(getActivity(),list,context);
            fav_listView.setAdapter(adapter);	
    }

    
    /*
     * Requests from backend the entities of one page of favourites,
     * grouped by entity type
     * */
    protected void load_more_favourites(int page) {
	    
	    Log.v(FavouritesFragment_v1.class.getSimpleName(),"loadmore is called " + "  page no is : "+page);
		// One ID array per entity type; each non-empty Ecommerce, Deals or Books array becomes its
		// own request with body {"id_list":[...]}, so a page can send up to three requests whose
		// replies arrive separately.
		JSONArray ecomm_array=new JSONArray();
		JSONArray deal_array=new JSONArray();
		JSONArray loc_array=new JSONArray();
		JSONArray book_array=new JSONArray();
		
		
		/*Loop over one page; bounded by the list size to handle a partially filled last page*/
		for(int i=items_per_request_count*page;
				i<(items_per_request_count*page+items_per_request_count)
				&&i<=temp_list.size()-1;i++){
			// Uses the same contains order as the click handler, so the first matching constant
			// decides the type, and a record matching none is skipped.
			if(temp_list.get(i).getJadoo_url().contains(Books.JADOO_URl))
			{
				book_array.put(temp_list.get(i).getProductID());	
			}
			else if(temp_list.get(i).getJadoo_url().contains(Ecommerce.JADOO_URl)){
				ecomm_array.put(temp_list.get(i).getProductID());
			}
			else if(temp_list.get(i).getJadoo_url().contains(Deals.JADOO_URl)){
				deal_array.put(temp_list.get(i).getProductID());
			}
			else if(temp_list.get(i).getJadoo_url().contains(LocalProduct.JADOO_URl)){
				loc_array.put(temp_list.get(i).getProductID());
			}
		}
		if(ecomm_array.length()>0){
				JSONObject object = new JSONObject();
				// If put fails, only the stack trace is printed, and the request below still goes
				// out with whatever object holds.
				try {
					object.put("id_list", ecomm_array);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.v(FavouritesFragment_v1.class.getSimpleName(),"Online products request parameter is  : "+object.toString());
				entityHelper.get_entity_list(Ecommerce.class.getSimpleName(),object);
		}
		
		if(deal_array.length()>0){
				JSONObject object = new JSONObject();
				try {
					object.put("id_list", deal_array);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				Log.v(FavouritesFragment_v1.class.getSimpleName(),"Deals request parameter is  : "+object.toString());
				entityHelper.get_entity_list(Deals.class.getSimpleName(),object);
		}
		if(loc_array.length()>0){
				JSONObject object = new JSONObject();
				try {
					object.put("id_list", loc_array);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				Log.v(FavouritesFragment_v1.class.getSimpleName(),"local product request parameter is  : "+object.toString());
		}
		if(book_array.length()>0){
			JSONObject object = new JSONObject();
			try {
				object.put("id_list", book_array);
			} catch (JSONException e) {
			e.printStackTrace();
			}
			
			Log.v(FavouritesFragment_v1.class.getSimpleName(),"books product request parameter is  : "+object.toString());
			entityHelper.get_entity_list(Books.class.getSimpleName(),object);
	}
	}
	 
	 
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setHasOptionsMenu(true) makes the framework call onCreateOptionsMenu and
        // onOptionsItemSelected on this fragment.
        super.onActivityCreated(savedInstanceState);
        
        //To use custom Menu Icons used following flag
        setHasOptionsMenu(true);
         
        
    }
    
    /*To use the custom menu items in activity*/ 
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
       
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	// Reports every selected item as handled without acting on it.
    	return true;
    }
    
    /*Removes the favourite from backend by its
	 * product id and record id*/
	 
	protected void remove_from_wishlist(final Favourites fav){
		// Sends only the backend removal, by product ID and record ID; the row itself is taken out
		// by the delete click in the adapter.
		entityHelper.remove_upa_entity(fav.getProductID(), fav.getId(), Favourites.class.getSimpleName());
	}
	  
@Override
public <T> void get_single_entity(T entity, String tag) {
	// Treats the entity as Ecommerce and only logs it; nothing from this callback reaches the
	// grid.
	Ecommerce ecomm=(Ecommerce)entity;
	Log.v(FavouritesFragment_v1.class.getSimpleName(),"Genric var is received  : "+ecomm.toString());
}


/*Maps the received entities to their favourites and appends them to the list*/
@Override
public <T> void get_multiple_entity(List<T> list_object, String tag) {
	new Handler().postDelayed(new Runnable() {
		
		@Override
		public void run() {
			
		}
	}, 1000);
	

	// Each reply covers one entity type (tag) for one page; EntityHelper matches the received
	// entities to records through temp_list_map and returns those favourites, or null or an empty
	// list when none match, in which case the grid is left alone.
	List<Favourites> temp_flist=entityHelper.get_entity_association_mapping(temp_list_map, list_object,tag);
	
	if(temp_flist!=null){
	Log.v(FavouritesFragment_v1.class.getSimpleName(),"no of entity time alert created is : "+temp_flist.size());
	}
	else{
		Log.v(FavouritesFragment_v1.class.getSimpleName(),"no entity created");	
	}
	if(temp_flist!=null&&temp_flist.size()>0){
	// Rows are appended one reply at a time, so a page's rows appear grouped by the reply they
	// came in, and their order can differ from temp_list.
	list.addAll(temp_flist);
	adapter.notifyDataSetChanged();
	}
}


/*This method is used to get all the favourites entity 
 * generated by the user, It will come from the upa entity calls
 * which returns the upa entity record and map the entity type */
@Override
public <T> void get_multiple_entity_without_associations(List<T> list_object,
		String tag, String result, String error) {
	// The spinner started in onResume is stopped whatever the outcome.
	if(mSpinnerCallback!=null){
		mSpinnerCallback.notify_cancel();
	}
	if(result.equals("OPERATION-SUCCESS")){
		// Stored local favourites are removed once the backend answers successfully.
		entityHelper.remove_all_from_upa_entity_local(Favourites.class.getSimpleName());
	    // Example: three records, two of which share a product ID, leave temp_list with 3 entries
	    // and temp_list_map with 2.
	    for(int i=0;i<list_object.size();i++){
            temp_list_map.put(((Favourites)list_object.get(i)).getProductID(),((Favourites)list_object.get(i)));
            temp_list.add(((Favourites)list_object.get(i)));
        }
	    
	    if(temp_list.size()>0){
		    // The label counts every record, not the rows loaded so far: 45 records show "45
		    // ITEMS" while page 0 brings at most 20 rows.
		    res_found_txt.setText(temp_list.size()+" ITEMS");
		    remov_fav.setVisibility(View.VISIBLE);
		    res_found_txt.setVisibility(View.VISIBLE);
		    fav_listView.setVisibility(View.VISIBLE);
		    parent_lin.setVisibility(View.VISIBLE);
		    empty_container.setVisibility(View.GONE);
	    	 // The adapter must exist before page 0 is requested, because get_multiple_entity
	    	 // calls adapter.notifyDataSetChanged when the replies come in.
	    	 initialize_scroll_adapter(temp_list.size());
	    	 load_more_favourites(0);
	    }
	    else{
	    	res_found_txt.setVisibility(View.GONE);
	  	parent_lin.setVisibility(View.GONE);
	  	app_icon_lay.setVisibility(View.GONE);
	  	empty_container.setVisibility(View.VISIBLE);
	    }
	  
	}
	else if(result.equals("NO_RESULT")){
		// With no records, the empty layout replaces the grid, its count label and the app icon
		// layout.
		res_found_txt.setVisibility(View.GONE);
		parent_lin.setVisibility(View.GONE);
		app_icon_lay.setVisibility(View.GONE);
		empty_container.setVisibility(View.VISIBLE);
	}
	else if(error!=null&&(error.equals("network_timout_error")||error.equals("No Internet Connection"))){
		
			  // On a timeout or lost connection this falls back like the offline branch of
			  // onResume: list becomes the stored favourites, and the adapter is rebuilt over
			  // them.
			  list=entityHelper.get_entity_list_local(Favourites.class.getSimpleName());
			 if(list.size()>0){
		 			initialize_scroll_adapter(list.size());
		 		}
		 		else{
		 			res_found_txt.setVisibility(View.GONE);
		 			parent_lin.setVisibility(View.GONE);
		 	      	app_icon_lay.setVisibility(View.GONE);
		 	      	empty_container.setVisibility(View.VISIBLE);
		 	}
	}
	else{
		// Any other result or error is only logged; the views stay as they were.
		Log.v("Jaadu_error", "unhandled suituation in favourites fragments");
	}
}




/**
 * Operation results need no handling on this screen, so the callback does nothing.
 */
@Override
public void notify_finished(JSONObject response, String tag,
		String Operation, int items_added_count) {
}

	 
	 /**
	  * An inner class, so it shares the fragment's image loader, temp_list_map, count label and
	  * adapter field; its own list field shadows the fragment's, so list inside it means the list
	  * passed to the constructor.
	  */
	 public class FavoritesAdapter extends BaseAdapter
	 {
		 List<Favourites> list=new ArrayList<Favourites>();
		 LayoutInflater inflater;
		 private Context mContext;
		 public FavoritesAdapter(Activity activity,List<Favourites> list,Context ctx){
			 // Stores the reference rather than a copy, so rows added to or removed from that list
			 // show up after notifyDataSetChanged.
			 this.list=list;
		     this.mContext=ctx;
		     inflater=LayoutInflater.from(ctx);
		 }
		 
		 
		 
		 @Override
		 public int getCount() {
			return list.size();
		 }

		 @Override
		 public Favourites getItem(int position) {
			 return list.get(position);
		 }

		 @Override
		 public long getItemId(int position) {
			// Every row reports ID 0; the click and delete handlers work by position instead.
			return 0;
		 }

		 @Override
		 public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Favourites fav=list.get(position);
			
			DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
			int width = displayMetrics.widthPixels;
			int height = displayMetrics.heightPixels;
			
			// needInflate in the holder lets a recycled row be rebuilt instead of reused; both
			// build paths here leave it false.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.list_product_item_pinterest_grid, null);

				ViewHolder holder = new ViewHolder();

		
				holder.recView_prod_img=(NetworkImageView) convertView.findViewById(R.id.prod_img);
				
				holder.recently_txt=(TextView) convertView.findViewById(R.id.prod_txt);
				FontManager.applyMuseoBoldFont(mContext, holder.recently_txt);
				
				holder.org_price=(TextView) convertView.findViewById(R.id.org_price);
				// The price view gets the rupee font; brand_name is bound to the currency view.
				FontManager.applyRupeeFont(mContext, holder.org_price);
				
				holder.brand_name=(TextView) convertView.findViewById(R.id.currency);
				FontManager.applyMuseoBoldFont(mContext, holder.brand_name);
				
				holder.delete_img=(ImageView) convertView.findViewById(R.id.delete_img);

				holder.needInflate = false;
			
				convertView.setTag(holder);
			}
			else if (((ViewHolder) convertView.getTag()).needInflate) {
				convertView = inflater.inflate(R.layout.list_product_item_pinterest_grid, null);
				ViewHolder holder = new ViewHolder();
				
				holder.recView_prod_img=(NetworkImageView) convertView.findViewById(R.id.prod_img);
				
				holder.recently_txt=(TextView) convertView.findViewById(R.id.prod_txt);
				FontManager.applyMuseoBoldFont(mContext, holder.recently_txt);
				
				holder.org_price=(TextView) convertView.findViewById(R.id.org_price);
				FontManager.applyRupeeFont(mContext, holder.org_price);
				
				holder.brand_name=(TextView) convertView.findViewById(R.id.currency);
				FontManager.applyMuseoBoldFont(mContext, holder.brand_name);
				
				holder.delete_img=(ImageView) convertView.findViewById(R.id.delete_img);

				holder.needInflate = false;
				convertView.setTag(holder);
			}
			ViewHolder holder=(ViewHolder) convertView.getTag();
			
				// The same contains order picks the type; the Books branch binds only when
				// getBooks() is non-null, and a title is set only when one is present.
				if(fav.getJadoo_url().contains(Books.JADOO_URl))
				{
					if(fav.getBooks()!=null){
						if(fav.getBooks().getTitle()!=null){
						holder.recently_txt.setText(fav.getBooks().getTitle());
						}
						// Because rows are recycled, each type sets price visibility in both
						// branches, so a reused row never keeps another item's price state.
						if(fav.getBooks().getLowest_price()!=null){
							holder.org_price.setVisibility(View.VISIBLE);
							NumberFormatHelper.doubleDecimalFormat(fav.getBooks().getLowest_price().floatValue(), holder.org_price);
						}
						else{
							holder.org_price.setVisibility(View.GONE);
						}
						if(fav.getBooks().getThumbnail_image_url()!=null){
							// NetworkImageView loads the URL through the in-memory image loader,
							// showing the default drawable while loading and the error drawable if
							// the load fails.
							holder.recView_prod_img.setImageUrl(fav.getBooks().getThumbnail_image_url(),mImageLoader_memory);
			    			holder.recView_prod_img.setDefaultImageResId(R.drawable.jadoo_default);
			    			holder.recView_prod_img.setErrorImageResId(R.drawable.jadoo_default);
						}
						else{
							// With no image URL, the default drawable is set directly, and no
							// network load is started.
							holder.recView_prod_img.setImageResource(R.drawable.jadoo_default);
						}
					}
					
				
				}
			
				else if(fav.getJadoo_url().contains(Ecommerce.JADOO_URl))
				{
					// Ecommerce instance is retrieved from current list location 	
					fav.getEcommerce().getProduct_listing();
					holder.recently_txt.setText(fav.getEcommerce().getTitle());
					if(fav.getEcommerce().getLowest_price()!=null){
							holder.org_price.setVisibility(View.VISIBLE);
							NumberFormatHelper.doubleDecimalFormat(fav.getEcommerce().getLowest_price().floatValue(), holder.org_price);
					}
					else{
						holder.org_price.setVisibility(View.GONE);
					}
					
					Log.v(FavouritesFragment_v1.class.getSimpleName(),"Entity type is : "+list.get(0).getJadoo_url());
						if(fav.getEcommerce().getThumbnail_image_url()!=null){
			    			holder.recView_prod_img.setImageUrl(fav.getEcommerce().getThumbnail_image_url(),mImageLoader_memory);
			    			holder.recView_prod_img.setDefaultImageResId(R.drawable.jadoo_default);
			    			holder.recView_prod_img.setErrorImageResId(R.drawable.jadoo_default);
						}
						else{
							holder.recView_prod_img.setImageResource(R.drawable.jadoo_default);
						}
		    	}
			
				else if(fav.getJadoo_url().contains(Deals.JADOO_URl))
				{	
		    		holder.recently_txt.setText(fav.getDeals().getTitle());
		    		if(fav.getDeals().getPrice()!=null){
		    			holder.org_price.setVisibility(View.VISIBLE);
		    			NumberFormatHelper.doubleDecimalFormat(fav.getDeals().getPrice().floatValue(), holder.org_price);
		    		}
		    		else{
		    			holder.org_price.setVisibility(View.GONE);
		    		}
		    		if(fav.getDeals().getImage_url()!=null){
		    			holder.recView_prod_img.setImageUrl(fav.getDeals().getImage_url(), mImageLoader_memory);
		    			holder.recView_prod_img.setDefaultImageResId(R.drawable.jadoo_default);
		    			holder.recView_prod_img.setErrorImageResId(R.drawable.jadoo_default);
		    		}
		    		else{
		    			holder.recView_prod_img.setImageResource(R.drawable.jadoo_default);
		    		
		    		}
				}
				
			
				else if(fav.getJadoo_url().contains( LocalProduct.JADOO_URl))
				{	
					//local product instance is retrieved from current list location
					if(fav.getLocalProduct().getPdt_name()!=null){
						holder.recently_txt.setText(fav.getLocalProduct().getPdt_name());
					}

		    		if(fav.getLocalProduct().getPrice()!=null){
		    			holder.org_price.setVisibility(View.VISIBLE);
		    			NumberFormatHelper.doubleDecimalFormat(fav.getLocalProduct().getPrice().floatValue(), holder.org_price);
		    		}
		    		else{
		    			holder.org_price.setVisibility(View.GONE);
		    		}
		    		if(fav.getLocalProduct().getThumbnail_image_url()!=null){
		    			holder.recView_prod_img.setImageUrl(fav.getLocalProduct().getThumbnail_image_url(), mImageLoader_memory);
		    			holder.recView_prod_img.setDefaultImageResId(R.drawable.jadoo_default);
		    			holder.recView_prod_img.setErrorImageResId(R.drawable.jadoo_default);
		    		}
		    		else{
		    			holder.recView_prod_img.setImageResource(R.drawable.jadoo_default);
		    		
		    		}
				}
			
			// position is captured when the row is bound; a click removes that item from the
			// backend, the ID map and the shown list, in that order.
			holder.delete_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					remove_from_wishlist(list.get(position));
					// temp_list stays whole, since paging reads it by index; the map counts what is left.
					if(temp_list_map.remove(list.get(position).getProductID())!=null){
						// Example: with 45 records, deleting a loaded row leaves 44 in the map, so
						// the label reads "44 ITEMS"; if the ID is no longer in the map, remove
						// returns null and the label stays as it was.
						res_found_txt.setText(temp_list_map.size()+" ITEMS");
					}
					// This is the adapter's list; once it is empty, the count label and the
					// clear-all bar are hidden, and the empty layout is shown.
					list.remove(position);
					adapter.notifyDataSetChanged();
					if(list.size()==0){
						res_found_txt.setVisibility(View.GONE);
						remov_fav.setVisibility(View.GONE);
				 	    empty_container.setVisibility(View.VISIBLE);
					}
				}
			});
			return convertView;
			}	
			/**
			 * Caches a row's child views in the row's tag so that rebinding a recycled row skips
			 * the findViewById lookups.
			 */
			class ViewHolder {
				TextView recently_txt;
				NetworkImageView recView_prod_img;
				TextView org_price; 
				ImageView delete_img;
				boolean needInflate;
				TextView brand_name;
			}
		}
		
}
