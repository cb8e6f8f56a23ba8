/*
 * Writes the palette configuration as text and reads it back. convertToString builds a "Palette"
 * block from the folder list of the palette group's data, then a "PaletteWindow" block from the
 * new-window dialog's items. The versioned convertFromString clears the dialog and reads top-level
 * key/value pairs. It sends "Palette", "PaletteMenu" and "PaletteWindow" to parsers that fill a
 * new PaletteData and refill the dialog. Files older than version 4 put every component into one
 * "Components" folder; newer files describe nested folders. Class names are loaded through
 * resolveClass, and the parsers differ on whether a class that cannot be found is skipped or is a
 * parse error.
 */
package belvolio.jws.visual.designer.palette;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.designer.dialog.NewWindowDialog;
import belvolio.jws.visual.designer.loader.BeansLoader;
import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.type.Converter;
import belvolio.jws.visual.rt.type.ListParser;
import belvolio.jws.visual.rt.type.ParseException;

/**
 *  This converter reads and writes the palette configuration file.
 *
 *  @see Converter
 */

public class PaletteConverter extends Converter
{
    /**
     * Source of the folders written by convertPalette and scanned by classesFromAllPalettes; it is
     * not touched while parsing.
     */
    private PaletteGroup  paletteGroup;
    /**
     * Used only for getDefaultIconFile, which gives the icon to class components whose entry names
     * none.
     */
    private Palette			  palette;
    /**
     * Shared by both directions: convertPaletteWindow writes its items, parsePaletteWindow adds
     * items to it, and convertFromString clears it.
     */
    private NewWindowDialog windowDialog;


    /**
     * No argument is checked here. convertPalette tolerates a null group, but the window and parse
     * paths dereference windowDialog directly.
     */
    public PaletteConverter(PaletteGroup grp, Palette pal, NewWindowDialog nwd) {
        paletteGroup = grp;
        palette = pal;
        windowDialog = nwd;
    }
    
