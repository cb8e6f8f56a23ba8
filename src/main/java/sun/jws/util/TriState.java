/*
 * Holds one of three byte states: ON (1), OFF (0) or UNKNOWN (-1), starting as UNKNOWN. setValue
 * ignores any int outside -1..1 and keeps the stored byte. For example, new TriState(5) stays
 * UNKNOWN because the field initializer already set -1.
 */
package sun.jws.util;

public final class TriState {

    public final static byte ON      = (byte) 1;
    public final static byte OFF     = (byte) 0;
    public final static byte UNKNOWN = (byte) -1;

    private byte value = (byte) -1;

    public TriState() {

        value = (byte) -1;

    }  // TriState

    public TriState(int newValue) {

        setValue(newValue);

    }  // TriState

    public String toString() {

        if (value == 1) {
            return "ON";
        } else if (value == 0) {
            return "OFF";
        } else if (value == -1) {
            return "UNKNOWN";
        }

        // Unreachable through setValue, which only stores -1, 0 or 1.
        return "ERROR";

    }  // toString

    public TriState(TriState cloneFrom) {

        value = cloneFrom.value;

    }  // TriState

    public Object clone() {

        return new TriState(this);

    }  // clone

    public void setValue(int newValue) {

        if ((newValue >= -1) && (newValue <= 1)) value = (byte) newValue;

    }  // setValue

    public byte getValue() {

        return value;

    }  // getValue

    public boolean isOn() {

        return (value==ON);

    }  // isOn

    public boolean isOff() {

        return (value==OFF);

    }  // isOff

    public boolean isUnknown() {

        // Tested as neither ON nor OFF, not as equal to -1.
        return (value!=ON) && (value!=OFF);

    }  // isUnknown

}
