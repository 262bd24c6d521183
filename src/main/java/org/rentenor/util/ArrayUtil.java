/*
 * Converts object arrays into a display string or into Integer and String arrays, each element
 * taken by its string form.
 */
package org.rentenor.util;

public class ArrayUtil {
	public static String getArrayString(Object[] array) {
		StringBuffer sb = new StringBuffer();
		
		for(Object o: array) {
			// Each element is followed by " - ", the last included, so {a, b} gives "a - b - "; a
			// null element throws NullPointerException.
			sb.append(o.toString() + " - ");
		}
		return sb.toString();
	}

	public static Integer[] toIntegerArray(Object[] array) {
		// A null array yields an empty array rather than null.
		if(array == null)
			return new Integer[]{};
		
		Integer[] result = new Integer[array.length];
		int cont = 0;
		for(Object o: array) {
			result[cont++] = Integer.parseInt(String.valueOf(o));
		}
		return result;
	}
	
	public static String[] toStringArray(Object[] array) {
		if(array == null)
			return new String[]{};
		
		String[] result = new String[array.length];
		int cont = 0;
		for(Object o: array) {
			result[cont++] = String.valueOf(o);
		}
		return result;
	}
}
