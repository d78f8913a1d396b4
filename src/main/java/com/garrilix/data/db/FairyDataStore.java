/*
 * Stores and reads chat messages, seller details, rid-to-seller links, industry names and image
 * uris in SQLite tables reached through one FairyDbHelper. Each public method opens the database,
 * runs its statement or query, then closes both the database and the helper before it returns, so
 * no cursor or connection lives between calls. Messages in the fairy table are grouped by a
 * chatflag made of two uins joined together; saveReminder writes it, and the readers and deleters
 * rebuild it as the own uin followed by the peer uin. Seller rows are keyed by cid:
 * insertSellerInfo writes a row only for a new cid, and getSellerInfo, listCollectedSellers and
 * listBlacklistedSellers read rows back.
 */
package com.garrilix.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.model.ItemRecord;
import com.garrilix.model.StoreSearchItem;
import com.garrilix.data.contract.ReminderWriter;

import java.util.ArrayList;
import java.util.List;

public class FairyDataStore implements ReminderWriter
{
  /**
   * Shared by every method; each one ends by closing it, and the next getWritableDatabase or
   * getReadableDatabase call opens the database again.
   */
  FairyDbHelper dbHelper = null;
  
  /**
   * Only builds the helper; no database is opened until a method asks for one.
   */
  public FairyDataStore(Context context)
  {
    dbHelper = new FairyDbHelper(context);
  }
  
