/*
 * Gson-bound container for two lists, deals of the day and showcase entries, made Serializable so
 * the whole result can be passed on as one object.
 */
package com.android.jadhoofy.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowCase_Dotd implements Serializable{

	@SerializedName("deal_of_the_day")
    @Expose
    private List<DealOfTheDay> dealOfTheDay = new ArrayList<DealOfTheDay>();
    @Expose
    private List<Showcase> showcase = new ArrayList<Showcase>();

    /**
     * 
     * @return
     *     The dealOfTheDay
     */
    public List<DealOfTheDay> getDealOfTheDay() {
        return dealOfTheDay;
    }

    /**
     * 
     * @param dealOfTheDay
     *     The deal_of_the_day
     */
    public void setDealOfTheDay(List<DealOfTheDay> dealOfTheDay) {
        this.dealOfTheDay = dealOfTheDay;
    }

    /**
     * 
     * @return
     *     The showcase
     */
    public List<Showcase> getShowcase() {
        return showcase;
    }

    /**
     * 
     * @param showcase
     *     The showcase
     */
    public void setShowcase(List<Showcase> showcase) {
        this.showcase = showcase;
    }

}
