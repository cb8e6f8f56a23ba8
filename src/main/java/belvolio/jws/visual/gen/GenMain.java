package belvolio.jws.visual.gen;

import java.io.FileNotFoundException;
import java.io.IOException;

import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.type.DoubleHolder;
import belvolio.jws.visual.rt.type.ParseException;

/**
 * The generator behind "QuickGen -init", which also reads files older than version 3: it
 * loads the .gui file into a live tree of runtime shadows under a Root and generates from
 * that tree. Its arguments are [-h] [-help] [-group] [-root] [-html] [-main] [-d dir] file.
 * <p>
 * Loading needs the runtime's Root, Group and shadow classes, which this program does not
 * have yet; until they come, it reads and checks the file and then reports that it could
 * not load it, generating nothing.
 */
public class GenMain {
    public static void main(String[] args) {
	String file = null;
	for (int i = 0; i < args.length; i++) {
	    String arg = args[i];
	    if (arg.equals("-h") || arg.equals("-help")) {
		System.out.println("Usage: GenMain [-group] [-root] [-html] [-main] [-d dir] file.gui");
		return;
	    } else if (arg.equals("-d")) {
		if (++i >= args.length) {
		    System.out.println(GenGlobal.getMsg(
			"belvolio.jws.visual.gen.GenMain.Missing_directory_argument"));
		    return;
		}
	    } else if (arg.equals("-group") || arg.equals("-root")
		       || arg.equals("-html") || arg.equals("-main")) {
		// chooses among the files that generation from the loaded tree writes
	    } else if (arg.startsWith("-")) {
		System.out.println(GenGlobal.fmtMsg(
		    "belvolio.jws.visual.gen.GenMain.FMT.Unknown_cmd_line_option", arg));
		return;
	    } else {
		file = arg;
	    }
	}
	if (file == null) {
	    System.out.println(GenGlobal.getMsg(
		"belvolio.jws.visual.gen.GenMain.Cannot_generate_without_input_file"));
	    return;
	}

	if (Global.getVersion() < GenGlobal.getVersion()) {
	    System.out.println(GenGlobal.fmtMsg(
		"belvolio.jws.visual.gen.GenMain.FMT.Warning__need_runtime_version",
		new Double(GenGlobal.getVersion()), new Double(Global.getVersion())));
	}

	String contents;
	try {
	    contents = GenUtil.genFileUtil.fileToString(file);
	    GenUtil.util.stripVersion(contents, new DoubleHolder());
	} catch (FileNotFoundException ex) {
	    System.out.println(GenGlobal.fmtMsg(
		"belvolio.jws.visual.gen.GenMain.FMT.File_not_found", file));
	    return;
	} catch (IOException ex) {
	    System.out.println(GenGlobal.fmtMsg(
		"belvolio.jws.visual.gen.GenMain.FMT.Error_while_reading_file", file));
	    return;
	} catch (SecurityException ex) {
	    System.out.println(GenGlobal.fmtMsg(
		"belvolio.jws.visual.gen.GenMain.FMT.Security_exception_while_reading_file",
		file));
	    return;
	} catch (ParseException ex) {
	    System.out.println(ex.getMessage());
	    return;
	}

	// The live tree needs the runtime's Root, Group and shadows; without them the file
	// cannot be loaded.
	System.out.println(GenGlobal.fmtMsg(
	    "belvolio.jws.visual.gen.GenFile.FMT.Failed_to_load_file", file));
    }
}
