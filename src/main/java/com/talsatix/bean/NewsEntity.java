/*
 * Plain news item holding ids, category, text fields, counts, a publish time, three single picture
 * fields plus a picture list, and four boolean status flags, each with its own setter.
 */
package com.talsatix.bean;

import java.util.List;

public class NewsEntity {

	/**
	 * id and newsId are separate fields, and setting one does not touch the other.
	 */
	private int id;
	private int newsId;
	private int newsCategoryId;
	private String newsCategory;
	private String title;
	private String summary;
	private String source;
	private String source_url;
	/**
	 * comment is text and commentNum a separate count; neither setter updates the other.
	 */
	private String local;
	private String comment;
	private int commentNum;
	private int mark;
	private long publishTime;
	/**
	 * picOne, picTwo and picThr are independent of picList; filling one does not fill the others.
	 */
	private String picOne;
	private String picTwo;
	private String picThr;
	private List<String> picList;
	/**
	 * The four status flags and isLarge are false until they are set.
	 */
	private boolean isLarge;
	private boolean readStatus;
	private boolean collectStatus;
	private boolean likeStatus;
	private boolean interestedStatus;

	/**
	 * The setters do no validation, so null strings and negative numbers are stored as given.
	 */
	public void setId(int id) { this.id = id; }
	public void setNewsId(int newsId) { this.newsId = newsId; }
	public void setNewsCategoryId(int newsCategoryId) { this.newsCategoryId = newsCategoryId; }
	public void setNewsCategory(String newsCategory) { this.newsCategory = newsCategory; }
	public void setTitle(String title) { this.title = title; }
	public void setSummary(String summary) { this.summary = summary; }
	public void setSource(String source) { this.source = source; }
	public void setSource_url(String source_url) { this.source_url = source_url; }
	public void setLocal(String local) { this.local = local; }
	public void setComment(String comment) { this.comment = comment; }
	public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
	public void setMark(int mark) { this.mark = mark; }
	public void setPublishTime(long publishTime) { this.publishTime = publishTime; }
	public void setPicOne(String picOne) { this.picOne = picOne; }
	public void setPicTwo(String picTwo) { this.picTwo = picTwo; }
	public void setPicThr(String picThr) { this.picThr = picThr; }
	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show up
	 * here.
	 */
	public void setPicList(List<String> picList) { this.picList = picList; }
	/**
	 * The setter is named setIsLarge, so tools that map properties by setter name see a property
	 * called isLarge.
	 */
	public void setIsLarge(boolean isLarge) { this.isLarge = isLarge; }
	public void setReadStatus(boolean readStatus) { this.readStatus = readStatus; }
	public void setCollectStatus(boolean collectStatus) { this.collectStatus = collectStatus; }
	public void setLikeStatus(boolean likeStatus) { this.likeStatus = likeStatus; }
	public void setInterestedStatus(boolean interestedStatus) { this.interestedStatus = interestedStatus; }
}
