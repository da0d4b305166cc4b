/*
 * Holds one movie's details, such as title, cast, certification, release and trailer fields,
 * together with four lists of MagicEye entries and a list of recog_id strings, as a serializable
 * object. Every list starts as an empty ArrayList, so the getters return non-null lists until a
 * setter replaces one, possibly with null. Getters hand out the stored list itself and setters
 * keep the caller's list, so caller and object share one list and changes on either side show on
 * both.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This POJO is used to hold MovieMagicEye objects.
 */

public class MovieMagicEye implements Serializable{
	
	public String jadoo_url;
	/**
	 * Declared as ArrayList while the other three MagicEye lists are declared as List, so its
	 * setter accepts only an ArrayList.
	 */
	public ArrayList<MagicEye> magic_eye_list= new ArrayList<MagicEye>();
	/**
	 * Serializing this object also serializes the elements of every list, so the elements must be
	 * serializable too or writing fails.
	 */
	public List<MagicEye> read_reviews_data= new ArrayList<MagicEye>();
	public List<MagicEye> juke_box_data= new ArrayList<MagicEye>();
	public List<MagicEye> book_tickets_data=  new ArrayList<MagicEye>();
	public List<String> recog_id= new ArrayList<String>();
	/**
	 * These movie details are private and reachable only through their accessors, while jadoo_url,
	 * the lists, Language, title, ProductID and thumbnail_image_url are public and can also be set
	 * directly.
	 */
	private String Cast;
	private String Certification;
	private String Director;
	private String Genre;
	private String Synopsis;
	private String Release_Date;
	private String Running_Status;
	private String Youtube_trailer_link;
	public String Language;
	public String title;
	public String ProductID;
	public String thumbnail_image_url;
	
	
	public String getJadoo_url() {
		return jadoo_url;
	}
	public void setJadoo_url(String jadoo_url) {
		this.jadoo_url = jadoo_url;
	}
	public ArrayList<MagicEye> getMagic_eye_list() {
		return magic_eye_list;
	}
	public void setMagic_eye_list(ArrayList<MagicEye> magic_eye_list) {
		this.magic_eye_list = magic_eye_list;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		ProductID = productID;
	}
	public List<MagicEye> getRead_reviews_data() {
		return read_reviews_data;
	}
	public void setRead_reviews_data(List<MagicEye> read_reviews_data) {
		this.read_reviews_data = read_reviews_data;
	}
	public List<MagicEye> getJuke_box_data() {
		return juke_box_data;
	}
	public void setJuke_box_data(List<MagicEye> juke_box_data) {
		this.juke_box_data = juke_box_data;
	}
	public List<MagicEye> getBook_tickets_data() {
		return book_tickets_data;
	}
	public void setBook_tickets_data(List<MagicEye> book_tickets_data) {
		this.book_tickets_data = book_tickets_data;
	}
	public String getCast() {
		return Cast;
	}
	public void setCast(String cast) {
		Cast = cast;
	}
	public String getCertification() {
		return Certification;
	}
	public void setCertification(String certification) {
		Certification = certification;
	}
	public String getDirector() {
		return Director;
	}
	public void setDirector(String director) {
		Director = director;
	}
	public String getGenre() {
		return Genre;
	}
	public void setGenre(String genre) {
		Genre = genre;
	}
	public String getSynopsis() {
		return Synopsis;
	}
	public void setSynopsis(String synopsis) {
		Synopsis = synopsis;
	}
	public String getRelease_Date() {
		return Release_Date;
	}
	public void setRelease_Date(String release_Date) {
		Release_Date = release_Date;
	}
	public String getRunning_Status() {
		return Running_Status;
	}
	public void setRunning_Status(String running_Status) {
		Running_Status = running_Status;
	}
	public String getYoutube_trailer_link() {
		return Youtube_trailer_link;
	}
	public void setYoutube_trailer_link(String youtube_trailer_link) {
		Youtube_trailer_link = youtube_trailer_link;
	}
	
	public String getLanguage() {
		return Language;
	}
	public void setLanguage(String language) {
		Language = language;
	}
	
	public List<String> getRecog_id() {
		return recog_id;
	}
	public void setRecog_id(List<String> recog_id) {
		this.recog_id = recog_id;
	}
	
	public String getThumbnail_image_url() {
		return thumbnail_image_url;
	}
	public void setThumbnail_image_url(String thumbnail_image_url) {
		this.thumbnail_image_url = thumbnail_image_url;
	}
	
	@Override
	public String toString() {
		// Every field is printed, with each list shown through its own toString, so the result
		// grows with the length of the lists.
		return "MovieMagicEye [jadoo_url=" + jadoo_url + ", magic_eye_list="
				+ magic_eye_list + ", read_reviews_data=" + read_reviews_data
				+ ", juke_box_data=" + juke_box_data + ", book_tickets_data="
				+ book_tickets_data + ", recog_id=" + recog_id + ", Cast="
				+ Cast + ", Certification=" + Certification + ", Director="
				+ Director + ", Genre=" + Genre + ", Synopsis=" + Synopsis
				+ ", Release_Date=" + Release_Date + ", Running_Status="
				+ Running_Status + ", Youtube_trailer_link="
				+ Youtube_trailer_link + ", Language=" + Language + ", title="
				+ title + ", ProductID=" + ProductID + ", thumbnail_image_url="
				+ thumbnail_image_url + "]";
	}

	
}
