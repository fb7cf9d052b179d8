package study.maitri.education.com.studymaterial;

import java.util.ArrayList;
import java.util.Arrays;

public class CategoryDataBean {
    private String[] subcat_arr, subcat_arr_id, subcatpath_arr, division_arr, division_arr_id;
    ArrayList<BranchDataBean> branch_arr;

    public void setSubCategory(String[] subcat_arr) {
        this.subcat_arr = Arrays.copyOf(subcat_arr, subcat_arr.length);
    }
    /**
     * returns a copy of the sub category array
     *
     * @return Sub category Array
     */
    public String[] getSubCategory() {
        return Arrays.copyOf(subcat_arr, subcat_arr.length);
    }

    public void setSubCategoryId(String[] subcat_arr_id) {
        this.subcat_arr_id = Arrays.copyOf(subcat_arr_id, subcat_arr_id.length);
    }
    /**
     * returns a copy of the sub category id array
     *
     * @return Sub category id Array
     */
    public String[] getSubCategoryID() {
        return Arrays.copyOf(subcat_arr_id, subcat_arr_id.length);
    }

    public void setSubCategoryPath(String[] subcatpath_arr) {
        this.subcatpath_arr = Arrays.copyOf(subcatpath_arr, subcatpath_arr.length);
    }
    /**
     * returns a copy of the sub category path array
     *
     * @return Sub category path Array
     */
    public String[] getSubCategoryPath() {
        return Arrays.copyOf(subcatpath_arr, subcatpath_arr.length);
    }



}
