/*
 * Stores objects in an array that doubles when full, with elementCount marking the end of the used
 * prefix; slots past it stay null, since setSize and removeElementAt clear what they drop. Because
 * callers read elementData directly, a reference they keep goes stale once growth replaces the
 * array.
 */
package sun.jws.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An unsynchronized growable array whose storage callers may read directly:
 * elementData[0 .. size()-1] are the elements.
 */
public class FastVector {
    public Object[] elementData;
    protected int elementCount;

    public FastVector() {
        this(10);
    }

    public FastVector(int initialCapacity) {
        // The floor of 1 lets doubling grow the array; FastVector(0) starts with one slot.
        elementData = new Object[Math.max(initialCapacity, 1)];
    }

    public int size() {
        return elementCount;
    }

    private void ensureCapacity(int minCapacity) {
        if (minCapacity > elementData.length) {
            // Length 10 needing 11 grows to 20; setSize(50) on length 10 grows to 50.
            Object[] data = new Object[Math.max(minCapacity, elementData.length * 2)];
            System.arraycopy(elementData, 0, data, 0, elementCount);
            elementData = data;
        }
    }

    public void addElement(Object obj) {
        ensureCapacity(elementCount + 1);
        elementData[elementCount++] = obj;
    }

    public Object elementAt(int index) {
        if (index >= elementCount)
            throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
        return elementData[index];
    }

    /** Grows with nulls or drops elements past newSize. */
    public void setSize(int newSize) {
        ensureCapacity(newSize);
        // Dropped slots are nulled so they hold no references.
        for (int i = newSize; i < elementCount; i++)
            elementData[i] = null;
        elementCount = newSize;
    }

    public void removeElementAt(int index) {
        if (index >= elementCount)
            throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
        System.arraycopy(elementData, index + 1, elementData, index, elementCount - index - 1);
        elementData[--elementCount] = null;
    }

    public Enumeration elements() {
        return new Enumeration() {
            // Reads elementCount and elementData live, so changes made while enumerating affect
            // what it returns.
            int next = 0;

            public boolean hasMoreElements() {
                return next < elementCount;
            }

            public Object nextElement() {
                if (next >= elementCount)
                    throw new NoSuchElementException();
                return elementData[next++];
            }
        };
    }
}
