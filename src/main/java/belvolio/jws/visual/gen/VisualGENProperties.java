/*
 * Supplies the code generator's localized message text as a ListResourceBundle, with getContents
 * handing the bundle lookup a static table of key and text pairs. Callers such as GenUtil look up
 * text by key, using GenGlobal.getMsg for plain messages and GenGlobal.fmtMsg for keys containing
 * FMT, whose text carries numbered placeholders.
 */
package belvolio.jws.visual.gen;

import java.util.ListResourceBundle;

/**
 * Localization properties for the code generator
 */
public class VisualGENProperties extends ListResourceBundle {
    /**
     * Returns the static array itself rather than a copy, so any change made to its rows would
     * show in every later lookup.
     */
    public Object[][] getContents() {
	return contents;
    }

    /**
     * Each row is {key, text}. Placeholders fill in argument order: verError4 gets the file's
     * version as {0} and the supported version as {1}, as GenUtil.stripVersion passes them. The
     * cantCreateDir text begins with a newline and indent so the directory message sits on its own
     * line beneath earlier error text.
     */
    static final Object[][] contents = {
	{"belvolio.jws.visual.gen.GenFile.FMT.Failed_to_load_file",
	 "Failed to load file {0}"},

	{"belvolio.jws.visual.gen.GenMain.FMT.Warning__need_runtime_version",
	 "Warning: need runtime version {0}, version {1} is what is available, continuing..."},
	{"belvolio.jws.visual.gen.GenMain.FMT.Unknown_cmd_line_option",
	 "Unknown command line option: {0}"},
	{"belvolio.jws.visual.gen.GenMain.FMT.File_not_found",
	 "File not found: {0}"},
	{"belvolio.jws.visual.gen.GenMain.FMT.Error_while_reading_file",
	 "An error occurred while reading the file \"{0}\"."},
	{"belvolio.jws.visual.gen.GenMain.FMT.Security_exception_while_reading_file",
	 "A security exception occurred while reading the file \"{0}\"."},

	{"belvolio.jws.visual.gen.GenMain.FMT.Generated_file",
	 "Generated file {0}"},
	{"belvolio.jws.visual.gen.GenMain.Error_couldnt_write",
	 "Error: couldn't write generated file(s)"},

	{"belvolio.jws.visual.gen.GenMain.replacement_loadedRoot_must_not",
	 "replacement loadedRoot tree must not be null"},
	{"belvolio.jws.visual.gen.GenMain.Missing_directory_argument",
	 "Missing directory argument."},
	{"belvolio.jws.visual.gen.GenMain.Cannot_generate_without_input_file",
	 "Cannot generate without an input file."},

	{"belvolio.jws.visual.gen.GenFileUtil.FMT.SecurityException",
	 "SECURITY EXCEPTION1: {0}"},

	{"belvolio.jws.visual.gen.GenUtil.FMT.cantCreateDir",
	 "\n    Could not create directory {0}"},

	{"belvolio.jws.visual.gen.GenUtil.FMT.verError1",
	 "File must begin with {0}"},

	{"belvolio.jws.visual.gen.GenUtil.verError2",
	 "Improperly formated first line in the file"},

	{"belvolio.jws.visual.gen.GenUtil.FMT.verError3",
	 "Bad version number format {0} in the file"},

	{"belvolio.jws.visual.gen.GenUtil.FMT.verError4",
	 "File is version {0}, but only version {1} or lower is supported."},

	{"belvolio.jws.visual.gen.GenUtil.FMT.cantFindLibFile",
	 "Cannot find file {0}"},

	{"belvolio.jws.visual.gen.GenUtil.FMT.ioException",
	 "IOException while reading {0}: {1}"},

	{"the last line cannot have a comma so this has been added to make",
	 "automatic code generation easier.  it is never used."},
    };
}