    /**
     * Output the PaletteData of the palette group, and the contents of
     * windowDialog, into the configuration file.
     */
    public void convertToString(Object obj, StringBuffer buf) {
        // The obj argument is ignored; everything written comes from the fields. The window block
        // is written even when convertPalette writes nothing.
        convertPalette(buf);
        newline(buf);
        convertPaletteWindow(buf);
        
    }
    /**
     * Output the palette configuration data contained in the
     * PaletteData. The overall structure of this data is a list
     * containing palette folders. These folders have a label, and a
     * list of components. A component can be either a class
     * component or a jar component.
     *
     * In the configuration file, a folder has the attributes "label"
     * and "components". The components are represented as a list,
     * with key "components" and value the list of components. A
     * component of type ClassComponent has key "ClassComponent" and a
     * component of type JarComponent has key "JarComponent". A
     * diagrammatic outline is:
     *
     * paletteData
     *   folder1
     *   folder2
     *    ...
     *   folderN
     *
     * folderX
     *   label
     *   components
     *
     * components
     *   ClassOrJarComponent1
     *   ClassOrJarComponent2
     *   ...
     *   ClassOrJarComponentM
     *
     * ClassOrJarComponent
     *   class
     *   description
     *   tooltip
     *   source
     *   standard
     *   icon (only for ClassComponents)
     *   beanClassName (only for JarComponents)
     */
    private void convertPalette(StringBuffer buf) {
        // With no group or no data, the output holds only the PaletteWindow block. On reload,
        // parseConfigFile then returns a PaletteData with no folders for version 4 and above.
        if (paletteGroup == null ||
            paletteGroup.getPaletteData() == null) {
            return;
        }
        buf.append("Palette {");
        newline(buf);
        // Each nesting level adds two spaces: folders at 2, the components block at 4, each
        // component at 6 and its attributes at 8.
        String folderIndent = new String("  ");
        String compListIndent;
        String compIndent;
        for (PaletteFolderNode fNode = paletteGroup.getPaletteData().getFolderList();
             fNode != null;
             fNode = fNode.getNextFolderNode()) {
            PaletteFolder folder = fNode.getFolder();
            // A node without a folder is skipped and leaves no trace in the output.
            if (folder == null) {
                continue;
            }
            buf.append(folderIndent + "PaletteFolder {");
            newline(buf);
            // A folder written without a label cannot be read back, because parsePaletteData
            // throws a ParseException when "label" is missing.
            if (folder.getLabel() != null) {
                buf.append(folderIndent + "  label ");
                ListParser.quote(folder.getLabel(), buf, false);
                newline(buf);
            }
            PaletteComponentNode cNode = folder.getComponentList();
            // The components block is written only for a non-empty list, so an empty folder
            // becomes just its label line.
            if (cNode != null) {
                compListIndent = new String(folderIndent + "  ");
                buf.append(compListIndent + "components {");
                newline(buf);
                while (cNode != null) {
                    compIndent = new String(compListIndent + "  ");
                    PaletteComponent comp = cNode.getComponent();
                    // The node must be advanced before continue; otherwise the loop would keep
                    // seeing the same null component.
                    if (comp == null) {
                        cNode = cNode.getNextComponentNode();
                        continue;
                    }
                    // The header key tells the reader which branch of parsePaletteComponentList to
                    // use. Any other subclass raises an Error and leaves buf partly written.
                    if (comp instanceof ClassComponent) {
                        buf.append(compIndent + "ClassComponent {");
                        newline(buf);
                    } else if (comp instanceof JarComponent) {
                        buf.append(compIndent + "JarComponent {");
                        newline(buf);
                    } else {
                        throw new Error(I18N.getMsg("belvolio.jws.visual.designer.palette.PaletteConverter.Unsupported_Component_Type"));
                    }
                    // The class name is written unquoted as the fully qualified name. The reader
                    // needs it, since it throws when "class" is missing.
                    if (comp.getMgrClass() != null) {
                        buf.append(compIndent + "  class ");
                        buf.append(comp.getMgrClass().getName());
                        newline(buf);
                    }
                    if (comp.getDescription() != null) {
                        buf.append(compIndent + "  description ");
                        ListParser.quote(comp.getDescription(), buf, false);
                        newline(buf);
                    }
                    if (comp.getTooltip() != null) {
                        buf.append(compIndent + "  tooltip ");
                        ListParser.quote(comp.getTooltip(), buf, false);
                        newline(buf);
                    }
                    if (comp.getSource() != null) {
                        buf.append(compIndent + "  source ");
                        ListParser.quote(comp.getSource(), buf, false);
                        newline(buf);
                    }
                    // Only a true value is written. The reader sets standard only when it finds
                    // the text "true", so an absent key reads back as false.
                    if (comp.getStandard()) {
                        buf.append(compIndent + "  standard true");
                        newline(buf);
                    }
                    // Unlike the other attributes, the icon is written for every class component
                    // without a null check.
                    if (comp instanceof ClassComponent) {
                        ClassComponent classComp = (ClassComponent)comp;
                        buf.append(compIndent + "  icon ");
                        ListParser.quote(classComp.getIconFile(), buf, false);
                        newline(buf);
                    }
                    // beanClassName applies only to jar components, and only when set.
                    if (comp instanceof JarComponent) {
                        JarComponent jarComp = (JarComponent)comp;
                        if (jarComp.getBeanClassName() != null) {
                            buf.append(compIndent + "  beanClassName ");
                            ListParser.quote(jarComp.getBeanClassName(), buf, false);
                            newline(buf);
                        }
                    }
                    buf.append(compIndent + "}");
                    newline(buf);
                    cNode = cNode.getNextComponentNode();
                }
                // Closes the components block, then the folder block at the folder's indent.
                buf.append(compListIndent + "}");
                newline(buf);
            }
            buf.append(folderIndent + "}");
            newline(buf);
        }
        buf.append("}");
        newline(buf);
    }
        
