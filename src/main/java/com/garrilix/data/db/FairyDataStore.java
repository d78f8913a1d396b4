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
   * Each method opens a database handle from this helper and closes it together with the helper
   * before returning. The next call gets a fresh handle.
   */
  FairyDbHelper dbHelper = null;
  
  public FairyDataStore(Context paramContext)
  {
    dbHelper = new FairyDbHelper(paramContext);
  }
  
  public final void clearSellerInfoTable()
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    localSQLiteDatabase.execSQL("delete from  fairysellerinfotab");
    localSQLiteDatabase.close();
    dbHelper.close();
  }
  
  public final void deleteFairyByRid(String paramString)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    localSQLiteDatabase.execSQL("delete from  fairysellerinfotab where rid=?", new Object[] { paramString });
    localSQLiteDatabase.close();
    dbHelper.close();
  }
  
  public final void insertIndustry(String paramString1, String paramString2, String paramString3)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    localSQLiteDatabase.execSQL("insert into industrytab(industryId,industryName,serviceItem) values(?,?,?)", new Object[] { paramString1, paramString2, paramString3 });
    localSQLiteDatabase.close();
    dbHelper.close();
  }
  
  public final boolean updateFairyClickAndVoice(String paramString1, int paramInt, String paramString2)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("clicktimes", Integer.valueOf(paramInt));
    localContentValues.put("voicetotext", paramString2);
    // Only rows marked as requests are updated. The result is false when the rid has none.
    if (localSQLiteDatabase.update("fairy", localContentValues, "rid=? and isrequest=1", new String[] { paramString1 }) == 0)
    {
      localSQLiteDatabase.close();
      dbHelper.close();
      return false;
    }
    localSQLiteDatabase.close();
    dbHelper.close();
    return true;
  }
  
  public final boolean insertSellerInfoRelation(String paramString1, String paramString2)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    Cursor localCursor = null;
    try
    {
      // This check before inserting keeps each (rid, cid) pair stored once through this method. An
      // existing pair still counts as success.
      localCursor = localSQLiteDatabase.query("fairysellerinfotab", null, "rid=? and cid=?", new String[] { paramString1, paramString2 }, null, null, null, null);
      if (localCursor.getCount() <= 0) {
        localSQLiteDatabase.execSQL("insert into fairysellerinfotab(rid,cid) values(?,?)", new Object[] { paramString1, paramString2 });
      }
      return true;
    }
    catch (Exception localException)
    {
      Log.w(FairyDataStore.class.toString(), "\u6570\u636e\u5e93\u5b58\u50a8\u5931\u8d25", localException);
      return false;
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
      if (localSQLiteDatabase != null) {
        localSQLiteDatabase.close();
      }
      if (dbHelper != null) {
        dbHelper.close();
      }
    }
  }
  
  @Override
  public final boolean saveReminder(String paramString1, String paramString2, String paramString3, String paramString4, int paramInt1, int paramInt2, int paramInt3, String paramString5, int paramInt4, int paramInt5, String paramString6, String paramString7, String paramString8, String paramString9)
  {
    Cursor localCursor = null;
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    // the chat flag joins both uins in an order that depends on the reply direction
    String str1 = paramInt2 == 0 ? paramString2 + paramString3 : "";
    String str2 = paramInt2 == 1 ? paramString3 + paramString2 : str1;
    // For rid "0" rows, a stored row with rid 0 for the other party decides whether this is the
    // first message. That party is the suin argument for isreply 0 and the ruin argument for
    // isreply 1.
    if ("0".equals(paramString1))
    {
      if (paramInt2 == 0) {
        localCursor = localSQLiteDatabase.query("fairy", null, "rid=0 and ruin=?", new String[] { paramString3 }, null, null, null, null);
      } else {
        localCursor = null;
      }
      if (paramInt2 == 1) {
        localCursor = localSQLiteDatabase.query("fairy", null, "rid=0 and ruin=?", new String[] { paramString2 }, null, null, null, null);
      }
      int i;
      if (localCursor.getCount() > 0) {
        i = 1;
      } else {
        i = 0;
      }
      // nothing stored yet: keep the message as a request with click count 100
      if (i == 0 && paramInt2 == 0)
      {
        // The ruin and suin values are also swapped here. The old suin becomes ruin, and the
        // current user's uin becomes suin. This makes the stored request belong to the current
        // user.
        paramInt3 = 1;
        paramInt1 = 100;
        String str3 = TQFairySoftApp.commonInstance.getUin();
        paramString2 = paramString3;
        paramString3 = str3;
      }
      // A first reply gets the same request flags, but its uins are stored as passed.
      if (i == 0 && paramInt2 == 1)
      {
        paramInt3 = 1;
        paramInt1 = 100;
      }
    }
    else if (paramInt3 == 0 && paramInt2 == 0)
    {
      localCursor = localSQLiteDatabase.query("fairy", null, "rid=?", new String[] { paramString1 }, null, null, null, null);
      if (localCursor.getCount() <= 0 && paramInt2 == 0)
      {
        paramInt3 = 1;
        paramInt1 = 100;
        String str3 = TQFairySoftApp.commonInstance.getUin();
        paramString2 = paramString3;
        paramString3 = str3;
      }
    }
    try
    {
      // The values bind by position to the column list, so both lists must change together.
      // chatflag receives the flag computed above, not a caller argument.
      localSQLiteDatabase.execSQL("insert into fairy(rid,ruin,suin,rname,clicktimes,isreply,isrequest,content,isread,mtype,time,chatflag,voicetotext,msgsendstate,timelength)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { paramString1, paramString2, paramString3, paramString4, Integer.valueOf(paramInt1), Integer.valueOf(paramInt2), Integer.valueOf(paramInt3), paramString5, Integer.valueOf(paramInt4), Integer.valueOf(paramInt5), paramString6, str2, paramString7, paramString8, paramString9 });
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      Log.w(FairyDataStore.class.toString(), "\u6570\u636e\u5e93\u5b58\u50a8\u5931\u8d25", localException);
      dbHelper.close();
      return false;
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
      if (localSQLiteDatabase != null) {
        localSQLiteDatabase.close();
      }
      dbHelper.close();
    }
    return true;
  }
  
  public final boolean insertSellerInfo(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11, String paramString12, String paramString13, String paramString14, String paramString15, String paramString16, String paramString17, String paramString18)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    Cursor localCursor = null;
    try
    {
      // A seller is only inserted when its cid, the third argument, is not stored yet. An existing
      // row is left unchanged, and true is still returned.
      localCursor = localSQLiteDatabase.query("sellerinfotab", null, "cid=?", new String[] { paramString3 }, null, null, null, null);
      if (localCursor.getCount() <= 0) {
        // The arguments bind by position to this column list, so their order must follow it.
        localSQLiteDatabase.execSQL("insert into sellerinfotab(rid,au,cid,cn,fn,i,d,o,m,s,v,ha,f,p,isblack,iscollect,cha,ca)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { paramString1, paramString2, paramString3, paramString4, paramString5, paramString6, paramString7, paramString8, paramString9, paramString10, paramString11, paramString12, paramString13, paramString14, paramString15, paramString16, paramString17, paramString18 });
      }
      return true;
    }
    catch (Exception localException)
    {
      Log.w(FairyDataStore.class.toString(), "\u6570\u636e\u5e93\u5b58\u50a8\u5931\u8d25", localException);
      return false;
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
      if (localSQLiteDatabase != null) {
        localSQLiteDatabase.close();
      }
      if (dbHelper != null) {
        dbHelper.close();
      }
    }
  }
  
  public final List listSellerIdsByRid(String paramString)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
    ArrayList localArrayList = new ArrayList();
    // The result is an empty list when the rid has no sellers. Otherwise it holds one cid per
    // stored pair.
    Cursor localCursor = localSQLiteDatabase.query("fairysellerinfotab", null, "rid=?", new String[] { paramString }, null, null, null, null);
    while (localCursor.moveToNext()) {
      localArrayList.add(localCursor.getString(localCursor.getColumnIndex("cid")));
    }
    localCursor.close();
    localSQLiteDatabase.close();
    dbHelper.close();
    return localArrayList;
  }
  
  public final void clearFairyTable()
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    localSQLiteDatabase.execSQL("delete from  fairy");
    localSQLiteDatabase.close();
    dbHelper.close();
  }
  
  public final void insertImage(String paramString1, String paramString2)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    localSQLiteDatabase.execSQL("insert into imagetab(uin,uri) values(?,?)", new Object[] { paramString1, paramString2 });
    localSQLiteDatabase.close();
    dbHelper.close();
  }
  
  public final boolean updateFairyReadByContentAndTime(String paramString1, String paramString2, String paramString3)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("isread", paramString2);
    // Every row with the same content and time is marked, and isread is written as the given text.
    int i = localSQLiteDatabase.update("fairy", localContentValues, "content=? and time=?", new String[] { paramString1, paramString3 });
    if (i != 0)
    {
      localSQLiteDatabase.close();
      dbHelper.close();
      return true;
    }
    localSQLiteDatabase.close();
    dbHelper.close();
    return false;
  }
  
  public final int countUnreadByRid(String paramString)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
    // Only unread rows are selected, so the cursor's row count is the unread count. It is zero
    // when the rid has no unread rows.
    Cursor localCursor = localSQLiteDatabase.rawQuery("select isread from fairy where rid=? and isread=0", new String[] { paramString });
    int i = localCursor.getCount();
    localCursor.close();
    localSQLiteDatabase.close();
    dbHelper.close();
    return i;
  }
  
  public final void clearSellerTable()
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    localSQLiteDatabase.execSQL("delete from  sellerinfotab");
    localSQLiteDatabase.close();
    dbHelper.close();
  }
  
  public final void deleteFairyByChatFlag(String paramString1, String paramString2)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    // The flag is the second argument followed by the first. With arguments ("B", "A"), rows with
    // chatflag "AB" are removed.
    localSQLiteDatabase.execSQL("delete from  fairy where chatflag=?", new Object[] { paramString2 + paramString1 });
    localSQLiteDatabase.close();
    dbHelper.close();
  }
  
  public final boolean updateFairyReadByChatFlag(String paramString1, String paramString2, String paramString3)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("isread", paramString3);
    // Only unread rows are changed, so the result is false when the chat has no unread messages,
    // even if the chat exists. The flag is the second argument followed by the first.
    if (localSQLiteDatabase.update("fairy", localContentValues, "chatflag=? and isread=0", new String[] { paramString2 + paramString1 }) == 0)
    {
      localSQLiteDatabase.close();
      dbHelper.close();
      return false;
    }
    localSQLiteDatabase.close();
    dbHelper.close();
    return true;
  }
  
  public final void clearImageTable()
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    localSQLiteDatabase.execSQL("delete from  imagetab");
    localSQLiteDatabase.close();
    dbHelper.close();
  }
  
  public final boolean hasSellerInfo(String paramString)
  {
    Cursor localCursor = null;
    SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
    new StoreSearchItem();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = paramString;
    try
    {
      // The lookup is by the au column, not by cid as in getSellerInfo. A query error reads as
      // "not present".
      localCursor = localSQLiteDatabase.query("sellerinfotab", null, "au=?", arrayOfString, null, null, null, null);
      return localCursor.getCount() > 0;
    }
    catch (Exception localException)
    {
      return false;
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
      localSQLiteDatabase.close();
      dbHelper.close();
    }
  }
  
  public final boolean deleteFairyByRidAndTime(String paramString1, String paramString2)
  {
    boolean bool = true;
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    try
    {
      int i;
      try
      {
        // The result is false when no row has both this rid and this time.
        i = localSQLiteDatabase.delete("fairy", "rid=? and time=?", new String[] { paramString1, paramString2 });
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        return false;
      }
      if (i == 0) {
        bool = false;
      }
      return bool;
    }
    finally
    {
      if (localSQLiteDatabase != null) {
        localSQLiteDatabase.close();
      }
      if (dbHelper != null) {
        dbHelper.close();
      }
    }
  }
  
  public final int countUnreadBySuin(String paramString1, String paramString2)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
    // Counts unread rows for one sender within a rid.
    Cursor localCursor = localSQLiteDatabase.query("fairy", null, "rid=? and suin=? and isread=0", new String[] { paramString1, paramString2 }, null, null, null, null);
    int i = localCursor.getCount();
    localCursor.close();
    localSQLiteDatabase.close();
    dbHelper.close();
    return i;
  }
  
  public final StoreSearchItem getSellerInfo(String paramString)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = paramString;
    StoreSearchItem localStoreSearchItem = new StoreSearchItem();
    Cursor localCursor = null;
    try
    {
      // With no matching cid, or on an error, an empty item is returned rather than null. Only the
      // first matching row is read.
      localCursor = localSQLiteDatabase.query("sellerinfotab", null, "cid=?", arrayOfString, null, null, null, null);
      if (localCursor.moveToNext())
      {
        String str1 = localCursor.getString(localCursor.getColumnIndex("d"));
        String str2 = localCursor.getString(localCursor.getColumnIndex("i"));
        String str3 = localCursor.getString(localCursor.getColumnIndex("v"));
        String str4 = localCursor.getString(localCursor.getColumnIndex("s"));
        String str5 = localCursor.getString(localCursor.getColumnIndex("fn"));
        String str6 = localCursor.getString(localCursor.getColumnIndex("f"));
        String str7 = localCursor.getString(localCursor.getColumnIndex("au"));
        String str8 = localCursor.getString(localCursor.getColumnIndex("m"));
        String str9 = localCursor.getString(localCursor.getColumnIndex("cn"));
        String str10 = localCursor.getString(localCursor.getColumnIndex("ha"));
        String str11 = localCursor.getString(localCursor.getColumnIndex("cha"));
        String str12 = localCursor.getString(localCursor.getColumnIndex("ca"));
        localStoreSearchItem.setCityId(paramString);
        localStoreSearchItem.setDistance(str1);
        localStoreSearchItem.setCity(str2);
        localStoreSearchItem.setVersion(str3);
        localStoreSearchItem.setState(str4);
        localStoreSearchItem.setFullName(str5);
        localStoreSearchItem.setFirstName(str6);
        localStoreSearchItem.setAuthor(str7);
        localStoreSearchItem.setMobile(str8);
        localStoreSearchItem.setCompanyName(str9);
        // Each column goes back to the slot insertSellerInfo's callers wrote it from.
        localStoreSearchItem.setChannel(str11);
        localStoreSearchItem.setAddress(str10);
        localStoreSearchItem.setRemark(str12);
        localStoreSearchItem.setOpenHours(localCursor.getString(localCursor.getColumnIndex("o")));
        localStoreSearchItem.setProvince(localCursor.getString(localCursor.getColumnIndex("p")));
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
      localSQLiteDatabase.close();
      dbHelper.close();
    }
    return localStoreSearchItem;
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
  
  private List<StoreSearchItem> listMarkedSellers(String flagColumn)
  {
    ArrayList<String> localCids = new ArrayList<String>();
    SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
    Cursor localCursor = localSQLiteDatabase.query("sellerinfotab", new String[] { "cid" }, flagColumn + "=?", new String[] { "1" }, null, null, null, null);
    while (localCursor.moveToNext())
    {
      localCids.add(localCursor.getString(0));
    }
    localCursor.close();
    localSQLiteDatabase.close();
    dbHelper.close();
    // cid is unique in sellerinfotab (insertSellerInfo), so getSellerInfo reads each row back.
    ArrayList<StoreSearchItem> localArrayList = new ArrayList<StoreSearchItem>();
    for (String cid : localCids)
    {
      localArrayList.add(getSellerInfo(cid));
    }
    return localArrayList;
  }
  
  public final String[] getIndustryNames()
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    Cursor localCursor = localSQLiteDatabase.query("industrytab", new String[] { "industryName" }, null, null, null, null, null);
    // The array is sized from the row count before reading, so an empty table gives an empty
    // array. No ordering is requested, so the order is whatever the query returns.
    String[] arrayOfString = new String[localCursor.getCount()];
    for (int i = 0; localCursor.moveToNext(); i++) {
      arrayOfString[i] = localCursor.getString(localCursor.getColumnIndex("industryName"));
    }
    localSQLiteDatabase.close();
    localCursor.close();
    dbHelper.close();
    return arrayOfString;
  }
  
  public final int countUnreadByChatFlag(String paramString1, String paramString2)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
    // The flag is the second argument followed by the first, matching deleteFairyByChatFlag and
    // updateFairyReadByChatFlag.
    Cursor localCursor = localSQLiteDatabase.rawQuery("select isread from fairy where chatflag=? and isread=0", new String[] { paramString2 + paramString1 });
    int i = localCursor.getCount();
    localCursor.close();
    localSQLiteDatabase.close();
    dbHelper.close();
    return i;
  }
  
  public final List listFairyMessages(String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    // The chat flag here is the current user's uin followed by the argument. This matches a
    // message saved with that uin as ruin and isreply 0.
    Cursor localCursor = localSQLiteDatabase.query("fairy", null, "chatflag=?", new String[] { TQFairySoftApp.commonInstance.getUin() + paramString }, null, null, null, null);
    
    while (localCursor.moveToNext())
    {
      ItemRecord itemRecord = new ItemRecord();
      String t = localCursor.getString(localCursor.getColumnIndex("time"));
      String content = localCursor.getString(localCursor.getColumnIndex("content"));
      short smsgType = (short)localCursor.getInt(localCursor.getColumnIndex("mtype"));
      short misReply = (short)localCursor.getInt(localCursor.getColumnIndex("isreply"));
      // rid is read as an integer and then turned into text, so a non-numeric rid becomes "0".
      String cname = localCursor.getInt(localCursor.getColumnIndex("rid")) + "";
      String name = localCursor.getString(localCursor.getColumnIndex("rname"));
      int misRead = localCursor.getInt(localCursor.getColumnIndex("isread"));
      // Boolean.parseBoolean gives true only for "true" in any case. Any other text, or null,
      // reads as false.
      boolean msend = Boolean.parseBoolean(localCursor.getString(localCursor.getColumnIndex("msgsendstate")));
      // timelength must hold a numeric string in short range. Otherwise Short.parseShort throws,
      // and nothing here catches it.
      itemRecord.setWidth(Short.parseShort(localCursor.getString(localCursor.getColumnIndex("timelength"))));
      itemRecord.setRank(misReply);
      itemRecord.setTag(content);
      itemRecord.setSource(t);
      itemRecord.setLevel(smsgType);
      itemRecord.setSubtitle(paramString);
      itemRecord.setUrl(TQFairySoftApp.commonInstance.getUin());
      itemRecord.setAuthor(name);
      itemRecord.setType(cname);
      itemRecord.setScore((short) misRead);
      itemRecord.setEnabled(msend);
      localArrayList.add(itemRecord);
    }
    
    localCursor.close();
    localSQLiteDatabase.close();
    dbHelper.close();
    return localArrayList;
  }
  
  /**
   * The unread rows of one chat (chatflag = the second argument followed by the first), as
   * listFairyMessages builds them: subtitle is the peer uin and score the isread value.
   */
  public final List<ItemRecord> listNonreadMessages(String paramString1, String paramString2)
  {
    ArrayList<ItemRecord> localArrayList = new ArrayList<ItemRecord>();
    SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
    Cursor localCursor = localSQLiteDatabase.query("fairy", null, "chatflag=? and isread=0", new String[] { paramString2 + paramString1 }, null, null, null, null);
    while (localCursor.moveToNext())
    {
      ItemRecord itemRecord = new ItemRecord();
      itemRecord.setWidth(Short.parseShort(localCursor.getString(localCursor.getColumnIndex("timelength"))));
      itemRecord.setRank((short)localCursor.getInt(localCursor.getColumnIndex("isreply")));
      itemRecord.setTag(localCursor.getString(localCursor.getColumnIndex("content")));
      itemRecord.setSource(localCursor.getString(localCursor.getColumnIndex("time")));
      itemRecord.setLevel((short)localCursor.getInt(localCursor.getColumnIndex("mtype")));
      itemRecord.setSubtitle(paramString1);
      itemRecord.setUrl(paramString2);
      itemRecord.setAuthor(localCursor.getString(localCursor.getColumnIndex("rname")));
      itemRecord.setType(localCursor.getInt(localCursor.getColumnIndex("rid")) + "");
      itemRecord.setScore((short)localCursor.getInt(localCursor.getColumnIndex("isread")));
      itemRecord.setEnabled(Boolean.parseBoolean(localCursor.getString(localCursor.getColumnIndex("msgsendstate"))));
      localArrayList.add(itemRecord);
    }
    localCursor.close();
    localSQLiteDatabase.close();
    dbHelper.close();
    return localArrayList;
  }
  
  public final List getLastMessage(String paramString)
  {
    // The result stays null when the chat has no rows. Otherwise it holds content, time and mtype
    // as text, in that order.
    ArrayList localArrayList = null;
    SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
    // The latest message is the one with the greatest time value under SQLite ordering of that
    // column.
    Cursor localCursor = localSQLiteDatabase.rawQuery("select time,content,mtype from fairy where chatflag=? order by time desc limit 1", new String[] { TQFairySoftApp.commonInstance.getUin() + paramString });
    if (localCursor.moveToFirst())
    {
      localArrayList = new ArrayList();
      String str1 = localCursor.getString(localCursor.getColumnIndex("content"));
      String str2 = localCursor.getString(localCursor.getColumnIndex("time"));
      short s = (short)localCursor.getInt(localCursor.getColumnIndex("mtype"));
      localArrayList.add(str1);
      localArrayList.add(str2);
      localArrayList.add(s + "");
    }
    localCursor.close();
    localSQLiteDatabase.close();
    dbHelper.close();
    return localArrayList;
  }
  
  public final List listRequestMessages(String paramString)
  {
    ArrayList localArrayList1 = new ArrayList();
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    // "ruin_clicktimes" keys already added, so each pair appears once
    ArrayList localArrayList2 = new ArrayList();
    Cursor localCursor = null;
    try
    {
      // Newest rows come first, so the set in localArrayList2 keeps only the newest row for each
      // ruin and click count. For example, rows for ruin "A" with clicktimes 100, 100 and 3
      // produce two records: the newest at 100, and the one at 3.
      localCursor = localSQLiteDatabase.rawQuery("select * from fairy where suin=? and isrequest=1 and clicktimes>0 order by time desc ", new String[] { paramString });
      while (localCursor.moveToNext())
      {
        String str = localCursor.getString(localCursor.getColumnIndex("ruin"));
        short s = (short)localCursor.getInt(localCursor.getColumnIndex("clicktimes"));
        if (s == 100)
        {
          if (!localArrayList2.contains(str + "_" + s))
          {
            localArrayList2.add(str + "_" + s);
            ItemRecord localItemRecord1 = new ItemRecord();
            localItemRecord1.setType(localCursor.getString(localCursor.getColumnIndex("rid")));
            localItemRecord1.setUrl(paramString);
            localItemRecord1.setSubtitle(str);
            localItemRecord1.setNote(localCursor.getString(localCursor.getColumnIndex("voicetotext")));
            localItemRecord1.setAuthor(localCursor.getString(localCursor.getColumnIndex("rname")));
            localItemRecord1.setRank((short)localCursor.getInt(localCursor.getColumnIndex("isreply")));
            localItemRecord1.setLevel((short)localCursor.getInt(localCursor.getColumnIndex("mtype")));
            localItemRecord1.setRequestFlag((short)localCursor.getInt(localCursor.getColumnIndex("isrequest")));
            localItemRecord1.setScore((short)localCursor.getInt(localCursor.getColumnIndex("isread")));
            localItemRecord1.setSubtitle(str);
            localItemRecord1.setHeight(s);
            localItemRecord1.setTag(localCursor.getString(localCursor.getColumnIndex("content")));
            localItemRecord1.setSource(localCursor.getString(localCursor.getColumnIndex("time")));
            localArrayList1.add(localItemRecord1);
          }
          continue;
        }
        if (!localArrayList2.contains(str + "_" + s))
        {
          localArrayList2.add(str + "_" + s);
          ItemRecord localItemRecord2 = new ItemRecord();
          localItemRecord2.setType(localCursor.getString(localCursor.getColumnIndex("rid")));
          localItemRecord2.setUrl(paramString);
          localItemRecord2.setSubtitle(str);
          localItemRecord2.setNote(localCursor.getString(localCursor.getColumnIndex("voicetotext")));
          localItemRecord2.setAuthor(localCursor.getString(localCursor.getColumnIndex("rname")));
          localItemRecord2.setRank((short)localCursor.getInt(localCursor.getColumnIndex("isreply")));
          localItemRecord2.setLevel((short)localCursor.getInt(localCursor.getColumnIndex("mtype")));
          localItemRecord2.setRequestFlag((short)localCursor.getInt(localCursor.getColumnIndex("isrequest")));
          localItemRecord2.setScore((short)localCursor.getInt(localCursor.getColumnIndex("isread")));
          localItemRecord2.setSubtitle(str);
          localItemRecord2.setHeight(s);
          localItemRecord2.setTag(localCursor.getString(localCursor.getColumnIndex("content")));
          localItemRecord2.setSource(localCursor.getString(localCursor.getColumnIndex("time")));
          localArrayList1.add(localItemRecord2);
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // A query failure returns null, while no matching rows returns an empty list. Callers must
      // handle both.
      return null;
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
      if (localSQLiteDatabase != null) {
        localSQLiteDatabase.close();
      }
      dbHelper.close();
    }
    return localArrayList1;
  }
  
  public final String getIndustryIdByName(String paramString)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = paramString;
    Cursor localCursor = localSQLiteDatabase.query("industrytab", new String[] { "industryId" }, "industryName=?", arrayOfString, null, null, null, null);
    // An empty string means no industry has this name. If several match, the first row returned
    // wins.
    String str = localCursor.moveToFirst() ? localCursor.getString(localCursor.getColumnIndex("industryId")) : "";
    localSQLiteDatabase.close();
    localCursor.close();
    dbHelper.close();
    return str;
  }
  
  public final String getIndustryNameById(String paramString)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = paramString;
    Cursor localCursor = localSQLiteDatabase.query("industrytab", new String[] { "industryName" }, "industryId=?", arrayOfString, null, null, null, null);
    String str = localCursor.moveToFirst() ? localCursor.getString(localCursor.getColumnIndex("industryName")) : "";
    localSQLiteDatabase.close();
    localCursor.close();
    dbHelper.close();
    return str;
  }
  
  public final String getServiceItem(String paramString)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = paramString;
    Cursor localCursor = localSQLiteDatabase.query("industrytab", new String[] { "serviceItem" }, "industryId=?", arrayOfString, null, null, null, null);
    String str = localCursor.moveToFirst() ? localCursor.getString(localCursor.getColumnIndex("serviceItem")) : "";
    localSQLiteDatabase.close();
    localCursor.close();
    dbHelper.close();
    return str;
  }
  
  public final String getImageUri(String paramString)
  {
    SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
    String[] arrayOfString = new String[1];
    arrayOfString[0] = paramString;
    Cursor localCursor = localSQLiteDatabase.query("imagetab", new String[] { "uri" }, "uin=?", arrayOfString, null, null, null, null);
    // An empty string means no image is stored for this uin. insertImage does not check for
    // duplicates, so the first matching row wins.
    String str = localCursor.moveToFirst() ? localCursor.getString(localCursor.getColumnIndex("uri")) : "";
    localSQLiteDatabase.close();
    localCursor.close();
    dbHelper.close();
    return str;
  }
}
