/*
 * Stand-in for the support library's GrowingArrayUtils: appends to an array that holds count
 * elements, growing it when it is full.
 */
package android.support.v7.content.res;

import java.lang.reflect.Array;
import java.util.Arrays;

final class GrowingArrayUtils {
    private GrowingArrayUtils() {
    }

    public static int[] append(int[] array, int count, int element) {
        if (count + 1 > array.length) {
            array = Arrays.copyOf(array, grownSize(count));
        }
        array[count] = element;
        return array;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] append(T[] array, int count, T element) {
        if (count + 1 > array.length) {
            T[] grown = (T[]) Array.newInstance(array.getClass().getComponentType(), grownSize(count));
            System.arraycopy(array, 0, grown, 0, count);
            array = grown;
        }
        array[count] = element;
        return array;
    }

    private static int grownSize(int count) {
        return count <= 4 ? 8 : count * 2;
    }
}
