package sunw.kfc.beans.outliner;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.ImageObserver;

/** OutlinerFolderExpandControl are the small expand/collapse plus/minus boxes
 * that "belong" to each OutlinerFolder.
 * @see Outliner
 * @see OutlinerFolder
 */
public class OutlinerFolderExpandControl {
private static final String sccs_id="@(#)OutlinerFolderExpandControl.java 1.6 96/10/02 SMI";
	/**
	 * These are shared by all controls and fetched from the outliner only the first time one is
	 * built.
	 */
	private static Image _plusImage;
	private static Image _minusImage;
	
	private OutlinerFolder folder;
	private Image plusImage;
	private Image minusImage;
	Dimension size;
	
	public OutlinerFolderExpandControl(OutlinerFolder folder) {
		this.folder = folder;
		getImages();
		// A width of -1 means the image's size is not yet known; this only prints a warning.
		if (plusImage.getWidth(folder.getOutliner())==-1 && 
            plusImage.getWidth(folder.getOutliner())==-1)
        System.out.println("error in OutlinerFolderExpandControl.java : image not ready");

	}
	
	/** Paint the plus/minus icon associated with the folder.
	*/
	public void paint(Graphics g) {
		ImageObserver outliner = folder.getOutliner();
		Point location = folder.getLocation();

		if (folder.isCollapsed()) {
			// The box is drawn at the folder's own top-left corner: a plus when collapsed and a
			// minus when expanded.
			g.drawImage(plusImage, location.x, location.y, outliner);
		} else {
			g.drawImage(minusImage, location.x, location.y, outliner);
		}
	}

	public void erase(Graphics g) {
		Point location = folder.getLocation();
		Dimension size = getSize();
		g.clearRect(location.x, location.y, size.width, size.height);
	}
	
	/** Use size of plusImage even though it's assumed that the size of
	 * minusImage equals that of plusImage.
	 */
	public Dimension getSize() {
		// The size is computed once and cached for the life of the control.
		if(size == null) {
			size = new Dimension(plusImage.getWidth(folder.getOutliner()),
								 plusImage.getHeight(folder.getOutliner()));
		}

		return size;
	}
	
	/**
	 * The comparisons are strict, so points on the border are outside.
	 */
	public boolean isInside(Point p) {
		Point location = folder.getLocation();
		Dimension size = getSize();
		return (p.x > location.x && p.x < location.x + size.width &&
				p.y > location.y && p.y < location.y + size.height);
	}

	public String getClassVersion() {
		return sccs_id;
	}

	/** Use the shared default plus/minus images, fetching them on first use.
	 *
	 * @see OutlinerFolderExpandControl#OutlinerFolderExpandControl(OutlinerFolder)
	 */
	protected void getImages() {
		
		if (_plusImage == null) {
			_plusImage =
				Outliner.getDefaultPlusImage();
		}
		
		if (_minusImage == null) {
			_minusImage =
				Outliner.getDefaultMinusImage();
			
		}
		
		plusImage = _plusImage;
		minusImage = _minusImage;
	}
}
