/*
 * Holds one named album: its image items and a count starting at zero.
 */
package com.renrirex.carsharing.choosephoto.utils;

import java.util.List;

/** 
 * 获取到相册实体类
 *
 */ 
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
