/*
 * Serves an SQLite database of contact and call rows through the Android ContentProvider
 * interface. Each public entry point (query, insert, update, delete, getType) reads the first path
 * segment of the URI to pick a table. A per-table helper then asks the shared uriMatcher whether
 * the URI names one row (path ending in a numeric id) or the whole table. onCreate must run first:
 * it opens the writable database and caches the ContentResolver, and every helper uses both for
 * reads, writes and change notifications. User-settings paths are handed to separate helper
 * classes that receive the same database and resolver.
 */
package cn.lanberix.uhome.provider.contact;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.lanberix.uhome.util.UHomeUtil;

import java.util.HashMap;

public class VoipContactProvider extends ContentProvider {
	
	/**
	 * Match codes from uriMatcher: SINGLE_MATCH for a path ending in a numeric id, MULTIPLE_MATCH
	 * for the bare collection path. The same two codes serve every table, so helpers learn the
	 * table from the first path segment, not from the code.
	 */
	private static final int SINGLE_MATCH = 1;
	private static final int MULTIPLE_MATCH = 2;

	/**
	 * Passed to SQLiteOpenHelper; raising it makes onUpgrade run against an existing contact.db.
	 */
	public static final  int DB_VERSION = 1; 
	public static final String DB_NAME = "contact.db";
	
	/**
	 * Set once in onCreate and used by every helper to notify observers and register cursors; null
	 * before onCreate.
	 */
	private ContentResolver contentResolver;
	/**
	 * The single writable handle opened in onCreate and shared by all reads and writes.
	 */
	private SQLiteDatabase db;
	
	private static UriMatcher uriMatcher;
	
	/**
	 * Projection maps for SQLiteQueryBuilder, each key mapped to the identical column name. In
	 * whole-table contact or call queries, a requested column missing from the map is rejected by
	 * the builder.
	 */
	private static HashMap<String,String> contactColumnMap;
	private static HashMap<String,String> callColumnMap;
	/**
	 * Handed to the user-settings query helper in query; unlike the other two maps it has no _id
	 * key.
	 */
	private static HashMap<String,String> UserInfoMap;
	static {
		contactColumnMap = new HashMap<String,String>();
		contactColumnMap.put("_id", "_id");
		contactColumnMap.put("STRINGID", "STRINGID");
		contactColumnMap.put("NAME", "NAME");
		contactColumnMap.put("BUILD_NAME", "BUILD_NAME");
		contactColumnMap.put("BUILD", "BUILD");
		contactColumnMap.put("UNIT", "UNIT");
		contactColumnMap.put("ROOM", "ROOM");
		contactColumnMap.put("DETAIL", "DETAIL");
		contactColumnMap.put("PHOTO", "PHOTO");
		contactColumnMap.put("SYNC", "SYNC");

		callColumnMap = new HashMap<String,String>();
		callColumnMap.put("_id", "_id");
		callColumnMap.put("NAME", "NAME");
		callColumnMap.put("TIME", "TIME");
		callColumnMap.put("PHOTO", "PHOTO");
		callColumnMap.put("ANSWER", "ANSWER");
		callColumnMap.put("DURATION", "DURATION");
		callColumnMap.put("BUILD_NAME", "BUILD_NAME");
		callColumnMap.put("BUILD", "BUILD");
		callColumnMap.put("UNIT", "UNIT");
		callColumnMap.put("ROOM", "ROOM");
		callColumnMap.put("CONTACT_ID", "CONTACT_ID");
		callColumnMap.put("TYPE", "TYPE");
		callColumnMap.put("NEW", "NEW");
		callColumnMap.put("DEVICETYPE", "DEVICETYPE");
		
		UserInfoMap = new HashMap<String,String>();
        UserInfoMap.put("NAME", "NAME");
        UserInfoMap.put("BUILD_NAME", "BUILD_NAME");
        UserInfoMap.put("BUILD", "BUILD");
        UserInfoMap.put("UNIT", "UNIT");
        UserInfoMap.put("ROOM", "ROOM");
        UserInfoMap.put("SUB_NUMBER", "SUB_NUMBER");

	}