  /**
   * Deletes every rid–cid link; seller detail rows in sellerinfotab stay, and clearSellerTable is
   * the one that removes those.
   */
  public final void clearSellerInfoTable()
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.execSQL("delete from  fairysellerinfotab");
    db.close();
    dbHelper.close();
  }
  
  /**
   * Removes every seller link of one rid, whatever its cid; nothing is reported when no row
   * matches.
   */
  public final void deleteFairyByRid(String rid)
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.execSQL("delete from  fairysellerinfotab where rid=?", new Object[] { rid });
    db.close();
    dbHelper.close();
  }
  
  /**
   * Inserts without checking for an existing industryId, so two calls with the same id leave two
   * rows, and the lookups below return the first row their query yields.
   */
  public final void insertIndustry(String industryId, String industryName, String serviceItem)
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.execSQL("insert into industrytab(industryId,industryName,serviceItem) values(?,?,?)", new Object[] { industryId, industryName, serviceItem });
    db.close();
    dbHelper.close();
  }
  
  /**
   * Sets the click count and voice text only on rows of the rid that have isrequest 1, and returns
   * true when at least one such row changed; a rid with no request rows gives false.
   */
  public final boolean updateFairyClickAndVoice(String rid, int clickTimes, String voiceToText)
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("clicktimes", Integer.valueOf(clickTimes));
    values.put("voicetotext", voiceToText);
    if (db.update("fairy", values, "rid=? and isrequest=1", new String[] { rid }) == 0)
    {
      db.close();
      dbHelper.close();
      return false;
    }
    db.close();
    dbHelper.close();
    return true;
  }
  
  /**
   * Adds a rid–cid pair only when that exact pair is absent, so repeated calls add no duplicate;
   * it returns true both when a row is written and when the pair already existed, and false only
   * when the query or insert throws.
   */
  public final boolean insertSellerInfoRelation(String rid, String cid)
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    Cursor cursor = null;
    try
    {
      cursor = db.query("fairysellerinfotab", null, "rid=? and cid=?", new String[] { rid, cid }, null, null, null, null);
      if (cursor.getCount() <= 0) {
        db.execSQL("insert into fairysellerinfotab(rid,cid) values(?,?)", new Object[] { rid, cid });
      }
      return true;
    }
    catch (Exception e)
    {
      Log.w(FairyDataStore.class.toString(), "\u6570\u636e\u5e93\u5b58\u50a8\u5931\u8d25", e);
      return false;
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
      if (db != null) {
        db.close();
      }
      if (dbHelper != null) {
        dbHelper.close();
      }
    }
  }
  
  /**
   * Writes one message row into fairy and returns false only when the insert throws. Before
   * inserting it may turn the message into a request: under rid "0" when no stored rid-0 row
   * matches, or under another rid when isRequest and isReply are both 0 and fairy holds no row for
   * that rid yet. Such a row gets isrequest 1 and clicktimes 100, which listRequestMessages later
   * picks up.
   */
  @Override
  public final boolean saveReminder(String rid, String ruin, String suin, String rname, int clickTimes, int isReply, int isRequest, String content, int isRead, int mtype, String time, String voiceToText, String msgSendState, String timeLength)
  {
    Cursor cursor = null;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // the chat flag joins both uins in an order that depends on the reply direction
    String str1 = isReply == 0 ? ruin + suin : "";
    // Computed before any swap below, so the flag keeps the caller's order: ruin "A" and suin "B"
    // give "AB" when isReply is 0 and "BA" when it is 1; any other isReply gives an empty flag.
    String str2 = isReply == 1 ? suin + ruin : str1;
    if ("0".equals(rid))
    {
      // For isReply 0 the stored ruin is compared with suin, for isReply 1 with ruin; the second
      // query replaces the null set in the else branch.
      if (isReply == 0) {
        cursor = db.query("fairy", null, "rid=0 and ruin=?", new String[] { suin }, null, null, null, null);
      } else {
        cursor = null;
      }
      if (isReply == 1) {
        cursor = db.query("fairy", null, "rid=0 and ruin=?", new String[] { ruin }, null, null, null, null);
      }
      int i;
      // i records whether a matching rid-0 row already exists; only when it is 0 does the message
      // become a request.
      if (cursor.getCount() > 0) {
        i = 1;
      } else {
        i = 0;
      }
      // nothing stored yet: keep the message as a request with click count 100
      if (i == 0 && isReply == 0)
      {
        isRequest = 1;
        clickTimes = 100;
        // The sender's uin moves into ruin and the current user's uin into suin, so the row
        // matches listRequestMessages when that method is called with the current user's uin.
        String str3 = TQFairySoftApp.commonInstance.getUin();
        ruin = suin;
        suin = str3;
      }
      // A reply keeps ruin and suin as given; only the request flag and click count change.
      if (i == 0 && isReply == 1)
      {
        isRequest = 1;
        clickTimes = 100;
      }
    }
    else if (isRequest == 0 && isReply == 0)
    {
      cursor = db.query("fairy", null, "rid=?", new String[] { rid }, null, null, null, null);
      if (cursor.getCount() <= 0 && isReply == 0)
      {
        isRequest = 1;
        clickTimes = 100;
        String str3 = TQFairySoftApp.commonInstance.getUin();
        ruin = suin;
        suin = str3;
      }
    }
    try
    {
      // Column order must match the fifteen placeholders; chatflag takes str2 from before the
      // swap, while ruin and suin take the possibly swapped values.
      db.execSQL("insert into fairy(rid,ruin,suin,rname,clicktimes,isreply,isrequest,content,isread,mtype,time,chatflag,voicetotext,msgsendstate,timelength)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { rid, ruin, suin, rname, Integer.valueOf(clickTimes), Integer.valueOf(isReply), Integer.valueOf(isRequest), content, Integer.valueOf(isRead), Integer.valueOf(mtype), time, str2, voiceToText, msgSendState, timeLength });
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Log.w(FairyDataStore.class.toString(), "\u6570\u636e\u5e93\u5b58\u50a8\u5931\u8d25", e);
      dbHelper.close();
      return false;
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
      if (db != null) {
        db.close();
      }
      dbHelper.close();
    }
    return true;
  }
  
  /**
   * Writes a seller only when its cid is new; a later call with a known cid changes nothing and
   * still returns true, so fields such as isblack and iscollect keep their first stored values.
   */
  public final boolean insertSellerInfo(String rid, String author, String cid, String companyName, String fullName, String city, String distance, String openHours, String mobile, String state, String version, String address, String firstName, String province, String isBlack, String isCollect, String channel, String remark)
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    Cursor cursor = null;
    try
    {
      cursor = db.query("sellerinfotab", null, "cid=?", new String[] { cid }, null, null, null, null);
      if (cursor.getCount() <= 0) {
        // Each argument lands in its short column: author in au, companyName in cn, fullName in
        // fn, city in i, distance in d, openHours in o, mobile in m, state in s, version in v,
        // address in ha, firstName in f, province in p, channel in cha and remark in ca.
        db.execSQL("insert into sellerinfotab(rid,au,cid,cn,fn,i,d,o,m,s,v,ha,f,p,isblack,iscollect,cha,ca)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { rid, author, cid, companyName, fullName, city, distance, openHours, mobile, state, version, address, firstName, province, isBlack, isCollect, channel, remark });
      }
      return true;
    }
    catch (Exception e)
    {
      Log.w(FairyDataStore.class.toString(), "\u6570\u636e\u5e93\u5b58\u50a8\u5931\u8d25", e);
      return false;
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
      if (db != null) {
        db.close();
      }
      if (dbHelper != null) {
        dbHelper.close();
      }
    }
  }
  
  /**
   * Returns the cid strings linked to the rid, in query order; an unknown rid gives an empty list,
   * not null.
   */
  public final List listSellerIdsByRid(String rid)
  {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    ArrayList list = new ArrayList();
    Cursor cursor = db.query("fairysellerinfotab", null, "rid=?", new String[] { rid }, null, null, null, null);
    while (cursor.moveToNext()) {
      list.add(cursor.getString(cursor.getColumnIndex("cid")));
    }
    cursor.close();
    db.close();
    dbHelper.close();
    return list;
  }
  
  /**
   * Deletes every message, request rows included.
   */
  public final void clearFairyTable()
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.execSQL("delete from  fairy");
    db.close();
    dbHelper.close();
  }
  
  /**
   * Appends without a uin check, so when a uin is inserted more than once getImageUri sees the
   * first row its query returns.
   */
  public final void insertImage(String uin, String uri)
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.execSQL("insert into imagetab(uin,uri) values(?,?)", new Object[] { uin, uri });
    db.close();
    dbHelper.close();
  }
  
  /**
   * Marks messages that match both the content and the exact time string; isRead is stored as the
   * given string, and true means at least one row changed.
   */
  public final boolean updateFairyReadByContentAndTime(String content, String isRead, String time)
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("isread", isRead);
    int i = db.update("fairy", values, "content=? and time=?", new String[] { content, time });
    if (i != 0)
    {
      db.close();
      dbHelper.close();
      return true;
    }
    db.close();
    dbHelper.close();
    return false;
  }
  
  /**
   * Counts by opening a cursor over the rid's rows with isread 0 and returning its size; 0 when
   * there are none.
   */
  public final int countUnreadByRid(String rid)
  {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = db.rawQuery("select isread from fairy where rid=? and isread=0", new String[] { rid });
    int i = cursor.getCount();
    cursor.close();
    db.close();
    dbHelper.close();
    return i;
  }
  
  /**
   * Deletes all seller detail rows, which also empties the collected and blacklisted lists; links
   * in fairysellerinfotab stay.
   */
  public final void clearSellerTable()
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.execSQL("delete from  sellerinfotab");
    db.close();
    dbHelper.close();
  }
  
  /**
   * The flag is built as ownUin then peerUin, the reverse of the parameter order, matching the
   * flag listFairyMessages reads; for example, peer "B" and own "A" delete rows flagged "AB".
   */
  public final void deleteFairyByChatFlag(String peerUin, String ownUin)
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.execSQL("delete from  fairy where chatflag=?", new Object[] { ownUin + peerUin });
    db.close();
    dbHelper.close();
  }
  
  /**
   * Only rows still at isread 0 are changed, so the result is false when the chat has no unread
   * rows, even if it has read ones.
   */
  public final boolean updateFairyReadByChatFlag(String peerUin, String ownUin, String isRead)
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("isread", isRead);
    if (db.update("fairy", values, "chatflag=? and isread=0", new String[] { ownUin + peerUin }) == 0)
    {
      db.close();
      dbHelper.close();
      return false;
    }
    db.close();
    dbHelper.close();
    return true;
  }
  
  /**
   * Removes every stored image uri; getImageUri then returns an empty string for any uin.
   */
  public final void clearImageTable()
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.execSQL("delete from  imagetab");
    db.close();
    dbHelper.close();
  }
  
  /**
   * Looks up by the au column, not cid; a query that throws is reported as false, the same as no
   * match.
   */
  public final boolean hasSellerInfo(String author)
  {
    Cursor cursor = null;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = author;
    try
    {
      cursor = db.query("sellerinfotab", null, "au=?", arrayOfString, null, null, null, null);
      return cursor.getCount() > 0;
    }
    catch (Exception e)
    {
      return false;
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
      db.close();
      dbHelper.close();
    }
  }
  
  /**
   * Returns true only when at least one row with that rid and exact time string was removed; a
   * delete that throws gives false, and the finally block still closes the database and helper.
   */
  public final boolean deleteFairyByRidAndTime(String rid, String time)
  {
    boolean bool = true;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try
    {
      int i;
      try
      {
        i = db.delete("fairy", "rid=? and time=?", new String[] { rid, time });
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return false;
      }
      if (i == 0) {
        bool = false;
      }
      return bool;
    }
    finally
    {
      if (db != null) {
        db.close();
      }
      if (dbHelper != null) {
        dbHelper.close();
      }
    }
  }
  
  /**
   * Same count as countUnreadByRid, further limited to rows whose suin equals the second argument.
   */
  public final int countUnreadBySuin(String rid, String suin)
  {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = db.query("fairy", null, "rid=? and suin=? and isread=0", new String[] { rid, suin }, null, null, null, null);
    int i = cursor.getCount();
    cursor.close();
    db.close();
    dbHelper.close();
    return i;
  }
  
  /**
   * Never returns null: when no row has the cid the result is a fresh StoreSearchItem with no
   * fields set, and when a read throws it holds only the fields set before the failure.
   */
  public final StoreSearchItem getSellerInfo(String cid)
  {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = cid;
    StoreSearchItem seller = new StoreSearchItem();
    Cursor cursor = null;
    try
    {
      cursor = db.query("sellerinfotab", null, "cid=?", arrayOfString, null, null, null, null);
      if (cursor.moveToNext())
      {
        String str1 = cursor.getString(cursor.getColumnIndex("d"));
        String str2 = cursor.getString(cursor.getColumnIndex("i"));
        String str3 = cursor.getString(cursor.getColumnIndex("v"));
        String str4 = cursor.getString(cursor.getColumnIndex("s"));
        String str5 = cursor.getString(cursor.getColumnIndex("fn"));
        String str6 = cursor.getString(cursor.getColumnIndex("f"));
        String str7 = cursor.getString(cursor.getColumnIndex("au"));
        String str8 = cursor.getString(cursor.getColumnIndex("m"));
        String str9 = cursor.getString(cursor.getColumnIndex("cn"));
        String str10 = cursor.getString(cursor.getColumnIndex("ha"));
        String str11 = cursor.getString(cursor.getColumnIndex("cha"));
        String str12 = cursor.getString(cursor.getColumnIndex("ca"));
        // The cid argument is stored through setCityId; every other value comes from the row.
        seller.setCityId(cid);
        seller.setDistance(str1);
        seller.setCity(str2);
        seller.setVersion(str3);
        seller.setState(str4);
        seller.setFullName(str5);
        seller.setFirstName(str6);
        seller.setAuthor(str7);
        seller.setMobile(str8);
        seller.setCompanyName(str9);
        // Each column goes back to the slot insertSellerInfo's callers wrote it from.
        seller.setChannel(str11);
        seller.setAddress(str10);
        seller.setRemark(str12);
        seller.setOpenHours(cursor.getString(cursor.getColumnIndex("o")));
        seller.setProvince(cursor.getString(cursor.getColumnIndex("p")));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
      db.close();
      dbHelper.close();
    }
    return seller;
  }
  
  /**
   * The sellers marked as collected (iscollect "1"), each row read into the slots getSellerInfo
   * fills. Empty when none is marked.
   */
  public final List<StoreSearchItem> listCollectedSellers()
  {
    return listMarkedSellers("iscollect");
  }
  
  /**
   * The sellers marked as blacklisted (isblack "1"), read as listCollectedSellers reads them.
   */
  public final List<StoreSearchItem> listBlacklistedSellers()
  {
    return listMarkedSellers("isblack");
  }
  
  /**
   * Collects the matching cids and closes the database before reading any seller, since
   * getSellerInfo opens and closes the database through the same helper.
   */
  private List<StoreSearchItem> listMarkedSellers(String flagColumn)
  {
    ArrayList<String> cids = new ArrayList<String>();
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    // The flag is compared with the string "1"; rows holding any other value, including null, are
    // left out.
    Cursor cursor = db.query("sellerinfotab", new String[] { "cid" }, flagColumn + "=?", new String[] { "1" }, null, null, null, null);
    while (cursor.moveToNext())
    {
      cids.add(cursor.getString(0));
    }
    cursor.close();
    db.close();
    dbHelper.close();
    // cid is unique in sellerinfotab (insertSellerInfo), so getSellerInfo reads each row back.
    ArrayList<StoreSearchItem> list = new ArrayList<StoreSearchItem>();
    for (String cid : cids)
    {
      list.add(getSellerInfo(cid));
    }
    return list;
  }
  
  /**
   * Returns an array as long as the row count, filled in query order; an empty table gives a
   * zero-length array, not null.
   */
  public final String[] getIndustryNames()
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    Cursor cursor = db.query("industrytab", new String[] { "industryName" }, null, null, null, null, null);
    String[] arrayOfString = new String[cursor.getCount()];
    for (int i = 0; cursor.moveToNext(); i++) {
      arrayOfString[i] = cursor.getString(cursor.getColumnIndex("industryName"));
    }
    db.close();
    cursor.close();
    dbHelper.close();
    return arrayOfString;
  }
  
  /**
   * Builds the same own-then-peer flag as deleteFairyByChatFlag and returns the row count of a
   * cursor over that chat's unread rows.
   */
  public final int countUnreadByChatFlag(String peerUin, String ownUin)
  {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = db.rawQuery("select isread from fairy where chatflag=? and isread=0", new String[] { ownUin + peerUin });
    int i = cursor.getCount();
    cursor.close();
    db.close();
    dbHelper.close();
    return i;
  }
  
  /**
   * Reads every row of the chat between the current user's uin from TQFairySoftApp and peerUin; no
   * ORDER BY is given, so the list follows whatever order the query yields.
   */
  public final List listFairyMessages(String peerUin)
  {
    ArrayList list = new ArrayList();
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    Cursor cursor = db.query("fairy", null, "chatflag=?", new String[] { TQFairySoftApp.commonInstance.getUin() + peerUin }, null, null, null, null);
    
    while (cursor.moveToNext())
    {
      ItemRecord itemRecord = new ItemRecord();
      String t = cursor.getString(cursor.getColumnIndex("time"));
      String content = cursor.getString(cursor.getColumnIndex("content"));
      short smsgType = (short)cursor.getInt(cursor.getColumnIndex("mtype"));
      short misReply = (short)cursor.getInt(cursor.getColumnIndex("isreply"));
      String cname = cursor.getInt(cursor.getColumnIndex("rid")) + "";
      String name = cursor.getString(cursor.getColumnIndex("rname"));
      int misRead = cursor.getInt(cursor.getColumnIndex("isread"));
      // Boolean.parseBoolean gives true only for "true" in any letter case; null or any other text
      // gives false.
      boolean msend = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("msgsendstate")));
      // timelength must hold a decimal number within the short range; null or other text makes
      // Short.parseShort throw, ending the call.
      itemRecord.setWidth(Short.parseShort(cursor.getString(cursor.getColumnIndex("timelength"))));
      itemRecord.setRank(misReply);
      itemRecord.setTag(content);
      itemRecord.setSource(t);
      itemRecord.setLevel(smsgType);
      itemRecord.setSubtitle(peerUin);
      itemRecord.setUrl(TQFairySoftApp.commonInstance.getUin());
      itemRecord.setAuthor(name);
      itemRecord.setType(cname);
      itemRecord.setScore((short) misRead);
      itemRecord.setEnabled(msend);
      list.add(itemRecord);
    }
    
    cursor.close();
    db.close();
    dbHelper.close();
    return list;
  }
  
  /**
   * The unread rows of one chat (chatflag = the second argument followed by the first), as
   * listFairyMessages builds them: subtitle is the peer uin and score the isread value.
   */
  public final List<ItemRecord> listNonreadMessages(String peerUin, String ownUin)
  {
    ArrayList<ItemRecord> list = new ArrayList<ItemRecord>();
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = db.query("fairy", null, "chatflag=? and isread=0", new String[] { ownUin + peerUin }, null, null, null, null);
    while (cursor.moveToNext())
    {
      ItemRecord itemRecord = new ItemRecord();
      itemRecord.setWidth(Short.parseShort(cursor.getString(cursor.getColumnIndex("timelength"))));
      itemRecord.setRank((short)cursor.getInt(cursor.getColumnIndex("isreply")));
      itemRecord.setTag(cursor.getString(cursor.getColumnIndex("content")));
      itemRecord.setSource(cursor.getString(cursor.getColumnIndex("time")));
      itemRecord.setLevel((short)cursor.getInt(cursor.getColumnIndex("mtype")));
      itemRecord.setSubtitle(peerUin);
      // Unlike listFairyMessages, the own uin comes from the argument rather than from
      // TQFairySoftApp.
      itemRecord.setUrl(ownUin);
      itemRecord.setAuthor(cursor.getString(cursor.getColumnIndex("rname")));
      itemRecord.setType(cursor.getInt(cursor.getColumnIndex("rid")) + "");
      itemRecord.setScore((short)cursor.getInt(cursor.getColumnIndex("isread")));
      itemRecord.setEnabled(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("msgsendstate"))));
      list.add(itemRecord);
    }
    cursor.close();
    db.close();
    dbHelper.close();
    return list;
  }
  
  /**
   * Returns null, not an empty list, when the chat has no rows; otherwise a three-entry list of
   * content, time and mtype as text, taken from the row with the greatest time value.
   */
  public final List getLastMessage(String peerUin)
  {
    ArrayList list = null;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = db.rawQuery("select time,content,mtype from fairy where chatflag=? order by time desc limit 1", new String[] { TQFairySoftApp.commonInstance.getUin() + peerUin });
    if (cursor.moveToFirst())
    {
      list = new ArrayList();
      String str1 = cursor.getString(cursor.getColumnIndex("content"));
      String str2 = cursor.getString(cursor.getColumnIndex("time"));
      short s = (short)cursor.getInt(cursor.getColumnIndex("mtype"));
      list.add(str1);
      list.add(str2);
      list.add(s + "");
    }
    cursor.close();
    db.close();
    dbHelper.close();
    return list;
  }
  
  /**
   * Lists request rows (isrequest 1, clicktimes above 0) whose suin equals the argument; returns
   * null when the query throws, so callers must tell null apart from an empty list.
   */
  public final List listRequestMessages(String suin)
  {
    ArrayList records = new ArrayList();
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // "ruin_clicktimes" keys already added, so each pair appears once
    ArrayList seenKeys = new ArrayList();
    Cursor cursor = null;
    try
    {
      // Newest rows come first, so seenKeys keeps only the newest row for each
      // ruin and click count. For example, rows for ruin "A" with clicktimes 100, 100 and 3
      // produce two records: the newest at 100, and the one at 3.
      cursor = db.rawQuery("select * from fairy where suin=? and isrequest=1 and clicktimes>0 order by time desc ", new String[] { suin });
      while (cursor.moveToNext())
      {
        String str = cursor.getString(cursor.getColumnIndex("ruin"));
        short s = (short)cursor.getInt(cursor.getColumnIndex("clicktimes"));
        // Both branches build the same record under the same ruin_clicktimes key check, so a count
        // of 100 is handled like any other count.
        if (s == 100)
        {
          if (!seenKeys.contains(str + "_" + s))
          {
            seenKeys.add(str + "_" + s);
            ItemRecord record = new ItemRecord();
            record.setType(cursor.getString(cursor.getColumnIndex("rid")));
            record.setUrl(suin);
            record.setSubtitle(str);
            record.setNote(cursor.getString(cursor.getColumnIndex("voicetotext")));
            record.setAuthor(cursor.getString(cursor.getColumnIndex("rname")));
            record.setRank((short)cursor.getInt(cursor.getColumnIndex("isreply")));
            record.setLevel((short)cursor.getInt(cursor.getColumnIndex("mtype")));
            record.setRequestFlag((short)cursor.getInt(cursor.getColumnIndex("isrequest")));
            record.setScore((short)cursor.getInt(cursor.getColumnIndex("isread")));
            record.setSubtitle(str);
            // Height carries the click count, for example 100 for a row that saveReminder turned
            // into a request.
            record.setHeight(s);
            record.setTag(cursor.getString(cursor.getColumnIndex("content")));
            record.setSource(cursor.getString(cursor.getColumnIndex("time")));
            records.add(record);
          }
          continue;
        }
        if (!seenKeys.contains(str + "_" + s))
        {
          seenKeys.add(str + "_" + s);
          ItemRecord record = new ItemRecord();
          record.setType(cursor.getString(cursor.getColumnIndex("rid")));
          record.setUrl(suin);
          record.setSubtitle(str);
          record.setNote(cursor.getString(cursor.getColumnIndex("voicetotext")));
          record.setAuthor(cursor.getString(cursor.getColumnIndex("rname")));
          record.setRank((short)cursor.getInt(cursor.getColumnIndex("isreply")));
          record.setLevel((short)cursor.getInt(cursor.getColumnIndex("mtype")));
          record.setRequestFlag((short)cursor.getInt(cursor.getColumnIndex("isrequest")));
          record.setScore((short)cursor.getInt(cursor.getColumnIndex("isread")));
          record.setSubtitle(str);
          record.setHeight(s);
          record.setTag(cursor.getString(cursor.getColumnIndex("content")));
          record.setSource(cursor.getString(cursor.getColumnIndex("time")));
          records.add(record);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
      if (db != null) {
        db.close();
      }
      dbHelper.close();
    }
    return records;
  }
  
  /**
   * Returns the id from the first row with that name, or an empty string when no row has it.
   */
  public final String getIndustryIdByName(String industryName)
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = industryName;
    Cursor cursor = db.query("industrytab", new String[] { "industryId" }, "industryName=?", arrayOfString, null, null, null, null);
    String str = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("industryId")) : "";
    db.close();
    cursor.close();
    dbHelper.close();
    return str;
  }
  
  /**
   * Reverse of getIndustryIdByName; an unknown id gives an empty string.
   */
  public final String getIndustryNameById(String industryId)
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = industryId;
    Cursor cursor = db.query("industrytab", new String[] { "industryName" }, "industryId=?", arrayOfString, null, null, null, null);
    String str = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("industryName")) : "";
    db.close();
    cursor.close();
    dbHelper.close();
    return str;
  }
  
  /**
   * Same lookup as getIndustryNameById but for the serviceItem column; an empty string when the id
   * is absent.
   */
  public final String getServiceItem(String industryId)
  {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = industryId;
    Cursor cursor = db.query("industrytab", new String[] { "serviceItem" }, "industryId=?", arrayOfString, null, null, null, null);
    String str = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("serviceItem")) : "";
    db.close();
    cursor.close();
    dbHelper.close();
    return str;
  }
  
  /**
   * Returns the uri stored for the uin by insertImage, or an empty string when none is stored.
   */
  public final String getImageUri(String uin)
  {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = uin;
    Cursor cursor = db.query("imagetab", new String[] { "uri" }, "uin=?", arrayOfString, null, null, null, null);
    String str = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("uri")) : "";
    db.close();
    cursor.close();
    dbHelper.close();
    return str;
  }
}
