/*
 * Holds one flyer product as 25 nullable fields and is the entity that FlyerProducts_v1Dao maps to
 * and from the FLYER_PRODUCTS_V1 table. The DAO loads a row in one of two ways: it passes columns
 * 0 to 24 to the full constructor in field order, or it calls the setters on an existing instance.
 * It writes a row by calling every getter. Flyer_Product_Entity_Update copies one instance's
 * values onto another and returns the target. Being Serializable, an instance can be written out
 * with Java serialization, and the static URL string is not part of that state.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;

public class FlyerProducts_v1 implements Serializable {
	/**
	 * Stays null until the row is inserted. The DAO then writes the SQLite row id back here, and
	 * the DAO's getKey reads this field to find the row.
	 */
	private Long id;
	private String BOGO;
	private String category;
	/**
	 * The Float fields are stored in REAL columns and read back with getFloat, so a value such as
	 * 12.5f comes back unchanged.
	 */
	private Float discount_percentage;
	private Float discount_price;
	private String discount_Type;
	private String FlyerID;
	/**
	 * The table declares this column NOT NULL UNIQUE and the DAO binds it without a null check, so
	 * it must be set before an insert. Two instances with the same value cannot both be stored.
	 */
	private String FlyerProductID;
	private String issuer;
	private String issuer_type;
	private Float mrp;
	private String model_number;
	private String fp_type;
	private String month;
	private Integer cashback;
	private String title;
	private String retailer;
	private String color_code;
	private String image_url;
	private String Coordinates;
	private Float available_price;
	private String freshness_tag;
	private Long SKU;
	private String currency;
	private String prodcut_description;

	/**
	 * Shared by every instance; being static, it is neither saved by the DAO nor written by
	 * serialization.
	 */
	public static String JADOO_URl = "jadoofy://products/flyers/flyer_product/";

	/**
	 * Leaves every field null, including the required FlyerProductID; the DAO's in-place
	 * readEntity can fill such an instance from a cursor.
	 */
	public FlyerProducts_v1() {
	}

	/**
	 * Sets only the key; every other field, FlyerProductID included, stays null and must be filled
	 * in before an insert.
	 */
	public FlyerProducts_v1(Long id) {
		this.id = id;
	}

	/**
	 * Parameter order is the table's column order. The DAO's readEntity passes cursor columns
	 * offset+0 through offset+24 by position, so reordering, adding or removing a parameter shifts
	 * values between fields of the same type unless the DAO changes with it.
	 */
	public FlyerProducts_v1(Long id, String BOGO, String category, Float discount_percentage, Float discount_price, String discount_Type, String FlyerID, String FlyerProductID, String issuer, String issuer_type, Float mrp, String model_number, String fp_type, String month, Integer cashback, String title, String retailer, String color_code, String image_url, String Coordinates, Float available_price, String freshness_tag, Long SKU, String currency, String prodcut_description) {
		this.id = id;
		this.BOGO = BOGO;
		this.category = category;
		this.discount_percentage = discount_percentage;
		this.discount_price = discount_price;
		this.discount_Type = discount_Type;
		this.FlyerID = FlyerID;
		this.FlyerProductID = FlyerProductID;
		this.issuer = issuer;
		this.issuer_type = issuer_type;
		this.mrp = mrp;
		this.model_number = model_number;
		this.fp_type = fp_type;
		this.month = month;
		this.cashback = cashback;
		this.title = title;
		this.retailer = retailer;
		this.color_code = color_code;
		this.image_url = image_url;
		this.Coordinates = Coordinates;
		this.available_price = available_price;
		this.freshness_tag = freshness_tag;
		this.SKU = SKU;
		this.currency = currency;
		this.prodcut_description = prodcut_description;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBOGO() {
		return BOGO;
	}

	public void setBOGO(String BOGO) {
		this.BOGO = BOGO;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Float getDiscount_percentage() {
		return discount_percentage;
	}

	public void setDiscount_percentage(Float discount_percentage) {
		this.discount_percentage = discount_percentage;
	}

	public Float getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(Float discount_price) {
		this.discount_price = discount_price;
	}

	public String getDiscount_Type() {
		return discount_Type;
	}

	public void setDiscount_Type(String discount_Type) {
		this.discount_Type = discount_Type;
	}

	public String getFlyerID() {
		return FlyerID;
	}

	public void setFlyerID(String FlyerID) {
		this.FlyerID = FlyerID;
	}

	public String getFlyerProductID() {
		return FlyerProductID;
	}

	public void setFlyerProductID(String FlyerProductID) {
		this.FlyerProductID = FlyerProductID;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getIssuer_type() {
		return issuer_type;
	}

	public void setIssuer_type(String issuer_type) {
		this.issuer_type = issuer_type;
	}

	public Float getMrp() {
		return mrp;
	}

	public void setMrp(Float mrp) {
		this.mrp = mrp;
	}

	public String getModel_number() {
		return model_number;
	}

	public void setModel_number(String model_number) {
		this.model_number = model_number;
	}

	public String getFp_type() {
		return fp_type;
	}

	public void setFp_type(String fp_type) {
		this.fp_type = fp_type;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public Integer getCashback() {
		return cashback;
	}

	public void setCashback(Integer cashback) {
		this.cashback = cashback;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRetailer() {
		return retailer;
	}

	public void setRetailer(String Retailer) {
		this.retailer = Retailer;
	}

	public String getColor_code() {
		return color_code;
	}

	public void setColor_code(String color_code) {
		this.color_code = color_code;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getCoordinates() {
		return Coordinates;
	}

	public void setCoordinates(String Coordinates) {
		this.Coordinates = Coordinates;
	}

	public Float getAvailable_price() {
		return available_price;
	}

	public void setAvailable_price(Float available_price) {
		this.available_price = available_price;
	}

	public String getFreshness_tag() {
		return freshness_tag;
	}

	public void setFreshness_tag(String freshness_tag) {
		this.freshness_tag = freshness_tag;
	}

	public Long getSKU() {
		return SKU;
	}

	public void setSKU(Long SKU) {
		this.SKU = SKU;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getProdcut_description() {
		return prodcut_description;
	}

	public void setProdcut_description(String prodcut_description) {
		this.prodcut_description = prodcut_description;
	}

	@Override
	public String toString() {
		// Null fields print as the word null, string fields are quoted and numbers are not, and
		// the retailer field is labelled Retailer.
		return "FlyerProducts_v1{" +
				"id=" + id +
				", BOGO='" + BOGO + '\'' +
				", category='" + category + '\'' +
				", discount_percentage=" + discount_percentage +
				", discount_price=" + discount_price +
				", discount_Type='" + discount_Type + '\'' +
				", FlyerID='" + FlyerID + '\'' +
				", FlyerProductID='" + FlyerProductID + '\'' +
				", issuer='" + issuer + '\'' +
				", issuer_type='" + issuer_type + '\'' +
				", mrp=" + mrp +
				", model_number='" + model_number + '\'' +
				", fp_type='" + fp_type + '\'' +
				", month='" + month + '\'' +
				", cashback=" + cashback +
				", title='" + title + '\'' +
				", Retailer='" + retailer + '\'' +
				", color_code='" + color_code + '\'' +
				", image_url='" + image_url + '\'' +
				", Coordinates='" + Coordinates + '\'' +
				", available_price=" + available_price +
				", freshness_tag='" + freshness_tag + '\'' +
				", SKU=" + SKU +
				", currency='" + currency + '\'' +
				", prodcut_description='" + prodcut_description + '\'' +
				'}';
	}

	// Copies every field into QuoteEntity.
	public static FlyerProducts_v1 Flyer_Product_Entity_Update(FlyerProducts_v1  entityInstance, FlyerProducts_v1 QuoteEntity) {
		// The id is copied first, so the target takes on the source's key; because the DAO's
		// getKey reads that id, saving the target afterwards addresses the source's row rather
		// than its own. Both arguments must be non-null, or the first line throws
		// NullPointerException.
		QuoteEntity.setId(entityInstance.getId());
		QuoteEntity.setBOGO(entityInstance.getBOGO());
		QuoteEntity.setCategory(entityInstance.getCategory());
		QuoteEntity.setDiscount_percentage(entityInstance.getDiscount_percentage());
		QuoteEntity.setDiscount_price(entityInstance.getDiscount_price());
		QuoteEntity.setDiscount_Type(entityInstance.getDiscount_Type());
		QuoteEntity.setFlyerID(entityInstance.getFlyerID());
		QuoteEntity.setFlyerProductID(entityInstance.getFlyerProductID());
		QuoteEntity.setIssuer(entityInstance.getIssuer());
		QuoteEntity.setIssuer_type(entityInstance.getIssuer_type());
		QuoteEntity.setMrp(entityInstance.getMrp());
		QuoteEntity.setModel_number(entityInstance.getModel_number());
		QuoteEntity.setFp_type(entityInstance.getFp_type());
		QuoteEntity.setMonth(entityInstance.getMonth());
		QuoteEntity.setCashback(entityInstance.getCashback());
		QuoteEntity.setTitle(entityInstance.getTitle());
		QuoteEntity.setRetailer(entityInstance.getRetailer());
		QuoteEntity.setColor_code(entityInstance.getColor_code());
		QuoteEntity.setImage_url(entityInstance.getImage_url());
		QuoteEntity.setCoordinates(entityInstance.getCoordinates());
		QuoteEntity.setAvailable_price(entityInstance.getAvailable_price());
		QuoteEntity.setFreshness_tag(entityInstance.getFreshness_tag());
		QuoteEntity.setSKU(entityInstance.getSKU());
		// The description is copied too. Only the fields listed here are overwritten.
		QuoteEntity.setCurrency(entityInstance.getCurrency());
		// Only references are copied, but Strings and the boxed numbers are immutable, so a later
		// setter on either object does not affect the other.
		QuoteEntity.setProdcut_description(entityInstance.getProdcut_description());
		
		// Returns the very object passed as QuoteEntity, so the result can be ignored or chained;
		// passing one instance as both arguments leaves it unchanged.
		return QuoteEntity;
	}
}
