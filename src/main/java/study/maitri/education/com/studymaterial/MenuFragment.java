/*
 * Shows study categories in a grid and, on tapping one, that category's subcategories in a second
 * grid that takes its place; tapping a subcategory opens SubMenuActivity with both ids.
 * onCreateView starts a GET request for the category list, or closes the host activity when there
 * is no network. asyncResponse then parses the JSON body into parallel arrays plus one
 * CategoryDataBean per category and builds the first grid from them. The static
 * Constants.screen_cnt records which grid is visible, and the back-key listener set in onResume
 * reads it to step back from subcategories to categories or to offer exit.
 */
package study.maitri.education.com.studymaterial;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import study.maitri.education.com.studymaterial.adapter.MenuCustomAdapter;
import study.maitri.education.com.studymaterial.network.AsyncRequest;
import study.maitri.education.com.studymaterial.utils.Constants;
import study.maitri.education.com.studymaterial.utils.Utilities;

public class MenuFragment extends Fragment{
    /**
     * Parallel arrays: index i holds the id, name and image path of the i-th category in the last
     * parsed response, so a grid position maps straight to its id.
     */
    String[] CategoryId_arr,CategoryName_arr,CategoryImagePath_arr;
    /**
     * Holds one bean per category in the same order as the arrays, so the tapped category position
     * also selects its subcategory lists.
     */
    ArrayList<CategoryDataBean> SubcatDataBeanlist ;
    GridView mMenuList,submenulist;
    MenuCustomAdapter mMenuAdapter,mSubMenuAdapter;
    TextView title;
    /**
     * categoryId_val is set when a category is tapped and read later when a subcategory is tapped,
     * so both ids reach SubMenuActivity together.
     */
    String categoryId_val,subcategoryId_val;
    int padding25;
    LinearLayout mainlinear;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_menu_fragment, container, false);
        mainlinear  = (LinearLayout)rootView.findViewById(R.id.mainlinear);
        title = (TextView) rootView.findViewById(R.id.title);
        padding25 = Constant.dpToPx(getActivity(), 25);

        mMenuList = (GridView) rootView.findViewById(R.id.menulist);
        submenulist = (GridView) rootView.findViewById(R.id.submenulist);
        // The request is tagged "Category"; the grid is filled only when asyncResponse is handed
        // the response body.
        if (Constant.isNetworkAvailable(getActivity())) {
            AsyncRequest getPosts = new AsyncRequest(getActivity(),
                    "GET", Constant.getStringResource(getActivity(), R.string.please_wait), "Category",true);
            getPosts.execute( Constant.BASE_URL+ Constant.CATEGORY_SUB_URL);
        } else{
            // Without a connection no request is made, and the OK button finishes the host
            // activity instead of leaving an empty grid on screen.
            Utilities.showDefaultAlertDialog(getActivity(), R.string.Error_title,
                    getString(R.string.no_internet_connection), R.string.button_ok,
                    new AlertDialogClickListener() {

                        @Override
                        public void onClick() {
                            getActivity().finish();
                        }
                    });
        }
        return rootView;
    }


    /**
     * If the data is null, the arrays keep their previous contents (null on first load); if it is
     * not parseable, CategoryName_arr is cleared. Either way updateCatgoryUi leaves the grid
     * unchanged.
     */
    public void asyncResponse(String data) {

        Utilities.showLog(getClass().getSimpleName(), "@@" + data);
        parseCategory(data);
        updateCatgoryUi();
    }

    private void updateCatgoryUi(){
        // A null or zero-length name array leaves the grid and its click listener as they were.
        if (CategoryName_arr!=null && CategoryName_arr.length>0) {
            title.setText("Category");
            mMenuAdapter = new MenuCustomAdapter(getActivity(), CategoryName_arr,CategoryImagePath_arr);
            mMenuList.setAdapter(mMenuAdapter);

            // Each update installs a fresh listener, so clicks always index the arrays of the
            // latest parse.
            mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // The subcategory grid is filled before categoryId_val is assigned; this is
                    // harmless because the id is only read later, on a subcategory tap.
                    updateSubCatgoryUi(pos);
                    // A value of 1 tells the back-key handler in onResume that the subcategory
                    // grid is showing.
                    Constants.screen_cnt = 1;
                    categoryId_val = CategoryId_arr[pos];
                    submenulist.setVisibility(View.VISIBLE);
                    mMenuList.setVisibility(View.GONE);
               }
        });
      }
    }

    private void updateSubCatgoryUi(int pos){
        if (SubcatDataBeanlist!=null && SubcatDataBeanlist.size()>0) {
            title.setText("SubCategory");
            // The three arrays are captured as finals for this listener; a new listener is
            // installed on every category tap, so the ids always match the adapter's rows.
            final String [] temp_name_arr = SubcatDataBeanlist.get(pos).getSubCategory();
            final String [] temp_imagepath_arr  = SubcatDataBeanlist.get(pos).getSubCategoryPath();
            final String [] tempid_arr  = SubcatDataBeanlist.get(pos).getSubCategoryID();
            mSubMenuAdapter = new MenuCustomAdapter(getActivity(), temp_name_arr,temp_imagepath_arr);
            submenulist.setAdapter(mSubMenuAdapter);
            submenulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // This pos is the subcategory position and shadows the category position of the
                // outer method.
                public void onItemClick(AdapterView<?> parent, View view, int pos,long id)  {
                    subcategoryId_val = tempid_arr[pos];
                    Intent intent=new Intent(getActivity(), SubMenuActivity.class);
                    intent.putExtra("subcategoryId",subcategoryId_val);
                    intent.putExtra("categoryId",categoryId_val);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Expects a JSON array of category objects. Each object needs CategoryId, CategoryName,
     * CategoryImagePath and SubCategoryLists; getString and getJSONArray throw JSONException when
     * a key is missing, and then CategoryName_arr is cleared, so no half-filled list is shown. A
     * null string leaves every field unchanged.
     */
    private void parseCategory(String jsonStr) {
        if (jsonStr != null) {
            try {
                // Arrays are sized from the top-level array, e.g. a response of three category
                // objects gives three-element arrays filled by index in the loop.
                JSONArray dataArr = new JSONArray(jsonStr);
                CategoryId_arr = new String[dataArr.length()];
                CategoryName_arr = new String[dataArr.length()];
                CategoryImagePath_arr = new String[dataArr.length()];
                SubcatDataBeanlist = new ArrayList<CategoryDataBean>();
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject categoryObject = dataArr.getJSONObject(i);
                    String CategoryId = categoryObject.getString("CategoryId");
                    String CategoryName = categoryObject.getString("CategoryName");
                    String CategoryImagePath = categoryObject.getString("CategoryImagePath");
                    Utilities.showLog(getClass().getName(),i+" CategoryId :"+CategoryId);
                    Utilities.showLog(getClass().getName(),i+" CategoryName :"+CategoryName);

                    // Values are trimmed, so padding in the server's strings never reaches labels,
                    // image paths or ids passed on.
                    CategoryId_arr[i]= CategoryId.trim();
                    CategoryName_arr[i] = CategoryName.trim();
                    CategoryImagePath_arr[i] = CategoryImagePath.trim();

                    JSONArray subCategoryArr = categoryObject.getJSONArray("SubCategoryLists");
                    int subcat_data_size = subCategoryArr.length();
                    Utilities.showLog(getClass().getName(),"@subcat_data_size :"+subcat_data_size);
                    // An empty SubCategoryLists gives zero-length arrays, and the bean is still
                    // added, which keeps the bean list aligned with the category arrays.
                    String   SubCatIdArr[] = new String[subcat_data_size];
                    String   SubCatNameArr[] = new String[subcat_data_size];
                    String   SubCategoryImagePathArr[] = new String[subcat_data_size];
                    for (int j = 0; j < subcat_data_size; j++) {
                        JSONObject subCategory = subCategoryArr.getJSONObject(j);
                        String SubCategoryId = subCategory.getString("SubCategoryId");
                        String SubCategoryName = subCategory.getString("SubCategoryName");
                        String SubCategoryImagePath = subCategory.getString("SubCategoryImagePath");

                        SubCatIdArr[j]= SubCategoryId.trim();
                        SubCatNameArr[j]=SubCategoryName.trim();
                        SubCategoryImagePathArr[j]=SubCategoryImagePath.trim();
                    }
                    CategoryDataBean  bean  = new CategoryDataBean();
                    bean.setSubCategory(SubCatNameArr);
                    bean.setSubCategoryId(SubCatIdArr);
                    bean.setSubCategoryPath(SubCategoryImagePathArr);
                    SubcatDataBeanlist.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CategoryName_arr = null;
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable in touch mode and hold focus, otherwise its key listener
        // would not receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // With the subcategory grid showing, back returns to the category grid and
                    // resets the counter; otherwise it asks whether to exit.
                    if (Constants.screen_cnt==1){
                        submenulist.setVisibility(View.GONE);
                        mMenuList.setVisibility(View.VISIBLE);
                        Constants.screen_cnt=0;
                        title.setText("Category");
                    }
                    else{
                        Exitalert();
                    }
                    // Only ACTION_UP of the back key is consumed; every other event, including
                    // back's ACTION_DOWN, returns false and goes on to other handlers.
                    return true;
                }
                return false;
            }
        });
    }
    public void Exitalert() {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(getActivity());
        // Cancel has an empty listener, so it only dismisses the dialog; setCancelable(true) also
        // lets the back key dismiss it.
        alt_bld.setMessage("Do you want to exit ?").setCancelable(true).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        alt_bld.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Exit finishes the host activity, which also removes this fragment.
                getActivity().finish();
            }
        });
        AlertDialog alert = alt_bld.create();
        alert.setTitle("");
        alert.setIcon(R.drawable.ic_launcher1);
        alert.show();
    }
}
