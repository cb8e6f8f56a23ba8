package sun.jws.html;

/**
 * A growable array of objects like java.util.Vector, but its storage is public:
 * elementData[0 .. size()-1] are the elements. The plain methods are synchronized as in Vector;
 * the Fast ones are not, and removeFast fills the hole with the last element instead of
 * shifting, so it does not keep the order.
 */
class OptimVector {
    public Object[] elementData;
    protected int elementCount;
    protected int capacityIncrement;

    OptimVector(int initialCapacity, int capacityIncrement) {
	elementData = new Object[initialCapacity];
	this.capacityIncrement = capacityIncrement;
    }

    public int size() {
	return elementCount;
    }

    public synchronized Object elementAt(int index) {
	if (index >= elementCount) {
	    throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
	}
	return elementData[index];
    }

    private void ensureCapacity(int minCapacity) {
	if (minCapacity > elementData.length) {
	    int newCapacity = (capacityIncrement > 0) ?
		elementData.length + capacityIncrement : elementData.length * 2;
	    if (newCapacity < minCapacity) {
		newCapacity = minCapacity;
	    }
	    Object[] data = new Object[newCapacity];
	    System.arraycopy(elementData, 0, data, 0, elementCount);
	    elementData = data;
	}
    }

    public synchronized void addElement(Object obj) {
	addElementFast(obj);
    }

    public void addElementFast(Object obj) {
	ensureCapacity(elementCount + 1);
	elementData[elementCount++] = obj;
    }

    public synchronized void removeElementAt(int index) {
	if (index >= elementCount) {
	    throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
	}
	System.arraycopy(elementData, index + 1, elementData, index, elementCount - index - 1);
	elementData[--elementCount] = null;
    }

    /**
     * Moves the last element into the hole, so the elements before index keep their places.
     */
    public void removeFast(int index) {
	elementCount--;
	elementData[index] = elementData[elementCount];
	elementData[elementCount] = null;
    }

    public synchronized void removeAllElements() {
	for (int i = 0; i < elementCount; i++) {
	    elementData[i] = null;
	}
	elementCount = 0;
    }
}
