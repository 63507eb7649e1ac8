/*
 * One record about a baby: its type, text, times, visibility, author, baby, tag, photos, optional
 * audio or video, and comment and praise counts. Most fields have a getter and a setter. photo,
 * media_preview and praiseNum have only getters, so they keep their defaults unless something
 * outside these accessors fills them. Instances are Serializable, and so must be the User, Baby,
 * Tag and Photo objects they hold.
 */
package com.lanrarel.qbaby.activity.model;

import java.io.Serializable;
import java.util.List;

/**宝贝记录
 */
public class Jour implements Serializable {
	/**
	 * An explicit id, so Java serialization does not compute one from the class shape; adding or
	 * removing fields then keeps old streams readable under the default rules.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A long, unlike the int ids of the other models here.
	 */
	private long id;
	private int type;//记录类型
	private String textDesp;//文字描述
	/**
	 * jourWhen and createTime are both kept as strings; nothing here parses or compares them as
	 * dates.
	 */
	private String jourWhen;//记录的时间
	private String createTime;//创建时间
	private int visibleRange;//可见范围
	private User user;//用户
	private Baby baby;//所属宝贝
	private Tag tag;//标签
	/**
	 * Has no setter, so this stays null unless filled from outside these accessors.
	 */
	private List<Photo> photo;//照片
	/**
	 * One address field serves both audio and video records.
	 */
	private String mediaUrl;//音频/视频url
	private int media_duration;//音频/视频时长
	private String media_preview;//视频预览图url
	private int commentNum;//评论数
	private int praiseNum;//点赞数
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTextDesp() {
		return textDesp;
	}
	public void setTextDesp(String textDesp) {
		this.textDesp = textDesp;
	}
	public String getJourWhen() {
		return jourWhen;
	}
	public void setJourWhen(String jourWhen) {
		this.jourWhen = jourWhen;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getVisibleRange() {
		return visibleRange;
	}
	public void setVisibleRange(int visibleRange) {
		this.visibleRange = visibleRange;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public Baby getBaby() {
		return baby;
	}
	public void setBaby(Baby baby) {
		this.baby = baby;
	}
	public Tag getTag() {
		return tag;
	}
	public void setTag(Tag tag) {
		this.tag = tag;
	}
	public List<Photo> getPhoto() {
		return photo;
	}
	public String getMediaUrl() {
		return mediaUrl;
	}
	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}
	public int getMedia_duration() {
		return media_duration;
	}
	public void setMedia_duration(int media_duration) {
		this.media_duration = media_duration;
	}
	public String getMedia_preview() {
		return media_preview;
	}
	public int getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	public int getPraiseNum() {
		return praiseNum;
	}
}
