package sun.jws.html;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import sun.jpro.i18n.I18N;
import sun.jws.awt.BoxedPanel;
import sun.jws.util.TriState;

import belvolio.jws.visual.designer.awt.TriStateCheckbox;

/** 
 *	StylePanel implements the panel that contains the TriStateCheckboxes that
 *		represent the character style of the current selected text/current
 *		cursor location.
 *
 */
class StylePanel extends BoxedPanel
{

	/** list of style names */
	private String[] styleValues;

	/** list of TriStateCheckboxes that represent the current style */
	private TriStateCheckbox[] styleCheckBoxes;

	/** constructor to build a panel of the passed in styles */
	StylePanel(String name, String[] values)
	{
		super(name, I18N.getFont("html.default.font"), I18N.getFont("jws.font"));
		init(values);
	}

	/** initialize the box with all the checkboxes in the passed in 
		list */
	private void init(String[] values)
	{
		int i;
		styleValues = values;

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();
		int arraySize = styleValues.length;

		setLayout(gridbag);

		// make arrays based on size
		styleCheckBoxes = new TriStateCheckbox[arraySize];

		// put checkboxes on the panel
		cons.anchor = GridBagConstraints.WEST;
		// One checkbox per style, stacked one per row in column 0 and left-aligned. Index i
		// matches styleValues[i] and the TriState arrays. Each box starts in state 2.
		for (i=0; i < arraySize; ++i)
		{

			// create new TriStateCheckbox from each of the style values
			styleCheckBoxes[i] = new TriStateCheckbox(styleValues[i]);

			// set initial state
			styleCheckBoxes[i].setState(2);

			// constraints
			cons.gridx = 0;
			cons.gridy = i;
			gridbag.setConstraints(styleCheckBoxes[i], cons);
			add(styleCheckBoxes[i]);
		}
	}

	/** set the checkbox states based on the pass in array of TriStates */
	public void setCheckBoxState(TriState[] state)
	{
		// state needs at least styleValues.length non-null entries. Mapping: TriState 1 gives box
		// 1, 0 gives 2, and -1 gives 3. Other values leave the box unchanged.
		int arraySize = styleValues.length;
		int value;

		for (int i=0; i < arraySize; ++i)
		{
			value = state[i].getValue();
			if (value == 1)
			{
				styleCheckBoxes[i].setState(1);
			}
			else if (value == 0)
			{
				styleCheckBoxes[i].setState(2);
			}
			else if (value == -1)
			{
				styleCheckBoxes[i].setState(3);
			}
		}
	}

	/** get the current checkbox states in a TriState array */
	public TriState[] getCheckBoxState()
	{
		int i;
		int arraySize = styleValues.length;
		TriState[] retArray = new TriState[arraySize];

		int curState;

		for (i=0; i < arraySize; ++i)
		{
			// Reverse of setCheckBoxState. A box in any other state leaves its TriState as
			// constructed.
			retArray[i] = new TriState();
			
			// get the checkbox state and set it in the TriState array
			curState = styleCheckBoxes[i].getState();

			// set the TriState from the CheckBox's state
			if (curState == 1)
			{
				retArray[i].setValue(1);
			}
			else if (curState == 2)
			{
				retArray[i].setValue(0);
			}
			else if (curState == 3)
			{
				retArray[i].setValue(-1);
			}
		}

		// return built array
		return retArray;
	}
}
