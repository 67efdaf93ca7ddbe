/*
 * Five int error codes, numbered 1 to 5, for photo album operations; as plain static final ints
 * they can be compared directly with an int response code.
 */
package com.belrebex.component.protocol.photoalbum;

public class PhotoAlbumEnum {
	/****
	 * 云空间不足
	 ****/
	public static final int ALBUM_ERROR_NO_STORAGE_SPACE = 1;
	/****
	 * 未找到对应相册
	 ****/
	public static final int ALBUM_ERROR_NOT_FIND_ALBUM = 2;
	/****
	 * 未找到相关照片
	 ****/
	public static final int ALBUM_ERROR_NOT_FIND_FILE = 3;
	/****
	 * 无权限操作
	 ****/
	public static final int ALBUM_ERROR_NO_PERMISSION = 4;
	/****
	 * 不是家庭成员
	 ****/
	public static final int ALBUM_ERROR_NOT_FAMILY_MEMBER = 5;
}
