package com.android.jadhoofy.bean;

import de.greenrobot.dao.Property;

/**
 * Properties of entity FlyerProducts_v1.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class FlyerProducts_v1Dao$Properties {
  /**
   * The first argument is the column ordinal and must match the offsets in readEntity. The last
   * argument is the SQL column name used in queries. Id is the only primary key (true), mapped to
   * _id.
   */
  public final static Property Id = new Property(0, Long.class, "id", true, "_id");
  public final static Property BOGO = new Property(1, String.class, "BOGO", false, "BOGO");
  public final static Property Category = new Property(2, String.class, "category", false, "CATEGORY");
  public final static Property Discount_percentage = new Property(3, Float.class, "discount_percentage", false, "DISCOUNT_PERCENTAGE");
  public final static Property Discount_price = new Property(4, Float.class, "discount_price", false, "DISCOUNT_PRICE");
  /**
   * Column name DISCOUNT__TYPE, with two underscores, matching createTable. A query built with a
   * single underscore would fail.
   */
  public final static Property Discount_Type = new Property(5, String.class, "discount_Type", false, "DISCOUNT__TYPE");
  public final static Property FlyerID = new Property(6, String.class, "FlyerID", false, "FLYER_ID");
  /**
   * Querying on this property finds at most one row, because the column is UNIQUE.
   */
  public final static Property FlyerProductID = new Property(7, String.class, "FlyerProductID", false, "FLYER_PRODUCT_ID");
  public final static Property Issuer = new Property(8, String.class, "issuer", false, "ISSUER");
  public final static Property Issuer_type = new Property(9, String.class, "issuer_type", false, "ISSUER_TYPE");
  public final static Property Mrp = new Property(10, Float.class, "mrp", false, "MRP");
  public final static Property Model_number = new Property(11, String.class, "model_number", false, "MODEL_NUMBER");
  public final static Property Fp_type = new Property(12, String.class, "fp_type", false, "FP_TYPE");
  public final static Property Month = new Property(13, String.class, "month", false, "MONTH");
  public final static Property Cashback = new Property(14, Integer.class, "cashback", false, "CASHBACK");
  public final static Property Title = new Property(15, String.class, "title", false, "TITLE");
  public final static Property Retailer = new Property(16, String.class, "retailer", false, "RETAILER");
  public final static Property Color_code = new Property(17, String.class, "color_code", false, "COLOR_CODE");
  public final static Property Image_url = new Property(18, String.class, "image_url", false, "IMAGE_URL");
  public final static Property Coordinates = new Property(19, String.class, "Coordinates", false, "COORDINATES");
  public final static Property Available_price = new Property(20, Float.class, "available_price", false, "AVAILABLE_PRICE");
  public final static Property Freshness_tag = new Property(21, String.class, "freshness_tag", false, "FRESHNESS_TAG");
  public final static Property SKU = new Property(22, Long.class, "SKU", false, "SKU");
  public final static Property Currency = new Property(23, String.class, "currency", false, "CURRENCY");
  /**
   * The misspelled property and column names match the entity field. Changing one without the
   * others breaks the mapping.
   */
  public final static Property Prodcut_description = new Property(24, String.class, "prodcut_description", false, "PRODCUT_DESCRIPTION");
}
