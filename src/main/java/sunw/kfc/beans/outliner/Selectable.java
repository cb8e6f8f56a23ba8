package sunw.kfc.beans.outliner;

/*
 * <p>Represents something that can be selected.
 *
 * @see Selector
 */
public interface Selectable
{
	void select      ();     // Method to select
	
	void deselect    ();     // Method to deselect

	/**
	 * Selectors check this first, so a repeated select or deselect call does nothing.
	 */
	boolean isSelected    ();     // Return true if object is already selected

	void toggleSelection (); 	  // Method to toggle selection.

}
