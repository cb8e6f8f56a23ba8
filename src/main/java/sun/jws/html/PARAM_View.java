package sun.jws.html;

/**
 * PARAM of an APPLET; ParamView does the work.
 */
class PARAM_View extends ParamView {
}
