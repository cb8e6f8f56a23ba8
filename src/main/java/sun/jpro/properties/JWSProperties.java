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
	{"sun.jws.base.Globals.Failed__to__load__user__.1", "Failed to load user properties"},
	{"sun.jws.base.IPC.locked", "locked"},
	{"sun.jws.base.IPC.Can't__create__lock__f.fmt", "Can't create lock file {0}"},
	{"sun.jws.base.Launcher.Error__while__closeing.4", "Error while closing the process input: "},
	{"sun.jws.base.StdoutIOThread.Error__unexpected__eof", "Error: unexpected end of output from the debugger agent"},
	{"sun.jws.base.BookmarkList.Bookmark__file__'", "Bookmark file '"},
	{"sun.jws.base.BookmarkList.'__has__an__incorrect__v.3", "' has an incorrect version; it is not loaded."},
	{"sun.jws.base.LicenseUtils.Failed__to__update__gol.6", "Failed to update the gold serial number"},
	{"sun.jws.base.LicenseUtils.Can't__read__jws.home-co-.5", "Can't read jws.home: "},
	{"sun.jws.base.LicenseUtils.FMT.0", "{0}{1}"},
	{"sun.jws.base.LicenseUtils.jws.home", "jws.home"},
	{"sun.jws.base.LicenseUtils.__property__not__set", " property not set"},
	{"sun.jws.base.Portfolios.empty_portfolios", "The portfolio list {0} is empty."},
	{"sun.jws.base.Portfolios.Found__JWS__1.0__portf.fmt", "Found JWS 1.0 portfolios; copying them to {0}"},
	{"sun.jws.base.Portfolios.couldn't__create__pers.1", "couldn't create the personal portfolio"},
	{"sun.jws.base.Portfolios.Error-co-__file__{0}__is.fmt", "Error: file {0} is not readable."},
	{"sun.jws.base.Portfolios.Error-co-__file__{0}__ha.fmt", "Error: file {0} has an unknown version."},
	{"sun.jws.base.Portfolios.-ba-nCould__not__read__ma.fmt", "\nCould not read master portfolio file{0}"},
	{"sun.jws.base.Portfolios.FMT.4", "{0}{1}{2}"},
	{"sun.jws.base.Portfolios.Cannot__write__-ba--qu-{0}{.fmt", "Cannot write \"{0}\""},
	{"sun.jws.base.Portfolios.Could__not__rename__-ba--qu-.fmt", "Could not rename \"{0}\" to \"{1}\""},
	{"sun.jws.base.Portfolios.Can't__open__{0}{1}{2.fmt", "Can't open {0}: {1}"},
	{"sun.jws.base.Portfolios.Read__failed-co-__{0}.fmt", "Read failed: {0}"},
	{"sun.jws.base.Portfolios.File__{0}__has__unrec.fmt", "File {0} has an unrecognized line: {1}"},
	{"sun.jws.base.Portfolios.Copy__failed-co-__{0}.fmt", "Copy failed: {0}"},
	{"sun.jws.base.ProjectItem.Project__file__'{0}'__.fmt", "Project file '{0}' is not in the right format."},
	{"sun.jws.base.ProjectItem.futureversion", "Project file {0} was written by a later release and cannot be read."},
	{"sun.jws.base.ProjectItem.corruptedfile", "Project file {0} is corrupted at line {1}."},
	{"sun.jws.base.ProjectItem.Project__type__'image'.6", "Project type 'image' is no longer supported."},
	{"sun.jws.base.ProjectItem.Project__file__", "Project file "},
	{"sun.jws.base.ProjectItem.__cannot__be__read.____Th.7", " cannot be read.  The file may be missing or unreadable."},
	{"sun.jws.base.ProjectItem.filenotfound", "File not found: {0}"},
	{"sun.jws.base.ProjectItem.Could__not__create__dir.8", "Could not create directory {0}"},
	{"sun.jws.base.ProjectItem.cannotwriteto", "Cannot write to {0}"},
	{"sun.jws.base.ProjectItem.Could__not__open__file-co-.9", "Could not open file: "},
	{"sun.jws.base.ProjectItem.couldnotrename", "Could not rename {0} to {1}"},
	{"sun.jws.base.ProjectItem.dup_classpath", " is already in the class path."},
	{"sun.jws.base.ProjectItem.couldnotopenfilewrite", "Could not open {0} for writing: {1}"},
	{"sun.jws.base.ProjectItem.bad_jar_path", "A class entry names no jar path; it is skipped."},
	{"sun.jws.base.ProjectItem.cantcreatetemp", "Can't create a temporary project."},
	{"sun.jws.base.ProjectItem.{0}is__not__writable.fmt", "{0} is not writable."},
	{"sun.jws.project.ProjectUtil.FMT.15", "{0}{1}"},
	{"sun.jws.Debugger.AgentProxy.Executable__file__", "Executable file {0} not found."},
	{"sun.jws.base.ProjectList.no_more_urls", "Only file: URLs are supported: {0}"},
	{"sun.jws.base.ProjectList.cantreadfile", "Can't read file {0}."},
	{"sun.jws.base.ProjectList.emptyportfoliofile", "The portfolio file {0} is empty."},
	{"sun.jws.base.ProjectList.This__release__of__Jav.fmt", "This release reads portfolio version {0}; {1} has another version."},
	{"sun.jws.base.ProjectList.errorinportfolio", "Error in portfolio {0}: {1}"},
	{"sun.jws.base.ProjectList.cantopenfilewrite", "Can't open {0} for writing."},
	{"sun.jws.base.UsageTracking.For__this__session__Usa.3", "For this session usage tracking is {0}."},
	{"sun.jws.base.UsageTracking.error-co-__{0}.fmt", "error: {0}"},

	// sun.jws.awt
	{"sun.jws.awt.UserFileDialog.FMT.1", "{0}{1}"},
	{"sun.jws.awt.UserFileDialog.FMT.2", "{0}{1}"},
	{"sun.jws.awt.UserFileDialog.-co-__", ": "},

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
	{"sunw.kfc.beans.filebrowser.FileBrowserPanel.File__Chooser", "File Chooser"},
	{"sunw.kfc.beans.filebrowser.FileBrowserPanel.Filename-co-__", "Filename: "},
	{"sunw.kfc.beans.table.Table.Column__number__out__of.1", "Column number out of range."},
	{"sunw.kfc.beans.table.Table.Number__of__columns__le.2", "Number of columns less than 1."},
	{"sunw.kfc.beans.table.Table.Column__number__out__of.3", "Column number out of range."},
	{"sunw.kfc.beans.table.Table.Column__number__out__of.4", "Column number out of range."},
	{"sunw.kfc.beans.table.Table.Column__number__out__of.5", "Column number out of range."},
	{"sunw.kfc.beans.table.Table.Column__number__out__of.6", "Column number out of range."},
	{"sunw.kfc.beans.table.Table.Column__number__out__of.7", "Column number out of range."},
    };
}
