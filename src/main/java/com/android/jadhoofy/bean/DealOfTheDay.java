/*
 * Gson mapping for one JSON record whose underscore-prefixed keys carry an id, index name, score
 * and type, and whose _source object is parsed into a Deals entity. A separate sort array is also
 * read. toString prints only the embedded deal.
 */
package com.android.jadhoofy.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DealOfTheDay  implements Serializable {

    @SerializedName("_id")
    @Expose

    private String Id;
    @SerializedName("_index")
    @Expose
    private String Index;
    /**
     * Declared as Object so Gson accepts whatever JSON value arrives here. A number becomes a
     * Double, and a string stays a String.
     */
    @SerializedName("_score")
    @Expose
    private Object Score;
    @SerializedName("_source")
    @Expose
    private Deals Source;
    @SerializedName("_type")
    @Expose
    private String Type;
    @Expose
    private List<String> sort = new ArrayList<String>();


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIndex() {
        return Index;
    }

    public void setIndex(String index) {
        Index = index;
    }

    public Object getScore() {
        return Score;
    }

    public void setScore(Object score) {
        Score = score;
    }

    public Deals getSource() {
        return Source;
    }

    public void setSource(Deals source) {
        this.Source = source;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public List<String> getSort() {
        return sort;
    }

    public void setSort(List<String> sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        return "DealOfTheDay [Source="+getSource()+"]";
    }

}
