/*
 * Registers the DAO classes and schema version, and creates or drops all their tables through each
 * DAO's static createTable and dropTable. The constructor records a config for every DAO in
 * daoConfigMap, and each newSession builds a DaoSession from that map on the same database.
 * OpenHelper creates the full schema when a database is first opened. DevOpenHelper handles a
 * version change by dropping every table and creating them again, which deletes all stored data.
 */
package com.android.jadhoofy.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** Master of DAO (schema version 10021): knows all DAOs. */
public class DaoMaster extends AbstractDaoMaster {
	/**
	 * Passed to SQLiteOpenHelper, so opening an existing database stored under a lower version
	 * runs onUpgrade.
	 */
	public static final int SCHEMA_VERSION = 10021;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		// Calls each DAO's createTable with the same ifNotExists flag; a new DAO needs a line
		// here, in dropAllTables and in the constructor.
		RetailersDao.createTable(db, ifNotExists);
		EcommerceDao.createTable(db, ifNotExists);
		ProductListingDao.createTable(db, ifNotExists);
		BooksDao.createTable(db, ifNotExists);
		BookRetailerListingDao.createTable(db, ifNotExists);
		Ecommerce_BooksDao.createTable(db, ifNotExists);
		LocalProductDao.createTable(db, ifNotExists);
		SKUListDao.createTable(db, ifNotExists);
		CouponsDao.createTable(db, ifNotExists);
		OfferTagsDao.createTable(db, ifNotExists);
		CartDao.createTable(db, ifNotExists);
		DealsDao.createTable(db, ifNotExists);
		FavouritesDao.createTable(db, ifNotExists);
		PriceAlertDao.createTable(db, ifNotExists);
		TimeAlertDao.createTable(db, ifNotExists);
		Flyer_v1Dao.createTable(db, ifNotExists);
		FlyerProducts_v1Dao.createTable(db, ifNotExists);
		Clippings_V1Dao.createTable(db, ifNotExists);
		RecentlyViewed_v1Dao.createTable(db, ifNotExists);
		ShoppingListDao.createTable(db, ifNotExists);
		ShoppingItemDao.createTable(db, ifNotExists);
		RequestBundle_v1Dao.createTable(db, ifNotExists);
		FeedItemDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		// Called with ifExists true from DevOpenHelper, so a table missing from an older schema
		// does not make the drop fail.
		RetailersDao.dropTable(db, ifExists);
		EcommerceDao.dropTable(db, ifExists);
		ProductListingDao.dropTable(db, ifExists);
		BooksDao.dropTable(db, ifExists);
		BookRetailerListingDao.dropTable(db, ifExists);
		Ecommerce_BooksDao.dropTable(db, ifExists);
		LocalProductDao.dropTable(db, ifExists);
		SKUListDao.dropTable(db, ifExists);
		CouponsDao.dropTable(db, ifExists);
		OfferTagsDao.dropTable(db, ifExists);
		CartDao.dropTable(db, ifExists);
		DealsDao.dropTable(db, ifExists);
		FavouritesDao.dropTable(db, ifExists);
		PriceAlertDao.dropTable(db, ifExists);
		TimeAlertDao.dropTable(db, ifExists);
		Flyer_v1Dao.dropTable(db, ifExists);
		FlyerProducts_v1Dao.dropTable(db, ifExists);
		Clippings_V1Dao.dropTable(db, ifExists);
		RecentlyViewed_v1Dao.dropTable(db, ifExists);
		ShoppingListDao.dropTable(db, ifExists);
		ShoppingItemDao.dropTable(db, ifExists);
		RequestBundle_v1Dao.dropTable(db, ifExists);
		FeedItemDao.dropTable(db, ifExists);
	}

	/**
	 * Each registerDaoClass call adds that DAO's config to daoConfigMap; a DAO not registered here
	 * is not part of any session.
	 */
	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(RetailersDao.class);
		registerDaoClass(EcommerceDao.class);
		registerDaoClass(ProductListingDao.class);
		registerDaoClass(BooksDao.class);
		registerDaoClass(BookRetailerListingDao.class);
		registerDaoClass(Ecommerce_BooksDao.class);
		registerDaoClass(LocalProductDao.class);
		registerDaoClass(SKUListDao.class);
		registerDaoClass(CouponsDao.class);
		registerDaoClass(OfferTagsDao.class);
		registerDaoClass(CartDao.class);
		registerDaoClass(DealsDao.class);
		registerDaoClass(FavouritesDao.class);
		registerDaoClass(PriceAlertDao.class);
		registerDaoClass(TimeAlertDao.class);
		registerDaoClass(Flyer_v1Dao.class);
		registerDaoClass(FlyerProducts_v1Dao.class);
		registerDaoClass(Clippings_V1Dao.class);
		registerDaoClass(RecentlyViewed_v1Dao.class);
		registerDaoClass(ShoppingListDao.class);
		registerDaoClass(ShoppingItemDao.class);
		registerDaoClass(RequestBundle_v1Dao.class);
		registerDaoClass(FeedItemDao.class);
	}

	@Override
	public DaoSession newSession() {
		// The default scope is IdentityScopeType.Session, so within one session loading the same
		// row again returns the same cached object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

	/**
	 * Abstract because SQLiteOpenHelper requires onUpgrade, which is left to subclasses such as
	 * DevOpenHelper.
	 */
	public static abstract class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, DaoMaster.SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
			// ifNotExists is false because onCreate runs only on a new, empty database, where none
			// of the tables exist yet.
			DaoMaster.createAllTables(db, false);
		}
	}

	/** Open helper that upgrades by dropping and recreating all tables. */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			// Drops every table, deleting all rows, then rebuilds the current schema through
			// onCreate.
			DaoMaster.dropAllTables(db, true);
			onCreate(db);
		}
	}

}
