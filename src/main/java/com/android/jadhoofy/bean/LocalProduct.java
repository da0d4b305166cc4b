/*
 * Serializable greenDAO entity for a local store product, with a getter and setter for each stored
 * field. __setDaoSession attaches the entity to a session and its LocalProductDao. While attached,
 * getSKU_list loads the related SKUList rows once through SKUListDao and caches them until
 * resetSKU_list clears the cache. delete, update and refresh hand the entity to its DAO. Each of
 * those, and a getSKU_list call with nothing cached, throws DaoException when no session is
 * attached.
 */
package com.android.jadhoofy.bean;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * Local store product held by LocalProductDao; grp_SKU groups its SKUs, which are a to-many
 * relation over SKULIST.LOCAL_PRODUCT_ID.
 */
public class LocalProduct implements Serializable {

    /**
     * Static, so it belongs to the class rather than to one product and is not written out when a
     * LocalProduct is serialized.
     */
    public static String JADOO_URl = "jadoofy://products/local_product/";

    /**
     * Key passed to the SKU query in getSKU_list, so the relation only finds rows once this
     * product has an id.
     */
    private Long id;
    private String pdt_name;
    private String pdt_desc;
    private String category;
    private String sub_category;
    private Float mrp;
    private Float price;
    private Boolean stock;
    /**
     * Primitive long, unlike the boxed numeric fields around it. It reads 0 when unset and cannot
     * hold null.
     */
    private long grp_SKU;
    private Float vendor_SKU;
    private Integer quantity;
    private Integer EAN_number;
    private String measure;
    private String original_image_url;
    private String thumbnail_image_url;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LocalProductDao myDao;

    /**
     * Lazily loaded cache; null means not yet loaded. Unlike daoSession and myDao, it is not
     * transient, so an entity deserialized after loading keeps its list but has no session.
     */
    private List<SKUList> SKU_list;

    public LocalProduct() {
    }

    public LocalProduct(Long id) {
        this.id = id;
    }

    /**
     * Argument order is the one a DAO read would supply; the relation list and session are not
     * part of it.
     */
    public LocalProduct(Long id, String pdt_name, String pdt_desc, String category, String sub_category, Float mrp, Float price, Boolean stock, long grp_SKU, Float vendor_SKU, Integer quantity, Integer EAN_number, String measure, String original_image_url, String thumbnail_image_url) {
        this.id = id;
        this.pdt_name = pdt_name;
        this.pdt_desc = pdt_desc;
        this.category = category;
        this.sub_category = sub_category;
        this.mrp = mrp;
        this.price = price;
        this.stock = stock;
        this.grp_SKU = grp_SKU;
        this.vendor_SKU = vendor_SKU;
        this.quantity = quantity;
        this.EAN_number = EAN_number;
        this.measure = measure;
        this.original_image_url = original_image_url;
        this.thumbnail_image_url = thumbnail_image_url;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session clears myDao too, which detaches the entity for delete, update and
        // refresh.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLocalProductDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Boolean getStock() {
        return stock;
    }

    public void setStock(Boolean stock) {
        this.stock = stock;
    }

    public long getGrp_SKU() {
        return grp_SKU;
    }

    public void setGrp_SKU(long grp_SKU) {
        this.grp_SKU = grp_SKU;
    }

    public Float getVendor_SKU() {
        return vendor_SKU;
    }

    public void setVendor_SKU(Float vendor_SKU) {
        this.vendor_SKU = vendor_SKU;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getEAN_number() {
        return EAN_number;
    }

    public void setEAN_number(Integer EAN_number) {
        this.EAN_number = EAN_number;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SKUList> getSKU_list() {
        // The query runs outside the lock. Two threads can both query, but the check repeated
        // inside the lock keeps only the first result, so both callers return the same list.
        if (SKU_list == null) {
            if (daoSession == null) {
                // Thrown only when nothing is cached. A list loaded earlier is still returned
                // after the session is gone.
                throw new DaoException("Entity is detached from DAO context");
            }
            SKUListDao targetDao = daoSession.getSKUListDao();
            // Selects the SKUList rows whose LOCAL_PRODUCT_ID equals this product's id.
            List<SKUList> SKU_listNew = targetDao._queryLocalProduct_SKU_list(id);
            synchronized (this) {
                if(SKU_list == null) {
                    SKU_list = SKU_listNew;
                }
            }
        }
        return SKU_list;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSKU_list() {
        // Synchronized on the same monitor as the assignment in getSKU_list, so a reset cannot
        // interleave with a store there.
        SKU_list = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession. A product built with a constructor, or one that
        // was deserialized, fails here until a session is attached.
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
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Reloads this object's fields from its row in place, using its id.
        myDao.refresh(this);
    }

}
