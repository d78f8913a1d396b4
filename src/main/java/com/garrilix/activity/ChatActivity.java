/*
 * Runs one chat conversation. onCreate reads who the peer is from the "from" extra, loads the
 * stored messages from FairyDataStore into a MessageAdapter, and starts PollThread and
 * ChatSendThread. Outgoing text, picture and voice messages are echoed into the adapter by
 * sendMessage, and the content and state are recorded in fields such as pendingPath and
 * needRefresh. PollThread uses its own store to mark newly unread rows as read and signals
 * refreshHandler with message 206. Results from the voice recorder (11), the gallery (230) and the
 * camera (232) arrive in onActivityResult, and onDestroy stops the poller, releases media and
 * unregisters the receiver registered in onCreate.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garrilix.adapter.MessageAdapter;
import com.garrilix.b.impl.MessageServiceImpl;
import com.garrilix.b.impl.RelationQueryImpl;
import com.garrilix.model.ItemRecord;
import com.garrilix.model.StaffInfo;
import com.garrilix.model.StoreSearchItem;
import com.garrilix.common.AutoCompleteText;
import com.garrilix.data.contract.ReminderWriter;
import com.garrilix.data.db.FairyDataStore;
import com.garrilix.util.BitmapUtil;
import com.garrilix.util.BroadcastHelper;
import com.garrilix.util.FileUtils;
import com.garrilix.util.StreamUtils;
import com.garrilix.util.ViewHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatActivity extends Activity implements View.OnClickListener,
		View.OnCreateContextMenuListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	MessageAdapter messageAdapter;// 消息内容适配器
	AutoCompleteText inputText;// 输入框
	private TextView titleView;// 标题
	private TextView nameView;// 昵称
	private ListView messageList;// 消息列表View
	MediaPlayer player = new MediaPlayer();//语音
	Button sendButton;
	Button pictureButton;
	Button voiceButton;
	ImageView avatar;// 用户头像

	private Uri photoUri;
	String userNick;

	private SoundPool soundPool;
	private int soundId;

	/**
	 * Set true after each local echo of an outgoing text, picture or voice message.
	 */
	boolean needRefresh;

	private boolean isHttpAvatar;// 是否包含http头像
	private boolean avatarDefault;// 头像是否默认的
	boolean avatarLoaded;// 头像是否已经加载完毕

	private String companyName;// 公司名称

	short sendType;

	private InputMethodManager inputManager;

	String requestId;// 请求ID
	String peerUin;// 接受者的UIN
	private String chatFlag;// 聊天标识
	AnimationDrawable voiceAnimation;// 播放语音动画

	private String levelText;// 安卓版本标识 判断安卓版本
	String visitorInfo = "";

	private BroadcastReceiver receiver;
	boolean isVisitor;// 是否为客服
	private boolean isEmployee;// 是否为员工
	int androidLevel;

	MessageServiceImpl messageFactory = new MessageServiceImpl();// 消息解析业务接口
	/**
	 * Used by the UI-thread methods here; PollThread creates its own store instead of using this
	 * one.
	 */
	FairyDataStore chatDb = new FairyDataStore(this);// 数据库操作接口

	private PollThread pollThread;
	private ChatSendThread sendThread;// 发送消息、加载资料和头像的线程
	/**
	 * Loop condition for PollThread: onCreate sets it true just before the thread starts, and
	 * onDestroy sets it false.
	 */
	boolean running;

	private String TAG = "ChatActivity";

	private View faceLayout;// 表情布局
	private int faceToggleCount;// 表情按钮点的次数

	boolean textSent;// 文本消息已经发送
	boolean photoSent;// 图片消息已经发送
	boolean scanSent;// 扫描消息已经发送
	/**
	 * Once any send path sets this, leaving through Back or the back button broadcasts
	 * "returnThird" to com.tq.activity_main and sets result code -100.
	 */
	private boolean messageSent;

	
	
	RelationQueryImpl chatStatus;

	
	/**
	 * Holds the last outgoing voice path or picture URI string and is overwritten by each new one;
	 * text goes to the field below.
	 */
	String pendingPath;// 发送消息路径
	 String text;// 发送文本消息内容

	/**
	 * Rebuilds the list from the database. It clears the adapter, loads every stored message for
	 * peerUin and adds them in the order returned. Unread rows (score 0) that are not voice (level
	 * 3) are marked read with flag "1" as they load, while voice rows stay unread until they are
	 * played in onItemClick. A failed update is only printed, and the row is still shown. Finally
	 * the view scrolls to the last row.
	 */
	final void refreshList() {

		messageAdapter.clear();

		List<ItemRecord> items = chatDb.listFairyMessages(peerUin);

		// 循环遍历获取的数据
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {

				ItemRecord item = items.get(i);
				short level = item.getLevel();
				short score = item.getScore();
				if ((level != 3) && score == 0) {
					try {
						chatDb.updateFairyReadByChatFlag(item.getSubtitle(),
								item.getUrl(), "1");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				messageAdapter.addRecord(item);

			}

		}
		messageList.setSelection(messageAdapter.getCount() - 1);

	}

	/**
	 * PollThread sends message 206 to this handler from its background thread after marking new
	 * rows read.
	 */
	Handler refreshHandler = new ChatHandler(this);

	/**
	 * Opens PictureShowActivity with the raw bytes of the picture named by the record's tag.
	 */
	private void openPicture(Adapter adapter, String key, int position) {
		ItemRecord rec = (ItemRecord) adapter.getItem(position);
		Intent pictureIntent = new Intent(this, PictureShowActivity.class);
		Bundle bundle = new Bundle();
		String pictureFile = rec.getTag();
		String fullPath = pictureFile;
		if ((!pictureFile.contains("mnt/sdcard/tqFairy/"))
				&& (!pictureFile.contains("/media/external/images/media/"))) {
			fullPath = "file:///mnt/sdcard/tqFairy/"
					+ TQFairySoftApp.commonInstance.getUin() + "/image/" + pictureFile;
		}
		// The whole file is read into the extras under key. If it cannot be opened, the viewer is
		// still started, just without that entry.
		try {
			bundle.putByteArray(key, StreamUtils.readAllBytes(getContentResolver()
					.openInputStream(Uri.parse(fullPath))));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		pictureIntent.putExtras(bundle);
		startActivity(pictureIntent);

	}

	/**
	 * Starts the speaking animation and plays the record's clip through the shared player. Type 1
	 * gives the left playvoicel animation and type 2 the right playvoicer one; onItemClick passes
	 * 1 for bt_listen_l and 2 for bt_listen_r. The animation is kept in voiceAnimation so that a
	 * second tap can stop it. Any failure, from a bad path to prepare, is only printed.
	 */
	private void playVoice(ImageView imageView, int position, short type) {
		try {
			ItemRecord rec = messageAdapter.getRecord(position);
			rec.getScore();
			String fileName = rec.getTag();
			if (type == 1) {
				imageView.setBackgroundResource(R.anim.playvoicel);
			} 

			if (type == 2) {
				imageView.setBackgroundResource(R.anim.playvoicer);
				
			}
			if(fileName.contains("file://")){
				fileName = fileName.replace("file://", "");
			}
			voiceAnimation = (AnimationDrawable) imageView.getBackground();
			voiceAnimation.start();

				// reset returns the player to idle so it can take a new data source after an
				// earlier clip; prepare is synchronous and blocks the UI thread until the file is
				// ready.
				player.reset();
				player.setDataSource(fileName);

				player.prepare();
				player.start();
				
				player.setOnCompletionListener(new VoiceCompletionListener(
						ChatActivity.this));
				player.setOnErrorListener(new VoiceErrorListener(ChatActivity.this));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 为每个接收者写入一条消息记录
	private static void addRecord(ReminderWriter dao, String[] peerUins,
			String chatFlag, String rid, String flag, String url, int level,
			String date, String msg, String flagName, String name) {
		// Makes one saveReminder call per receiver with the same shared fields, so an empty array
		// writes nothing.
		for (int i = 0; i < peerUins.length; i++) {
			dao.saveReminder(chatFlag, peerUins[i], rid, flag, 0, 1, 0, url,
					1, level, date, msg, flagName, name);
		}
	}

	/**
	 * Echoes an outgoing message into the list only and writes nothing to the database here.
	 * Callers pass level 1 for text, 2 for pictures and 3 for voice, the same codes that
	 * onItemClick and onItemLongClick switch on.
	 */
	private void sendMessage(String contont, short width, short level) {

		ItemRecord item = new ItemRecord();
		item.setRank((short) 1);
		item.setLevel(level);
		item.setTag(contont);
		item.setWidth(width);
		item.setEnabled(true);
		// The send time in milliseconds, as a string, becomes the record's source. onItemClick
		// later passes it to updateFairyReadByContentAndTime, and onItemLongClick hands it to the
		// delete and resend listeners.
		item.setSource(System.currentTimeMillis() + "");
		messageAdapter.addRecord(item);
		messageList.setSelection(messageAdapter.getCount() - 1);

	}

	private static final String HTTP = "http://";

	private static boolean isHttpUrl(String url) {
		boolean flag = false;

		if (url != null && !"".equals(url)) {

			url = url.toLowerCase();
			if (url.contains(HTTP)) {
				flag = true;
			}
		}

		return flag;
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// -1 is Activity.RESULT_OK; 11 is the voice recorder, which returns the clip's path in "sc".
		if (resultCode == -1 && requestCode == 11) {// 拍摄扫描二维码成功之后的结果
			pendingPath = intent.getStringExtra("sc");
			// An empty path from the recorder produces no echo.
			if (!"".equals(pendingPath)) {
				messageSent = true;
				sendMessage(pendingPath, sendType, (short) 3);
				needRefresh = true;
				scanSent = true;
			}
		}
		// 本地选择图片成功之后的结果
		if (requestCode == 230) {
			// This branch does not check resultCode, and a null intent is skipped. The picked
			// content URI string itself becomes pendingPath, and openPicture uses
			// "/media/external/images/media/" URIs as they are.
			if (intent != null) {
				try {
					photoUri = intent.getData();
					pendingPath = photoUri.toString();
					// Width 0 with level 2 marks a picture echo.
					sendMessage(pendingPath, (short) 0, (short) 2);
					photoSent = true;
					needRefresh = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 232) {// 照相成功之后的结果
			try {
				// With no output URI given, the camera returns only a small thumbnail Bitmap in
				// the "data" extra, and that thumbnail is what gets saved here.
				Bundle extras = intent.getExtras(); //获得动作返回的数据
				Bitmap photo = (Bitmap) extras.get("data"); //获得图片的信息
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				
				 // The name is the local time to the second as 14 digits plus ".jpeg", so two
				 // shots in the same second map to one name.
				 String name = dateFormat.format(new Date()) + ".jpeg";
								
				File pic = FileUtils.createFile(FileUtils.createDirectory("/mnt/sdcard/tqFairy/"
						+ TQFairySoftApp.commonInstance.getUin() + "/image/").getPath(), name);
				// As a file: URI under mnt/sdcard/tqFairy/, this path later passes openPicture's
				// folder check and is used unchanged.
				pendingPath = Uri.fromFile(pic).toString();

				FileOutputStream enFileStream = new FileOutputStream(pic);
					// Quality 100 is the highest JPEG setting. Any exception on the way skips the
					// echo and leaves photoSent unset.
					photo.compress(Bitmap.CompressFormat.JPEG, 100,
							enFileStream);
					enFileStream.close();

				photoUri = Uri.fromFile(pic);
				
				sendMessage(pendingPath, (short) 0, (short) 2);
				
				photoSent = true;
				needRefresh = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_head:// 头像按钮

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Hobby "0" always opens the employee page. Otherwise isEmployee, which every
			// StoreSearchItem and StaffInfo source in onCreate sets, chooses between the employee
			// and visitor pages.
			if ("0".equals(TQFairySoftApp.commonInstance.getHobby())) {
				intent.setClass(this, EmployInfoActivity.class);
			} else {
				if (isEmployee) {
					intent.setClass(this, EmployInfoActivity.class);
				} else {
					intent.setClass(this, VisitorActivity.class);
				}
			}

			// Both targets get all four extras; visitorInfo stays "" unless the chat came from
			// VisitorActivity.
			bundle.putString("from", "ChatActivity");
			bundle.putString("visitorInfo", visitorInfo);
			bundle.putString("receivedUin", peerUin);
			bundle.putString("companyName", companyName);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.bt_back:// 按钮返回按钮
			if(messageSent){
				BroadcastHelper.sendStringBroadcast(this, "com.tq.activity_main",
						"returnThird", "returnThird");
				setResult(-100, new Intent());
			}
			finish();
			break;
		case R.id.bt_txt_send:// 发送文本消息按钮
			// This is set before the empty check, so an empty send attempt also counts for the
			// back broadcast.
			messageSent = true;
			MobclickAgent.onEvent(this, "session", "session_text");
			text = inputText.getText().toString();
			// The text is not trimmed, so input made only of spaces is still sent.
			if (!"".equals(text) && text != null) {
				short visibility = (short) 0;
				inputText.setText("");// 清空输入框
				sendMessage(text, visibility, (short) 1);
				textSent = true;
				needRefresh = true;
				// Hiding the panel also bumps faceToggleCount, so the count stays even whenever
				// the panel is hidden.
				if (faceLayout.isShown()) {// 如果表情布局可见则不可见
					faceLayout.setVisibility(View.GONE);
					faceToggleCount++;
				}

			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"发送空内容,还是输入内容再发送吧", Toast.LENGTH_LONG);
				toast.show();
			}

			break;
		case R.id.bt_txt_face:// 表情按钮
			MobclickAgent.onEvent(this, "session", "session_picture");
			if (inputManager.isActive()) {
				inputManager.hideSoftInputFromWindow(inputText.getWindowToken(),
						0);
			}

			// An even count shows the panel and an odd count hides it. Trace: count 0, press shows
			// and the count becomes 1; a text send hides it and the count becomes 2; the next
			// press shows it again. pictureButton is this face button, so the hide branch removes
			// it and the send button and shows the voice button until the input box is tapped.
			if (faceToggleCount % 2 == 0) {
				faceLayout.setVisibility(View.VISIBLE);
			} else {
				faceLayout.setVisibility(View.GONE);
				sendButton.setVisibility(View.GONE);
				pictureButton.setVisibility(View.GONE);
				voiceButton.setVisibility(View.VISIBLE);
			}
			faceToggleCount++;

			break;
		case R.id.bt_txt_audio:// 音频按钮
			if(MainActivity.assistantEffectOpen){			
				// The click sound plays only when MainActivity's effect switch is on; soundId is
				// the sound loaded into the SoundPool in onCreate.
				soundPool.play(soundId, 1.0f, 1.0f, 10, 0, 1.0f);
	 		}
			
			MobclickAgent.onEvent(this, "session", "session_voice");
			// The recorder starts only when external storage is mounted, and its result comes back
			// to onActivityResult as request 11.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				startActivityForResult(new Intent(ChatActivity.this,
						RecordVoiceActivity.class), 11);

			} else {
				Toast toast = Toast.makeText(getApplicationContext(), 2131296433,
						Toast.LENGTH_LONG);
				toast.show();
			}

			break;
			// 点击输入框
		case R.id.pt_text_input:
			// Tapping the input restores the text controls. The panel closes (keeping the count
			// even), and the send and face buttons replace the voice button.
			if(faceLayout.isShown()){
				faceLayout.setVisibility(View.GONE);
				faceToggleCount++;
			}
			
			sendButton.setVisibility(View.VISIBLE);
			pictureButton.setVisibility(View.VISIBLE);
			voiceButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE); 

		setContentView(R.layout.pickers_length_units);

		messageList = (ListView) findViewById(R.id.lv_chat_list);// 消息内容
		messageAdapter = new MessageAdapter(this);
		messageList.setAdapter(messageAdapter);
		messageList.setOnItemClickListener(this);

		messageList.setOnItemLongClickListener(this);

		this.avatar = (ImageView) findViewById(R.id.bt_head);// 头像
		Button backButton = (Button) findViewById(R.id.bt_back);// 按钮返回按钮

		this.pictureButton = (Button) findViewById(R.id.bt_txt_face);

		this.sendButton = (Button) findViewById(R.id.bt_txt_send);// 发送文本消息按钮

		this.voiceButton = (Button) findViewById(R.id.bt_txt_audio);// 音频按钮
		
		voiceButton.setOnClickListener(this);
		avatar.setOnClickListener(this);
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		pictureButton.setOnClickListener(this);

		this.titleView = (TextView) findViewById(R.id.tv_title);// 标题位置
		this.nameView = (TextView) findViewById(R.id.tv_content);// 昵称
		this.inputText = (AutoCompleteText) findViewById(R.id.pt_text_input);
		inputText.setOnClickListener(this);//输入框

		this.faceLayout = findViewById(R.id.pt_face_layout);
		faceLayout.setVisibility(View.GONE);

		// 按名称查找表情图片的资源ID并绑定点击事件
		for (int i = 0; i < 24; i++) {
			String imageId = "face_" + (i);
			try {
				// R.id is read by reflection. For i = 7, field face_7 gives the view id, and the
				// listener receives "7". A missing field throws, is printed and leaves that icon
				// without a listener.
				int rId = R.id.class.getDeclaredField(imageId).getInt(null);
				ImageView imageView = (ImageView) faceLayout.findViewById(rId);
				imageView.setOnClickListener(new FaceClickListener(this, String
						.valueOf(i)));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		this.inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			// The pool allows one stream at a time. Loading is asynchronous, so a play call made
			// before loading finishes can be silent.
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 10);
			soundId = soundPool.load(this, R.raw.crystal_valley, 10);
		chatStatus = new RelationQueryImpl();
		// Every branch below reads the "from" extra, and each source keeps the peer in a different
		// field of its model.
		Bundle bundle = getIntent().getExtras();
		String subject = bundle.getString("from");

		if (subject != null && !"".equals(subject)) {
			if (subject.equals("RandomShoppingActivity")) {

				StoreSearchItem contact = (StoreSearchItem) bundle
						.getSerializable("RandomShoppingActivity");
				
				companyName = contact.getCompanyName();
				peerUin = contact.getFirstName();

				// For contacts picked from store lists, chatFlag is this user's own uin and
				// requestId is "0".
				chatFlag = TQFairySoftApp.commonInstance.getUin();
				userNick = contact.getFullName();
				requestId = "0";
				levelText = contact.getOpenHours();
				
				nameView.setText(contact.getCity());
				isEmployee = true;


				// The contact's address serves as the avatar URL; when it is an http URL,
				// avatarLoaded is set true at once.
				avatarUrl = contact.getAddress();

				isHttpAvatar = isHttpUrl(avatarUrl);
				if (isHttpAvatar) {
					avatarLoaded = true;
				}

			} else if (subject.equals("reqChat")) {

				StoreSearchItem contact = (StoreSearchItem) bundle
						.getSerializable("SellerInfoPacket");
						
				companyName = contact.getCompanyName();
				peerUin = contact.getFirstName();

				userNick = contact.getFullName();
				
				chatFlag = TQFairySoftApp.commonInstance.getUin();
				// Here requestId comes from the separate "rid" extra instead of being "0".
				requestId = bundle.getString("rid");

				levelText = contact.getOpenHours();
			
				isEmployee = true;
				nameView.setText(contact.getCity());
				avatarUrl = contact.getAddress();
				isHttpAvatar = isHttpUrl(avatarUrl);
				if (isHttpAvatar) {
					avatarLoaded = true;
				}

			} else if (subject.equals("resultList")) {

				StoreSearchItem contact = (StoreSearchItem) bundle
						.getSerializable("SellerInfoPacket");
				companyName = contact.getCompanyName();
				peerUin = contact.getFirstName();

				chatFlag = TQFairySoftApp.commonInstance.getUin();
				requestId = bundle.getString("rid");
				userNick = contact.getFullName();
				
				levelText = contact.getOpenHours();
				avatarUrl = contact.getAddress();
				isEmployee = true;
			
				nameView.setText(contact.getCity());
				isHttpAvatar = isHttpUrl(avatarUrl);
				if (isHttpAvatar) {
					avatarLoaded = true;
				}

			} else if (subject.equals("TimeSelectActivity")) {

				ItemRecord contact = (ItemRecord) bundle
						.getSerializable("TimeSelectActivity");
				if (contact != null) {
					isVisitor = true;
					// For these ItemRecord sources the subtitle is the peer and the url is the
					// chat flag; the Notification branch reads them the other way round.
					peerUin = contact.getSubtitle();
					chatFlag = contact.getUrl();
					requestId = contact.getType();
					userNick = contact.getAuthor();
					
					isVisitor = true;

				}

			} else if (subject.equals("VisitorActivity")) {

				ItemRecord contact = (ItemRecord) bundle
						.getSerializable("VisitorActivity");
				visitorInfo = bundle.getString("visitorInfo");
				if (contact != null) {
					peerUin = contact.getSubtitle();
					chatFlag = contact.getUrl();
					requestId = contact.getType();
					userNick = contact.getAuthor();
					
					// The separator is escaped because split takes a regex. At least three fields
					// are required, and the third is shown as the nickname; the avatar hands the whole
					// text on to the visitor page.
					String[] visitInfos = visitorInfo.split("\\|");
					String nickName = visitInfos[2];
					nameView.setText(nickName);
					
					isVisitor = true;
				}
			} else if ("SellerInfoActivity".equals(subject)) {
				StoreSearchItem contact = (StoreSearchItem) bundle
						.getSerializable("SellerInfoActivity");

				if (contact != null) {
					companyName = contact.getCompanyName();
					peerUin = contact.getFirstName();

					chatFlag = TQFairySoftApp.commonInstance.getUin();
					requestId = "0";
					userNick = contact.getFullName();
					levelText = contact.getOpenHours();
					
					isEmployee = true;
					nameView.setText(contact.getCity());
					avatarUrl = contact.getAddress();
					isHttpAvatar = isHttpUrl(avatarUrl);
					if (isHttpAvatar) {
						avatarLoaded = true;
					}

				}

			} else if ("EmploeeListActivity".equals(subject)) {
				// StaffInfo sources map the surname to peerUin, the full name to both companyName
				// and userNick, and the org name to levelText, which is parsed later as the level
				// number.
				StaffInfo contact = (StaffInfo) bundle
						.getSerializable("EmploeeListActivity");

				companyName = contact.getFullName();
				peerUin = contact.getSurname();

				chatFlag = TQFairySoftApp.commonInstance.getUin();
				requestId = "0";
				userNick =  contact.getFullName();
				levelText = contact.getOrgName();
				
				isEmployee = true;
				nameView.setText(contact.getId());
				// A stored photo is decoded and scaled with factor 5 into the image; without a
				// photo, the default avatar is set as the background.
				byte[] buffer = contact.getPhoto();
				
				if(buffer != null){
				
				      Bitmap bitmap = BitmapUtil.decodeBitmap(buffer);
                      bitmap = BitmapUtil.scaleBitmap(bitmap, 5);
                      avatar.setImageBitmap(bitmap);
				}else{
					avatar.setBackgroundResource(R.drawable.avatar);
				}

			} 
			else if ("EmployInfoActivity".equals(subject)) {
				StaffInfo contact = (StaffInfo) bundle
						.getSerializable("EmployInfoActivity");

				companyName = contact.getFullName();
				peerUin = contact.getSurname();

				chatFlag = TQFairySoftApp.commonInstance.getUin();
				requestId = "0";
				userNick =  contact.getFullName();
				levelText = contact.getOrgName();
				
				isEmployee = true;
				nameView.setText(contact.getId());
				byte[] buffer = contact.getPhoto();
				if(buffer != null){
					
					 Bitmap bitmap = BitmapUtil.decodeBitmap(buffer);
			         bitmap = BitmapUtil.scaleBitmap(bitmap, 5);
	                 avatar.setImageBitmap(bitmap);
				}else{
					avatar.setBackgroundResource(R.drawable.avatar);
				}

			} 
			
			else if ("Notification".equals(subject)) {
				ItemRecord contact = (ItemRecord) bundle
						.getSerializable("Notification");
				if (contact != null) {
					// Reversed mapping: the url is the peer and the subtitle is the chat flag.
					peerUin = contact.getUrl();
					chatFlag = contact.getSubtitle();
					requestId = contact.getType();
					userNick = contact.getAuthor();
					
					isVisitor = true;
				}
			}

		}

		// The list is filled before the two threads start.
		refreshList();// 刷出数据列表
		
		running = true;
		pollThread = new PollThread();
		pollThread.start();
		sendThread = new ChatSendThread(this);
		sendThread.start();

		titleView.setText(userNick);// 设置昵称
		// Marks this peer and chat pair as open while the activity lives. The key is peerUin + "_"
		// + chatFlag, such as "1001_2002", and onDestroy removes it.
		ViewHelper.pendingTasks.put(peerUin + "_"
				+ chatFlag, true);

		// A null or empty levelText leaves androidLevel at 0, which takes the below-22 branches:
		// default_avatar, or a greyed image.
		if (levelText != null && !"".equals(levelText)) {
			androidLevel = Integer.parseInt(levelText);
		}

		String userImg = chatDb.getImageUri(peerUin);
		// With no stored avatar, an http avatar is left as it is; otherwise a default drawable is
		// chosen by level and avatarLoaded is cleared.
		if ("".equals(userImg) || userImg == null) {

			if (androidLevel >= 22) {
				if (!isHttpAvatar) {
					avatarLoaded = false;
					avatar.setBackgroundResource(R.drawable.avatar);
				}
			} else {
				if (!isHttpAvatar) {
					avatarLoaded = false;
					avatar.setBackgroundResource(R.drawable.default_avatar);
				}
			}
			avatarDefault = false;
		} else {
			if (!userImg.startsWith("file://")) {
				userImg = "file://" + userImg;
			}
			// A local avatar takes precedence over an http one and also clears isVisitor.
			avatarLoaded = false;
			isVisitor = false;

			Drawable bitmap = null;
			try {
				bitmap = BitmapUtil.loadBitmap(this, userImg,
						5);

				// Level 22 and above shows the avatar in colour; below 22 it is drawn with
				// saturation 0, which is greyscale.
				if (androidLevel >= 22) {
					if (bitmap == null) {
						avatar.setBackgroundResource(R.drawable.avatar);
					} else {
						avatar.setBackgroundDrawable(bitmap);
					}
				} else {

					if (bitmap == null) {
						avatar.setBackgroundResource(R.drawable.default_avatar);
					} else {
						// mutate gives this drawable its own state, so the grey filter does not
						// spread to other drawables loaded from the same source.
						bitmap.mutate();
						ColorMatrix colorMatrix = new ColorMatrix();
						// 饱和度为0即灰色
						colorMatrix.setSaturation(0);
						ColorFilter cf = new ColorMatrixColorFilter(
								colorMatrix);
						bitmap.setColorFilter(cf);
						avatar.setBackgroundDrawable(bitmap);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.garrilix.first_changeIMF");

		// Registered here and unregistered in onDestroy, so the registration covers the activity's
		// whole life.
		receiver = new ChatReceiver(this);
		registerReceiver(receiver, intentFilter);
	}

	/**
	 * Set from the contact's address only by the StoreSearchItem sources; for the others it stays
	 * null, which isHttpUrl treats as not http.
	 */
	String avatarUrl;

	public boolean onCreateOptionsMenu(Menu menu) {
		// The delete, send_picture and take_photo items inflated here are handled in
		// onOptionsItemSelected.
		MenuInflater menuInflater = new MenuInflater(this);
		menuInflater.inflate(R.menu.option_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	protected void onDestroy() {
		super.onDestroy();
		if(soundPool!=null){
			soundPool.release();
		}
		// Clearing running and then interrupting wakes PollThread from its 500 ms sleep; the
		// thread catches the interrupt, re-checks running and leaves the loop.
		running = false;
		if (pollThread != null) {
			pollThread.interrupt();
		}
		
		if(player != null){
			player.release();
		}
		
		// Removes the open-chat marker that onCreate put in, using the same key.
		if (ViewHelper.pendingTasks
				.get(peerUin + "_"
						+ chatFlag) != null) {
			ViewHelper.pendingTasks.remove(peerUin + "_"
					+ chatFlag);
		}
		unregisterReceiver(receiver);

	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ItemRecord record = messageAdapter.getRecord(position);
		// 发送中的小圈
		ImageView picSending = (ImageView) view.findViewById(R.id.languagle_state_to);
		short level = record.getLevel();
		// Picture rows open the viewer when the row view has either the left or the right picture,
		// under the "bitmapArr" key.
		if (level == 2) {
			ImageView leftSender = (ImageView) view
					.findViewById(R.id.left_picture);
			ImageView rightSender = (ImageView) view
					.findViewById(R.id.right_picture);
			if (leftSender != null) {
				openPicture(messageAdapter, "bitmapArr", position);
			}
			if(rightSender != null){
				openPicture(messageAdapter, "bitmapArr", position);
			}
		}
		if (level == 3) { // 语音

			// The side of the listen button tells a received clip (bt_listen_l) from one of this
			// user's own (bt_listen_r); only received clips have a read state to update.
			ImageView leftSender = (ImageView) view
					.findViewById(R.id.bt_listen_l);
			ImageView rightSender = (ImageView) view
					.findViewById(R.id.bt_listen_r);

			if (leftSender != null) {

				if (!player.isPlaying()) {

					int score = record.getScore();
					String itemUrl = record.getTag();
					// An unread received clip is marked read the first time it is played: the
					// spinner is hidden, the row is updated in the database by its content and
					// time, and the adapter is told through markSent. This is the read step that
					// refreshList skips for voice.
					if (score == 0) {
						picSending.setVisibility(View.GONE);
						chatDb.updateFairyReadByContentAndTime(itemUrl, "1", record.getSource());
						messageAdapter.markSent(record);
					}

					playVoice(leftSender, position, (short) 1);

				} else {
					// A tap while any clip is playing stops playback instead of starting, even on
					// a different row; the player is reset and the rows are redrawn.
					player.stop();
					voiceAnimation.stop();
					player.reset();
					messageAdapter.notifyDataSetChanged();
				}

			}

			if (rightSender != null) {
				if (!player.isPlaying()) {
					playVoice(rightSender, position, (short) 2);
				} else {
					player.stop();
					voiceAnimation.stop();
					player.reset();
					messageAdapter.notifyDataSetChanged();
				}
			}

		}

	}

	/**
	 * Offers delete and resend for the pressed message according to its kind: 1 is text, 2 is
	 * picture and 3 is voice. Any other level shows a dialog with only its title. Returning true
	 * consumes the long press, so onItemClick does not also fire.
	 */
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {

		ItemRecord record = messageAdapter.getRecord(position);
		short level = record.getLevel();
		String recordTime = record.getSource();
		// This local chatFlag, taken from the record's type, shadows the field for the rest of the
		// method.
		String chatFlag = record.getType();
		String itemText = record.getTag();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("菜单");
		switch (level) {
		case 1:
			
			String[] items = new String[] { "删除信息", "重发信息" };
			
			builder.setItems(items, new TextMessageMenuListener(this, position,
					chatFlag, recordTime, itemText));
			break;
		case 2:
			builder.setItems(
					new String[] { "删除图片", "重发图片" },
					new PictureMessageMenuListener(this, position, chatFlag,
							recordTime, itemText));
			break;
		case 3:
			// The voice listener takes the text before the chat flag and time, unlike the text and
			// picture listeners.
			builder.setItems(
					new String[] { "删除语音", "重发语音" },
					new VoiceMessageMenuListener(this, position, itemText,
							chatFlag, recordTime));
			break;

		}
		builder.show();
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (faceLayout != null) {
				if (faceLayout.isShown()) {
					faceLayout.setVisibility(View.GONE);
					faceToggleCount++;
				} else {
					finish();
				}
			
			}
			// This runs on every Back press while messageSent is set, including a press that only
			// closes the face panel.
			if(messageSent){
				BroadcastHelper.sendStringBroadcast(this, "com.tq.activity_main",
						"returnThird", "returnThird");
				setResult(-100, new Intent());
			}
		}
		// Back is consumed here and only finishes when the face panel is already hidden. Other keys,
		// such as MENU for the options menu, get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, keyEvent);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int menuItemId = item.getItemId();
		// Delete removes every stored row for this peer and chat flag and then empties the
		// adapter; if it fails, a toast appears and the list stays as it was.
		if (menuItemId == R.id.delete) {
			try {
				chatDb.deleteFairyByChatFlag(peerUin, chatFlag);
				messageAdapter.clear();
				messageAdapter.notifyDataSetChanged();
			} catch (Exception e) {

				Toast toast = Toast.makeText(getApplicationContext(),
						"删除和chatflag有关的数据时出错!", 100);
				toast.show();

			}

		} else if (menuItemId == R.id.send_picture) {// 本地选择图片，结果见onActivityResult
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, 230);
		} else if (menuItemId == R.id.take_photo) {// 照相
			// No output URI is given, so the result arrives as the request-232 thumbnail.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 232);
		}
		return super.onOptionsItemSelected(item);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Hides the soft keyboard whenever the activity leaves the foreground.
		if (inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
		}
	}

	/**
	 * Re-reads the stored avatar path each time the activity comes back from being stopped, so a
	 * path saved in the meantime is shown. Unlike onCreate, it ignores androidLevel, never greys
	 * the image and does nothing when no path is stored.
	 */
	protected void onRestart() {
		super.onRestart();
		String userImg = chatDb.getImageUri(peerUin);
		if (!"".equals(userImg) && userImg != null) {
			if (!userImg.startsWith("file://")) {
				userImg = "file://" + userImg;
			}
			avatarLoaded = false;
			isVisitor = false;

			try {
				Drawable bitmap = BitmapUtil.loadBitmap(this, userImg,
						5);
				if (bitmap == null) {
					avatar.setBackgroundResource(R.drawable.avatar);
				} else {
					avatar.setBackgroundDrawable(bitmap);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}

	/**
	 * Polls the database for new messages of this chat every 500 ms while running is true.
	 */
	private class PollThread extends Thread{
		public void run() {
			// Its own store: every FairyDataStore call closes its helper, so sharing chatDb with the
			// UI thread would close the database under the other thread's query.
			FairyDataStore pollDb = new FairyDataStore(ChatActivity.this);
			while (running) {

				// Unread rows for this peer and chat flag; when there are none, nothing is updated
				// or signalled.
				List<ItemRecord> items = pollDb.listNonreadMessages(peerUin,
						chatFlag);

				if (items != null && items.size() > 0) {

					int size = items.size();
					for (int i = 0; i < size; i++) {
						ItemRecord record = items.get(i);
						String type = record.getSubtitle();
						int score = record.getScore();
						// Rows with score 0 are marked read by their subtitle and this user's uin,
						// which is a different pair from the subtitle and url that refreshList
						// uses.
						if ((score == 0)) {
							pollDb.updateFairyReadByChatFlag(type,
									TQFairySoftApp.commonInstance.getUin(), "1");
						}
					}
					// One list reload for all the unread records found in this pass.
					refreshHandler.sendEmptyMessage(206);
				}
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
