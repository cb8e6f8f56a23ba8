package sun.jws.Debugger;

import java.io.IOException;
import java.util.StringTokenizer;

import sun.jws.javac.JavaCompiler;
import sun.jws.util.StringUtils;

/**
 * This class handles the expression evaluation capability for the
 * debugger agent.  Expressions are handed to the compiler's evaluator
 * in the scope of a thread and stack frame, and the result is sent
 * back to the debugger.
 * <p>
 * If the expression returns an object that is not a String, a
 * reference to that object is returned instead of its value, which
 * the debugger will use as a key to browse the object.
 */

class EvaluationHandler implements AgentEvalErrors, AgentConstants {
        DebuggerEvent debugger;
        Agent agent;
	/**
	 * Each lookup helper clears this first and sets it only when a name matches. A found value may
	 * itself be null, so callers must test this flag, not the return value, right after the call
	 * they care about; the next lookup overwrites it.
	 */
	boolean gotIt;
	/**
	 * Written by evaluateInScope, decodeSlotValue and getLocalVariable, so it always describes the
	 * most recent value produced.
	 */
	char    retObjSig; // signature for last return object

	EvaluationHandler(DebuggerEvent debugger, Agent agent) {
	    this.debugger = debugger;
	    this.agent =  agent;
	}

	/**
	 * Tries the given thread and frame first, then no scope at all (both ids -1). A successful
	 * attempt sends its own reply; only when both fail is one failure reply sent here.
	 */
	public void evaluate(int routing_id,
			     int thread_id, int frame_id, int line,
			     String expr) 
	{

            //------------------------------------------------------------
            // first we try the evaluation vs. the frame in the
            // current stack frame

	    Agent.myPrintf("Agent: evaluate: ================================");
	    Agent.myPrintf("Agent: evaluate: thread_id="+thread_id+
		                  " frame_id="+frame_id+" expr="+expr);
	    // Clears the signature left over from the previous evaluation before this one starts.
	    retObjSig = ' ';
	    int errCode = evaluateInScope(routing_id, thread_id, frame_id, line, expr);
	    if (errCode == 0) {
		return;
	    }

            //------------------------------------------------------------
            // if that didn't work, we try the evaluation vs. the
            // default context

	    int errCode2 = 0;
	    // Retry only when a scope was given; with both ids already -1 the retry would repeat the
	    // first attempt.
	    if ((thread_id != -1) || (frame_id != -1)) {
	        Agent.myPrintf("Agent: evaluate: now try to evaluate w/ no scope");
		errCode2 = evaluateInScope(routing_id, -1, -1, line, expr);
	        if (errCode2 == 0) {
		    return;
	        }
	    }

            //------------------------------------------------------------
            // if that didn't work either, report the error back to
            // the caller

	    Agent.myPrintf("Agent: evaluate: failed - returning errCode");
	    // A failure code from the retry replaces the first one, except code 6, in which case the
	    // scoped attempt's code is reported.
	    if (errCode2 != 6) errCode = errCode2;

	    // The failure reply carries the expression as its name, "<null>" as its value and a blank
	    // signature.
	    FieldInfo ei = agent.marshallFieldInfo(null, ' ',
			                  expr, "<null>");
	    debugger.evaluation(routing_id, ei, errCode);
	}

