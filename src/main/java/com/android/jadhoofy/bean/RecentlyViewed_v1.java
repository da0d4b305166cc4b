/*
 * Holds one recently-viewed record: a time stamp, a link string, a product id and five nullable
 * foreign-key ids, each of which can be resolved lazily into its related entity through the DAO
 * session. __setDaoSession must be called before any relation getter or delete, update or refresh,
 * since they throw DaoException when the session or DAO is missing. Each relation keeps the loaded
 * entity and the id it was loaded for. A getter goes back to the DAO only when nothing has been
 * resolved yet or the id has changed since.
 */
package com.android.jadhoofy.bean;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

@SuppressWarnings("serial")
public class RecentlyViewed_v1 implements Serializable {
	private static String JADOO_URl = "jadoofy://products/recently_viewed"; 
	
	public RecentlyViewed_v1() {
	};

	public RecentlyViewed_v1(Long id) {
		this.id = id;

	}

	/**
	 * Sets the stored columns only. The relation objects and their resolved keys stay null, so the
	 * first getter call for each relation loads from the DAO.
	 */
	public RecentlyViewed_v1(Long id, Long TimeStamp, String jadoo_url,
			String ProductID, Long Flyer_v1Id, Long FlyerProducts_v1Id,
			Long EcommerceId, Long BooksId, Long LocalProductId) {
		this.id = id;
		this.TimeStamp = TimeStamp;
		this.jadoo_url = jadoo_url;
		this.ProductID = ProductID;
		this.Flyer_v1Id = Flyer_v1Id;
		this.FlyerProducts_v1Id = FlyerProducts_v1Id;
		this.EcommerceId = EcommerceId;
		this.BooksId = BooksId;
		this.LocalProductId = LocalProductId;

	}

	private Long id;
	private Long TimeStamp;
	private String jadoo_url;
	private String ProductID;
	private Long Flyer_v1Id;
	private Long FlyerProducts_v1Id;
	private Long EcommerceId;
	private Long BooksId;
	private Long LocalProductId;
	/**
	 * Both fields are transient, so a deserialized copy comes back with no session or DAO and
	 * stays detached until __setDaoSession is called again.
	 */
	private transient DaoSession daoSession;
	private transient RecentlyViewed_v1Dao myDao;
	/**
	 * Each related entity is paired with the id it was resolved for. The getter compares that id
	 * with the current foreign-key field to decide whether the cached object still holds.
	 */
	private Flyer_v1 flyer_v1;
	private Long flyer_v1__resolvedKey;
	private FlyerProducts_v1 flyerProducts_v1;
	private Long flyerProducts_v1__resolvedKey;
	private Ecommerce ecommerce;
	private Long ecommerce__resolvedKey;
	private Books books;
	private Long books__resolvedKey;
	private LocalProduct localProduct;
	private Long localProduct__resolvedKey;

	/**
	 * Passing null detaches the entity: myDao becomes null too, and later DAO-backed calls throw.
	 */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getRecentlyViewed_v1Dao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTimeStamp() {
		return TimeStamp;
	}

	public void setTimeStamp(Long TimeStamp) {
		this.TimeStamp = TimeStamp;
	}

	public String getJadoo_url() {
		return  jadoo_url;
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

	public Long getFlyer_v1Id() {
		return Flyer_v1Id;
	}

	/**
	 * Changing the id alone leaves the cached flyer_v1 in place; the next getFlyer_v1 sees the
	 * mismatch with the resolved key and reloads. The other foreign-key id setters behave the same
	 * way.
	 */
	public void setFlyer_v1Id(Long Flyer_v1Id) {
		this.Flyer_v1Id = Flyer_v1Id;
	}

	public Long getFlyerProducts_v1Id() {
		return FlyerProducts_v1Id;
	}

	public void setFlyerProducts_v1Id(Long FlyerProducts_v1Id) {
		this.FlyerProducts_v1Id = FlyerProducts_v1Id;
	}

	public Long getEcommerceId() {
		return EcommerceId;
	}

	public void setEcommerceId(Long EcommerceId) {
		this.EcommerceId = EcommerceId;
	}

	public Long getBooksId() {
		return BooksId;
	}

	public void setBooksId(Long BooksId) {
		this.BooksId = BooksId;
	}

	public Long getLocalProductId() {
		return LocalProductId;
	}

	public void setLocalProductId(Long LocalProductId) {
		this.LocalProductId = LocalProductId;
	}

	/** To-one relationship, resolved on first access. */
	public Flyer_v1 getFlyer_v1() {
		// The id is copied once so the check and the load use the same value. For example, if the
		// resolved key is 5 and Flyer_v1Id is now 7, the keys differ, so key 7 is loaded and
		// cached; a second call with 7 returns the cached object without a query.
		Long __key = this.Flyer_v1Id;
		if (flyer_v1__resolvedKey == null || !flyer_v1__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
			}
			Flyer_v1Dao targetDao = daoSession.getFlyer_v1Dao();
			// The load runs outside the lock; only the two assignments below are synchronized, so
			// the object and its key are written together.
			Flyer_v1 flyer_v1New = targetDao.load(__key);
			synchronized (this) {
				flyer_v1 = flyer_v1New;
            	flyer_v1__resolvedKey = __key;
			}
		}
		return flyer_v1;
	}

