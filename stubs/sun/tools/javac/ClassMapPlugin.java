/*
 * Stand-in for the old compiler's class map output, which JDK 17 javac does not have: a javac
 * plug-in (-Xplugin:ClassMap) that prints one line
 *     CLASS:<source file>,<first line>,<last line>,<binary class name>
 * to stderr for each class file written. The build (JavaCompiler, CompilerReader) turns these
 * lines into the project's .map file.
 */
package sun.tools.javac;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.lang.model.element.TypeElement;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.Plugin;
import com.sun.source.util.SourcePositions;
import com.sun.source.util.TaskEvent;
import com.sun.source.util.TaskListener;
import com.sun.source.util.TreePath;
import com.sun.source.util.TreePathScanner;
import com.sun.source.util.Trees;

public class ClassMapPlugin implements Plugin {

    public String getName() {
	return "ClassMap";
    }

    public void init(final JavacTask task, String[] args) {
	final Trees trees = Trees.instance(task);
	// binary class name -> "first,last" line, recorded when the class is analyzed
	final Hashtable lines = new Hashtable();

	task.addTaskListener(new TaskListener() {
	    public void started(TaskEvent e) {
	    }

	    public void finished(TaskEvent e) {
		if (e.getKind() == TaskEvent.Kind.ANALYZE) {
		    final CompilationUnitTree cu = e.getCompilationUnit();
		    final SourcePositions pos = trees.getSourcePositions();
		    final CharSequence src;
		    try {
			src = cu.getSourceFile().getCharContent(true);
		    } catch (IOException ex) {
			return;
		    }
		    TreePath top = trees.getPath(e.getTypeElement());
		    if (top == null) {
			return;
		    }
		    // The class and every class inside it, local and anonymous ones too.
		    new TreePathScanner() {
			public Object visitClass(ClassTree t, Object v) {
			    TypeElement te = (TypeElement) trees.getElement(getCurrentPath());
			    if (te != null) {
				lines.put(task.getElements().getBinaryName(te).toString(),
					  line(src, pos.getStartPosition(cu, t)) + ","
					  + line(src, pos.getEndPosition(cu, t)));
			    }
			    return super.visitClass(t, v);
			}
		    }.scan(top, null);
		} else if (e.getKind() == TaskEvent.Kind.GENERATE) {
		    String name = task.getElements().getBinaryName(e.getTypeElement()).toString();
		    Object range = lines.get(name);
		    if (range != null) {
			System.err.println("CLASS:" + new File(e.getSourceFile().toUri()).getPath()
					   + "," + range + "," + name);
		    }
		}
	    }
	});
    }

    /**
     * The line (from 1) of a position in the source. The compiler keeps no line map under -g:none.
     */
    private static int line(CharSequence src, long pos) {
	int n = 1;
	for (int i = 0; i < pos && i < src.length(); i++) {
	    if (src.charAt(i) == '\n') {
		n++;
	    }
	}
	return n;
    }
}
