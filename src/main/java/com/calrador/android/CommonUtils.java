/*
 * Does exact decimal arithmetic on doubles by passing their string forms through BigDecimal. For
 * example, 0.1 + 0.2 returns 0.3 rather than 0.30000000000000004.
 */
package com.calrador.android;

import java.math.BigDecimal;

public class CommonUtils {
	
	public static Double calculate(Double value1, Double value2, int operation) {
		// Double.toString output, including exponent forms such as "1.0E-5", is accepted by the
		// BigDecimal constructor.
		return calculateDecimal("" + value1, "" + value2, operation);
	}
	
	// operation: 1 = add, 2 = subtract, 3 = multiply
	public static Double calculateDecimal(String value1, String value2, int operation) {
		
		BigDecimal bigDecimalValue1 = new BigDecimal(value1);
		BigDecimal bigDecimalValue2 = new BigDecimal(value2);
		BigDecimal result = null;
		
		switch (operation) {
		case 1:result = bigDecimalValue1.add(bigDecimalValue2);
			break;

		case 2:result = bigDecimalValue1.subtract(bigDecimalValue2);
		break;

		case 3:result = bigDecimalValue1.multiply(bigDecimalValue2);
		break;
		}
		
		return result.doubleValue();
	}

}
