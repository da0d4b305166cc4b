/*
 * Holds one product row plus two related lists, coupons and offer tags, which are not columns and
 * are loaded lazily. SKUListDao builds instances from the database and then calls __setDaoSession,
 * which stores both the session and this entity's own DAO. The relation getters query through the
 * session. delete, update and refresh go through the stored DAO. All of these throw DaoException
 * while the entity is detached, for example when it was created with new and never loaded or
 * attached. The reset methods clear a cached list so that the next get call queries again.
 */
package com.android.jadhoofy.bean;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * Persistent product row, mapped to the SKULIST table by SKUListDao. The DAO's cursor offsets and
 * bind indexes follow the field order declared here, so adding or reordering a persisted field
 * means changing SKUListDao and SKUListDao.Properties together.
 */
public class SKUList implements Serializable {

    /**
     * Primary key. It is null until the row is inserted; after that,
     * SKUListDao.updateKeyAfterInsert copies the generated rowid here.
     */
    private Long id;
    /**
     * Column that SKUListDao._queryLocalProduct_SKU_list filters on, so it decides which rows that
     * relation query returns.
     */
    private Long LocalProductId;
    /**
     * A primitive, so it is never null and defaults to 0. The column is NOT NULL UNIQUE, so two
     * rows with the same value cannot both be stored.
     */
    private long SKU;
    private String pdt_name;
    private String pdt_desc;
    private String category;
    private String sub_category;
    private String vendor_name;
    /**
     * Nullable; bound as REAL, and null is stored as NULL rather than 0.
     */
    private Float mrp;
    private Float price;
    private Integer quantity;
    /**
     * Three states: null is stored as NULL, true as 1 and false as 0; any nonzero value reads back
     * as true.
     */
    private Boolean stock;
    private String measure;
    private String original_image_url;
    private String thumbnail_image_url;
    private Integer max_quantity;
    private Long grp_SKU;
    private String custom_message_1;
    private String custom_message_2;
    private String custom_message_3;
    private String fixed_delivery_date;
    /**
     * Not a column. Null means not loaded yet, and the getter's lazy query depends on that
     * meaning.
     */
    private List<Coupons> applicable_coupons;
    private List<OfferTags> offer_tag_data;


    /**
     * Transient, like myDao, so a copy passed through Java serialization arrives detached and its
     * relation getters and DAO calls throw.
     */
    private transient DaoSession daoSession;
    private transient Integer EAN_number;
    private transient SKUListDao myDao;

    public SKUList() {
    }

