package belvolio.jws.visual.designer.palette;

import java.awt.Image;

import belvolio.jws.visual.designer.VJUtil;
import belvolio.jws.visual.designer.loader.BeansLoader;
import belvolio.jws.visual.rt.base.CustomClassLoader;
import belvolio.jws.visual.rt.base.Global;

/**
 * A JarComponent is a palette component for a bean.  Its icon
 * is obtained from the BeansLoader, if that is the current class loader.
 * @see belvolio.jws.visual.designer.palette.PaletteData
 * @see belvolio.jws.visual.designer.palette.PaletteFolder
 * @see belvolio.jws.visual.designer.palette.PaletteComponentNode
 * @see belvolio.jws.visual.designer.palette.PaletteFolderNode
 * @see belvolio.jws.visual.designer.palette.Palette
 */
public class JarComponent extends PaletteComponent implements Cloneable {

  public JarComponent(String mgrClassName, String description, String tooltip) {
    super(mgrClassName, description, tooltip);
  }

  private String beanClassName = null;


  public Object clone() {
    // The copy shares beanClassName with the original; since Strings are immutable, nothing more
    // needs copying.
    return super.clone();
  }

  public String getBeanClassName() { return this.beanClassName; }
  public void setBeanClassName(String newClassName) { this.beanClassName = newClassName; }

  // A JarComponent is a component only if its manager class is a component shadow.
  public boolean isComponent() {
    // With no manager class it is not a component, so the palette creates it at once as an
    // invisible bean.
    if (getMgrClass() == null)
      return false;
    return VJUtil.isComponentShadow(getMgrClass());
  }

  public Image createImage() {
    Image image;
    CustomClassLoader cl = Global.util.getClassLoader();
    // Any other class loader gives null, and the palette still adds the button with that null
    // image.
    if (cl instanceof BeansLoader) {
      BeansLoader beansLoader = (BeansLoader)cl;
      image = beansLoader.getImageForBean(beanClassName, this.getSource());
    }
    else {
      image = null;
    }

    return image;
  }

}
