package com.epservices.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class EPMath
{
	/** Rounds half up to the given number of decimal places: round(2.345, 2) is 2.35. */
	public static double round(double value, int places)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
			return value;
		return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}
}