    /**
     * Every other field keeps its Java default, so SKU is 0 and both relation lists are unloaded.
     */
    public SKUList(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order in SKUListDao.readEntity. The relation lists are
     * left null, so they load on first access.
     */
    public SKUList(Long id, Long LocalProductId, long SKU, String pdt_name, String pdt_desc, String category, String sub_category, String vendor_name, Float mrp, Float price, Integer quantity, Boolean stock, String measure, String original_image_url, String thumbnail_image_url, Integer max_quantity, Long grp_SKU, String custom_message_1, String custom_message_2, String custom_message_3, String fixed_delivery_date) {
        this.id = id;
        this.LocalProductId = LocalProductId;
        this.SKU = SKU;
        this.pdt_name = pdt_name;
        this.pdt_desc = pdt_desc;
        this.category = category;
        this.sub_category = sub_category;
        this.vendor_name = vendor_name;
        this.mrp = mrp;
        this.price = price;
        this.quantity = quantity;
        this.stock = stock;
        this.measure = measure;
        this.original_image_url = original_image_url;
        this.thumbnail_image_url = thumbnail_image_url;
        this.max_quantity = max_quantity;
        this.grp_SKU = grp_SKU;
        this.custom_message_1 = custom_message_1;
        this.custom_message_2 = custom_message_2;
        this.custom_message_3 = custom_message_3;
        this.fixed_delivery_date = fixed_delivery_date;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao as well, which detaches the entity for delete, update and
        // refresh too.
        myDao = daoSession != null ? daoSession.getSKUListDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLocalProductId() {
        return LocalProductId;
    }

    public void setLocalProductId(Long LocalProductId) {
        this.LocalProductId = LocalProductId;
    }

    public long getSKU() {
        return SKU;
    }

    public void setSKU(long SKU) {
        this.SKU = SKU;
    }

    public String getPdt_name() {
        return pdt_name;
    }

    public void setPdt_name(String pdt_name) {
        this.pdt_name = pdt_name;
    }

    public String getPdt_desc() {
        return pdt_desc;
    }

    public void setPdt_desc(String pdt_desc) {
        this.pdt_desc = pdt_desc;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSub_category() {
        return sub_category;
    }

    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public Float getMrp() {
        return mrp;
    }

    public void setMrp(Float mrp) {
        this.mrp = mrp;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Boolean getStock() {
        return stock;
    }

    public void setStock(Boolean stock) {
        this.stock = stock;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getOriginal_image_url() {
        return original_image_url;
    }

    public void setOriginal_image_url(String original_image_url) {
        this.original_image_url = original_image_url;
    }

    public String getThumbnail_image_url() {
        return thumbnail_image_url;
    }

    public void setThumbnail_image_url(String thumbnail_image_url) {
        this.thumbnail_image_url = thumbnail_image_url;
    }

    public Integer getMax_quantity() {
        return max_quantity;
    }

    public void setMax_quantity(Integer max_quantity) {
        this.max_quantity = max_quantity;
    }

    public Long getGrp_SKU() {
        return grp_SKU;
    }

    public void setGrp_SKU(Long grp_SKU) {
        this.grp_SKU = grp_SKU;
    }

    public String getCustom_message_1() {
        return custom_message_1;
    }

    public void setCustom_message_1(String custom_message_1) {
        this.custom_message_1 = custom_message_1;
    }

    public String getCustom_message_2() {
        return custom_message_2;
    }

    public void setCustom_message_2(String custom_message_2) {
        this.custom_message_2 = custom_message_2;
    }

    public String getCustom_message_3() {
        return custom_message_3;
    }

    public void setCustom_message_3(String custom_message_3) {
        this.custom_message_3 = custom_message_3;
    }

    public String getFixed_delivery_date() {
        return fixed_delivery_date;
    }

    public void setFixed_delivery_date(String fixed_delivery_date) {
        this.fixed_delivery_date = fixed_delivery_date;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Coupons> getApplicable_coupons() {
        // The query runs only while the list is null, so later calls return the cached instance
        // without touching the database.
        if (applicable_coupons == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, using this row's id as the key. Two threads may
            // both query, but the check inside the lock keeps only the first result, so every
            // caller sees the same list.
            List<Coupons> applicable_couponsNew = daoSession.getCouponsDao()._querySKUList_Applicable_coupons(id);
            synchronized (this) {
                if(applicable_coupons == null) {
                    applicable_coupons = applicable_couponsNew;
                }
            }
        }
        return applicable_coupons;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetApplicable_coupons() {
        // Synchronized on the same monitor that the getter uses when it stores its result, so a
        // reset cannot interleave with that assignment.
        applicable_coupons = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<OfferTags> getOffer_tag_data() {
        if (offer_tag_data == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Same lazy pattern as the coupons getter: the query runs without the lock, and the
            // double check below keeps one result.
            List<OfferTags> offer_tag_dataNew = daoSession.getOfferTagsDao()._querySKUList_Offer_tag_data(id);
            synchronized (this) {
                if(offer_tag_data == null) {
                    offer_tag_data = offer_tag_dataNew;
                }
            }
        }
        return offer_tag_data;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetOffer_tag_data() {
        // Only clears the cache; nothing is queried until getOffer_tag_data is called again.
        offer_tag_data = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity built with new stays detached
        // until SKUListDao.attachEntity gives it a session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO locates the row by this entity's id, so the id must already be set, as it is
        // after an insert or a load.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites all 21 column fields from the stored row through
        // SKUListDao.readEntity(cursor, entity, offset). The cached relation lists are left as
        // they are, so call the reset methods to reload them.
        myDao.refresh(this);
    }

    @Override
    public String toString() {
        // Reads the relation fields directly, so this never queries; a relation not yet loaded
        // prints as null.
        return "SKUList [id=" + id + ", LocalProductId=" + LocalProductId + ", SKU=" + SKU + ", pdt_name=" + pdt_name + ", pdt_desc=" + pdt_desc + ", category=" + category + ", sub_category=" + sub_category + ", vendor_name=" + vendor_name + ", mrp=" + mrp + ", price=" + price + ", quantity=" + quantity + ", stock=" + stock + ", measure=" + measure + ", original_image_url=" + original_image_url + ", thumbnail_image_url=" + thumbnail_image_url + ", max_quantity=" + max_quantity + ", grp_SKU=" + grp_SKU + ", custom_message_1=" + custom_message_1 + ", custom_message_2=" + custom_message_2 + ", custom_message_3=" + custom_message_3 + ", fixed_delivery_date=" + fixed_delivery_date + ", applicable_coupons=" + applicable_coupons + ", offer_tag_data=" + offer_tag_data + "]";
    }

}