	/**
	 * Returns 0 after sending the result itself. Any non-zero code is returned without sending
	 * anything, leaving the report to the caller. The scope is a frame when both ids are set, a
	 * thread when only thread_id is set, and none otherwise.
	 */
	int evaluateInScope(int routing_id,
			    int thread_id, int frame_id, int line,
			    String expr) 
	{
	    Agent.myPrintf("Agent: evalInScope: -------------------------");
	    Agent.myPrintf("Agent: evalInScope: thread_id="+thread_id+
		                  " frame_id="+frame_id+" expr="+expr);

	    String delim = ".";
	    StringTokenizer t = new StringTokenizer(expr, delim, false);
	    // An expression that is empty or made only of dots yields no token and is rejected with
	    // code 2 before any lookup.
	    if (!t.hasMoreTokens()) {
		return 2;
	    }

	    Thread thread = null;
	    StackFrame sf = null;
	    Object scope = null;
	    Object retObj = null;

            int errCode = 0;

	    if ((thread_id != -1) && (frame_id != -1)) {

                // full context: evaluate in the given stack frame of
                // the given thread

	        Agent.myPrintf("Agent: evalInScope: scope==StackFrame");
                thread = agent.getThread(thread_id);
		if (thread == null) {
		    errCode = 4;
		} else {
		    sf = agent.getStackFrameById(thread, frame_id);
		    if (sf == null) {
			errCode = 5;
		    }
		    scope = (Object)sf;
		}
	    } else if (thread_id != -1) {

                // thread context only

	        Agent.myPrintf("Agent: evalInScope: scope==Thread");
                thread = agent.getThread(thread_id);
		if (thread == null) {
		    errCode = 4;
		}
		scope = (Object)thread;
	    }

	    // A thread or frame that failed to resolve (code 4 or 5) stops here, before the evaluator
	    // is called.
	    if (errCode != 0) 
		return errCode;

            // The evaluator is given a program counter, not a line: the first pc of that line in
            // the frame's class.
            int pc = agent.lineno2firstpc(sf.clazz, line);
	    retObj = JavaCompiler.evaluate(thread, frame_id, pc, expr);
	    // Must be read right after evaluate, because it describes the value that call just
	    // returned.
	    retObjSig = JavaCompiler.evaluateSignature();

	    String retStr = StringUtils.makeControlCharsVisible(toValueString(retObj));

            // see if the return value is an object.  if so, capture
            // the object id (instead of the value) and tell the
            // debugger that it should consider this an AutoExpand
            // node.

	    if (FieldInfo.toTypeCode(retObjSig) == 10) {
		FieldInfo ei;
		if ((retObj == null) || (retObj instanceof String)) {
		    ei = agent.marshallFieldInfo(retObj, retObjSig, expr, retStr);
		} else {  // get a unique object id for the object
		    ei = new FieldInfo();
		    int objId = agent.objectId(retObj);
		    ei.objectId = objId;
		    ei.typeCode = 10;
		    ei.name = expr;
		    
                    // remember the object so it can be inspected later;
                    // only record it the first time around.

		    Object obj = agent.objects.get(new Integer(objId));
		    if ((obj == null) && (retObj != null)) {
			agent.objects.put(new Integer(objId), retObj);
		    }
		    agent.marshallFieldInfo(ei);
		}
		// Object results go out as field info tagged "AutoExpand" rather than as an evaluation
		// reply.
		debugger.fieldInfo(routing_id, ei, "AutoExpand");
            } else {
		Agent.myPrintf("Agent: evalInScope: "+
		                      "returning the result: "+retStr+
		                      " errCode="+errCode);

                // not an object.  go ahead and marshall the object
                // and return it as-is.
                //
		FieldInfo ei = agent.marshallFieldInfo(retObj, retObjSig, expr, retStr);
		debugger.evaluation(routing_id, ei, errCode);
	    }

	    return errCode;
        }

        /**
	 * Looks up a variable by name in the given scope, which may be
	 * a thread (its fields, then the variables of each of its stack
	 * frames), a stack frame, or any other object (its fields).
	 */     
   
	Object evaluateVariable(Object scope, String symbol,
				Thread thread, StackFrame sf,
				int frameIndex) 
	throws EvaluateException
	{
	    // Error codes: 3 for a null scope and 2 for a null symbol. For a thread scope, 17 means
	    // some frame had no local variable table and 13 means the name was not found; 14 is used
	    // for a frame scope and 15 for any other object.
	    if (scope == null) {
		throw new EvaluateException(3);
	    }
	    if (symbol == null) {
		throw new EvaluateException(2);
	    }

	    if (scope instanceof Thread) {
		Agent.myPrintf("Agent: evaluateVariable: drilling down thread ");
		Object retObj = getObjectField(scope, symbol);
		if (gotIt == true) {
		    return retObj;
		} else {
                    Thread t = (Thread)scope;
		    // Only a suspended thread has frames to count.
		    int nFrames = AgentVM.countStackFrames(t);
		    boolean mightNotHaveLocalVars = false;
		    Agent.myPrintf("Agent: evaluateVariable: nFrames="+
			                  nFrames);
		    // Frames are searched from index 0 upward and the first match wins, after the thread
		    // object's own fields.
		    for (int i = 0; i < nFrames; i++) {
			sf = agent.getStackFrame(t, i);
			if (sf.localVariables.length == 0) {

                            // if there are no local variables in this
                            // stack frame, indicate that we passed
                            // one of these, in case this has a bearing
                            // on the final error code (see below).

			    mightNotHaveLocalVars = true;
			    retObj = null;
			} else {
			    Agent.myPrintf("Agent: checking sf "+
						  i+": "+sf);
			    // The frame's own id is passed as the frame index, not the loop index i.
			    retObj = getStackVariable(sf, symbol, t, sf, sf.id);
			    if (gotIt == true) {
				return retObj;
			    }
			}
		    }
	
                    // if we searched all the stack frames and couldn't
                    // find the variable, then indicate the error.  if
                    // some of the frames had no local variable
                    // information, report that rather than the more
                    // generic variable-not-found error.

		    if (mightNotHaveLocalVars) {
			throw new EvaluateException(17);
		    } else {
			throw new EvaluateException(13);
		    }
		}
	    } else if (scope instanceof StackFrame) {
		Agent.myPrintf("Agent: evaluateVariable: drilling down stackframe");
		// The sf argument must be non-null here, since its id is read even though the scope is the
		// frame.
		Object retObj = getStackVariable(scope, symbol, thread, sf, sf.id);
		if (gotIt == true) {
		    return retObj;
		}
		throw new EvaluateException(14);
	    } else if (scope instanceof Object) {
		Agent.myPrintf("Agent: evaluateVariable: drilling down object");
		Object retObj = getObjectField(scope, symbol);
		if (gotIt == true) {
		    return retObj;
		}
		throw new EvaluateException(15);
	    }
	    Agent.myPrintf("Agent: evaluateVariable: should never reach here");
	    throw new EvaluateException(3);
	}