	static { 
        // Any URI not added below matches NO_MATCH and falls through every switch in the helpers,
        // which then do nothing.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        
        // The # wildcard matches only a numeric segment, so contacts/12 gives SINGLE_MATCH while
        // contacts/abc gives NO_MATCH.
        uriMatcher.addURI("com.uhome.haier.voipcontact", "contacts/#", SINGLE_MATCH);
        uriMatcher.addURI("com.uhome.haier.voipcontact", "contacts", MULTIPLE_MATCH);

        uriMatcher.addURI("com.uhome.haier.voipcontact", "calls/#", SINGLE_MATCH);
        uriMatcher.addURI("com.uhome.haier.voipcontact", "calls", MULTIPLE_MATCH);
        
        // The user-settings paths are registered under their own authority constant, apart from
        // the contact and call paths, but reuse the same two match codes.
        uriMatcher.addURI(getUserSettings.AUTHORITY, getUserSettings.PATH_SINGLE, SINGLE_MATCH);
        uriMatcher.addURI(getUserSettings.AUTHORITY, getUserSettings.PATH_MULTIPLE, MULTIPLE_MATCH);
        
        uriMatcher.addURI(saveUserSettings.AUTHORITY, saveUserSettings.PATH_SINGLE, SINGLE_MATCH);
        uriMatcher.addURI(saveUserSettings.AUTHORITY, saveUserSettings.PATH_MULTIPLE, MULTIPLE_MATCH);
		
        // Only the collection path is registered for call updates, because updaterecord reads the
        // row id from its where argument instead of the URI.
        uriMatcher.addURI(upadtecalls.AUTHORITY, upadtecalls.PATH_MULTIPLE, MULTIPLE_MATCH);
	}	
	
	/**
	 * Creates both tables the first time contact.db is opened and drops them when DB_VERSION
	 * rises.
	 */
	private static class DBOpenHelper extends SQLiteOpenHelper
	{
		/**
		 * The column list must stay in step with contactColumnMap; a column added here but not
		 * there is rejected in whole-table contact queries.
		 */
		final String CREATE_TB_CONTACT =
			"create table UHOME_CONTACT ("
			+ "_id integer primary key autoincrement,"
			+ "STRINGID text,"
			+ "NAME text,"
			+ "BUILD_NAME text,"
			+ "BUILD integer,"
			+ "UNIT integer,"
			+ "ROOM integer,"
			+ "DETAIL text,"
			+ "PHOTO blob,"
			+ "SYNC integer"
			+ ");";
		
		/**
		 * The column list must stay in step with callColumnMap, for the same reason as the contact
		 * table.
		 */
		final String CREATE_TB_CALL =
			"create table UHOME_CALLS ("
			+ "_id integer primary key autoincrement,"
			+ "NAME text,"
			+ "TIME text,"
			+ "PHOTO blob,"
			+ "ANSWER integer,"
			+ "DURATION integer,"
			+ "BUILD_NAME text,"
			+ "BUILD integer,"
			+ "UNIT integer,"
			+ "ROOM integer,"
			+ "CONTACT_ID integer,"
			+ "NEW integer,"
			+ "DEVICETYPE integer,"
			+ "TYPE integer"	
			+ ");";
		
		public DBOpenHelper(Context context) 
		{
			super(context, DB_NAME, null, DB_VERSION);
		}
		

