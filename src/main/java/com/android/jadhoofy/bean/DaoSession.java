/*
 * Builds one greenDAO session over an open SQLiteDatabase and holds one DAO for each of 23 entity
 * types. The constructor takes a shared map of DaoConfig templates and clones the entry for each
 * DAO class. It gives each clone an identity scope of the requested type, builds the DAO on that
 * clone, and registers the DAO under its entity class with the base session. The getters then
 * return those same DAO instances for the life of the session. clear() empties the in-memory
 * identity caches of all 23 configs and leaves the database rows alone.
 */
package com.android.jadhoofy.bean;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * One instance ties all DAOs to a single database handle, so entities loaded through different
 * DAOs of the same session share its caches and connection.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config is this session's private copy, so the identity scope set on it is kept apart
     * from other sessions built from the same template map.
     */
    private final DaoConfig retailersDaoConfig;
    private final DaoConfig ecommerceDaoConfig;
    private final DaoConfig productListingDaoConfig;
    private final DaoConfig booksDaoConfig;
    private final DaoConfig bookRetailerListingDaoConfig;
    private final DaoConfig ecommerce_BooksDaoConfig;
    private final DaoConfig localProductDaoConfig;
    private final DaoConfig sKUListDaoConfig;
    private final DaoConfig couponsDaoConfig;
    private final DaoConfig offerTagsDaoConfig;
    private final DaoConfig cartDaoConfig;
    private final DaoConfig dealsDaoConfig;
    private final DaoConfig favouritesDaoConfig;
    private final DaoConfig priceAlertDaoConfig;
    private final DaoConfig timeAlertDaoConfig;
    private final DaoConfig flyer_v1DaoConfig;
    private final DaoConfig flyerProducts_v1DaoConfig;
    private final DaoConfig clippings_V1DaoConfig;
    private final DaoConfig recentlyViewed_v1DaoConfig;
    private final DaoConfig shoppingListDaoConfig;
    private final DaoConfig shoppingItemDaoConfig;
    private final DaoConfig requestBundle_v1DaoConfig;
    private final DaoConfig feedItemDaoConfig;

    /**
     * Created once in the constructor and never replaced, so every getter call returns the same
     * DAO object.
     */
    private final RetailersDao retailersDao;
    private final EcommerceDao ecommerceDao;
    private final ProductListingDao productListingDao;
    private final BooksDao booksDao;
    private final BookRetailerListingDao bookRetailerListingDao;
    private final Ecommerce_BooksDao ecommerce_BooksDao;
    private final LocalProductDao localProductDao;
    private final SKUListDao sKUListDao;
    private final CouponsDao couponsDao;
    private final OfferTagsDao offerTagsDao;
    private final CartDao cartDao;
    private final DealsDao dealsDao;
    private final FavouritesDao favouritesDao;
    private final PriceAlertDao priceAlertDao;
    private final TimeAlertDao timeAlertDao;
    private final Flyer_v1Dao flyer_v1Dao;
    private final FlyerProducts_v1Dao flyerProducts_v1Dao;
    private final Clippings_V1Dao clippings_V1Dao;
    private final RecentlyViewed_v1Dao recentlyViewed_v1Dao;
    private final ShoppingListDao shoppingListDao;
    private final ShoppingItemDao shoppingItemDao;
    private final RequestBundle_v1Dao requestBundle_v1Dao;
    private final FeedItemDao feedItemDao;

    /**
     * The map must hold an entry for every one of the 23 DAO classes below. A missing key makes
     * get() return null, and the following clone() then throws a NullPointerException, so no
     * session is built.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, which uses it for its transaction helpers and
        // its class-based insert, load and delete calls.
        super(db);

        // The config is cloned before initIdentityScope, because calling it on the map's own entry
        // would attach this session's cache to the shared template. Every later session would then
        // inherit that cache. The same clone-then-scope pair repeats for each entity below.
        retailersDaoConfig = daoConfigMap.get(RetailersDao.class).clone();
        retailersDaoConfig.initIdentityScope(type);

        ecommerceDaoConfig = daoConfigMap.get(EcommerceDao.class).clone();
        ecommerceDaoConfig.initIdentityScope(type);

        productListingDaoConfig = daoConfigMap.get(ProductListingDao.class).clone();
        productListingDaoConfig.initIdentityScope(type);

        booksDaoConfig = daoConfigMap.get(BooksDao.class).clone();
        booksDaoConfig.initIdentityScope(type);

        bookRetailerListingDaoConfig = daoConfigMap.get(BookRetailerListingDao.class).clone();
        bookRetailerListingDaoConfig.initIdentityScope(type);

        ecommerce_BooksDaoConfig = daoConfigMap.get(Ecommerce_BooksDao.class).clone();
        ecommerce_BooksDaoConfig.initIdentityScope(type);

        localProductDaoConfig = daoConfigMap.get(LocalProductDao.class).clone();
        localProductDaoConfig.initIdentityScope(type);

        sKUListDaoConfig = daoConfigMap.get(SKUListDao.class).clone();
        sKUListDaoConfig.initIdentityScope(type);

        couponsDaoConfig = daoConfigMap.get(CouponsDao.class).clone();
        couponsDaoConfig.initIdentityScope(type);

        offerTagsDaoConfig = daoConfigMap.get(OfferTagsDao.class).clone();
        offerTagsDaoConfig.initIdentityScope(type);

        cartDaoConfig = daoConfigMap.get(CartDao.class).clone();
        cartDaoConfig.initIdentityScope(type);

        dealsDaoConfig = daoConfigMap.get(DealsDao.class).clone();
        dealsDaoConfig.initIdentityScope(type);

        favouritesDaoConfig = daoConfigMap.get(FavouritesDao.class).clone();
        favouritesDaoConfig.initIdentityScope(type);

        priceAlertDaoConfig = daoConfigMap.get(PriceAlertDao.class).clone();
        priceAlertDaoConfig.initIdentityScope(type);

        timeAlertDaoConfig = daoConfigMap.get(TimeAlertDao.class).clone();
        timeAlertDaoConfig.initIdentityScope(type);

        flyer_v1DaoConfig = daoConfigMap.get(Flyer_v1Dao.class).clone();
        flyer_v1DaoConfig.initIdentityScope(type);

        flyerProducts_v1DaoConfig = daoConfigMap.get(FlyerProducts_v1Dao.class).clone();
        flyerProducts_v1DaoConfig.initIdentityScope(type);

        clippings_V1DaoConfig = daoConfigMap.get(Clippings_V1Dao.class).clone();
        clippings_V1DaoConfig.initIdentityScope(type);

        recentlyViewed_v1DaoConfig = daoConfigMap.get(RecentlyViewed_v1Dao.class).clone();
        recentlyViewed_v1DaoConfig.initIdentityScope(type);

        shoppingListDaoConfig = daoConfigMap.get(ShoppingListDao.class).clone();
        shoppingListDaoConfig.initIdentityScope(type);

        shoppingItemDaoConfig = daoConfigMap.get(ShoppingItemDao.class).clone();
        shoppingItemDaoConfig.initIdentityScope(type);

        requestBundle_v1DaoConfig = daoConfigMap.get(RequestBundle_v1Dao.class).clone();
        requestBundle_v1DaoConfig.initIdentityScope(type);

        feedItemDaoConfig = daoConfigMap.get(FeedItemDao.class).clone();
        feedItemDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope. A greenDAO DAO reads
        // the scope from its config when it is constructed, so building it earlier would leave it
        // without this session's cache. Passing this also lets each DAO reach the session for
        // related-entity lookups.
        retailersDao = new RetailersDao(retailersDaoConfig, this);
        ecommerceDao = new EcommerceDao(ecommerceDaoConfig, this);
        productListingDao = new ProductListingDao(productListingDaoConfig, this);
        booksDao = new BooksDao(booksDaoConfig, this);
        bookRetailerListingDao = new BookRetailerListingDao(bookRetailerListingDaoConfig, this);
        ecommerce_BooksDao = new Ecommerce_BooksDao(ecommerce_BooksDaoConfig, this);
        localProductDao = new LocalProductDao(localProductDaoConfig, this);
        sKUListDao = new SKUListDao(sKUListDaoConfig, this);
        couponsDao = new CouponsDao(couponsDaoConfig, this);
        offerTagsDao = new OfferTagsDao(offerTagsDaoConfig, this);
        cartDao = new CartDao(cartDaoConfig, this);
        dealsDao = new DealsDao(dealsDaoConfig, this);
        favouritesDao = new FavouritesDao(favouritesDaoConfig, this);
        priceAlertDao = new PriceAlertDao(priceAlertDaoConfig, this);
        timeAlertDao = new TimeAlertDao(timeAlertDaoConfig, this);
        flyer_v1Dao = new Flyer_v1Dao(flyer_v1DaoConfig, this);
        flyerProducts_v1Dao = new FlyerProducts_v1Dao(flyerProducts_v1DaoConfig, this);
        clippings_V1Dao = new Clippings_V1Dao(clippings_V1DaoConfig, this);
        recentlyViewed_v1Dao = new RecentlyViewed_v1Dao(recentlyViewed_v1DaoConfig, this);
        shoppingListDao = new ShoppingListDao(shoppingListDaoConfig, this);
        shoppingItemDao = new ShoppingItemDao(shoppingItemDaoConfig, this);
        requestBundle_v1Dao = new RequestBundle_v1Dao(requestBundle_v1DaoConfig, this);
        feedItemDao = new FeedItemDao(feedItemDaoConfig, this);

        // Maps each entity class to its DAO in the base session, so generic calls such as
        // insert(entity) or load(Class, key) can find the right DAO from the entity's class. A
        // class that is not registered here cannot be used through those generic methods.
        registerDao(Retailers.class, retailersDao);
        registerDao(Ecommerce.class, ecommerceDao);
        registerDao(ProductListing.class, productListingDao);
        registerDao(Books.class, booksDao);
        registerDao(BookRetailerListing.class, bookRetailerListingDao);
        registerDao(Ecommerce_Books.class, ecommerce_BooksDao);
        registerDao(LocalProduct.class, localProductDao);
        registerDao(SKUList.class, sKUListDao);
        registerDao(Coupons.class, couponsDao);
        registerDao(OfferTags.class, offerTagsDao);
        registerDao(Cart.class, cartDao);
        registerDao(Deals.class, dealsDao);
        registerDao(Favourites.class, favouritesDao);
        registerDao(PriceAlert.class, priceAlertDao);
        registerDao(TimeAlert.class, timeAlertDao);
        registerDao(Flyer_v1.class, flyer_v1Dao);
        registerDao(FlyerProducts_v1.class, flyerProducts_v1Dao);
        registerDao(Clippings_V1.class, clippings_V1Dao);
        registerDao(RecentlyViewed_v1.class, recentlyViewed_v1Dao);
        registerDao(ShoppingList.class, shoppingListDao);
        registerDao(ShoppingItem.class, shoppingItemDao);
        registerDao(RequestBundle_v1.class, requestBundle_v1Dao);
        registerDao(FeedItem.class, feedItemDao);
    }
    
    /**
     * Drops every cached entity in each identity scope, so later loads read fresh rows from the
     * database instead of returning objects already held in memory. Entity objects the caller
     * already holds are not changed, and the tables themselves are not touched.
     */
    public void clear() {
        retailersDaoConfig.getIdentityScope().clear();
        ecommerceDaoConfig.getIdentityScope().clear();
        productListingDaoConfig.getIdentityScope().clear();
        booksDaoConfig.getIdentityScope().clear();
        bookRetailerListingDaoConfig.getIdentityScope().clear();
        ecommerce_BooksDaoConfig.getIdentityScope().clear();
        localProductDaoConfig.getIdentityScope().clear();
        sKUListDaoConfig.getIdentityScope().clear();
        couponsDaoConfig.getIdentityScope().clear();
        offerTagsDaoConfig.getIdentityScope().clear();
        cartDaoConfig.getIdentityScope().clear();
        dealsDaoConfig.getIdentityScope().clear();
        favouritesDaoConfig.getIdentityScope().clear();
        priceAlertDaoConfig.getIdentityScope().clear();
        timeAlertDaoConfig.getIdentityScope().clear();
        flyer_v1DaoConfig.getIdentityScope().clear();
        flyerProducts_v1DaoConfig.getIdentityScope().clear();
        clippings_V1DaoConfig.getIdentityScope().clear();
        recentlyViewed_v1DaoConfig.getIdentityScope().clear();
        shoppingListDaoConfig.getIdentityScope().clear();
        shoppingItemDaoConfig.getIdentityScope().clear();
        requestBundle_v1DaoConfig.getIdentityScope().clear();
        feedItemDaoConfig.getIdentityScope().clear();
    }

    /**
     * Plain accessors with no lazy creation and no locking. Callers should take DAOs from the
     * session rather than build their own, so that the DAOs share this session's identity caches.
     */
    public RetailersDao getRetailersDao() {
        return retailersDao;
    }

    public EcommerceDao getEcommerceDao() {
        return ecommerceDao;
    }

    public ProductListingDao getProductListingDao() {
        return productListingDao;
    }

    public BooksDao getBooksDao() {
        return booksDao;
    }

    public BookRetailerListingDao getBookRetailerListingDao() {
        return bookRetailerListingDao;
    }

    public Ecommerce_BooksDao getEcommerce_BooksDao() {
        return ecommerce_BooksDao;
    }

    public LocalProductDao getLocalProductDao() {
        return localProductDao;
    }

    public SKUListDao getSKUListDao() {
        return sKUListDao;
    }

    public CouponsDao getCouponsDao() {
        return couponsDao;
    }

    public OfferTagsDao getOfferTagsDao() {
        return offerTagsDao;
    }

    public CartDao getCartDao() {
        return cartDao;
    }

    public DealsDao getDealsDao() {
        return dealsDao;
    }

    public FavouritesDao getFavouritesDao() {
        return favouritesDao;
    }

    public PriceAlertDao getPriceAlertDao() {
        return priceAlertDao;
    }

    public TimeAlertDao getTimeAlertDao() {
        return timeAlertDao;
    }

    public Flyer_v1Dao getFlyer_v1Dao() {
        return flyer_v1Dao;
    }

    public FlyerProducts_v1Dao getFlyerProducts_v1Dao() {
        return flyerProducts_v1Dao;
    }

    public Clippings_V1Dao getClippings_V1Dao() {
        return clippings_V1Dao;
    }

    public RecentlyViewed_v1Dao getRecentlyViewed_v1Dao() {
        return recentlyViewed_v1Dao;
    }

    public ShoppingListDao getShoppingListDao() {
        return shoppingListDao;
    }

    public ShoppingItemDao getShoppingItemDao() {
        return shoppingItemDao;
    }

    public RequestBundle_v1Dao getRequestBundle_v1Dao() {
        return requestBundle_v1Dao;
    }

    public FeedItemDao getFeedItemDao() {
        return feedItemDao;
    }

}
