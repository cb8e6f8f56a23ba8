%PACKAGELINE%
// Generated from a .gui file by the visual code generator %VISUALVERSION% (%VISUALVENDOR%),
// for the runtime %RUNTIMEVERSION% (%RUNTIMEVENDOR%). Regenerate it rather than editing it.

import java.awt.*;
import belvolio.jws.visual.rt.base.*;
import belvolio.jws.visual.rt.shadow.*;
import belvolio.jws.visual.rt.shadow.java.awt.*;
import belvolio.jws.visual.rt.type.*;
