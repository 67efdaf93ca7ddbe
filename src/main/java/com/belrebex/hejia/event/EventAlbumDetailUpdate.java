package com.belrebex.hejia.event;

/**
 * 关于相册详情
 */

public class EventAlbumDetailUpdate {
}
