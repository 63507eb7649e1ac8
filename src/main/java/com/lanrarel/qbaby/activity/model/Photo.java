/*
 * Serializable album photo record that links a photo to a User, Baby, Tag and Jour, and adds three
 * URLs, a local path, a description, an import state, who/what/when/where strings and deletion
 * marks. The fields are public and also have getters and setters, so code can bypass the
 * accessors; none of the accessors add checks. path and index have no accessors and are read or
 * written directly.
 */
package com.lanrarel.qbaby.activity.model;

import java.io.Serializable;

/**相册图片
 */
public class Photo implements Serializable{
	/**
	 * Default serialization writes every non-transient field, so any non-null User, Baby, Tag or
	 * Jour must itself be Serializable, or writing the Photo throws NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;
	public long id;
	public User user;//用户
	public Baby baby;//所属宝贝
	public Tag tag;//标签
	public Jour jour;//所属记录
	/**
	 * sUrl, mUrl and oUrl are independent strings; setting one leaves the other two unchanged.
	 */
	public String sUrl;
	public String mUrl;
	public String oUrl;
	public String uploadTime;
	public String path; //本地路径
	public String textDesp; //照片描述
	public int index; //显示图片的index
	/**
	 * Starts at 0; 0, 1 and 2 are the documented states, but the field and setter accept any int.
	 */
	public int isImport=0;//是否是从手机端导入的,0:未导入；1：已导入；2：不导入（最近拍）
	public String photoWhen;//照片拍摄的时间
	public String photoWhat;//照片拍摄的事件简述
	public String photoWhere;//照片拍摄的地点
	public String photoWho;//照片涉及到的人物
	/**
	 * Deletion is only a flag and the object stays in place; deleTime and delerId are set
	 * separately and are neither cleared nor checked against isDele.
	 */
	public int isDele=0;//是否被删除
	public String deleTime;//删除的时间
	public int delerId;//谁删除
	
	public Jour getJour() {
		return jour;
	}

	public void setJour(Jour newJour) {
		this.jour = newJour;
	}

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag newTag) {
		this.tag = newTag;
	}

	public Baby getBaby() {
		return baby;
	}

	public void setBaby(Baby newBaby) {
		this.baby = newBaby;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User newUser) {
		this.user = newUser;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getoUrl() {
		return oUrl;
	}

	public void setoUrl(String oUrl) {
		this.oUrl = oUrl;
	}

	public String getsUrl() {
		return sUrl;
	}

	public void setsUrl(String sUrl) {
		this.sUrl = sUrl;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public String getTextDesp() {
		return textDesp;
	}

	public void setTextDesp(String textDesp) {
		this.textDesp = textDesp;
	}

	public int getIsImport() {
		return isImport;
	}

	public void setIsImport(int isImport) {
		this.isImport = isImport;
	}

	public String getPhotoWhen() {
		return photoWhen;
	}

	public void setPhotoWhen(String photoWhen) {
		this.photoWhen = photoWhen;
	}

	public String getPhotoWhat() {
		return photoWhat;
	}

	public void setPhotoWhat(String photoWhat) {
		this.photoWhat = photoWhat;
	}

	public String getPhotoWhere() {
		return photoWhere;
	}

	public void setPhotoWhere(String photoWhere) {
		this.photoWhere = photoWhere;
	}

	public String getPhotoWho() {
		return photoWho;
	}

	public void setPhotoWho(String photoWho) {
		this.photoWho = photoWho;
	}

	public int getIsDele() {
		return isDele;
	}

	public void setIsDele(int isDele) {
		this.isDele = isDele;
	}

	public String getDeleTime() {
		return deleTime;
	}

	public void setDeleTime(String deleTime) {
		this.deleTime = deleTime;
	}

	public int getDelerId() {
		return delerId;
	}

	public void setDelerId(int delerId) {
		this.delerId = delerId;
	}
}
