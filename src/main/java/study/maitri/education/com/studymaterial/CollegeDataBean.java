package study.maitri.education.com.studymaterial;

import java.util.ArrayList;
import java.util.Arrays;

public class CollegeDataBean {
    private String[] stream_arr, stream_arr_id, division_arr, division_arr_id;
    ArrayList<BranchDataBean> branch_arr;

    public void setStream(String[] stream_arr) {
        this.stream_arr = Arrays.copyOf(stream_arr, stream_arr.length);
    }
    /**
     * returns a copy of the course stream array
     *
     * @return Stream Array
     */
    public String[] getStream() {
        return Arrays.copyOf(stream_arr, stream_arr.length);
    }

    public void setStreamId(String[] stream_arr_id) {
        this.stream_arr_id = Arrays.copyOf(stream_arr_id, stream_arr_id.length);
    }
    /**
     * returns a copy of the course stream id array
     *
     * @return Stream id Array
     */
    public String[] getStreamID() {
        return Arrays.copyOf(stream_arr_id, stream_arr_id.length);
    }


    public void setDivision(String[] division_arr) {
        this.division_arr = Arrays.copyOf(division_arr, division_arr.length);
    }
    /**
     * returns a copy of the division array
     *
     * @return Division Array
     */
    public String[] getDivision() {
        return Arrays.copyOf(division_arr, division_arr.length);
    }

    public void setDivisionId(String[] division_arr_id) {
        this.division_arr_id = Arrays.copyOf(division_arr_id, division_arr_id.length);
    }
    /**
     * returns a copy of the division id array
     *
     * @return  Division id Array
     */
    public String[] getDivisionID() {
        return Arrays.copyOf(division_arr_id, division_arr_id.length);
    }


    public void setBranchArrayList(ArrayList<BranchDataBean> arrayList) {
        branch_arr = arrayList;
    }
    /**
     *
     * gets List of Branches
     * @return Branch arrayList
     */
    public ArrayList<BranchDataBean> getBranchArrayList() {
        return branch_arr;
    }
}
