package sun.jpro.properties;

import sun.jpro.i18n.ListResourcePropertyFiller;

/**
 * The program's resources: configuration keys and the text of every message
 * key.  I18N lays these over the system properties.
 */
public class JWSProperties extends ListResourcePropertyFiller {
    /**
     * Returns the shared static array itself.
     */
    protected Object[][] getContents() {
	return contents;
    }

    static final Object[][] contents = {
	// Configuration
	{"java.vendor", "SCO"},
	{"jws.versionText", "Java WorkShop 2.0"},
	{"jws.version.url", "jdoc:/lib/version.properties"},
	{"jws.example.directory.solaris", "solaris"},
	{"jws.example.directory.win32", "win32"},
	{"jws.help.toc.tocfile", "jdoc:/lib/html/help/toc.html"},

	// sun.jws.util
	{"sun.jws.util.Platform.Fatal__error-co-__cannot__.0",
	 "Fatal error: cannot determine the operating system."},
	{"sun.jws.util.Platform.Fatal__error-co-__OS__nam.fmt",
	 "Fatal error: OS name \"{0}\" is not supported."},
	{"sun.jws.util.FileName.The__filename__con",
	 "The filename \"{0}\" contains an illegal character from \"{1}\"."},
	{"sun.jws.util.FileName.The__filename_relative",
	 "The filename \"{0}\" is relative; an absolute filename is required."},
	{"sun.jws.util.FileStat.missing__project__file.6", "missing project file"},
	{"sun.jws.util.DebugImpl.null", "null"},
	{"sun.jws.util.Tree.Bad__child__ref__in-co-__", "Bad child reference in: "},
	{"sun.jws.util.Tree.Bad__parent__ref__in-co-__", "Bad parent reference in: "},
	{"sun.jws.util.Tree.Bad__sibling__ref__in-co-__.25", "Bad sibling reference in: "},
	{"sun.jws.util.Tree.Circular__child__list", "Circular child list"},
	{"sun.jws.util.Tree.Circular__parent__refe.26", "Circular parent reference in: "},
	{"sun.jws.util.Tree.Circular__references__.27", "Circular references in: "},
	{"jws.filecopy.nofile", "File {0} does not exist."},
	{"jws.filecopy.noreadfile", "File {0} cannot be read."},
	{"jws.filecopy.nodest", "Destination {0} does not exist."},
	{"jws.filecopy.readonlydest", "Destination {0} is read-only."},
	{"jws.filecopy.writefailed", "Writing {0} failed."},

	// sun.net.www.protocol
	{"sun.net.www.protocol.dev.Handler.[Using__DEV__protocol__.0",
	 "[Using DEV protocol handler]"},

	// sun.jws.base
	{"sun.jws.base.Benchmark.Cannot__write__to__fil.fmt", "Cannot write to file {0}"},
	{"sun.jws.base.TOC.Can't__open__{0}__for.fmt", "Can't open {0} for reading"},
	{"sun.jws.base.TOC.File__{0}__does__not__.fmt", "File {0} does not exist"},
	{"sun.jws.base.TOC.Error__in__TOC{0}.fmt", "Error in TOC: {0}"},
	{"sun.jws.base.TOC.No__TOC__File", "No TOC file"},
	{"sun.jws.base.TOC.TOC-co-__bad__Table__of__Co.0", "TOC: bad Table of Contents URL"},
	{"sun.jws.base.TOC.{0}{1}-co-__Failed__to__s.fmt", "{0}{1}: Failed to set or reset the input position"},

	// sun.jws.help
	{"sun.jws.help.Input.Can't__open__{0}__for.fmt", "Can't open {0} for reading"},
	{"sun.jws.help.Input.File__{0}__does__not__.fmt", "File {0} does not exist"},
	{"sun.jws.help.Parser.Class__{0}-co-__Failed__t.fmt", "Class {0}: Failed to reset the input"},

	// sun.jws.build
	{"jws.build.BuildPoint.prePrj", "pre - project translation"},
	{"jws.build.BuildPoint.prj", "project"},
	{"jws.build.BuildPoint.postPrj", "post - project"},
	{"jws.build.BuildPoint.preGui2java", "pre - gui-to-java"},
	{"jws.build.BuildPoint.gui2java", "gui-to-java"},
	{"jws.build.BuildPoint.postGui2java", "post - gui-to-java"},
	{"jws.build.BuildPoint.preJava2class", "pre - java-to-class"},
	{"jws.build.BuildPoint.java2class", "java-to-class"},
	{"jws.build.BuildPoint.postJava2class", "post - java-to-class"},
	{"jws.build.BuildPoint.OutsideRange", "Build point order {0} is outside the range 0 to 99."},
	{"jws.build.BuildPoint.toString", "build point {0}"},
	{"jws.build.Status.Failed", "failed"},
	{"jws.build.Status.isRunning", "running"},
	{"jws.build.Status.succeeded", "succeeded"},
	{"jws.build.Status.userStop", "stopped by user"},
	{"jws.build.Status.warned", "succeeded with warning(s)"},
	{"sun.jws.build.BuildOrderException.BuildOrderException__.0", "BuildOrderException: "},
	{"sun.jws.build.BuildOrderException.__at__", " at "},
	{"sun.jws.build.BuildOrderException.when__already__at__", " when already at "},

	// sun.jws.Debugger
	{"sun.jws.Debugger.FieldInfo.unknown", "unknown"},

	// sunw.kfc.beans
	{"sunw.kfc.beans.filebrowser.FileBrowserLayout.__Unknown__component__{0}__added__to__FileBrowserLayout!",
	 " Unknown component {0} added to FileBrowserLayout!"},
	{"sunw.kfc.beans.shared.Assert.boolean__expression__f.0", "boolean expression failed"},
	{"sunw.kfc.beans.shared.Assert.null__argument", "null argument"},
    };
}
