/*
 * Registers a command-line option named h whose action prints usage through the stored command
 * line.
 */
package sun.jws.build;

import java.util.Vector;

/**
 * Option -h: prints the usage.
 */
class Help extends CmdLineOption
{
    CmdLine cmdLine;
    Help(CmdLine c)
    {
	cmdLine = c;
	names = new Vector<String>();
	names.addElement("h");
    }

    protected void action()
    {
	cmdLine.usage();
    }
}