        //---------------------------------------------------------------------
	// getStackVariable()
        // ------------------
	// Looks the symbol up as a local variable of the stack frame
	// given as scope, then as a field of "this".  Returns null
	// and leaves gotIt false if the value can't be found.

	Object getStackVariable(Object scope, String symbol,
				Thread t, StackFrame sf, int frameIndex) 
	throws EvaluateException
 	{
	    // Locals are checked before fields of this, so a local hides a field with the same name.
	    Object retObj = null;
	    gotIt = false;
	    Agent.myPrintf("Agent: getStackVariable: scope="+scope+
		" var="+symbol+" thread="+t+" sf="+sf+
		" frameIndex="+frameIndex);

	    // check to see if the symbol is a local variable

	    retObj = getLocalVariable(t, (StackFrame)scope, frameIndex, symbol);
	    if (gotIt == true) {
		return retObj;
	    }

	    // check to see if the symbol is a field within "this"

	    retObj = getThisField(t, (StackFrame)scope, frameIndex, symbol);
	    if (gotIt == true) {
		return retObj;
	    }

	    return null;
        }

        //---------------------------------------------------------------------
	// getThisField()
        // --------------
        // return the named field of the "this" object of the given
	// stack frame, if it can be found.

	Object getThisField(Thread t, StackFrame sf, int frameIndex, String varName) 
	throws EvaluateException
	{
	    Object retObj = null;
	    gotIt = false;

	    Agent.myPrintf("Agent: getThisField: t="+t+" sf="+sf+"varName="+varName);
            // "this" is looked up as an ordinary local. When it is absent or null, the field
            // lookup is skipped and gotIt stays false.
            Object thisObj = getLocalVariable(t, sf, frameIndex, "this");
	    Agent.myPrintf("Agent: getThisField: thisObj="+thisObj);
	    if (thisObj == null) {
		gotIt = false;
	        return null;
	    }

	    retObj = getObjectField(thisObj, varName);
	    if (gotIt == true) {
		return retObj;
	    }

	    return null;
	}

        //---------------------------------------------------------------------
	// getObjectField()
        // ----------------
        // given a target object and a symbol, search the object's
        // fields and return the field value, if present.
	// Returns null and leaves gotIt false if no field matches.

	Object getObjectField(Object obj, String symbol) 
	throws EvaluateException
	{
	    Object retObj = null;
	    gotIt = false;
	    Class c;

            if (obj == null) {
                throw new EvaluateException(7);
	    }

	    // For a Class, the fields of that class are searched, not those of java.lang.Class.
	    if (obj instanceof Class) {
	        c = (Class)obj;
	    }
	    else {
	        c = obj.getClass();      // the object's class
	    }
            if (c == null) {
                throw new EvaluateException(9);
	    }

	    Agent.myPrintf("Agent: getObjectField: class="+c);
	    Field[] fields = agent.getFields(c);
	    if (fields == null) {
                throw new EvaluateException(10);
	    }

	    Agent.myPrintf("Agent: getObjectField: nFields="+fields.length);
	    for (int i = 0; i < fields.length; i++) {
	        Agent.myPrintf("Agent: getObjectField: checking field["+i+"]: "+
		    	      fields[i].name);

		// Name match is exact and case-sensitive; the first matching field wins, and unnamed
		// fields are skipped.
		if ((fields[i].name != null)
		    &&
                    (fields[i].name.equals(symbol)))
		{
      	  	    Agent.myPrintf("Agent: getObjectField: match found");
		    retObj = decodeSlotValue(c, obj, fields[i].slot);
		    Agent.myPrintf("Agent: getObjectField: "+
			"decodeSlotValue returns: "+retObj);
		    gotIt = true;
		    return retObj;
		}
            }
	    gotIt = false;
	    return null;
	}

