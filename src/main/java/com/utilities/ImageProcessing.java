/*
 * Finds the dominant colour of a bitmap, ignoring near-grey pixels, and caches results per image
 * URL. ImageColor counts each non-grey pixel colour in a map and picks the most frequent one
 * through getMostCommonColour. computeBackgroundColor stores that result in a static synchronized
 * map the first time a URL is seen, and the static getBackGroundRGB(String) reads it back.
 * getTintColor blends a colour toward white, and getCroppedImage keeps a centred region.
 */
package com.utilities;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ImageProcessing {

	/**
	 * Insertion-ordered and synchronized. This class never removes from it, so it holds one entry
	 * per distinct URL passed to computeBackgroundColor. A value is null when no colour was found.
	 */
	private static Map<String, int[]> mRGBColorMap = Collections.synchronizedMap(new LinkedHashMap<String, int[]>());
	private static ImageProcessing mImageProcessing = null;

	class ImageColor {
		private int[] rgbColorArray;
		HashMap<Integer, Integer> rgbMap;

		/**
		 * Scans every pixel column by column, one getPixel call per pixel. Any exception is
		 * swallowed and leaves the colour null, including the one raised when every pixel is grey
		 * and the map stays empty.
		 */
		public ImageColor(Bitmap image) {
			try {
				int h = image.getHeight();
				int w = image.getWidth();

				int[] rgbArr;
				int rgb;
				Integer counter;
				rgbMap = new HashMap<Integer, Integer>();

				for (int x = 0; x < w; x++) {
					for (int y = 0; y <h; y++) {
						rgb = image.getPixel(x, y);
						rgbArr = getRGBArr(rgb);
						// filter out grays....
						if (!isGray(rgbArr)) {
							counter = rgbMap.get(rgb);
							if (counter == null)
								counter = 0;
							counter++;
							rgbMap.put(rgb, counter);
						}
					}
				}

				rgbColorArray = getMostCommonColour(rgbMap);
			} catch (Exception e) {

			}
		}

		public int[] returnColour() {
			return rgbColorArray;
		}
	}

	private ImageProcessing() {

	}

	public static ImageProcessing getInstance() {
		if (mImageProcessing == null)
			mImageProcessing = new ImageProcessing();
		return mImageProcessing;
	}

	public void computeBackgroundColor(final Bitmap bmImg, final String imgUrl) {
		// A URL already present is not recomputed, even if a different bitmap is passed with it.
		if (!mRGBColorMap.containsKey(imgUrl)) {
			ImageColor imageColor = new ImageColor(bmImg);
			mRGBColorMap.put(imgUrl, imageColor.returnColour());
		}
	}

	public int[] getBackGroundRGB(final Bitmap bmImg) {
		int rgbColorArray[] = null;
		if (bmImg != null) {
			ImageColor imageColor = new ImageColor(bmImg);
			rgbColorArray = imageColor.returnColour();
		}
		return rgbColorArray;
	}

	public static int[] getBackGroundRGB(final String url) {
		int rgbColorArray[] = null;
		if (url != null
				&& mRGBColorMap.containsKey(url)) {
			rgbColorArray = mRGBColorMap.get(url);
		}
		return rgbColorArray;
	}

	/**
	 * Sorts entries by count in ascending order and takes the last, so the highest count wins;
	 * ties keep HashMap iteration order because the sort is stable. An empty map makes
	 * values.get(-1) throw.
	 */
	public int[] getMostCommonColour(HashMap<Integer, Integer> map) {
		List<Map.Entry<Integer, Integer>> values = new LinkedList<Map.Entry<Integer, Integer>>(map.entrySet());
		Collections.sort(values, new Comparator<Map.Entry<Integer, Integer>>() {
			@Override
			public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
				return o1.getValue().compareTo(o2.getValue());
			}
		});
		Map.Entry<Integer, Integer> me = values.get(values.size() - 1);
		return getRGBArr(me.getKey());
	}
	
	/**
	 * Mixes each channel with white; tintPer is the percentage of the original colour kept.
	 * Channel 200 at 40 gives (200*40 + 60*255)/100 = 23300/100 = 233. A tintPer outside 0..100
	 * produces channels outside 0..255.
	 */
	public static int getTintColor(int [] rgb,int tintPer) {
		int col_r = (rgb[0]*tintPer + (100-tintPer)*255)/100;
		int col_g = (rgb[1]*tintPer + (100-tintPer)*255)/100;
		int col_b = (rgb[2]*tintPer + (100-tintPer)*255)/100;
		return  Color.rgb(col_r, col_g, col_b);
	}

	/**
	 * Extracts the 8-bit red, green and blue channels of an ARGB pixel and drops alpha; 0xFF336699
	 * gives {0x33, 0x66, 0x99}.
	 */
	public int[] getRGBArr(int pixel) {

		int red = (pixel >> 16) & 0xff;
		int green = (pixel >> 8) & 0xff;
		int blue = (pixel) & 0xff;

		return new int[] { red, green, blue };

	}

	/**
	 * A pixel counts as grey when red is within 10 of both green and blue. Green and blue are
	 * never compared, so {100, 110, 90} counts as grey despite a gap of 20 between them.
	 */
	public boolean isGray(int[] rgbArr) {

		int rgDiff = rgbArr[0] - rgbArr[1];
		int rbDiff = rgbArr[0] - rgbArr[2];
		// Filter out black, white and grays...... (tolerance within 10 pixels)
		int tolerance = 10;
		if (rgDiff <= tolerance && rgDiff >= -tolerance) {

			if (rbDiff <= tolerance && rbDiff >= -tolerance) {

				return true;

			}

		}
		return false;
	}
	
	/**
	 * Keeps the centred thresholdPercentage of each dimension. A 200x100 bitmap at 80 starts at
	 * (200*20/200, 100*20/200) = (20, 10) and is 160x80. Percentages above 100 give a negative
	 * origin, which createBitmap rejects.
	 */
	public static Bitmap getCroppedImage(Bitmap rawBitmap,int thresholdPercentage) {
		
		int width = rawBitmap.getWidth();
		int height = rawBitmap.getHeight();
		
		return Bitmap.createBitmap(rawBitmap, width*(100-thresholdPercentage)/200, height*(100-thresholdPercentage)/200, width*thresholdPercentage/100, height*thresholdPercentage/100);
	}
	

}