	public void setFlyer_v1(Flyer_v1 flyer_v1) {
		synchronized (this) {
			this.flyer_v1 = flyer_v1;
			// Setting the object also sets the id and the resolved key, so the next getter returns
			// this object without a query. Passing null clears all three, and the next getter goes
			// back to the DAO.
			Flyer_v1Id = flyer_v1 == null ? null : flyer_v1.getId();
			flyer_v1__resolvedKey = Flyer_v1Id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public FlyerProducts_v1 getFlyerProducts_v1() {
		Long __key = this.FlyerProducts_v1Id;
		if (flyerProducts_v1__resolvedKey == null || !flyerProducts_v1__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
			}
			FlyerProducts_v1Dao targetDao = daoSession.getFlyerProducts_v1Dao();
			FlyerProducts_v1 flyerProducts_v1New = targetDao.load(__key);
			synchronized (this) {
				flyerProducts_v1 = flyerProducts_v1New;
            	flyerProducts_v1__resolvedKey = __key;
			}
		}
		return flyerProducts_v1;
	}

	public void setFlyerProducts_v1(FlyerProducts_v1 flyerProducts_v1) {
		synchronized (this) {
			this.flyerProducts_v1 = flyerProducts_v1;
			FlyerProducts_v1Id = flyerProducts_v1 == null ? null : flyerProducts_v1.getId();
			flyerProducts_v1__resolvedKey = FlyerProducts_v1Id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public Ecommerce getEcommerce() {
		// Uses the same lookup and caching scheme as getFlyer_v1, against the Ecommerce DAO.
		Long __key = this.EcommerceId;
        if (ecommerce__resolvedKey == null || !ecommerce__resolvedKey.equals(__key)) {        
			if (daoSession == null) {
				throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
			}
			EcommerceDao targetDao = daoSession.getEcommerceDao();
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
			EcommerceId = ecommerce == null ? null : ecommerce.getId();
            ecommerce__resolvedKey = EcommerceId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public Books getBooks() {
		Long __key = this.BooksId;
        if (books__resolvedKey == null || !books__resolvedKey.equals(__key)) {        
			if (daoSession == null) {
				throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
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

	/** To-one relationship, resolved on first access. */
	public LocalProduct getLocalProduct() {
		Long __key = this.LocalProductId;
        // Same mismatch check as the other relation getters: a null resolved key always forces a
        // load through the session.
        if (localProduct__resolvedKey == null || !localProduct__resolvedKey.equals(__key)) {        
			if (daoSession == null) {
				throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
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

	/** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		// myDao is set only by __setDaoSession, so an entity created with new and never attached
		// fails here.
		if (myDao == null) {
			throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		// Same check as delete: update needs a DAO obtained from an attached session.
		if (myDao == null) {
			throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	@Override
	public String toString() {
		// Reads the cached relation fields directly rather than their getters, so printing never
		// loads from the DAO and does not throw on a detached entity.
		return "RecentlyViewed_v1 [getId()=" + getId() + ", getTimeStamp()="
				+ getTimeStamp() + ", getJadoo_url()=" + getJadoo_url()
				+ ", getProductID()=" + getProductID()
				+ ", getFlyer_v1Id()=" + getFlyer_v1Id()
				+ ", getFlyerProducts_v1Id()=" + getFlyerProducts_v1Id()
				+ ", getEcommerceId()=" + getEcommerceId()
				+ ", getBooksId()=" + getBooksId()
				+ ", getLocalProductId()=" + getLocalProductId()
				+ ", flyer_v1=" + flyer_v1
				+ ", flyerProducts_v1=" + flyerProducts_v1
				+ ", ecommerce=" + ecommerce + ", books="
				+ books + ", localProduct=" + localProduct
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}


}