    /**
     * Each dialog item is a description string, and getMgrClass maps it to its class. Each entry
     * is written as "className { description "..." }", the same shape parsePaletteWindow reads
     * back.
     */
    private void convertPaletteWindow(StringBuffer buf) {
        Enumeration e = windowDialog.getItems();
        buf.append("PaletteWindow {");
        newline(buf);
        while (e.hasMoreElements()) {
            String item = (String)e.nextElement();
            buf.append("  ");
            buf.append(windowDialog.getMgrClass(item).getName());
            buf.append(" {");
            newline(buf);
            buf.append("    description ");
            ListParser.quote(item, buf, false);
            newline(buf);
            buf.append("  }");
            newline(buf);
        }
        buf.append("}");
        newline(buf);
    }

    /**
     * Reading needs the file's version, so this overload always fails with an Error. Callers must
     * use convertFromString(double, String).
     */
    public Object convertFromString(String context) {
        throw new Error(I18N.getMsg("belvolio.jws.visual.designer.palette.PaletteConverter.Convert_Needs_Version"));
    }
    
    /**
     * Parse the palette configuration file, converting its tables
     * into PaletteData. We look for "Palette", "PaletteMenu" and
     * "PaletteWindow" structures. The version number decides how a
     * "Palette" structure is parsed; "PaletteMenu" is only accepted
     * if version < 4.
     *
     * If version < 4, then we stick everything into the folder labeled "Components".
     */
    public Object convertFromString(double version, String context) {
        // Clearing first stops window items from earlier loads from piling up, since
        // parsePaletteWindow only adds. The dialog is cleared even when context is null and the
        // result is null.
        windowDialog.clear();
        return parseConfigFile(version, context, 0);
    }

    private PaletteData parseConfigFile(double version, String context, int offset) {
        if (context == null) {
            return null;
        }
        // Top-level elements are read in pairs: a key such as "Palette", then its value text.
        Enumeration e = ListParser.getListElements(context, 2);
        PaletteData paletteData = new PaletteData();
        // Old formats have no folders of their own. This folder becomes the head of the list, and
        // parsePalette and parsePaletteMenu fetch it with getFolderList().getFolder(). For version
        // 4 and above the list starts empty.
        if (version < 4.0) {
            // Insert a default palette folder.
            PaletteFolder compFolder = new PaletteFolder("Components");
            paletteData.appendFolder(compFolder);
        }
        String type;
        String attr;
 
        while (e.hasMoreElements()) {
            type = (String)e.nextElement();
            attr = (String)e.nextElement();
            // Unknown keys are ignored. Several "Palette" blocks in newer files append their
            // folders in file order.
            if (type.equals("Palette")) {
                parsePalette(version, attr, paletteData);
            } else if (type.equals("PaletteMenu")) {
                parsePaletteMenu(version, attr, paletteData);
            } else if (type.equals("PaletteWindow")) {
                parsePaletteWindow(version, attr);
            }
        }
        return paletteData;
    }
    
    /**
     * Icon directory prefixes used by version 2 and version 3
     * configuration files.
     */
    
    private static String	versionTwoLibDir = "../lib/images/palette/";
    /**
     * Replaces the version 2 prefix when version 2 icon paths are read; see parsePalette.
     */
    private static String	versionThreeLibDir = "../lib/visual/images/palette/";
    
    
    /*
    ** Version 4 and greater of the configuration file uses the
    ** following notation for palette folders:
    **
    ** PaletteFolder {
    **     label <String>
    **	   components { componentList }
    ** }
    **
    ** Where componentList is a list of PaletteComponents, represented
    ** as tables. There are two types of PaletteComponent: ClassComponent
    ** and JarComponent.
    */
    
