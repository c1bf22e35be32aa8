// Stand-in for the absent report-server runtime.
package com.fr.stable;

import java.lang.reflect.Array;

public final class ArrayUtils {
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    private ArrayUtils() {
    }

    /**
     * A new array of the first one's component type holding both arrays in order.
     */
    public static Object addAll(Object[] first, Object[] second) {
        Object[] all = (Object[]) Array.newInstance(first.getClass().getComponentType(), first.length + second.length);
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * The length of the array; 0 for null.
     */
    public static int getLength(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static long[] add(long[] array, long value) {
        long[] result = new long[array.length + 1];
        System.arraycopy(array, 0, result, 0, array.length);
        result[array.length] = value;
        return result;
    }

    public static long[] remove(long[] array, int index) {
        long[] result = new long[array.length - 1];
        System.arraycopy(array, 0, result, 0, index);
        System.arraycopy(array, index + 1, result, index, array.length - index - 1);
        return result;
    }

    /**
     * The first index of the value, or -1.
     */
    public static int indexOf(long[] array, long value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
