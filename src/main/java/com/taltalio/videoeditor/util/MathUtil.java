/*
 * Rounds floats to a fixed number of decimals through BigDecimal.
 */
package com.taltalio.videoeditor.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtil {

	/** value rounded to the given decimals; mode is a BigDecimal rounding mode (4 = half up). */
	public static float round(float value, int decimals, int mode) {
		// Float.toString keeps the decimal the float prints as, so 2.675f at 2 decimals with mode
		// 4 gives 2.68, not the 2.67 of the exact binary value; an unknown mode number throws
		// IllegalArgumentException.
		return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.valueOf(mode)).floatValue();
	}
}