    private void parsePaletteComponentList(double version, 
                             String context, 
                             PaletteData paletteData) {
        // Components always go to the last folder in the list. This works only because
        // parsePaletteData appends a folder right before parsing its component list.
        PaletteFolderNode currentFolderNode = 
            paletteData.getFolderList().getTailFolderNode();
        PaletteFolder folder = currentFolderNode.getFolder();
            
        Enumeration e = ListParser.getListElements(context, 2);
        String type;
        String attr;
        String classname;
        String description;
        String tooltip;
        String iconFile;
        String source;
        String beanClassName;
        String standard;
        while (e.hasMoreElements()) {
            type = (String)e.nextElement();
            attr = (String)e.nextElement();
            // A class component must have a description and a class; a missing tooltip falls back
            // to the description.
            if (type.equals("ClassComponent")) {
                Hashtable attrTable = ListParser.makeListTable(attr);
                description = (String)attrTable.get("description");
                if (description == null) {
                    throw new ParseException(I18N.fmtMsg("belvolio.jws.visual.designer.palette.PaletteConverter.FMT.7", attr));
                }
                classname = (String)attrTable.get("class");
                if (classname == null) {
                    throw new ParseException(I18N.fmtMsg("belvolio.jws.visual.designer.palette.PaletteConverter.FMT.8", attr));
                }
                tooltip = (String)attrTable.get("tooltip");
                if (tooltip == null) {
                    tooltip = description;
                }

                // Here an unknown class is a ParseException. The pre-version-4 parsers instead
                // skip such entries after resolveClass prints its message.
                Class c = resolveClass(classname);
                if (c == null) {
                    throw new ParseException(I18N.fmtMsg("belvolio.jws.visual.designer.palette.PaletteConverter.FMT.9", classname, attr));
                }
                ClassComponent comp = new ClassComponent(classname, description, tooltip);
                // appendComponent sets the component's folder, and the optional attributes below
                // are set on the component after it is already in the list.
                folder.appendComponent(comp);
                
                // Optional icon file, default is the palette's default icon.
                iconFile = (String)attrTable.get("icon");
                // Entries without an icon get the palette's current default icon file.
                if (iconFile == null) {
                    comp.setIconFile(palette.getDefaultIconFile());
                } else {
                    comp.setIconFile(iconFile);
                }
                standard = (String)attrTable.get("standard");
                if (standard != null && standard.equals("true")) {
                    comp.setStandard(true);
                }
                // Standard must be read before this check: a standard class component never keeps
                // a source, even if the entry gives one.
                if (!comp.getStandard()) {
                    source = (String)attrTable.get("source");
                    if (source != null) {
                        comp.setSource(source);
                    }
                }
                
            } else if (type.equals("JarComponent")) {
                Hashtable attrTable = ListParser.makeListTable(attr);
                description = (String)attrTable.get("description");
                if (description == null) {
                    throw new ParseException(I18N.fmtMsg("belvolio.jws.visual.designer.palette.PaletteConverter.FMT.7", attr));
                }
                classname = (String)attrTable.get("class");
                if (classname == null) {
                    throw new ParseException(I18N.fmtMsg("belvolio.jws.visual.designer.palette.PaletteConverter.FMT.8", attr));
                }
                tooltip = (String)attrTable.get("tooltip");
                if (tooltip == null) {
                    tooltip = description;
                }
                // The source is registered under the class name before resolveClass runs. If
                // resolution then fails, the registration has already been made.
                source = (String)attrTable.get("source");
                if (source != null) {
                    BeansLoader.registerJarComponent(classname, source);
                }
                Class c = resolveClass(classname);
                if (c == null) {
                    throw new ParseException(I18N.fmtMsg("belvolio.jws.visual.designer.palette.PaletteConverter.FMT.9", classname, attr));
                }
                JarComponent comp = new JarComponent(classname, description, tooltip);
                folder.appendComponent(comp);

                // Set optional beanClassName.
                beanClassName = (String)attrTable.get("beanClassName");
                if (beanClassName != null) {
                    comp.setBeanClassName(beanClassName);
                }
                standard = (String)attrTable.get("standard");
                if (standard != null && standard.equals("true")) {
                    comp.setStandard(true);
                }
                // Unlike class components, a jar component keeps its source whether or not it is
                // standard.
                if (source != null) {
                    comp.setSource(source);
                }
            }
        }
        
    }
    
    /*
    ** Version 4 and greater of the configuration file uses the
    ** following notation for the Palette Data. It consists of a list
    ** of PaletteFolder entries, each of which is represented as a
    ** table.
    */
    
