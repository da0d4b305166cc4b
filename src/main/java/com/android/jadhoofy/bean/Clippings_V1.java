/*
 * Stores one clipped flyer product and links it to a Flyer_v1 row and a FlyerProducts_v1 row
 * through the foreign keys Flyer_v1Id and FlyerProducts_v1Id. Each link caches the loaded object
 * together with the key it was loaded for. It queries the session's DAO again only when that key
 * changes, while the relation setters update the object, the key and the cache in one step. Any
 * lookup, and the delete, update and refresh calls, need __setDaoSession to have attached a
 * session first; otherwise they throw DaoException.
 */
package com.android.jadhoofy.bean;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * A flyer product the user clipped from a flyer page: Coordinates is the product's area on the
 * page, ProductID its FlyerProductID. The flyer and the product are to-one relations resolved
 * lazily through the DAO session.
 */
public class Clippings_V1 implements Serializable {

    private Long id;
    /**
     * Key read by getFlyer_v1; changing it through setFlyer_v1Id makes the next getFlyer_v1 load
     * the matching flyer.
     */
    private Long Flyer_v1Id;
    private Long FlyerProducts_v1Id;
    private Long TimeStamp;
    private String jadoo_url;
    private String Coordinates;
    private String ProductID;
    /**
     * Boxed, so it can be null when nothing was stored for it.
     */
    private Boolean is_expired;
    /**
     * A string kept apart from Flyer_v1Id; the lazy lookup uses only the numeric key.
     */
    private String FlyerID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient Clippings_V1Dao myDao;

    private Flyer_v1 flyer_v1;
    /**
     * Key that the cached flyer_v1 belongs to; null means nothing has been resolved yet.
     */
    private Long flyer_v1__resolvedKey;

    private FlyerProducts_v1 flyerProducts_v1;
    private Long flyerProducts_v1__resolvedKey;

    public Clippings_V1() {
    }

    public Clippings_V1(Long id) {
        this.id = id;
    }

    public Clippings_V1(Long id, Long Flyer_v1Id, Long FlyerProducts_v1Id, Long TimeStamp, String jadoo_url, String Coordinates, String ProductID, Boolean is_expired, String FlyerID) {
        this.id = id;
        this.Flyer_v1Id = Flyer_v1Id;
        this.FlyerProducts_v1Id = FlyerProducts_v1Id;
        this.TimeStamp = TimeStamp;
        this.jadoo_url = jadoo_url;
        this.Coordinates = Coordinates;
        this.ProductID = ProductID;
        this.is_expired = is_expired;
        this.FlyerID = FlyerID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, so delete, update and refresh throw afterwards.
        myDao = daoSession != null ? daoSession.getClippings_V1Dao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFlyer_v1Id() {
        return Flyer_v1Id;
    }

    public void setFlyer_v1Id(Long Flyer_v1Id) {
        this.Flyer_v1Id = Flyer_v1Id;
    }

    public Long getFlyerProducts_v1Id() {
        return FlyerProducts_v1Id;
    }

    public void setFlyerProducts_v1Id(Long FlyerProducts_v1Id) {
        this.FlyerProducts_v1Id = FlyerProducts_v1Id;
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

    public String getCoordinates() {
        return Coordinates;
    }

    public void setCoordinates(String Coordinates) {
        this.Coordinates = Coordinates;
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

    public String getFlyerID() {
        return FlyerID;
    }

    public void setFlyerID(String FlyerID) {
        this.FlyerID = FlyerID;
    }

    /** To-one relationship, resolved on first access. */
    public Flyer_v1 getFlyer_v1() {
        Long __key = this.Flyer_v1Id;
        // Loads when nothing is cached or the key has changed: a resolved key of 5 with Flyer_v1Id
        // now 7 reloads, while 5 and 5 return the cache. A null key never counts as resolved, so
        // each call queries again.
        if (flyer_v1__resolvedKey == null || !flyer_v1__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Flyer_v1Dao targetDao = daoSession.getFlyer_v1Dao();
            // The query runs outside the lock; only the pair of assignments is synchronized, so
            // the object and its key always change together.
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
            // Passing an entity not yet inserted gives a null id, which leaves the relation
            // unresolved, so the next get loads again and replaces the object passed here.
            Flyer_v1Id = flyer_v1 == null ? null : flyer_v1.getId();
            flyer_v1__resolvedKey = Flyer_v1Id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public FlyerProducts_v1 getFlyerProducts_v1() {
        Long __key = this.FlyerProducts_v1Id;
        // Same rule as getFlyer_v1, with FlyerProducts_v1Id as the key.
        if (flyerProducts_v1__resolvedKey == null || !flyerProducts_v1__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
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
            // Setting null also clears FlyerProducts_v1Id, and the cached key follows it.
            FlyerProducts_v1Id = flyerProducts_v1 == null ? null : flyerProducts_v1.getId();
            flyerProducts_v1__resolvedKey = FlyerProducts_v1Id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so an object built by a constructor alone throws
        // here.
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

    @Override
    public String toString() {
        // Prints only plain fields, so logging an entity never starts a relation lookup.
        return "Clippings_V1 [id=" + id + ", ProductID=" + ProductID + ", FlyerID=" + FlyerID + ", Coordinates=" + Coordinates + "]";
    }

}
