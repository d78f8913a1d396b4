/*
 * Turns ItemRecord chat messages into list rows: text with emoticons, a picture decoded from a
 * file or media URI, or a voice bubble whose minimum width grows with the record's width value.
 * The public records list is changed through removeAt, clear, addRecord and markSent, and none of
 * these notify the list, so a change shows only after notifyDataSetChanged. getView reads the
 * record's fields once, then the branch for its level inflates and fills the row. An exception
 * inside a branch is printed and the row falls back to an empty View.
 */
package com.garrilix.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.activity.R;
import com.garrilix.activity.TQFairySoftApp;
import com.garrilix.model.FaceIds;
import com.garrilix.model.ItemRecord;
import com.garrilix.util.ViewHelper;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * The layout depends on the record's level (1 text, 2 image, 3 voice) and rank (0 uses "to"
 * layouts, 1 uses "from" layouts). A fresh row is inflated on every call, and convertView is never
 * reused.
 */
public final class MessageAdapter extends BaseAdapter {
	private Context context;

	private FaceIds helper;

	private LayoutInflater inflater;

	/**
	 * Holds ItemRecord objects. getRecord casts each one on read, so anything else added to this
	 * public list fails there with ClassCastException.
	 */
	public LinkedList records;

	public MessageAdapter(Context contextActivity) {
		this.context = contextActivity;
		this.records = new LinkedList();
		this.helper = new FaceIds();
		// The inflater is built once here and reused for every row that getView creates.
		this.inflater = LayoutInflater.from(context);
	}

	public final Object removeAt(int position) {
		return this.records.remove(position);
	}

	public final void clear() {
		this.records.clear();
	}

	public final void addRecord(ItemRecord record) {
		this.records.addLast(record);
	}

	public final ItemRecord getRecord(int position) {
		// The null check covers only the list; a position outside 0..size-1 still throws
		// IndexOutOfBoundsException.
		return null != this.records ? (ItemRecord) this.records.get(position) : null;
	}

	public final boolean containsRecord(ItemRecord record) {
		return this.records.contains(record);
	}

	/**
	 * Finds the record by equals, sets its score to 1 and puts it back at the same index, so the
	 * row keeps its place. The passed object is the one reinserted, so an equal but distinct
	 * instance in the list is replaced by it. A record not in the list is ignored.
	 */
	public final void markSent(ItemRecord record) {
		int position = this.records.indexOf(record);
		if (-1 != position) {
			this.records.remove(position);
			record.setScore((short) 1);
			this.records.add(position, record);
		}
	}

	@Override
	public final int getCount() {
		return this.records.size();
	}

	@Override
	public final Object getItem(int index) {
		return (Object) getRecord(index);
	}

