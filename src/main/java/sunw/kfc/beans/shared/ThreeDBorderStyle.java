/*
 * Two fixed border styles compared by identity; toString reports RAISED for that instance and
 * INSET for the other.
 */
package sunw.kfc.beans.shared;

public class ThreeDBorderStyle {

    public static final ThreeDBorderStyle RAISED = new ThreeDBorderStyle();

    public static final ThreeDBorderStyle INSET  = new ThreeDBorderStyle();

    public String toString(){
        if(this == RAISED)
            return this.getClass().getName()+"=RAISED";
        else
        return this.getClass().getName()+"=INSET";
    }
                
    private ThreeDBorderStyle(){};
}
