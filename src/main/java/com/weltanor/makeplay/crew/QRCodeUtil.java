/*
 * Turns a text string into a QR code bitmap. ZXing's QRCodeWriter encodes the content into a
 * BitMatrix of the requested size. Each set module is painted with the dark color and each clear
 * one with the light color, and the pixel array is copied into an ARGB_8888 Bitmap. The
 * three-argument overload fills in defaults and delegates to the full one, which returns null on
 * empty content, a negative size or a WriterException.
 */
package com.weltanor.makeplay.crew;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {
	/**
	 * 第一个参数 ： 二维码数据 
	 * 第二个参数 ： 二维码图片的宽
	 * 第三个参数 ： 二维码图片的高
	 * 默认的参数： UTF-8 H 2 BLACK WHITE
	 */
	public static Bitmap createQRCodeBitmap(String content, int width, int height){
		// Defaults are UTF-8, error correction level "H" and a margin of "2", drawn black on
		// white.
		return createQRCodeBitmap(content, width, height, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
	}
	public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet, String errorCorrectionLevel, String margin, int colorBlack , int colorWhite){
		// 1、参数类型的判断
		if(TextUtils.isEmpty(content)){
			return null;
		}
		if(width < 0 || height < 0){
			return null;
		}
		
		try {
			//2、设置二维码相关配置
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// Each hint is added only when its string is non-empty, so passing null or "" leaves
			// ZXing's own default for that setting.
			if(!TextUtils.isEmpty(characterSet)){
				// 字符转码格式设置 
				hints.put(EncodeHintType.CHARACTER_SET, characterSet);
			}
			if(!TextUtils.isEmpty(errorCorrectionLevel)){
				// 容错级别设置 
				hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
			}
			if(!TextUtils.isEmpty(margin)){
				// 空白边距设置
				hints.put(EncodeHintType.MARGIN, margin);
			}
			//3、生成二维矩阵 调用zxing包 BitMatrix --- 二维矩阵
			/*
			 * 第一个参数 ： 二维码数据 
			 * 第二个参数 ： 条形码的样式  二维码的类型
			 * 第三个参数 ： 二维码图片的宽
			 * 第四个参数 ： 二维码图片的高
			 * 第五个参数 ： 二维码的相关配置信息
			 */
			BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			//4、创建像素数组
			int[] pixels = new int[width * height];
			// Pixels are filled row by row, so pixel (x, y) lands at y * width + x. With width
			// 200, the module at x=5, y=3 goes to index 605, which matches the stride given to
			// setPixels below.
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if(bitMatrix.get(x, y)){
						//黑色
						pixels[y * width + x] = colorBlack;
					}else{
						//白色
						pixels[y * width + x] = colorWhite;
					}
				}
			}
			
			//5、使用像素（二维码的数据--颜色），创建位图
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			
			//6、刷新像素
			/**
			 * 第一个参数：像素数组
			 * 第二个参数：数组偏移   0
			 * 第三个参数：行跨度（位图的宽）
			 * 第四、五个参数：开始像素点x、y坐标   0
			 * 第六个参数：位图的宽
			 * 第七个参数：位图的高
			 */
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			// After the stack trace is printed, control falls through to the null return below.
			e.printStackTrace();
		}
		
		return null;
	}
	
	
}
