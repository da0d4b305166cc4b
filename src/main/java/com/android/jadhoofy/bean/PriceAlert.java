/*
 * Represents a stored price alert that can point by id to an Ecommerce, Deals, LocalProduct or
 * Books record, each through its own lazily loaded to-one relationship. A DAO session attached
 * through __setDaoSession supplies the target DAOs for those loads and the PriceAlertDao behind
 * delete, update and refresh. Each relationship keeps its loaded object plus the id it was
 * resolved for, and its getter reloads only when the current id differs from that cached id or
 * nothing has been resolved yet.
 */
package com.android.jadhoofy.bean;

import de.greenrobot.dao.DaoException;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class PriceAlert {

    private Long id;
    private Long EcommerceId;
    private Long DealsId;
    private Long LocalProductId;
    private Long BooksId;
    private Long TimeStamp;
    private String jadoo_url;
    private String ProductID;
    private Boolean is_expired;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Null whenever daoSession is null; delete, update and refresh check this field rather than
     * daoSession.
     */
    private transient PriceAlertDao myDao;

    private Ecommerce ecommerce;
    /**
     * Id that ecommerce was last loaded or set for; the deals, localProduct and books pairs below
     * follow the same pattern.
     */
    private Long ecommerce__resolvedKey;

    private Deals deals;
    private Long deals__resolvedKey;

    private LocalProduct localProduct;
    private Long localProduct__resolvedKey;

    private Books books;
    private Long books__resolvedKey;
    
    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public PriceAlert() {
    }

    public PriceAlert(Long id) {
        this.id = id;
    }

    /**
     * Sets every column field but no session, so relationship loads and delete, update or refresh
     * need __setDaoSession first.
     */
    public PriceAlert(Long id, Long EcommerceId, Long DealsId, Long LocalProductId, Long BooksId, Long TimeStamp, String jadoo_url, String ProductID, Boolean is_expired) {
        this.id = id;
        this.EcommerceId = EcommerceId;
        this.DealsId = DealsId;
        this.LocalProductId = LocalProductId;
        this.BooksId = BooksId;
        this.TimeStamp = TimeStamp;
        this.jadoo_url = jadoo_url;
        this.ProductID = ProductID;
        this.is_expired = is_expired;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both fields become null, and delete, update, refresh
        // and any relationship load that reaches the database then throw DaoException.
        myDao = daoSession != null ? daoSession.getPriceAlertDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEcommerceId() {
        return EcommerceId;
    }

    public void setEcommerceId(Long EcommerceId) {
        this.EcommerceId = EcommerceId;
    }

    public Long getDealsId() {
        return DealsId;
    }

    public void setDealsId(Long DealsId) {
        this.DealsId = DealsId;
    }

    public Long getLocalProductId() {
        return LocalProductId;
    }

    public void setLocalProductId(Long LocalProductId) {
        this.LocalProductId = LocalProductId;
    }

    public Long getBooksId() {
        return BooksId;
    }

    public void setBooksId(Long BooksId) {
        this.BooksId = BooksId;
    }

    public Long getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(Long TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public String getJadoo_url() {
        return jadoo_url;
    }

    public void setJadoo_url(String jadoo_url) {
        this.jadoo_url = jadoo_url;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String ProductID) {
        this.ProductID = ProductID;
    }

    public Boolean getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(Boolean is_expired) {
        this.is_expired = is_expired;
    }

    /** To-one relationship, resolved on first access. */
    public Ecommerce getEcommerce() {
        Long __key = this.EcommerceId;
        // After setEcommerceId(9) on an entity resolved for 5, the next call loads id 9. With a
        // null EcommerceId the cached key also stays null, so every call goes back to the DAO and
        // needs an attached session.
        if (ecommerce__resolvedKey == null || !ecommerce__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EcommerceDao targetDao = daoSession.getEcommerceDao();
            // The load runs outside the lock, and the object and its key are then written together
            // under it.
            Ecommerce ecommerceNew = targetDao.load(__key);
            synchronized (this) {
                ecommerce = ecommerceNew;
            	ecommerce__resolvedKey = __key;
            }
        }
        return ecommerce;
    }

    public void setEcommerce(Ecommerce ecommerce) {
        synchronized (this) {
            this.ecommerce = ecommerce;
            // Setting the id, object and cached key together lets the next getEcommerce return
            // this object without a load. For example, an ecommerce whose getId is 5 sets both
            // EcommerceId and the cached key to 5. Passing null clears all three, so a later get
            // goes back to the DAO.
            EcommerceId = ecommerce == null ? null : ecommerce.getId();
            ecommerce__resolvedKey = EcommerceId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Deals getDeals() {
        Long __key = this.DealsId;
        // Same resolution rule as getEcommerce, applied to DealsId and the Deals DAO.
        if (deals__resolvedKey == null || !deals__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DealsDao targetDao = daoSession.getDealsDao();
            Deals dealsNew = targetDao.load(__key);
            synchronized (this) {
                deals = dealsNew;
            	deals__resolvedKey = __key;
            }
        }
        return deals;
    }

    public void setDeals(Deals deals) {
        synchronized (this) {
            this.deals = deals;
            // The id comes from the given object, so a Deals whose getId is null leaves DealsId
            // and the cached key null, and the next getDeals queries the DAO.
            DealsId = deals == null ? null : deals.getId();
            deals__resolvedKey = DealsId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LocalProduct getLocalProduct() {
        Long __key = this.LocalProductId;
        // Same resolution rule, keyed on LocalProductId.
        if (localProduct__resolvedKey == null || !localProduct__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LocalProductDao targetDao = daoSession.getLocalProductDao();
            LocalProduct localProductNew = targetDao.load(__key);
            synchronized (this) {
                localProduct = localProductNew;
            	localProduct__resolvedKey = __key;
            }
        }
        return localProduct;
    }

    public void setLocalProduct(LocalProduct localProduct) {
        synchronized (this) {
            this.localProduct = localProduct;
            LocalProductId = localProduct == null ? null : localProduct.getId();
            localProduct__resolvedKey = LocalProductId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Books getBooks() {
        Long __key = this.BooksId;
        // Same resolution rule, keyed on BooksId.
        if (books__resolvedKey == null || !books__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BooksDao targetDao = daoSession.getBooksDao();
            Books booksNew = targetDao.load(__key);
            synchronized (this) {
                books = booksNew;
            	books__resolvedKey = __key;
            }
        }
        return books;
    }

    public void setBooks(Books books) {
        synchronized (this) {
            this.books = books;
            BooksId = books == null ? null : books.getId();
            books__resolvedKey = BooksId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // All three methods check myDao, so an entity that was never attached throws here before
        // any DAO call.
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
        myDao.refresh(this);
    }

    // KEEP METHODS - put your custom methods here

	@Override
	public String toString() {
		// Prints only the foreign key values, so printing never runs database loads and works
		// when the entity is detached.
		return "PriceAlert [ProductID=" + ProductID + ", EcommerceId=" + EcommerceId + ", DealsId=" + DealsId + ", LocalProductId="+ LocalProductId + ", BooksId=" + BooksId+"]";
	}
    
    
    // KEEP METHODS END

}
