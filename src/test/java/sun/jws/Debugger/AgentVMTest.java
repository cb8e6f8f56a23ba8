package sun.jws.Debugger;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.tools.ToolProvider;

import org.junit.Test;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventIterator;
import com.sun.jdi.request.ClassPrepareRequest;

/**
 * The agent's pcs, on the sample program's methods in a VM that JDI starts.
 */
public class AgentVMTest {

    @Test
    public void aPcIsTheMethodSlotAndTheBytecodeIndex() throws Exception {
        File dir = Files.createTempDirectory("fib").toFile();
        File src = new File(dir, "Fib.java");
        Files.write(src.toPath(), AgentTest.FIB.getBytes());
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", dir.getPath(), src.getPath()));
        LaunchingConnector c = Bootstrap.virtualMachineManager().defaultConnector();
        Map<String, Connector.Argument> args = c.defaultArguments();
        args.get("main").setValue("Fib");
        // -cp points the new VM at the compiled Fib.
        args.get("options").setValue("-cp " + dir.getPath());
        VirtualMachine vm = c.launch(args);
        try {
            ClassPrepareRequest r = vm.eventRequestManager().createClassPrepareRequest();
            r.addClassFilter("Fib");
            r.enable();
            // The launched VM starts suspended; resuming it lets Fib load, which the prepare
            // request, filtered to Fib, reports.
            vm.resume();
            ReferenceType fib = null;
            // remove(10000) waits up to 10 seconds for an event set; a set may hold other events,
            // so reading goes on until a ClassPrepareEvent arrives.
            while (fib == null)
                for (EventIterator i = vm.eventQueue().remove(10000).eventIterator(); i.hasNext(); ) {
                    Event e = i.nextEvent();
                    if (e instanceof ClassPrepareEvent)
                        fib = ((ClassPrepareEvent) e).referenceType();
                }
            Method m = fib.methodsByName("fib").get(0), main = fib.methodsByName("main").get(0);
            int slot = AgentVM.methodSlot(m);
            assertEquals(slot, AgentVM.methodSlot(m));
            assertNotEquals(slot, AgentVM.methodSlot(main));
            for (Location l : m.allLineLocations()) {
                int pc = AgentVM.pc(l);
                // A pc holds slot + 1 from bit 16 up and the bytecode index below, so slot 0 with
                // code index 7 gives 65536 | 7 = 65543.
                assertEquals((slot + 1) << 16 | (int) l.codeIndex(), pc);
                assertEquals(l, AgentVM.location(pc));
                assertEquals(l.lineNumber(), AgentVM.pc2lineno(pc));
            }
            LineNumber whole = AgentVM.method2pc(slot);
            assertEquals((slot + 1) << 16, whole.startPC);
            // method2pc spans the method's bytecode: endPC - startPC is its length minus one, the
            // index of its last byte.
            assertEquals(m.bytecodes().length - 1, whole.endPC - whole.startPC);
            // A pc whose slot part is 999 gives a null location.
            assertNull(AgentVM.location(1000 << 16));
        } finally {
            vm.exit(0);
        }
    }
}