		@Override
		public void onCreate(SQLiteDatabase db) {
			// An SQLException from either statement is caught and ignored; if the first statement
			// fails, the second is never run.
			try{
				db.execSQL(CREATE_TB_CONTACT);
				db.execSQL(CREATE_TB_CALL);
			}catch (SQLException e) {}
			
		}
		
		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}
	
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists UHOME_CONTACT");
			db.execSQL("drop table if exists UHOME_CALLS");
		}
		
	}
	
    /**
     * The platform calls this before any other entry point. getWritableDatabase runs
     * DBOpenHelper.onCreate on first use, and the method returns whether a handle was obtained.
     */
    @Override
    public boolean onCreate() {
        contentResolver = getContext().getContentResolver();
        DBOpenHelper dbHelper = new DBOpenHelper(getContext());
        db = dbHelper.getWritableDatabase();
        return db == null ? false : true;
    }
	


	/**
	 * Dispatches on the first path segment: contacts goes to deleteContacts, calls to deleteCalls,
	 * and any other segment deletes nothing and returns 0.
	 */
	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) 
	{
		int count = 0;
		UHomeUtil.log("++delete++");
		UHomeUtil.log("--uri >> " + uri);
		Log.i("aa", "--uri >>");
		String tableName = uri.getPathSegments().get(0);
		if(tableName.equals("contacts")) {
			count = deleteContacts(uri, where, selectionArgs);
		}
		else if(tableName.equals("calls")) {
			count = deleteCalls(uri, where, selectionArgs);
		}
		return count;
	}

	/**
	 * For calls/<id>, the id from the URI is ANDed with the caller's where, and selectionArgs are
	 * not passed on, so that where must not contain ? placeholders. For the collection path, where
	 * and args go straight to SQLite. An unmatched URI returns 0.
	 */
	public int deleteCalls(Uri uri, String where, String[] selectionArgs)
	{
		int count = 0;
		UHomeUtil.log("++deleteCalls++");
		Log.i("aa", "++deleteCalls++");
		switch(uriMatcher.match(uri)) {
		case SINGLE_MATCH:
		    String callId = uri.getPathSegments().get(1);	            
		    String whereId = "_id" 
		    	+" = " + callId;

		    // Example: calls/7 with where "NEW = 1" gives "_id = 7 AND (NEW = 1)"; with a null or
		    // empty where it stays "_id = 7".
		    whereId += TextUtils.isEmpty(where) ? "" : " AND (" + where + ")";
		    
		    count = db.delete("UHOME_CALLS", whereId, null);
			break;
			
		case MULTIPLE_MATCH:
			Log.i("aa", "MULTIPLE_MATCH");
			count = db.delete("UHOME_CALLS", where,selectionArgs);
			break;
		
		}
		
		return count;

	}
	
	/**
	 * Same scheme as deleteCalls, applied to UHOME_CONTACT.
	 */
	public int deleteContacts(Uri uri, String where, String[] selectionArgs)
	{
		int count = 0;
		UHomeUtil.log("++deleteContacts++");
		switch(uriMatcher.match(uri)) {
		case SINGLE_MATCH:
		    String contactId = uri.getPathSegments().get(1);	            
		    String whereId = "_id" 
		    	+" = " + contactId;

		    whereId += TextUtils.isEmpty(where) ? "" : " AND (" + where + ")";
		    
		    count = db.delete("UHOME_CONTACT", whereId, null);
			break;
			
		case MULTIPLE_MATCH:
			count = db.delete("UHOME_CONTACT", where,selectionArgs);
			break;
		
		}
		
		return count;
	}
	
	@Override
	public String getType(Uri uri) 
	{
		UHomeUtil.log("++getType++");
		UHomeUtil.log("--getType >> uri >> " + uri);
		String type = null;
		// Any first segment other than contacts or calls leaves type null, including the
		// user-settings paths.
		String tableName = uri.getPathSegments().get(0);
		if(tableName.equals("contacts"))
			type = getTypeForContacts(uri);
		
		else if(tableName.equals("calls"))
			type = getTypeForCalls(uri);
		
		UHomeUtil.log("--getType >> type = " + type);
		
		return type;	}
	
	/**
	 * Throws IllegalArgumentException when the matcher does not recognise the URI, for example
	 * contacts/x/y.
	 */
	public String getTypeForContacts(Uri uri)
	{
		UHomeUtil.log("++getTypeForContacts++");
		UHomeUtil.log("--getTypeForContacts >> uri = " + uri);
		
		switch (uriMatcher.match(uri)) {
		case SINGLE_MATCH:
			return "vnd.android.cursor.item/vnd.msi.contact";
		case MULTIPLE_MATCH:
			return "vnd.android.cursor.dir/vnd.msi.contact";
		default:
			throw new IllegalArgumentException("Unknown URI : " + uri);
		}
	}
	
	public String getTypeForCalls(Uri uri)
	{
		UHomeUtil.log("++getTypeForCalls++");
		UHomeUtil.log("--getTypeForCalls >> uri = " + uri);
		
		switch (uriMatcher.match(uri)) {
		case SINGLE_MATCH:
			return "vnd.android.cursor.item/vnd.msi.call";
		case MULTIPLE_MATCH:
			return "vnd.android.cursor.dir/vnd.msi.call";
		default:
			throw new IllegalArgumentException("Unknown URI : " + uri);
		}
	}
	
	/**
	 * Dispatches on the first segment: addcontacts goes to insertContacts, calls to insertCalls,
	 * and anything else returns null without writing.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) 
	{
		UHomeUtil.log("++insert++");
		UHomeUtil.log("--insert >> uri = " + uri);
		Uri uriRet = null;
		String tableName = uri.getPathSegments().get(0);
		if(tableName.equals("addcontacts"))
			uriRet = insertContacts(uri, values);
		else if(tableName.equals("calls"))
			uriRet = insertCalls(uri, values);
		
		UHomeUtil.log("--insert >> uriRet = " + uriRet);
		return uriRet;
	}

	public void logCall(ContentValues v) 
	{
		// Used for logging only; a key absent from v prints as null.
		UHomeUtil.log("--logCall >> name = " + v.getAsString("NAME") 
				+ ", time = " + v.getAsInteger("TIME")
				+ ", answer = " + v.getAsInteger("ANSWER")
				+ ", duration = " + v.getAsInteger("DURATION")
				+ ", type = " + v.getAsInteger("TYPE")
				);
		
	}
	
	public Uri insertCalls(Uri uri, ContentValues values)
	{
		UHomeUtil.log("++insertCalls++");
		// SQLite returns -1 when the insert fails, so rowId > 0 marks success.
		long rowId = db.insert("UHOME_CALLS", "call_hack", values);
		UHomeUtil.log("--insertCalls >> rowId = " + rowId);
		if(rowId > 0){
			// The returned URI appends the new row id to Call.CONTENT_URI, and observers of that
			// URI are notified. Failure throws SQLException instead of returning null.
			Uri uriResult = ContentUris.withAppendedId(
					Call.CONTENT_URI, rowId);
			UHomeUtil.log("--insertCalls >> uriResult = " + uriResult);
			contentResolver.notifyChange(uriResult, null);
			return uriResult;
		}
		throw new SQLException("--insertCalls >> Failed to insert calls, URI = " + uri);
	}

	public void logContact(ContentValues v) 
	{
        // Logs the text and number fields of a contact; the photo always prints as null rather
        // than its bytes.
        v.getAsByteArray("PHOTO");
        
		UHomeUtil.log("--logContact >> name = " + v.getAsString("NAME") 
				+ ", buildName = " + v.getAsString("BUILD_NAME")
				+ ", build = " + v.getAsInteger("BUILD")
				+ ", unit = " + v.getAsInteger("UNIT")
				+ ", room = " + v.getAsInteger("ROOM")
				+ ", detail = " + v.getAsString("DETAIL")
				+ ", photo = " + null
				);
	}
	
	/**
	 * Logs the values, then inserts and notifies the same way as insertCalls, returning a URI
	 * built on Contact.CONTENT_URI.
	 */
	public Uri insertContacts(Uri uri, ContentValues values)
	{
		UHomeUtil.log("++insertContacts++");
		logContact(values);
		long rowId = db.insert("UHOME_CONTACT", "contact_hack", values);
		UHomeUtil.log("--insertContacts >> rowId = " + rowId);
		if(rowId > 0){
			Uri uriResult = ContentUris.withAppendedId(
					Contact.CONTENT_URI, rowId);
			UHomeUtil.log("--insertContacts >> uriResult = " + uriResult);
			contentResolver.notifyChange(uriResult, null);
			return uriResult;
		}
		throw new SQLException("--insertContacts >> Failed to insert contacts, URI : " + uri);
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, 
			String where, String[] selectionArgs, String sortOrder) 
	{
		UHomeUtil.log("++query++");
		UHomeUtil.log("--query >> uri = " + uri);
		
		Cursor cursor = null;
		// contacts and calls go to their helpers. The getUserSettings path is handed to
		// FunctiongetgetUserSettings with UserInfoMap, the resolver, URI, database and projection,
		// but without the caller's where, args or sort order. Any other segment returns null.
		String tableName = uri.getPathSegments().get(0);
		if(tableName.equals("contacts")) {
			cursor = queryContacts(uri, 
					projection, where, selectionArgs, sortOrder);
		}
		
		else if(tableName.equals("calls")) {
			cursor = queryCalls(uri, 
					projection, where, selectionArgs, sortOrder);
		}
		else if (tableName.equals(getUserSettings.PATH_MULTIPLE)) {
			FunctiongetgetUserSettings getusersettings = new  FunctiongetgetUserSettings();
			cursor= getusersettings.getusersettings(UserInfoMap, contentResolver, uri,db, null, projection);
			
		}
		return cursor;			
	}
	
	public Cursor queryContacts(Uri uri, String[] projection, String where,
			String[] selectionArgs, String sortOrder) 
	{
		UHomeUtil.log("++queryContacts++");
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		
        // For a single-row URI the builder ANDs "_id = <id>" with the caller's where, and only the
        // whole-table case installs contactColumnMap.
        switch (uriMatcher.match(uri)) {
        case SINGLE_MATCH:
            qb.setTables("UHOME_CONTACT");
            qb.appendWhere("_id = " + uri.getPathSegments().get(1));
            break;

        case MULTIPLE_MATCH:
            qb.setTables("UHOME_CONTACT");
            qb.setProjectionMap(contactColumnMap);
            break;

        default:
        }

        // If no sort order is specified use the default
        String orderBy;
        // Example: a null or empty sortOrder sorts by NAME DESC, so names starting with Z come
        // before names starting with A.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = "NAME DESC";
        } else {
            orderBy = sortOrder;
        }

		Cursor cursor = qb.query(db, 
				projection, where, selectionArgs, null, null, orderBy);
		// Ties the cursor to this URI, so notifyChange calls made by insert and update can make
		// observers reload.
		cursor.setNotificationUri(contentResolver, uri);
		return cursor;
	}

	/**
	 * Same structure as queryContacts on UHOME_CALLS, except that the caller's sortOrder is always
	 * replaced.
	 */
	public Cursor queryCalls(Uri uri,String[] projection, String where,
			String[] selectionArgs, String sortOrder)
	{
		UHomeUtil.log("++queryCalls++");
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
        case SINGLE_MATCH:
            qb.setTables("UHOME_CALLS");
            qb.appendWhere("_id = " + uri.getPathSegments().get(1));
            break;
            
        case MULTIPLE_MATCH:
            qb.setTables("UHOME_CALLS");
            qb.setProjectionMap(callColumnMap);
            break;

        default:
        }

        // Calls are always listed newest first
        String orderBy = "_ID DESC";

		Cursor cursor = qb.query(db, 
				projection, where, selectionArgs, null, null, orderBy);
		cursor.setNotificationUri(contentResolver, uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] selectionArgs) 
	{
		int count = 0;
		UHomeUtil.log("++update++");
		UHomeUtil.log("--update >> uri = " + uri);
		// contacts and calls go to helpers that understand ids, updatecalls goes to updaterecord,
		// and saveUserSettings goes to FunctiongetsaveUserSettings. That last branch never sets
		// count, so it always returns 0.
		String tableName = uri.getPathSegments().get(0);
		if(tableName.equals("contacts"))
			count = updateContacts(uri, values, where, selectionArgs);
		
		else if(tableName.equals("calls"))
			count = updateCalls(uri, values, where, selectionArgs);
		else if(tableName.equals(upadtecalls.PATH_MULTIPLE))
			count = updaterecord(uri, values, where, selectionArgs);
		else if(tableName.equals(saveUserSettings.PATH_MULTIPLE)) {
			FunctiongetsaveUserSettings saveusersettings  = new FunctiongetsaveUserSettings();
			saveusersettings.saveusersettings( uri, values, db, contentResolver);
		}
		return count;
	}
	
	public int updateContacts(Uri uri,ContentValues values, String where, 
			String[] selectionArgs) 
	{
		UHomeUtil.log("--updateContacts >> uri = " + uri);
		int count = 0;
		int matchCode = uriMatcher.match(uri);
		if(matchCode == SINGLE_MATCH) {
		    String contactId = uri.getPathSegments().get(1);	            
		    String whereId = "_id" 
		    		+ " = " + contactId;

		    // Example: contacts/5 with where "SYNC = 0" updates only row 5, and only if its SYNC
		    // is 0.
		    whereId += TextUtils.isEmpty(where) ? "" : " AND (" + where + ")";
		    count = db.update("UHOME_CONTACT", values, whereId, null);
		}
		else if(matchCode == MULTIPLE_MATCH){
			count = db.update("UHOME_CONTACT", values, where, selectionArgs);
		}
		// Notifies observers of the given URI even when count is 0 or the URI did not match.
		contentResolver.notifyChange(uri, null);
		UHomeUtil.log("--updateContacts >> count = " + count);
		return count;
	}

	public int updateCalls(Uri uri,ContentValues values, String where, 
			String[] selectionArgs) 
	{
		UHomeUtil.log("--updateCalls >> uri = " + uri);
		
		int count = 0;
		int matchCode = uriMatcher.match(uri);
		if(matchCode == SINGLE_MATCH) {
		    String callId = uri.getPathSegments().get(1);	            
		    String whereId = "_id" 
		    	    + " = " + callId;
		    
		    whereId += TextUtils.isEmpty(where) ? "" : " AND (" + where + ")";
		    count = db.update("UHOME_CALLS", values, whereId, null);
		    // This line is logged after every single-row update, whatever count the update
		    // returned.
		    UHomeUtil.log("--updateCalls >> uri = updatacall成功");
		}
		else if(matchCode == MULTIPLE_MATCH){
			count = db.update("UHOME_CALLS", values, where, selectionArgs);
		}

		// Notifies observers of the given URI even when no row changed.
		contentResolver.notifyChange(uri, null);
		UHomeUtil.log("--updateCalls >> count = " + count);
		
		return count;
	}
	
	
	
	
	// The selection argument carries the id of the call row to update
	public int updaterecord(Uri uri,ContentValues values, String where,String[] selectionArgs) 
	{
		UHomeUtil.log("--updateCalls >> uri = " + uri);
		
		int count = 0;
		String result = where;
			// Example: update on the updatecalls URI with where "42" binds "42" to _id = ? and
			// updates call row 42; any selectionArgs passed in are ignored.
			String whereId = "_id = ?";
			
			count = db.update("UHOME_CALLS", values, whereId, new String[] { result });
			
			contentResolver.notifyChange(uri, null);
			UHomeUtil.log("--updateCalls >> count = " + count);
			
			return count;
		}
	
}