    private void parsePaletteData(double version, 
                                  String context, 
                                  PaletteData paletteData) {
        // Only "PaletteFolder" pairs are used; other keys at this level are ignored.
        Enumeration e = ListParser.getListElements(context, 2);
        String type;
        String attr;
        String label;
        String compList;
        PaletteFolder folder;
        
        while (e.hasMoreElements()) {
            type = (String)e.nextElement();
            attr = (String)e.nextElement();
            if (type.equals("PaletteFolder")) {
                Hashtable attrTable = ListParser.makeListTable(attr);
                label = (String)attrTable.get("label");
                // Every folder must have a label, so a folder table without one stops the whole
                // parse.
                if (label == null) {
                    throw new ParseException(I18N.fmtMsg("belvolio.jws.visual.designer.palette.PaletteConverter.FMT.10", attr));
                }
                folder = new PaletteFolder(label);
                // The folder is appended before its components are parsed, so
                // parsePaletteComponentList finds it as the tail node.
                paletteData.appendFolder(folder);
                // label is there. Is there a component list?
                compList = (String)attrTable.get("components");
                if (compList != null) {
                    parsePaletteComponentList(version, compList, paletteData);
                }
            } 
        } 
    }
    
    /*
    ** There are two formats to parse:
    **
    **	1.  "Palette" key pointing to a list of classes (version < 4.0):
    **              Palette {
    **                  classname {
    **                      description <String>
    **						icon <String>
    **                  }
    **                  ...  
    **              }
    **
    **	2.  "Palette" key pointing to a list of palette folders (version >= 4.0):
    **              Palette {
    **                  PaletteFolder {
    **						label <String>
    **                		components { list of PaletteComponents }
    **                  }
    **                  ...  
    **              }
    **
    */
    private void parsePalette(double version, String context, PaletteData paletteData) {
        // In the old format each pair is a class name followed by that class's attribute table.
        if (version < 4.0) {
            Enumeration e = ListParser.getListElements(context, 2);
            String classname;
            String icon;
            String description;
            String attr;

            // This is the "Components" folder that parseConfigFile put at the head of the list for
            // versions below 4.
            PaletteFolder compFolder = paletteData.getFolderList().getFolder();

            while (e.hasMoreElements()) {
                classname = (String)e.nextElement();
                attr = (String)e.nextElement();
                Hashtable itemTable = ListParser.makeListTable(attr);
                description = (String)itemTable.get("description");
                if (description == null) {
                    throw new ParseException(I18N.fmtMsg("belvolio.jws.visual.designer.palette.PaletteConverter.FMT.7", attr));
                }
                // The old format requires an icon, unlike newer class components, which fall back
                // to the default.
                icon = (String)itemTable.get("icon");
                if (icon == null) {
                    throw new ParseException(I18N.fmtMsg("belvolio.jws.visual.designer.palette.PaletteConverter.FMT.11", attr));
                }
                // Move version 2 icon paths to the version 3 icon directory
                if (version == 2.0 && icon.startsWith(versionTwoLibDir)) {
                    icon = versionThreeLibDir + icon.substring(versionTwoLibDir.length());
                }

                // An unresolvable class is skipped here rather than ending the parse; resolveClass
                // has already printed a message.
                Class c = resolveClass(classname);
                if (c != null && compFolder != null) {
                    // Old entries have no tooltip, so the description is used for both description
                    // and tooltip.
                    ClassComponent comp = new ClassComponent(classname, description, description);
                    comp.setIconFile(icon);
                    compFolder.appendComponent(comp);
                }
            }
        } else {
            parsePaletteData(version, context, paletteData);
        }
    }
    
