/*
 * Turns a picked image, given as a content URI or a file path, into a smaller JPEG copy and
 * returns the copy's path. Both handlePic overloads decode through compressBitmap, then encode the
 * bitmap into memory and write it to a file that FileUtils creates. getPicAddress and the URI
 * overload share the one-column projection to turn a URI into a file path. Errors are printed and
 * turned into an empty string or a null bitmap.
 */
package com.example.hedingding.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PhotoUtils {

	/**
	 * Asks the media provider for just the file path column of the image.
	 */
	private static String[] projection = { MediaStore.Images.ImageColumns.DATA };
	/**
	 * 根据选取相册图片得到存储路径
	 * @param uri
	 * @param context
	 * @return
	 */
	public static String getPicAddress(Uri uri, Context context){
		// Stays empty when the cursor is null, has no rows, or the query throws, so callers get ""
		// for no path.
		String sourcePath = "";
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					uri, projection, null, null, null);
			if(null != cursor&&cursor.moveToFirst()){;
				int column_index = cursor
						.getColumnIndexOrThrow(projection[0]);
				sourcePath = cursor.getString(column_index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(null != cursor){
				cursor.close();
			}
		}
		return sourcePath;
	}
	
	/**
	 * 
	 * @param uri 图片URL地址
	 * @param context 上下文对象
	 * @param maxW 最大宽度
	 * @param maxH 最大高度
	 * @return
	 */
	public static String handlePic(Uri uri,Context context,int maxW,int maxH){
		Cursor cursor = null;
		String picAddress = "";
		try {
			cursor = context.getContentResolver().query(
					uri, projection, null, null, null);
			if(null != cursor&&cursor.moveToFirst()){;
				int column_index = cursor
						.getColumnIndexOrThrow(projection[0]);
				picAddress = cursor.getString(column_index);
			}else{
				return picAddress;
			}
			if(TextUtils.isEmpty(picAddress)){
				return "";
			}
			// Without an SD card no copy is made, and the provider's path comes back unchanged.
			if(FileUtils.isHaveSDCard()){
				Bitmap bitmap = compressBitmap(picAddress, maxW, maxH);
				if(null != bitmap){
					String temPicAddr = FileUtils.checkOrCreateHomeworkDetailImageFile(context, System.currentTimeMillis()+".jpg").getAbsolutePath();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Quality 100 keeps JPEG loss minimal, so the size drop comes only from the
					// sampling in compressBitmap.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					OutputStream fos = new FileOutputStream(temPicAddr);
					try {
						baos.writeTo(fos);
					} finally {
						fos.close();
					}
					return temPicAddr;
				}else{
					return "";
				}
			}else{
				return picAddress;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}finally{
			if(null != cursor){
				cursor.close();
			}
		}
	}
	/**
	 * 对照片按照特定的大小进行比例压缩并保存到指定存储空间
	 * @param picAddress 照片在SD卡上的路径
	 * @param maxW 最大宽度
	 * @param maxH 最大高度
	 * @return
	 */
	public static String handlePic(String picAddress,Context context,int maxW,int maxH){
		String tempPath = "";
		try {
			Bitmap bitmap = compressBitmap(picAddress, maxW, maxH);
			if(null != bitmap){
				String temPicAddr = FileUtils.checkOrCreateHomeworkDetailImageFile(context, System.currentTimeMillis()+".jpg").getAbsolutePath();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				OutputStream fos = new FileOutputStream(temPicAddr);
				try {
					baos.writeTo(fos);
				} finally {
					fos.close();
				}
				tempPath = temPicAddr;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempPath;
	}

	/**
	 * Decodes at close to the largest reduction that still keeps one side near its limit. Each
	 * rate is the rounded ratio of a side to its limit, and the smaller rate wins. For a 3000x1000
	 * image with limits 800x600, the width rate is round(3.75)=4 and the height rate is
	 * round(1.67)=2, so it decodes at sample 2, about 1500x500. Being wider than tall, that is
	 * then rotated 90 degrees to 500x1500. Returns null if the file can't be decoded or any step
	 * throws.
	 */
	public static Bitmap compressBitmap(String picAddress,int maxW,int maxH){
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options=new BitmapFactory.Options();
			// The bounds-only pass fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(picAddress,options);
			int intWidth = options.outWidth;
			int intHeight = options.outHeight;
			int inSampleSize = 1;
			if(intWidth>maxW||intHeight>maxH){
				int intHeightRate = Math.round((float) intHeight / (float) maxH);
				int intWidthRate = Math.round((float) intWidth / (float) maxW);
				inSampleSize = intHeightRate < intWidthRate ? intHeightRate
						: intWidthRate;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			bitmap = BitmapFactory.decodeFile(picAddress,
					options);
			if(bitmap.getWidth()>bitmap.getHeight()){
				LogUtil.printDataLog("旋转");
				Matrix matrix = new Matrix();
				matrix.postRotate(90);
				bitmap =Bitmap.createBitmap(bitmap, 0, 0,  
		          bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.printErrorLog(e.toString());
		}
		return bitmap;
	}
}