        Object decodeSlotValue(Class c, Object obj, int slot) 
	throws EvaluateException
	{
	    int[] sig = agent.getSlotSignature(c, slot);

	    if (sig == null) {
		throw new EvaluateException(11);
	    }

	    // Set before the switch, so it is updated even when an unknown code ends in error 11.
	    retObjSig = FieldInfo.toTypeSig(sig[0]);

            // modify the returned object type to ensure properly
            // matching the defined type with what's in the slot.
            // 
	    switch(sig[0]) {
		case 0:  return new Boolean(agent.getSlotBoolean(obj, slot));
		case 1:  return new Integer((int)((byte)agent.getSlotInt(obj, slot)));
		case 2:  return new Character((char)agent.getSlotInt(obj, slot));
	        case 3:  return new Integer((int)((short)agent.getSlotInt(obj, slot)));
		case 4:  return new Integer(agent.getSlotInt(obj, slot));
		case 5:  return new Long(agent.getSlotLong(obj, slot));
		case 6:  return new Float(agent.getSlotFloat(obj, slot));
		case 7:  return new Double(agent.getSlotFloat(obj, slot));
	        case 16: return agent.getSlotObject(obj, slot);
	        case 17: return agent.getSlotObject(obj, slot);
		// Array slots are returned as ArrayInfo carrying the array and its size, not as the bare
		// array.
		case 9:  {
			    Object array = agent.getSlotArray(obj, slot);
			    int size = agent.getSlotArraySize(obj, slot);
			    Object arrayInfo = new ArrayInfo(array, size);
			    Agent.myPrintf("Agent: decodeSlotValue: TC_ARRAY, size="+size);
			    return arrayInfo;
			}
		case 11: return null;
	    }
	    throw new EvaluateException(11);
	}

        //---------------------------------------------------------------------
	// getLocalVariable()
        // ------------------
        // given a target frame and a symbol, the function returns
	// an object for that symbol, if found.
	// Returns null and leaves gotIt false if the value can't be
	// found.

	Object getLocalVariable(Thread t, StackFrame sf, int frameIndex, String varName) 
	throws EvaluateException
	{
	    // Only the first local with a matching name is used. gotIt becomes true on the match
	    // itself, so a decode failure throws instead of falling through to fields of this.
	    gotIt = false;
	    Object obj = null;

	    Agent.myPrintf("Agent: getLocalVariable: t="+t+" sf="+sf+"varName="+varName);
	    for (int i=0; i<sf.localVariables.length; i++) {
	        Agent.myPrintf("Agent: getLocalVariable: checking var "+i+": "+
	                                           sf.localVariables[i].name);
		if (sf.localVariables[i] == null) {
		    continue;
		}
		if (sf.localVariables[i].name.equals(varName)) {
		    gotIt = true;
	            Agent.myPrintf("Agent: getLocalVariables: match found. "+
					  "calling decodeStackValue");
		    // The first signature character selects the decoding: "Ljava/lang/String;" gives 'L'
		    // and "[I" gives '['. A missing signature becomes ' ', which decodeStackValue rejects
		    // with code 12.
		    char sig = (sf.localVariables[i].signature == null) ? ' ' :
				sf.localVariables[i].signature.charAt(0);
		    retObjSig = sig;
		    try {
			obj = decodeStackValue(t, sig, frameIndex, sf.localVariables[i].slot);
		    }
		    catch (IOException e) {
			throw new EvaluateException(12);
		    }
	            Agent.myPrintf("Agent: getLocalVariables: "+
					  "decodeStackValue returns: "+obj);
			break;
		} 
	    }
	    return obj;
	}


        //---------------------------------------------------------------------
	// decodeStackValue()
        // ------------------
        // read the value in the given stack slot according to its
        // signature character and wrap it as a Java object.