    private void parsePaletteMenu(double version, String context, PaletteData paletteData) {
        Enumeration e = ListParser.getListElements(context, 2);
        String classname;
        String text;
        String description;
        String attr;
        
        // The elements are split before the version check, but for version 4 and above the whole
        // block is then rejected.
        if (version < 4.0) {
            PaletteFolder compFolder = paletteData.getFolderList().getFolder();
        
            while (e.hasMoreElements()) {
                classname = (String)e.nextElement();
                attr = (String)e.nextElement();
                Hashtable itemTable = ListParser.makeListTable(attr);
                description = (String)itemTable.get("description");
                if (description == null) {
                    throw new ParseException(I18N.fmtMsg("belvolio.jws.visual.designer.palette.PaletteConverter.FMT.7", attr));
                }
                text = (String)itemTable.get("text");
                // The "text" value must be present, or the entry is rejected.
                if (text == null) {
                    throw new ParseException(I18N.fmtMsg("belvolio.jws.visual.designer.palette.PaletteConverter.FMT.12", attr));
                }
                Class c = resolveClass(classname);
                if (c != null  && compFolder != null) {
                    ClassComponent comp = new ClassComponent(classname, description, description);
                    // Menu entries carry no icon, so each one gets the palette's default icon
                    // file.
                    comp.setIconFile(palette.getDefaultIconFile());
                    compFolder.appendComponent(comp);
                }
            }
        } else {
        	throw new ParseException(I18N.getMsg("belvolio.jws.visual.designer.palette.PaletteConverter.PaletteMenu_Not_Supported"));
        }
    }
    
    /**
     * Each pair is a class name followed by a table that must hold "description". Classes that
     * resolve become dialog items, and the others are skipped.
     */
    private void parsePaletteWindow(double version, String context) {
        Enumeration e = ListParser.getListElements(context, 2);
        String classname;
        String description;
        String attr;
        
        while (e.hasMoreElements()) {
            classname = (String)e.nextElement();
            attr = (String)e.nextElement();
            Hashtable itemTable = ListParser.makeListTable(attr);
            description = (String)itemTable.get("description");
            if (description == null) {
                throw new ParseException(I18N.fmtMsg("belvolio.jws.visual.designer.palette.PaletteConverter.FMT.7", attr));
            }
            Class c = resolveClass(classname);
            if (c != null) {
                windowDialog.addItem(c, description);
            }
        }
    }

    /**
     * Loads the class with the class loader from Global.util. A ClassNotFoundException prints a
     * formatted message to standard output and returns null, and each caller decides whether null
     * is fatal.
     */
    private Class resolveClass(String classname) {
        try {
            // Use the IDE classloader.
            return Global.util.getClassLoader().loadClass(classname);
        } catch (ClassNotFoundException e) {
            System.out.println(I18N.fmtMsg("belvolio.jws.visual.designer.palette.PaletteConverter.FMT.13", classname));
            return null;
        }
    }

    /**
     * Return an array of Strings, consisting of the names of the classes
     * in all of the PaletteFolderNodes. This includes all of the
     * components on all of the palettes, and all of the classes associated
     * with the items of the new window dialog.
     */
    String[] classesFromAllPalettes() {
        // Names are collected in list order: each folder's components first, then the dialog
        // items. Duplicates are kept. paletteGroup and its data are dereferenced without the null
        // check that convertPalette makes.
        Vector v = new Vector();
        PaletteFolder folder;
        PaletteComponent comp;
        
        for (PaletteFolderNode fNode = paletteGroup.getPaletteData().getFolderList();
             fNode != null;
             fNode = fNode.getNextFolderNode()) {
            folder = fNode.getFolder();
            // Folders that are missing or have no components add nothing.
            if (folder == null || folder.getComponentList() == null) {
                continue;
            }
            PaletteComponentNode cNode = folder.getComponentList();
            while (cNode != null) {
                comp = cNode.getComponent();
                // Null components are skipped, but the node still advances on the following line.
                if (comp != null) {
                	v.addElement(comp.getMgrClass().getName());
                }
            	cNode = cNode.getNextComponentNode();
            }
        }
        Enumeration e = windowDialog.getItems();
        while (e.hasMoreElements()) {
            v.addElement(windowDialog.getMgrClass(((String)e.nextElement())).getName());
        }
        // The array is sized to the vector, so it holds exactly the collected names, and none when
        // both sources are empty.
        String[] retval = new String[v.size()];
        v.copyInto(retval);
        return retval;
    }
}
