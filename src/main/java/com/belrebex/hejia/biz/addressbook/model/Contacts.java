/*
 * Holds one address-book contact for search lists: name, phone number, email, photo, pinyin data
 * and per-search match state (type, matched keyword text and start index). It offers two
 * orderings. compareTo sorts by sort key, putting keys that start with '#' after all others and
 * ordering the rest by short pinyin. mSearchComparator sorts search hits by where the match
 * begins. Equality and hash code depend on the phone number alone, and the Parcelable form carries
 * only some of the fields.
 */
package com.belrebex.hejia.biz.addressbook.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Contacts implements Parcelable, Comparable<Contacts> {

	private String mName;
	private String mPhoneNumber;
	private String email;
	private Bitmap mPhoto;
	private boolean mIsSelected;
	/**
	 * Starts as an empty list in the String-based constructors; the Parcel constructor leaves it
	 * null.
	 */
	private List<Object> mNamePinyinUnits;
	/**
	 * Stays NULL until a search marks the contact as matched by name or by number.
	 */
	private SearchType mSearchType;
	private StringBuffer mMatchKeywords; // 匹配字段（名字或号码）
	private int mMatchStartIndex; // 匹配关键字在名字或号码中的的起始索引
	private String sortKey;
	private Long contactId;
	private String shortPinyin;

	public enum SearchType {
		NULL, Name, // 按名字匹配到
		Number
		// 按数字匹配到
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only name, short pinyin, phone number, photo and match start index. Email,
		// contact id, sort key, selection and pinyin units are not carried, so a contact rebuilt
		// from a Parcel has them at their defaults.
		dest.writeString(mName);
		dest.writeString(shortPinyin);
		dest.writeString(mPhoneNumber);
		dest.writeParcelable(mPhoto, flags);
        dest.writeInt(mMatchStartIndex);
	}

	public static final Parcelable.Creator<Contacts> CREATOR = new Parcelable.Creator<Contacts>() {
		@Override
		public Contacts createFromParcel(Parcel parcel) {
			return new Contacts(parcel);
		}

		@Override
		public Contacts[] newArray(int size) {
			return new Contacts[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 按匹配起始索引比较
	 */
	public static Comparator<Contacts> mSearchComparator = new Comparator<Contacts>() {
		// Orders ascending by match start index, so a match at index 0 comes before one at index
		// 3, and an unmatched contact at -1 comes ahead of both.
		public int compare(Contacts mobileContact1, Contacts mobileContact2) {
			return (mobileContact1.mMatchStartIndex - mobileContact2.mMatchStartIndex);
		}
	};

	public String getShortPinyin() {
		return shortPinyin;
	}

	public void setShortPinyin(String shortPinyin) {
		this.shortPinyin = shortPinyin;
	}

	public Long getContactId() {
		return contactId;
	}

	public void setContactId(Long contactId) {
		this.contactId = contactId;
	}

	/**
	 * 设置头像
	 */
	public void setPhoto(Bitmap photo) {
		mPhoto = photo;
	}

	/**
	 * 获取头像
	 */
	public Bitmap getPhoto() {
		return mPhoto;
	}

	/**
	 * 是否被选中
	 */
	public boolean isSelected() {
		return mIsSelected;
	}

	/**
	 * 设置是否被选中
	 */
	public void setIsSelected(boolean isSelected) {
		mIsSelected = isSelected;
	}

	/**
	 * 获取名字
	 */
	public String getName() {
		return mName;
	}

	/**
	 * 获取电话号码
	 */
	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	/**
	 * 构造方法
	 */
	public Contacts(String name, String phoneNumber) {
		super();
		this.mName = name;
		this.mPhoneNumber = phoneNumber;
		setNamePinyinUnits(new ArrayList<Object>());
		setSearchType(SearchType.NULL);
		mMatchKeywords = new StringBuffer();
		mMatchKeywords.delete(0, mMatchKeywords.length());
		// -1 marks that no search has matched yet.
		setMatchStartIndex(-1);
	}

	/**
	 * 构造方法
	 */
	public Contacts(String name) {
		super();
		this.mName = name;
		setNamePinyinUnits(new ArrayList<Object>());
		setSearchType(SearchType.NULL);
		mMatchKeywords = new StringBuffer();
		mMatchKeywords.delete(0, mMatchKeywords.length());
		setMatchStartIndex(-1);
	}

	/**
	 * 设置名字
	 */
	public void setName(String name) {
		mName = name;
	}

	/**
	 * 设置电话号码
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.mPhoneNumber = phoneNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public List<Object> getNamePinyinUnits() {
		return mNamePinyinUnits;
	}

	public void setNamePinyinUnits(List<Object> units) {
		mNamePinyinUnits = units;
	}

	public SearchType getSearchType() {
		return mSearchType;
	}

	public void setSearchType(SearchType Type) {
		mSearchType = Type;
	}

	public StringBuffer getMatchKeywords() {
		return mMatchKeywords;
	}

	/**
	 * Clears and refills the same buffer instead of replacing it, so a StringBuffer obtained
	 * earlier from getMatchKeywords shows the new keywords.
	 */
	public void setMatchKeywords(String keywords) {
		mMatchKeywords.delete(0, mMatchKeywords.length());
		mMatchKeywords.append(keywords);
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	/**
	 * 清除所有搜索关键字
	 */
	public void clearMatchKeywords() {
		mMatchKeywords.delete(0, mMatchKeywords.length());
	}

	public void setMatchStartIndex(int index) {
		mMatchStartIndex = index;
	}

	@Override
	public int compareTo(Contacts another) {
		// A null other contact or a null other sort key ranks this one after it; otherwise a null
		// own key ranks this one first. Keys starting with '#' go after the rest, so "#9" against
		// "B" returns 1. When both or neither start with '#', the short pinyin strings decide, so
		// "ls" sorts before "zs".
		if (another == null || another.getSortKey() == null)
			return 1;
		if (this.getSortKey() == null)
			return -1;

		if (this.getSortKey().charAt(0) == '#'
				&& another.getSortKey().charAt(0) != '#')
			return 1;
		else if (this.getSortKey().charAt(0) != '#'
				&& another.getSortKey().charAt(0) == '#')
			return -1;
		else
			return this.getShortPinyin().compareTo(another.getShortPinyin());
	}

	@Override
	public boolean equals(Object o) {
		// Two contacts are equal exactly when their phone number strings are equal; name and all
		// other fields are ignored.
		if (o instanceof Contacts) {
			return ((Contacts) o).getPhoneNumber().equals(this.mPhoneNumber);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Hashes only the phone number, to stay consistent with equals; a null number hashes to 0.
		return mPhoneNumber == null ? 0 : mPhoneNumber.hashCode();
	}

	/**
	 * Reads in the same order writeToParcel writes. Pinyin units are not set here and stay null;
	 * search type and the keywords buffer start as in the other constructors.
	 */
	protected Contacts(Parcel in) {
		this.mName = in.readString();
		this.shortPinyin = in.readString();
		this.mPhoneNumber = in.readString();
		this.mPhoto = in.readParcelable(Bitmap.class.getClassLoader());
        this.mMatchStartIndex = in.readInt();
		setSearchType(SearchType.NULL);
		mMatchKeywords = new StringBuffer();
	}
}