	@Override
	public final long getItemId(int index) {
		return (long) index;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup viewGroup) {
		View view = null;
		ItemRecord record = getRecord(position);

		TextView textContent = null;
		if (record != null) {
			String content = record.getTag();
			// getSource must be a decimal millisecond time. Otherwise parseLong throws
			// NumberFormatException, which is outside every try block here and so propagates out
			// of getView.
			long sentTime = Long.parseLong(record.getSource());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			format.format(new Date(sentTime));
			short num = record.getRank();
			short type = record.getLevel();
			short readed = record.getScore();
			boolean flag = record.isEnabled();
			short lastq = record.getWidth();

			switch (type) {// 根据消息类型初始化界面元素
			case 1:// 文字
				try {
					// A rank other than 0 or 1 inflates nothing here, so view stays null and the
					// row becomes the empty View at the end.
					if (0 == num) {
						view = this.inflater.inflate(R.layout.chat_item_to_text,
								null);
						textContent = (TextView) view
								.findViewById(R.id.message_text_to);
					} else if (1 == num) {
						view = this.inflater.inflate(R.layout.chat_item_from_text,
								null);
						textContent = (TextView) view
								.findViewById(R.id.message_text_form);
						ImageView imageStatus = (ImageView) view
								.findViewById(R.id.status_text_image);
						if (!flag) {
							imageStatus.setVisibility(View.VISIBLE);
						} else {
							imageStatus.setVisibility(View.GONE);
						}
					}
					ViewHelper.setEmoticonText(this.context, textContent, content);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 2:// 图片
				try {
					Bitmap bitmap = null;
					Uri attachUrl = null;
					ContentResolver resolver = this.context
							.getContentResolver();
					if (content.contains("mnt/sdcard/tqFairy/")) {
						attachUrl = Uri.parse(content);
					} else if (content.contains("/media/external/images/media/")) {
						attachUrl = Uri.parse(content);
					} else {
						attachUrl = Uri.parse("file:///mnt/sdcard/tqFairy/"
								+ TQFairySoftApp.commonInstance.getUin() + "/image/"
								+ content);
					}
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 2 decodes every second pixel in each direction. For example, a
					// 1280x960 picture arrives as 640x480, a quarter of the memory.
					options.inSampleSize = 2;
					// openInputStream throws FileNotFoundException when the file is missing, and
					// the catch below then leaves view null.
					InputStream stream = resolver.openInputStream(attachUrl);
					bitmap = BitmapFactory.decodeStream(stream, null, options);
					stream.close();
					if (null != bitmap) {
						ImageView imageView = null;
						if (0 == num) {
							view = this.inflater.inflate(
									R.layout.chat_item_to_image, null);
							imageView = (ImageView) view
									.findViewById(R.id.message_image_to);
						} else if (1 == num) {
							view = this.inflater.inflate(
									R.layout.chat_item_from_image, null);
							imageView = (ImageView) view
									.findViewById(R.id.message_image_form);
							ImageView imageStatus = (ImageView) view
									.findViewById(R.id.status_image_image);
							if (!flag) {
								imageStatus.setVisibility(View.VISIBLE);
							} else {
								imageStatus.setVisibility(View.GONE);
							}
						}
						imageView.setImageBitmap(bitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:// 语音
				try {
					// This branch returns its row from inside the try, so the ending fallback
					// applies only when it throws. Widths come from the lastq ladder below: for
					// example, 2 gives 100, 3 gives 114 and 7 gives 166. A value of 1 or less
					// gives 70, and above 60 no minimum width is set.
					View viewVoiceItemShow = null;
					FrameLayout voiceFrame = null;
					if (0 == num) {
						viewVoiceItemShow = this.inflater.inflate(
								R.layout.chat_item_to_voice, null);
						ImageView readStutas = (ImageView) viewVoiceItemShow
								.findViewById(R.id.languagle_state_to);
						voiceFrame = (FrameLayout) viewVoiceItemShow
								.findViewById(R.id.voice_msg_to);
						// markSent sets the score to 1, so after it this icon is hidden the next
						// time the row is drawn.
						if (0 == readed) {// 设置读取状态小图标
							readStutas.setVisibility(View.VISIBLE);
						} else {
							readStutas.setVisibility(View.GONE);
						}
					} else if (1 == num) {
						viewVoiceItemShow = this.inflater.inflate(
								R.layout.chat_item_from_voice, null);
						voiceFrame = (FrameLayout) viewVoiceItemShow
								.findViewById(R.id.voice_msg_from);// 显示语音控件
						ImageView readIV = (ImageView) viewVoiceItemShow
								.findViewById(R.id.voice_bi);
						if (!flag) {// 设置未读语音小图标
							readIV.setVisibility(View.VISIBLE);
						} else {
							readIV.setVisibility(View.GONE);
						}
					}

					// longer voice messages get a wider bubble
					if (lastq <= 1) {
						voiceFrame.setMinimumWidth(70);
					} else if (lastq > 1 && lastq <= 1.5) {
						voiceFrame.setMinimumWidth(85);
					} else if (lastq > 1.5 && lastq <= 2.3) {
						voiceFrame.setMinimumWidth(100);
					} else if (lastq > 2.3 && lastq <= 3) {
						voiceFrame.setMinimumWidth(114);
					} else if (lastq > 3 && lastq <= 4) {
						voiceFrame.setMinimumWidth(128);
					} else if (lastq > 4 && lastq <= 5) {
						voiceFrame.setMinimumWidth(141);
					} else if (lastq > 5 && lastq <= 6) {
						voiceFrame.setMinimumWidth(154);
					} else if (lastq > 6 && lastq <= 8) {
						voiceFrame.setMinimumWidth(166);
					} else if (lastq > 8 && lastq <= 10) {
						voiceFrame.setMinimumWidth(178);
					} else if (lastq > 10 && lastq <= 12) {
						voiceFrame.setMinimumWidth(189);
					} else if (lastq > 12 && lastq <= 15) {
						voiceFrame.setMinimumWidth(200);
					} else if (lastq > 15 && lastq <= 18) {
						voiceFrame.setMinimumWidth(210);
					} else if (lastq > 18 && lastq <= 21) {
						voiceFrame.setMinimumWidth(220);
					} else if (lastq > 21 && lastq <= 25) {
						voiceFrame.setMinimumWidth(230);
					} else if (lastq > 25 && lastq <= 30) {
						voiceFrame.setMinimumWidth(240);
					} else if (lastq > 30 && lastq <= 35) {
						voiceFrame.setMinimumWidth(250);
					} else if (lastq > 35 && lastq <= 40) {
						voiceFrame.setMinimumWidth(260);
					} else if (lastq > 40 && lastq <= 45) {
						voiceFrame.setMinimumWidth(270);
					} else if (lastq > 45 && lastq <= 50) {
						voiceFrame.setMinimumWidth(280);
					} else if (lastq > 50 && lastq <= 55) {
						voiceFrame.setMinimumWidth(290);
					} else if (lastq > 55 && lastq <= 60) {
						voiceFrame.setMinimumWidth(300);
					}
					return viewVoiceItemShow;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			}
		}
		// An empty view when the record is null, the level is not 1 to 3, or the branch inflated
		// nothing (a picture that is missing or cannot be decoded), since the list takes no null.
		return view != null ? view : new View(this.context);
	}
}
