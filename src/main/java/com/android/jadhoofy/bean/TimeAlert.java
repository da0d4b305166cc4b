/*
 * greenDAO entity for a time alert. It holds optional foreign keys to four kinds of item
 * (Ecommerce, Deals, LocalProduct, Books) plus a timestamp, a link string, a product id and an
 * expiry flag. Once __setDaoSession attaches a session, the relation getters can load their
 * targets and delete, update and refresh can run; while detached these throw DaoException. Each
 * relation caches the loaded object together with the key it was loaded for, and reloads when the
 * id field no longer matches that key. The relation setters update the object, the id and the
 * cached key together under the entity's lock.
 */
package com.android.jadhoofy.bean;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class TimeAlert implements Serializable {

    private Long id;
    /**
     * These ids are kept apart from the cached objects below; changing one through its setter
     * makes the next matching relation getter reload.
     */
    private Long EcommerceId;
    private Long DealsId;
    private Long LocalProductId;
    private Long BooksId;
    private Long TimeStamp;
    
    private String jadoo_url;
    private String ProductID;
    /**
     * A boxed Boolean, so null means not set, which is distinct from false.
     */
    private Boolean is_expired;
    
    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient TimeAlertDao myDao;
    
    private Ecommerce ecommerce;
    /**
     * The key the cached ecommerce was loaded for; while it is null, getEcommerce always goes to
     * the database.
     */
    private Long ecommerce__resolvedKey;
    private Deals deals;
    private Long deals__resolvedKey;
    private LocalProduct localProduct;
    private Long localProduct__resolvedKey;
    private Books books;
    private Long books__resolvedKey;

    private static String JADOO_URl = "jadoofy://time_alerts";
    
    public TimeAlert() {
    }

    public TimeAlert(Long id) {
        this.id = id;
    }

    /**
     * Sets only the stored fields; relation objects, cached keys and the session stay null until
     * loaded or attached.
     */
    public TimeAlert(Long id, Long EcommerceId, Long DealsId, Long LocalProductId, Long BooksId,Long TimeStamp,String jadoo_url,String ProductID,Boolean is_expired) {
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
        // Passing null detaches the entity: session and DAO both become null, so later relation
        // loads and delete, update or refresh throw DaoException.
        myDao = daoSession != null ? daoSession.getTimeAlertDao() : null;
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

    /**
     * Does not clear the cached ecommerce; getEcommerce notices the key mismatch and reloads.
     */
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

	public void setTimeStamp(Long timeStamp) {
		TimeStamp = timeStamp;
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

	public void setProductID(String productID) {
		ProductID = productID;
	}

	public Boolean getIs_expired() {
		return is_expired;
	}

	public void setIs_expired(Boolean is_expired) {
		this.is_expired = is_expired;
	}

	public Ecommerce getEcommerce() {
        Long __key = this.EcommerceId;
        // Reloads when nothing is cached or the id has changed since the last load. For example,
        // with EcommerceId 7 and cached key 7 it returns the cached object with no query, but
        // after setEcommerceId(8) the next call loads row 8.
        if (ecommerce__resolvedKey == null || !ecommerce__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Thrown only when a load is needed; a cached match is still returned while
                // detached.
                throw new DaoException("Entity is detached from DAO context");
            }
            EcommerceDao targetDao = daoSession.getEcommerceDao();
            // The load runs outside the lock; only the paired assignment of object and key is
            // synchronised, so the two stay consistent with each other.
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
            // Keeps id, object and cached key in step, so for a non-null argument the next
            // getEcommerce returns it without a query. Passing null clears the id and the cached
            // key, so the next get goes to the database again.
            EcommerceId = ecommerce == null ? null : ecommerce.getId();
            ecommerce__resolvedKey = EcommerceId;
        }
    }

    public Deals getDeals() {
        Long __key = this.DealsId;
        // Same cache-and-reload rule as getEcommerce, keyed on DealsId.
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
            // Same pairing of object, id and cached key as setEcommerce, for the deals relation.
            DealsId = deals == null ? null : deals.getId();
            deals__resolvedKey = DealsId;
        }
    }

    public LocalProduct getLocalProduct() {
        Long __key = this.LocalProductId;
        // Same cache-and-reload rule as getEcommerce, keyed on LocalProductId.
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

    public Books getBooks() {
        Long __key = this.BooksId;
        // Same cache-and-reload rule as getEcommerce, keyed on BooksId.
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
        // delete, update and refresh all need the DAO stored by __setDaoSession.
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
        // Overwrites this object's fields with the values of its stored row.
        myDao.refresh(this);
    }

    @Override
	public String toString() {
		// Calls the relation getters, so it may query the database; a detached entity prints the
		// cached objects instead; localProduct prints only the id.
		return "TimeAlert [type=" + jadoo_url + ", ecommerce=" + (daoSession != null ? getEcommerce() : ecommerce) + ", deals=" + (daoSession != null ? getDeals() : deals) + ", localProduct=" + getLocalProductId() + ", books=" + (daoSession != null ? getBooks() : books) + "]";
	}

}
