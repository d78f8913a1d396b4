package com.garrilix.model;

import java.io.Serializable;

/**
 * One row of a list: an assistant feed entry, a chat message or a message-list entry. The slots
 * are reused by each list, for example for a fairy table row: tag = content, source = time in ms
 * as text, subtitle = peer uin, url = owner uin or sender, type = rid, author = peer name,
 * rank = isreply (0 received, 1 sent), level = mtype (1 text, 2 image, 3 voice), score = isread,
 * height = clicktimes (100 = direct chat), note = voicetotext. Equality is identity, so indexOf
 * finds the very record that was added.
 */
public class ItemRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tag;
	private String source;
	private String subtitle;
	private String url;
	private String author;
	private String type;
	private String note;
	private String title;
	private short level;
	private short rank;
	private short score;
	private short width;
	private short height;
	private short requestFlag;
	private int index;
	private boolean enabled;
	/** Not serialized: the level 6 record carries the matched apps here. */
	private transient Object payload;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public short getRank() {
		return rank;
	}

	public void setRank(short rank) {
		this.rank = rank;
	}

	public short getScore() {
		return score;
	}

	public void setScore(short score) {
		this.score = score;
	}

	public short getWidth() {
		return width;
	}

	public void setWidth(short width) {
		this.width = width;
	}

	public short getHeight() {
		return height;
	}

	public void setHeight(short height) {
		this.height = height;
	}

	public void setRequestFlag(short requestFlag) {
		this.requestFlag = requestFlag;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}
}