	Object decodeStackValue(Thread t, char sig, int frameNum, int slot) 
	throws IOException, EvaluateException
 	{
	    Agent.myPrintf("Agent: decodeStackValue: t="+ t+" sig="+sig+
			" frameNum="+frameNum+" slot="+slot);
	    // Byte and short come back as Integer, matching decodeSlotValue and getArrayElement. 'V'
	    // yields null, and any other character ends in error 12.
	    switch(sig) {
		case 'B': return new Integer(agent.getStackInt(t, frameNum, slot));
		case 'D': return new Double(agent.getStackFloat(t, frameNum, slot));
		case 'F': return new Float(agent.getStackFloat(t, frameNum, slot));
		case 'I': return new Integer(agent.getStackInt(t, frameNum, slot));
		case 'J': return new Long(agent.getStackLong(t, frameNum, slot));
		case 'S': return new Integer(agent.getStackInt(t, frameNum, slot));
		case 'C': return new Character((char)(agent.getStackInt(t, frameNum, slot)));
 	        case '[': // array
		case 'L': // (generic/regular) object
	      	      return agent.getStackObjectById(t, frameNum, slot);

	    	case 'V': return null;

		case 'Z': return new Boolean(agent.getStackBoolean(t, frameNum, slot));
	    }
	    throw new EvaluateException(12);
        }

        //---------------------------------------------------------------------

	String toValueString(Object obj) {
	    // Strings are quoted ("abc" becomes "\"abc\""). Arrays, whose class names start with '[',
	    // collapse to a placeholder. Other objects show their class name, not their toString.
	    if (obj == null) {
		return "<null>";
	    } else if (
		(obj instanceof Integer) ||
		(obj instanceof Boolean) ||
		(obj instanceof Character) ||
		(obj instanceof Long) ||
		(obj instanceof Float) ||
		(obj instanceof Double))
	    {
		return obj.toString();
	    } else if (obj instanceof String) {
		return "\"" + obj + "\"";
	    } else if (obj instanceof Object) {
                String cname = obj.getClass().getName();
	        if (cname.charAt(0) == '[') {
		    return "[] { ... }";  // big array
	        } else {
		    return obj.getClass().getName();
		}
	    } else {
		return "<unknown>";
	    }
	}

        //---------------------------------------------------------------------
	// getElementType()
	// getArrayElement()
        // --------------
	// get the element type contained in the object, if the object
	// is an array.

	int getElementType(Object obj)
 	{
	    // The argument is expected to be an array. "[I" gives 4, "[[I" gives 9 and
	    // "[Ljava.lang.String;" gives 10, the same numbering as the slot codes in decodeSlotValue.
	    // Non-array names normally fall to -1.
	    String signature = obj.getClass().getName();

	    switch (signature.charAt(1)) {
		default: return -1;
		case 'Z': return 0;
		case 'B': return 1; 
		case 'C': return 2;
		case 'S': return 3;
		case 'I': return 4;
		case 'J': return 5;
		case 'F': return 6;
		case 'D': return 7;
		case 'L': return 10;
		case '[': return 9;
		case 'V': return 11;
	    }
	}

	/**
	 * An out-of-range idx throws ArrayIndexOutOfBoundsException. Byte and short elements are
	 * widened to Integer, object and nested-array elements are returned as they are, and unknown
	 * types yield null.
	 */
	Object getArrayElement(Object obj, int idx)
 	{
	    int typecode = getElementType(obj);
	    switch (typecode) {
		case 0: {
			boolean[] arrayB = (boolean[])obj;
			return new Boolean(arrayB[idx]);
 		    }
		case 1: {
			byte[] arrayB = (byte[])obj;
			return new Integer(arrayB[idx]);
 		    }
		case 2: {
			char[] arrayCh = (char[])obj;
			return new Character(arrayCh[idx]);
 		    }
		case 3: {
			short[] arrayS = (short[])obj;
			return new Integer(arrayS[idx]);
 		    }
		case 4: {
			int[] arrayI = (int[])obj;
			return new Integer(arrayI[idx]);
 		    }
		case 5: {
			long[] arrayLo = (long[])obj;
			return new Long(arrayLo[idx]);
 		    }
		case 6: {
			float[] arrayF = (float[])obj;
			return new Float(arrayF[idx]);
 		    }
		case 7: {
			double[] arrayD = (double[])obj;
			return new Double(arrayD[idx]);
 		    }
		case 9:
		case 10:
		case 17: {
			Object [] arrayObj = (Object [])obj;
			return arrayObj[idx];
 		    }
		default: {
			return null;
 		    }
	    }
	}
}
