package com.android.jadhoofy.bean;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * Named shopping list; its items are a to-many relation over SHOPPING_ITEM.SHOPPING_LIST_ID.
 */
public class ShoppingList implements Serializable {

    private Long id;
    private String shoppinglist_name;
    private Long TimeStamp;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ShoppingListDao myDao;

    private List<ShoppingItem> shoppingItemList;

    public ShoppingList() {
    }

    public ShoppingList(Long id) {
        this.id = id;
    }

    public ShoppingList(Long id, String shoppinglist_name, Long TimeStamp) {
        this.id = id;
        this.shoppinglist_name = shoppinglist_name;
        this.TimeStamp = TimeStamp;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getShoppingListDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getShoppinglist_name() {
        return shoppinglist_name;
    }

    public void setShoppinglist_name(String shoppinglist_name) {
        this.shoppinglist_name = shoppinglist_name;
    }

    public Long getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(Long TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ShoppingItem> getShoppingItemList() {
        if (shoppingItemList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ShoppingItemDao targetDao = daoSession.getShoppingItemDao();
            List<ShoppingItem> shoppingItemListNew = targetDao._queryShoppingList_ShoppingItemList(id);
            synchronized (this) {
                if(shoppingItemList == null) {
                    shoppingItemList = shoppingItemListNew;
                }
            }
        }
        return shoppingItemList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetShoppingItemList() {
        shoppingItemList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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

}
