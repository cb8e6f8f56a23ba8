package belvolio.jws.visual.designer.base;

/**
 * Layout that places a left and a right component side by side,
 * squeezing them when the container is too narrow.
 */
public
class DesignerDashLayout implements java.awt.LayoutManager {
    private static final boolean debug = false;
    
    /**
     * Margin used three times across the width (before left, between the two, after right) and
     * twice across the height.
     */
    private final static int GAP = 3;
    /**
     * With fewer children than this in the target, both size methods return 100x100 and
     * layoutContainer places nothing.
     */
    private final static int NUMCOMPONENTS = 2; // num components required minimum

    private java.awt.Component left;
    private java.awt.Component right;

    // Last one was too small for a shared layout so maybe redo the layout next time.
    private boolean needLayoutNextTime = false;
    private static final int NO_LAYOUT = 0;
    private static final int TOO_MUCH_SPACE = 1;
    private static final int TOO_LITLE_SPACE = 2;
    private static final int HARDLY_ENOUGH_SPACE = 3;
    /**
     * Which branch the last layoutContainer took; a change between two layouts forces the children
     * to be revalidated.
     */
    private int layoutResult = NO_LAYOUT;

    /**
     * Adds the specified component with the specified name to the layout.
     * @param name the component name
     * @param comp the component to be added
     */
    public void addLayoutComponent(String name, java.awt.Component comp) {
        // Names must match exactly; a second add with the same name replaces the earlier
        // component, and a null name throws NullPointerException.
        if (name.equals("Left")) {
            left = comp;
        } else if (name.equals("Right")) {
            right = comp;
        } else {
            System.err.println(" Unknown component " + name + " added!");
        }
    }

    /**
     * Remove the specified component from the layout. Not used by
     * this class.
     * @param comp the component to remove
     */
    public void removeLayoutComponent(java.awt.Component comp) {
    }

    /**
     * Size this container based on the preferred dimensions
     * of the components it contains. 
     */
    public java.awt.Dimension preferredLayoutSize(java.awt.Container target) {
	if (target.getComponentCount() < NUMCOMPONENTS) {
	    return new java.awt.Dimension(100, 100);
	}
	java.awt.Insets insets = target.getInsets();
	java.awt.Dimension dim = new java.awt.Dimension(0, 0);
	java.awt.Dimension leftDim = left.isVisible() ? left.getPreferredSize() : new java.awt.Dimension(0,0);
	java.awt.Dimension rightDim = right.isVisible() ? right.getPreferredSize() : new java.awt.Dimension(0,0);

	dim.height = insets.top + GAP +
            java.lang.Math.max(leftDim.height, rightDim.height) +
	    GAP + insets.bottom;
	
	dim.width = insets.left + GAP + leftDim.width +
	    GAP + rightDim.width + GAP + insets.right;
	
	return dim;
    }

    /**
     * Size this container based on the minimum dimensions
     * of the components it contains. 
     */
    public java.awt.Dimension minimumLayoutSize(java.awt.Container target) {
	if (target.getComponentCount() < NUMCOMPONENTS) {
	    return new java.awt.Dimension(100, 100);
	}
	java.awt.Insets insets = target.getInsets();
	java.awt.Dimension dim = new java.awt.Dimension(0, 0);
	java.awt.Dimension leftDim = left.isVisible() ? left.getMinimumSize() : new java.awt.Dimension(0,0);
	java.awt.Dimension rightDim = right.isVisible() ? right.getMinimumSize() : new java.awt.Dimension(0,0);

	dim.height = insets.top + GAP + 
	    java.lang.Math.max(leftDim.height, rightDim.height) +
	    GAP + insets.bottom;
	
	dim.width = insets.left + GAP + leftDim.width + 
	    GAP + rightDim.width + GAP + insets.right;

	return dim;
    }

    /**
     * Layout this panel. Place the components based on their
     * preferred dimensions.
     */
    public void layoutContainer(java.awt.Container target) {
	if (target.getComponentCount() < NUMCOMPONENTS) {
	    System.err.println("DesignerDashLayout.layoutContainer() not all components available");
	    return;
	}

	java.awt.Insets insets = target.getInsets();
	java.awt.Dimension containerDim = target.getSize();
        // A hidden or zero-sized container is skipped entirely, so layoutResult keeps the branch
        // from the last real layout.
        if (!target.isVisible() ||
            containerDim.width == 0 ||
            containerDim.height == 0) {
            return;
        }
        // Width shared by both components once insets and the three gaps are removed, e.g. 400
        // wide with insets of 5 each side gives 400 - 10 - 9 = 381.
        int containerWidth = containerDim.width - insets.left
            - insets.right -
            3 * GAP;
	
	java.awt.Dimension leftDim = left.isVisible() ? left.getPreferredSize() : new java.awt.Dimension(0,0);
	java.awt.Dimension rightDim = right.isVisible() ? right.getPreferredSize() :new java.awt.Dimension(0,0);

	// build bounds for left and right panel
	int left_x, left_y, left_w, left_h;
	int right_x, right_y, right_w, right_h;

        // Width below which the right component is not truncated further
        final int rightTruncSize = 120;

        final int lastLayoutResult = layoutResult;
        // Both fit at preferred width; left takes the surplus, e.g. 381 available, left 200, right
        // 150 gives left 231, right 150.
        if (containerWidth >= (leftDim.width + rightDim.width)) {
            // Noramal case, full size of both.
            right_w = rightDim.width;
            left_w = containerWidth - rightDim.width;
            layoutResult = TOO_MUCH_SPACE;
        } else if ((rightDim.width > rightTruncSize) && 
                   ((containerWidth >= (leftDim.width + rightTruncSize)))) {
            // Left component is at fixed size, right is truncated
            left_w = leftDim.width;
            // Right is narrowed but never below rightTruncSize, e.g. 330 available, left 200,
            // right 150 gives right 130.
            right_w = containerWidth - left_w;
            layoutResult = TOO_LITLE_SPACE;
        } else {
            // Both are squeezed.
            // Stuff the extra space into the right component.
            left_w = java.lang.Math.min(leftDim.width, containerWidth - 2);
            // Left is capped 2 below the available width, so right gets at least 2 pixels whenever
            // left is capped.
            right_w = containerWidth - left_w;
            needLayoutNextTime = true;
            layoutResult = HARDLY_ENOUGH_SPACE;
        }
	// Both components share this height, the taller of the two preferred heights.
	left_h = java.lang.Math.max(leftDim.height, rightDim.height);

	right_h = left_h;

        // Compute the origins
	left_x = insets.left + GAP;
        right_x = left_x + left_w + GAP;
        
	left_y = insets.top + GAP;
        right_y = left_y;

	if (left.isVisible()) {
	    left.setBounds(left_x, left_y, left_w, left_h);
	}
	if (right.isVisible()) {
	    right.setBounds(right_x, right_y, right_w, right_h);
	}

        // The first layout never triggers this; later, a change of branch invalidates the visible
        // children and revalidates the target until two layouts in a row take the same branch.
        if (lastLayoutResult != layoutResult && lastLayoutResult != NO_LAYOUT) {
            if (left.isVisible())
                left.invalidate();
            if (right.isVisible())
                right.invalidate();
            target.validate();
        }
    }

    public String toString() {
	return getClass().getName();
    }
}
