/*
 * A comment on a record: the record, the commenter, the text, a text or voice flag, a voice
 * address and a time.
 */
package com.lanrarel.qbaby.activity.model;

/**记录的评论
 */
public class JourComment {
	/**
	 * Write-only here: the record can be set but cannot be read back through this class.
	 */
	private Jour jour;//所属记录
	private User user;//评论人
	private String content;//评论内容
	private int isText;//是否文字评论
	/**
	 * Has no setter; it stays null unless filled from outside these accessors.
	 */
	private String audioUrl;//语音url
	private String createTime;//评论时间
	
	public void setJour(Jour jour) {
		this.jour = jour;
	}
	public User getUser() {
		return user;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getIsText() {
		return isText;
	}
	public void setIsText(int isText) {
		this.isText = isText;
	}
	public String getAudioUrl() {
		return audioUrl;
	}
	public String getCreateTime() {
		return createTime;
	}
}
