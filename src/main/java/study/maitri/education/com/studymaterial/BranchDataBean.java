/*
 * Holds one branch record: a stream number, a college number, and separate arrays of branch names
 * and branch ids. The array setters and getters copy with Arrays.copyOf, so callers never share
 * the stored array. Passing null to a setter throws a NullPointerException, and so does reading an
 * array before it is set. Keeping names and ids aligned by index is up to the caller.
 */
package study.maitri.education.com.studymaterial;

import java.util.Arrays;

public class BranchDataBean {
    String streamNo;
    String collegNo;
    private String[] branch_arr, branch_arr_id, division_arr, division_arr_id;


    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public String getStreamNo() {
        return streamNo;
    }

    public void setCollegeNo(String collegNo) {
        this.collegNo = collegNo;
    }

    public String getCollegNo() {
        return collegNo;
    }

    public void setBranch(String[] branch_arr) {
        this.branch_arr = Arrays.copyOf(branch_arr, branch_arr.length);
    }

    public String[] getBranch() {
        return Arrays.copyOf(branch_arr, branch_arr.length);
    }

    public void setBranchId(String[] branch_arr_id) {
        this.branch_arr_id = Arrays.copyOf(branch_arr_id, branch_arr_id.length);
    }

    public String[] getBranchID() {
        return Arrays.copyOf(branch_arr_id, branch_arr_id.length);
    }

}
